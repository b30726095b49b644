/*
 * Runnable that, when run, has RdeBtAnalyzer send its start command through the activity's
 * bleWrapper to the characteristic captured at construction.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;

final class CharacteristicTask implements Runnable {

	final HealthMeasureUIActivity activity;

	private final BluetoothGattCharacteristic characteristic;

	/**
	 * Both references are kept as given; the characteristic is the write target used by run.
	 */
	CharacteristicTask(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic) {
		this.activity = activity;
		this.characteristic = characteristic;
	}

	@Override
	public final void run() {
		RdeBtAnalyzer.sendStartCommand(activity.bleWrapper, characteristic);
	}
}
