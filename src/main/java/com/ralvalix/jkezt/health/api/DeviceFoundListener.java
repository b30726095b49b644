/*
 * Scan callback. A found device is passed, with its measurement type, to the activity's
 * notifyDeviceFound. A null device means nothing was found, and scanning restarts: by
 * startScanning if the activity's started flag is set, otherwise by BtScanning.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;

import com.ralvalix.jkezt.bluetooth.ble.DouBleScanning;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

final class DeviceFoundListener implements DouBleScanning.OnDeviceFoundListener {

	final DouBleScanTask task;

	DeviceFoundListener(DouBleScanTask task) {
		this.task = task;
	}

	@Override
	public final void onDeviceFound(BluetoothDevice device, HealthMeasureType type) {
		if (device == null) {
			AppLog.log("HealthMeasureActivity", "uiDeviceNotFound start 2.0 search");
if (task.activity.started) {
task.activity.startScanning();
} else {
task.activity.BtScanning();
}
} else {
task.activity.notifyDeviceFound(device, type);
}
}
}
