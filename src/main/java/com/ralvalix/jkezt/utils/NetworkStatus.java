package com.ralvalix.jkezt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatus {

	// 是否联网
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifiConnect = false;
		// Only the Wi-Fi and mobile networks are checked. Any other transport counts as not
		// connected.
		if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			isWifiConnect = true;
		}
		boolean isMobleConnect = false;
		if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
			isMobleConnect = true;
		}
		return isWifiConnect || isMobleConnect;
	}

}
