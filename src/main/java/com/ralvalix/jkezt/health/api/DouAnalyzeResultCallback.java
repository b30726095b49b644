/*
 * Result callback that, on result code 3, has BpAnalyzer send its command through bleWrapper to
 * the activity's current characteristic. Other codes are ignored.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.BpAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

final class DouAnalyzeResultCallback implements ResultCodeListener {

	final DouHealthMeasureUIActivity activity;

	private final int step;

	DouAnalyzeResultCallback(DouHealthMeasureUIActivity activity) {
		this.activity = activity;
		this.step = 4;
	}

	@Override
	public final void onResult(int result) {
		if (result == 3) {

			if (this.step == 4) {

				BpAnalyzer.sendCommand(activity.bleWrapper, activity.characteristic);
			}
		}
	}
}
