/*
 * Runnable that writes a fixed eight-byte frame to the given characteristic through the activity's
 * bleWrapper, then passes the same characteristic to the activity's scheduleRead.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

final class SendStopCommandTask implements Runnable {

	final HealthMeasureUIActivity activity;
	private final BluetoothGattCharacteristic characteristic;

	SendStopCommandTask(HealthMeasureUIActivity activity,
			BluetoothGattCharacteristic characteristic) {
		this.activity = activity;
		this.characteristic = characteristic;
	}

	@Override
	public void run() {
		// Bytes 2..6 are summed and cast to a byte: -6 + 0 + 0 + 0 - 52 = -58, which already fits,
		// so byte 7 becomes -58.
		byte[] command = new byte[8];
		command[0] = -84;
		command[1] = 2;
		command[2] = -6;
		command[3] = 0;
		command[4] = 0;
		command[5] = 0;
		command[6] = -52;
		// checksum over bytes 2..6
		command[7] = (byte) (command[2] + command[3] + command[4]
				+ command[5] + command[6]);
		activity.bleWrapper.writeDataToCharacteristic(characteristic, command);
		// The read is handed over only after the write call has returned.
		activity.scheduleRead(characteristic);
	};

}
