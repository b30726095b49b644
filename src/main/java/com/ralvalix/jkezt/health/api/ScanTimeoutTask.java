/*
 * Runs when the scan times out: it cancels the activity's timeout task, stops the search with
 * BtCancelSearch, refreshes the UI and logs.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.utils.AppLog;

final class ScanTimeoutTask implements Runnable {

	final MeasureActivity activity;

	ScanTimeoutTask(MeasureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
		activity.BtCancelSearch();

		activity.BtNotifyUI();
		AppLog.log("MeasureActivity", "2.0 scann timeout..");
	}
}
