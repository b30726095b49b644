/*
 * Maps the check reply's code to a CONNECTSTATE for an optional StateCallback. A null code or a
 * transport error gives CONNECT_ERROR, while 200 and 600 each give their own state.
 */
package com.ralvalix.jkezt.adapter;

import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.utils.ConnectUtils.CONNECTSTATE;

final class CheckResponseListener implements ConnectResultListener {
	
	/**
	 * May be null; every call checks it first.
	 */
	private final StateCallback callback;
	
	CheckResponseListener(final StateCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(final ConnectResponse response) {
		
		String value = response.getCode();
		
		if (value == null) {
			if (callback != null)
				callback.onState(CONNECTSTATE.CONNECT_ERROR);
			return;
		}
		
		if (value.equals("200")) {
			if (callback != null)
				callback.onState(CONNECTSTATE.CONNECT_200);
			return;
		}
		
		// Any other code falls through with no callback at all.
		if (value.equals("600")) {
			if (callback != null)
				callback.onState(CONNECTSTATE.CONNECT_600);
			return;
		}
	}
	
	@Override
	public void onError() {
		if (callback != null)
			callback.onState(CONNECTSTATE.CONNECT_ERROR);
	}
	
}
