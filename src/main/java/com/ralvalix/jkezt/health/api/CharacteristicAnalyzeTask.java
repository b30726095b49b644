/*
 * Runnable that starts BodyScaleAnalyzer reading the given characteristic through the activity's
 * bleWrapper.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.cholesterol.analyze.BodyScaleAnalyzer;

final class CharacteristicAnalyzeTask implements Runnable {

	private final BluetoothGattCharacteristic characteristic;
	final HealthMeasureUIActivity activity;

	CharacteristicAnalyzeTask(HealthMeasureUIActivity activity,
			BluetoothGattCharacteristic characteristic) {
		this.activity = activity;
		this.characteristic = characteristic;
	}

	@Override
	public void run() {
		// bleWrapper is read from the activity when run executes, not when the task is built.
		BodyScaleAnalyzer.startReading(activity.bleWrapper, characteristic);
	}

}
