/*
 * Runnable that sends the start-measure command to the pressure devices matched by name; for other
 * device names it does nothing.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;

final class StepTask implements Runnable {

	/**
	 * Step 4 writes through bleWrapper and step 2, the default, uses BtSend; setStep changes the
	 * value for later runs.
	 */
	private int step;

	final HealthMeasureUIActivity activity;

	StepTask(HealthMeasureUIActivity activity) {
		this.activity = activity;
		step = 2;
	}

	@Override
	public final void run() {
		if (AppConfig.deviceName.contains("Fmd Blood Pre")
|| AppConfig.deviceName.contains("Jkez Blood Pre")) {

if (4 == step) {
PressureAnalyzer.sendStartMeasure(activity.bleWrapper, activity.writeCharacteristic);
} else if (2 == step) {
activity.BtSend(PressureAnalyzer
.buildStartMeasure(), "BPDATA");
}
} 
    }

public final void setStep(int s) {
step = s;
}

	StepTask(HealthMeasureUIActivity activity, byte marker) {
		this(activity);
	}
}
