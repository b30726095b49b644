/*
 * Starts discovery by broadcasting ACTION_START_DISCOVERY after removing pending copies of itself,
 * then arms the search timeout.
 */
package com.ralvalix.jkezt.health.api;

import android.content.Intent;

final class StartDiscoveryTask implements Runnable {

	final MeasureActivity activity;

	StartDiscoveryTask(MeasureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.delayHandler.removeCallbacks(this);
		Intent intent = new Intent("ACTION_START_DISCOVERY");
		activity.sendBroadcast(intent);
		MeasureActivity.startSearchTimeout(activity);
	}
}
