/*
 * Turns registration results into a JkezBindListener callback: code 0 and no message on success,
 * code 1 with a message on a network error or a 601 or 602 status. On a 200 or 201 status it also
 * logs the account in through AccountAdapter, passing the upper-case MD5 of the password, the same
 * form RegisterAdapter sends as psd.
 */
package com.ralvalix.jkezt.health.utils;

import android.content.Context;

import com.ralvalix.jkezt.adapter.AccountAdapter;
import com.ralvalix.jkezt.register.RegisterListener;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils.CONNECTSTATE;
import com.ralvalix.jkezt.utils.Md5Util;

final class JkezBindCallback implements RegisterListener {
	
	private final JkezBindListener listener;
	
	private final Context context;
	
	private final JkezAPIData data;
	
	JkezBindCallback(JkezBindListener listener, Context context, JkezAPIData data) {
		this.listener = listener;
		this.context = context;
		this.data = data;
	}

	@Override
	public final void onError() {
		if (listener != null) {
			listener.onFinish(1, "网络错误");
		}
	}

	@Override
	public final void onStatus(CONNECTSTATE status) {
		
		// CONNECT_600 and CONNECT_ERROR match no branch, so no listener call is made for them.
		if (status == CONNECTSTATE.CONNECT_200) {
			
			if (listener != null) {
				listener.onFinish(0, null);
			}
			
			AccountAdapter.login(context, data.getAccount(), Md5Util.md5(data.getPwd()).toUpperCase());
			
		} else if (status == CONNECTSTATE.CONNECT_201) {
			
			if (listener != null) {
				listener.onFinish(0, null);
			}
			
			AccountAdapter.login(context, data.getAccount(), Md5Util.md5(data.getPwd()).toUpperCase());
			
		} else if (status == CONNECTSTATE.CONNECT_601) {
			
			if (listener != null) {
				listener.onFinish(1, "合作方不存在");
			}
			AppLog.log("JkezAPIMain", "合作方不存在");
			
		} else if (status == CONNECTSTATE.CONNECT_602) {
			
			AppLog.log("JkezAPIMain", "密钥错误");
			
			if (listener != null) {
				listener.onFinish(1, "密钥错误");
			}
		}
		
	}

}
