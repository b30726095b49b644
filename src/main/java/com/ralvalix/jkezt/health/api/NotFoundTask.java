/*
 * Runnable that reports to the activity, through BtActionNotFoundDevice, that no device was found.
 */
package com.ralvalix.jkezt.health.api;

final class NotFoundTask implements Runnable {

	final MeasureActivity activity;

	NotFoundTask(MeasureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.BtActionNotFoundDevice();
	}
}
