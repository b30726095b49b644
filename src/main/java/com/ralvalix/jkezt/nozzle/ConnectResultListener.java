/*
 * Receives the outcome of ConnectUtils.postRequest: either a parsed ConnectResponse or an error.
 */
package com.ralvalix.jkezt.nozzle;

import com.ralvalix.jkezt.model.ConnectResponse;

/**
 * 连接结果回调
 *
 */
public interface ConnectResultListener {

	public void onSuccess(ConnectResponse response);
	
	public void onError();
	
}
