/*
 * Posts a registration for the given login name and password to AppConfig.ecgRegisterUrl, signed
 * with a one-time key and check code, and hands the raw string reply to the RegisterCallback.
 */
package com.ralvalix.jkezt.adapter;

import android.net.Uri;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.nozzle.StringResultListener;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class EcgRegisterAdapter {

	public static void register(final String loginName, final String password, final RegisterCallback callback) {
		StringBuilder param;
		String strInput;
		StringResultListener listener;
		String uri;

		uri = AppConfig.ecgRegisterUrl;

		param = new StringBuilder();
		param.append("loginName=").append(Uri.encode(loginName));
		param.append("&password=").append(Uri.encode(password));
		param.append("&orgID=").append(AppConfig.appId);
		param.append("&sign=").append(AppConfig.appKey);

		// vKey: timestamp followed by a six-digit random number
		strInput = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// Math.random gives 0 to 999999 here, and %06d pads it, so 42 becomes 000042 and the key
		// is always 14 + 6 = 20 characters.
		int random = (int) (Math.random() * 1000000);
		strInput = strInput + String.format("%06d", random);
		param.append("&vKey=").append(strInput);
		
		// vCode: two slices of the SHA-256 hash of vKey
		strInput = DataUtils.digest(strInput, "SHA-256");
		// The digest string must be at least 30 characters or substring throws. The result is
		// characters 0 to 9 followed by 20 to 29, 20 characters in all.
		strInput = strInput.substring(0, 10) + strInput.substring(20, 30);

		param.append("&vCode=").append(Uri.encode(strInput));
		param.append("&ApiVersion=").append("1.3");
		param.append("&AppKey=").append("YOUR_APP_KEY");

		AppLog.log("EcgRegisterAdapter", "URL:" + uri);

		listener = new RegisterStringListener(callback);
		ConnectUtils.postStringRequest(uri, param.toString(), listener);
	}
}
