/*
 * Result callback that, on result code 3, has UreBtAnalyzer write its start command through
 * bleWrapper to the activity's characteristic. Other result codes do nothing.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.UreBtAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

final class DouMeasureResultCallback implements ResultCodeListener {

	final DouHealthMeasureUIActivity activity;

	private final int step;

	DouMeasureResultCallback(DouHealthMeasureUIActivity activity) {
		this.activity = activity;
		this.step = 4;
	}

	@Override
	public final void onResult(int result) {
		if (result == 3) {

			if (this.step == 4) {

				UreBtAnalyzer.writeStartCommand(activity.bleWrapper, activity.characteristic);
			}
		}
	}
}
