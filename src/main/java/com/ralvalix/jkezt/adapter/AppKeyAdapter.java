/*
 * Asks the server whether this app's key is valid for the given comark, and reports the outcome to
 * a StateCallback through CheckResponseListener.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.model.XmlParseParams;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.DeviceInfo;
import com.ralvalix.jkezt.utils.NetworkStatus;

public final class AppKeyAdapter {

	public static void checkAppKey(final Context context, final String comark, final StateCallback callback) {
		final ConnectResultListener listener;
		XmlParseParams parseParams;
		StringBuilder param;
		String uri;

		// With no network the method returns at once and the callback is never called, so callers
		// must not wait on it.
		if (!NetworkStatus.isNetworkConnected(context)) {
			return;
		}

		// This check uses plain HTTP and AppConfig.serverPort, not the HTTPS port used by
		// AccountAdapter.
		uri = new StringBuilder()
				.append("http://")
				.append(AppConfig.serverHost)
				.append(AppConfig.serverPort)
				.append("/jkezapp/checkAppkey")
				.toString();

		param = new StringBuilder();
		param.append("comark=").append(comark);
		param.append("&appkey=").append(DeviceInfo.getAppKey(context));
		param.append("&pkgname=").append(DeviceInfo.getPackageName(context));
		param.append("&cmid=").append(AppConfig.hardwareCode);
		param.append("&csid=").append(AppConfig.firmwareCode);
		param.append("&vs=").append(AppConfig.versionName);

		AppLog.log("AppKeyAdapter", "URL:" + uri + "?" + param.toString());

		parseParams = new XmlParseParams();
		// Only the root tag is set because the listener reads nothing but the response code.
		parseParams.setRootTag("success");

		listener = new CheckResponseListener(callback);
		ConnectUtils.postRequest(uri, param.toString(), parseParams, listener);
	}
}
