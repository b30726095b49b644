/*
 * Carries a worker's payload to ConnectHandler together with one listener; the constructor chosen
 * sets either listener or stringListener and leaves the other null.
 */
package com.ralvalix.jkezt.utils;

import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.nozzle.StringResultListener;

final class ResultMessage {
	public Object payload;
	public ConnectResultListener listener;
	public StringResultListener stringListener;
	
	public ResultMessage(Object payload, ConnectResultListener listener) {
		this.payload = payload;
		this.listener = listener;
	}
	
	public ResultMessage(Object payload, StringResultListener listener) {
		this.payload = payload;
		this.stringListener = listener;
	}
	
}
