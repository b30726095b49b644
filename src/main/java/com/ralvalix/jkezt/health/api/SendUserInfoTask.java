/*
 * Runnable that writes an eight-byte frame carrying the current user's sex, age and height to a
 * characteristic through the activity's bleWrapper; unlike the stop task, it schedules no read
 * afterwards.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.configure.AppConfig;

final class SendUserInfoTask implements Runnable {

	final HealthMeasureUIActivity activity;
	private final BluetoothGattCharacteristic characteristic;

	SendUserInfoTask(HealthMeasureUIActivity activity,
			BluetoothGattCharacteristic characteristic) {
		this.activity = activity;
		this.characteristic = characteristic;
	}

	public void run() {
		byte[] command = new byte[8];
		command[0] = -84;
		command[1] = 2;
		command[2] = -5;
		// A sex value of 1 is sent as 1, and any other value, including 0, is sent as 2.
		command[3] = (byte) (AppConfig.currentUser.getSex() == 1 ? 1 : 2);
		command[4] = (byte) AppConfig.currentUser.getAge();
		// The byte casts keep only the low 8 bits, so a height of 170 becomes -86; with sex 1 and
		// age 30 the checksum is -5 + 1 + 30 - 86 - 52 = -112.
		command[5] = (byte) AppConfig.currentUser.getHeight();
		command[6] = -52;
		// checksum over bytes 2..6
		command[7] = (byte) (command[2] + command[3] + command[4]
				+ command[5] + command[6]);
		activity.bleWrapper.writeDataToCharacteristic(characteristic, command);
	};
}
