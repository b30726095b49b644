/*
 * Receives the CONNECTSTATE result of an app key check.
 */
package com.ralvalix.jkezt.adapter;

import com.ralvalix.jkezt.utils.ConnectUtils.CONNECTSTATE;

public interface StateCallback {
	void onState(final CONNECTSTATE state);
}
