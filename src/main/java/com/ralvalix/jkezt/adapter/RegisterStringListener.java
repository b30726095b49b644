/*
 * Forwards a registration reply string to an optional RegisterCallback; with a null callback the
 * reply is dropped.
 */
package com.ralvalix.jkezt.adapter;

import com.ralvalix.jkezt.nozzle.StringResultListener;

final class RegisterStringListener implements StringResultListener {
	
	private final RegisterCallback callback;

	RegisterStringListener(final RegisterCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(final String message) {
		if (callback != null)
			callback.onMessage(message);
	}
}
