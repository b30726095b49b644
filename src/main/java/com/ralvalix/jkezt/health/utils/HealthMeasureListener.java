/*
 * Callbacks for device search, connection, received data and disconnect.
 */
package com.ralvalix.jkezt.health.utils;

import android.bluetooth.BluetoothDevice;

public interface HealthMeasureListener {

	public void onHealthNotFindDevice();
	public void onHealthFindDevice(BluetoothDevice device,HealthMeasureType healthMeasureType);
	public void onHealthConnected();
	/**
	 * data is an Object; TimeoutHandler passes a BTBpData, so implementations cast it by
	 * healthType.
	 */
	public void onHealthDeviceReceiveData(final HealthMeasureType healthType,
			final HealthMeasureState measureState, final Object data);
	public void onHealthDeviceDisconnect();
	
}
