/*
 * Receives the raw response text from ConnectUtils.postStringRequest; it has no error callback.
 */
package com.ralvalix.jkezt.nozzle;

/**
 * 连接结果回调
 *
 */
public interface StringResultListener {

	public void onSuccess(String response);
	
}
