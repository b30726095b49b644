/*
 * Result callback for the pressure device. Code 0 sends the query-connect command. Codes 2 and 3
 * restart the activity's timeout with 20000 ms and 4000 ms respectively.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

final class ModeListener implements ResultCodeListener {

	final HealthMeasureUIActivity activity;

	/**
	 * Mode 4 writes directly through bleWrapper and mode 2 goes through BtSend; other values skip
	 * the send.
	 */
	private final int mode;

	ModeListener(HealthMeasureUIActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onResult(int result) {
		if (result == 0) {

			if (4 == mode) {
PressureAnalyzer
.sendQueryConnect(activity.bleWrapper, activity.writeCharacteristic);
} else if (2 == mode) {
activity.BtSend(PressureAnalyzer
.buildQueryConnect(), "BPDATA");
}
} else if (2 == result) {
HealthMeasureUIActivity.restartTimeout(activity, 20000L, mode);
} else if (3 == result) {
HealthMeasureUIActivity.restartTimeout(activity, 4000L, mode);
}
}
}
