/*
 * Runnable that tells the activity's measureListener the device disconnected; it does nothing when
 * no listener is set.
 */
package com.ralvalix.jkezt.health.api;

final class DisconnectTask implements Runnable {

	final DouHealthMeasureUIActivity activity;

	DisconnectTask(DouHealthMeasureUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.measureListener != null) {
activity.measureListener.onHealthDeviceDisconnect();
}
}
}
