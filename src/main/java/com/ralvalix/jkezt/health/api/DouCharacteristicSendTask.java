/*
 * Runnable that sends one command, choosing the transport by step. Step 4 writes the text to the
 * given characteristic through RdeBtAnalyzer and bleWrapper. Any other step sends the bytes of
 * "BT:0" with BtSend under the BSDATA key.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;

final class DouCharacteristicSendTask implements Runnable {

	final DouHealthMeasureUIActivity activity;

	private final int step;

	private final BluetoothGattCharacteristic characteristic;

	private final String text;

	DouCharacteristicSendTask(DouHealthMeasureUIActivity activity, int step,
			BluetoothGattCharacteristic characteristic, String text) {
		this.activity = activity;
		this.step = step;
		this.characteristic = characteristic;
		this.text = text;
	}

	@Override
	public final void run() {
		if (4 == this.step) {
			RdeBtAnalyzer.sendText(activity.bleWrapper, this.characteristic, this.text);
		} else {

			activity.BtSend("BT:0".getBytes(), "BSDATA");
		}
	}
}
