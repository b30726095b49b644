/*
 * Maps a parsed registration reply to a RegisterListener call by comparing its code string. Codes
 * 200 and 201 both report CONNECT_200, and 601 and 602 report their own states. A null or any
 * other code, like a connection or parse failure, calls onError.
 */
package com.ralvalix.jkezt.register;

import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils.CONNECTSTATE;

final class RegisterCallback implements ConnectResultListener {

	private final RegisterListener listener;
	
	RegisterCallback(RegisterListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(ConnectResponse response) {
		
		AppLog.log(RegisterAdapter.TAG, "success..");
		String code = response.getCode();
		if (code == null) {
			if (listener != null) {
				listener.onError();
			}
		} else {
			// The comparison is exact, so a code with spaces, such as " 200", falls through to
			// onError.
			if (code.equals("200")) {
				if (listener != null) {
					listener.onStatus(CONNECTSTATE.CONNECT_200);
				}
			} else if (code.equals("201")) {
				if (listener != null) {
					listener.onStatus(CONNECTSTATE.CONNECT_200);
				}
			}else if(code.equals("601")) {
				if (listener != null) {
					listener.onStatus(CONNECTSTATE.CONNECT_601);
				}
			} else if (code.equals("602")) {
				if (listener != null) {
					listener.onStatus(CONNECTSTATE.CONNECT_602);
				}
			} else if (listener != null) {
				listener.onError();
			}
		}		
		
	}

	@Override
	public final void onError() {
		AppLog.log(RegisterAdapter.TAG, "error..");
		if (listener != null) {
			listener.onError();
		}
	}

}
