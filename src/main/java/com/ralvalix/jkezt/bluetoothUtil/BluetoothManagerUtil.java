/*
 * Keeps shared static Bluetooth state (the default adapter, a fixed UUID and a byte buffer) along
 * with helpers that turn the radio on or off.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

public final class BluetoothManagerUtil {

	public static BluetoothAdapter adapter = BluetoothAdapter
			.getDefaultAdapter();
	public static UUID sppUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static byte[] data;

	public static void enableBluetooth() {
		// A null adapter means the device has no Bluetooth, so return quietly.
		if (adapter == null) {
			return;
		}
		if (!adapter.isEnabled()) {
			adapter.enable();
		}
	}

	public static void disableBluetooth() {
		if (adapter == null) {
			return;
		}
		adapter.disable();
	}

	public static void setData(byte[] data) {
		BluetoothManagerUtil.data = data;
	}
}
