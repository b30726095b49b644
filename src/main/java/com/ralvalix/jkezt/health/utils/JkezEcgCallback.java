/*
 * Forwards every message it receives through RegisterCallback.onMessage to the listener's
 * onSuccess, and does nothing when the listener is null.
 */
package com.ralvalix.jkezt.health.utils;

import com.ralvalix.jkezt.adapter.RegisterCallback;

final class JkezEcgCallback implements RegisterCallback {

	private final JkezRegEcgListener listener;
	
	JkezEcgCallback(JkezRegEcgListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onMessage(String msg) {
		if (listener != null) {
			listener.onSuccess(msg);
		}
	}

}
