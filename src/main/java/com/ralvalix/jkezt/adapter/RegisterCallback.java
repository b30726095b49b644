/*
 * Receives the raw string reply of an ECG registration request.
 */
package com.ralvalix.jkezt.adapter;

public interface RegisterCallback {
	void onMessage(final String message);
}
