/*
 * Runnable for discovery start: it logs, removes pending copies of itself from delayHandler, and
 * calls the activity's BtScanning.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.utils.AppLog;

final class DiscoveryStartedTask implements Runnable {

	final MeasureActivity activity;

	DiscoveryStartedTask(MeasureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppLog.log("MeasureActivity", "discoveryStarted ");
		activity.delayHandler.removeCallbacks(this);
		activity.BtScanning();
	}
}
