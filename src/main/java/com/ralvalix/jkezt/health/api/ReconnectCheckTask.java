/*
 * Posted by DeviceDisconnectTask, this task reconnects to the same device through connectDevice.
 * If AppConfig.deviceName contains "finltop", it does nothing.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;

import com.ralvalix.jkezt.configure.AppConfig;

final class ReconnectCheckTask
	implements Runnable
	{

	final DeviceDisconnectTask disconnectTask;
	private final BluetoothDevice device;

	 ReconnectCheckTask(DeviceDisconnectTask disconnectTask, BluetoothDevice device)
	 {
		this.disconnectTask = disconnectTask;
		this.device = device;
	}

	@Override
	public final void run() {
		
		  if(!AppConfig.deviceName.contains("finltop"))
          {
              HealthMeasureUIActivity.connectDevice(disconnectTask.activity, device);
          }
	}

}
