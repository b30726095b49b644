/*
 * Receives a registration outcome: a server status, or a failure without detail.
 */
package com.ralvalix.jkezt.register;

import com.ralvalix.jkezt.utils.ConnectUtils.CONNECTSTATE;

public interface RegisterListener {
	
	public void onStatus(CONNECTSTATE status);
	
	
	public void onError();
	
}
