/*
 * Delayed retry after a connection error: it calls BtConnect on the receiver's activity, then
 * removes pending copies of itself.
 */
package com.ralvalix.jkezt.health.api;

final class RetryConnectTask implements Runnable {

	final DeviceReceiver receiver;

	RetryConnectTask(DeviceReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		receiver.activity.BtConnect();

		receiver.activity.delayHandler.removeCallbacks(this);

	}
}
