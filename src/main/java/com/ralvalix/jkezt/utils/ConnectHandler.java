/*
 * Runs on the handler's Looper thread and hands each ResultMessage from a worker to its listener,
 * choosing the callback from msg.what. Code 1 gives a ConnectResponse to onSuccess, 2 and 3 call
 * onError, 4 passes text to the string listener, and any other code is ignored.
 */
package com.ralvalix.jkezt.utils;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.model.ConnectResponse;

final class ConnectHandler extends Handler {
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResultMessage message = (ResultMessage)(msg.obj);
		switch (msg.what) {
		// parsed response
		case 1:			
			if (message.listener != null) {
				ConnectResponse response = (ConnectResponse)(message.payload);
				message.listener.onSuccess(response);
			}			
			break;
		// parse failure
		case 2:			
			if (message.listener != null) {
				message.listener.onError();
			}
			break;
		// connection failure
		case 3:
			if (message.listener != null) {
				message.listener.onError();
			}
			break;
		// plain text response
		case 4:
			if (message.stringListener != null) {
				message.stringListener.onSuccess((String)message.payload);
			}
			break;
		default:
			break;
		}
		
	};
	
}
