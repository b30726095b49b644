/*
 * Runnable that reports a device connection: it logs the event, then tells the activity's
 * measureListener that the health device connected.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.AppLog;

final class ConnectedTask implements Runnable {

	final DouHealthMeasureUIActivity activity;

	ConnectedTask(DouHealthMeasureUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppLog.log("HealthMeasureActivity", "uiDeviceConnected");
// measureListener may be null; in that case only the log line is written.
if (activity.measureListener != null) {
activity.measureListener.onHealthConnected();
}

if (AppConfig.deviceName.contains("Yuwell Glucose")
|| AppConfig.deviceName.contains("Sinocare")
|| AppConfig.deviceName.contains("BeneCheck")
|| AppConfig.deviceName.contains("BT-BGM")
|| AppConfig.deviceName.contains("Carenovo")) {
} else {
if (AppConfig.deviceName.contains("IR Thermo")) {
}
}
    }
}
