/*
 * Builds and sends the two account requests: automatic device registration, and login with an
 * account and password. Each method builds an HTTPS URL from AppConfig, a key=value parameter
 * string and an XmlParseParams that names the root, container and field tags to take from the
 * reply, then passes them to ConnectUtils.postRequest. The reply is handled only by the listener
 * given there, which copies the returned id and number into AppConfig.currentUser and the shared
 * login preferences.
 */
package com.ralvalix.jkezt.adapter;

import android.content.Context;
import android.net.Uri;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.model.XmlParseParams;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.DeviceInfo;
import com.ralvalix.jkezt.utils.TelephonyInfo;

public final class AccountAdapter {
	
	public static void autoRegister(final Context context) {
		TelephonyInfo telephony;
		ConnectResultListener listener;
		XmlParseParams parseParams;
		StringBuilder param;
		String uri, value;
		
		telephony = new TelephonyInfo(context);
		
		// The port value is appended straight after the host with no separator, so any colon must
		// already be part of AppConfig.serverHttpsPort.
		uri = new StringBuilder()
				.append("https://")
				.append(AppConfig.serverHost)
				.append(AppConfig.serverHttpsPort)
				.append("/jkezapp/autoregister")
				.toString();
		
		param = new StringBuilder();
		param.append("ver=").append(DeviceInfo.getVersionName(context));
		param.append("&chn=").append(DeviceInfo.getChannel(context));
		
		// When a lookup returns null, the literal NO is sent instead, so the key is always
		// present. The same rule applies to imei, imsi, iccid and mac below.
		value = DeviceInfo.getLanguage(context);
		if (value == null)
			param.append("&loc=NO");
		else
			param.append("&loc=").append(value);
		
		param.append("&dtype=").append(DeviceInfo.getDeviceModel());
		param.append("&net=").append(DeviceInfo.getNetworkType(context));
		
		value = telephony.getDeviceId();
		if (value == null)
			param.append("&imei=NO");
		else
			param.append("&imei=").append(value);
		
		value = telephony.getSubscriberId();
		if (value == null)
			param.append("&imsi=NO");
		else
			param.append("&imsi=").append(value);
		
		param.append("&width=").append(DeviceInfo.getScreenWidth(context));
		param.append("&height=").append(DeviceInfo.getScreenHeight(context));
		
		value = DeviceInfo.getSimSerial(context);
		if (value == null)
			param.append("&iccid=NO");
		else
			param.append("&iccid=").append(value);
		
		value = DeviceInfo.getMacAddress(context);
		if (value == null)
			param.append("&mac=NO");
		else
			param.append("&mac=").append(value);
		
		param.append("&sysver=").append(DeviceInfo.getOsVersion());
		param.append("&cmid=").append(AppConfig.hardwareCode);
		param.append("&csid=").append(AppConfig.firmwareCode);
		param.append("&vs=").append(AppConfig.versionName);
		// A unitMode of 1 reports JKEZ-CLSDK; any other value, including 0, reports IOS.
		if (1 == AppConfig.unitMode)
			param.append("&logintype=JKEZ-CLSDK");
		else
			param.append("&logintype=IOS");
		
		param.append("&appkey=").append(DeviceInfo.getAppKey(context));
		param.append("&lac=").append(telephony.getLac() + "");
		param.append("&cid=").append(telephony.getCid() + "");
		// Location is not looked up; lat and lng are always sent as 0.
		param.append("&lat=0");
		param.append("&lng=0");
		
		AppLog.log("AppKeyAdapter", "URL:" + uri + "?" + param.toString());
		
		// The reply must have the root tag success. Each info element yields its id and loginno
		// fields, and AutoRegisterListener reads them from the first record.
		parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "info" });
		parseParams.setFieldTags(new String[] { "id", "loginno" });
		parseParams.setRootTag("success");
		
		listener = new AutoRegisterListener(context);
		ConnectUtils.postRequest(uri, param.toString(), parseParams, listener);
	}
	
	public static void login(final Context context, final String account, final String password) {
		TelephonyInfo telephony;
		ConnectResultListener listener;
		XmlParseParams parseParams;
		StringBuilder param;
		String uri;
		
		telephony = new TelephonyInfo(context);
		
		uri = new StringBuilder()
				.append("https://")
				.append(AppConfig.serverHost)
				.append(AppConfig.serverHttpsPort)
				.append("/jkezapp/login")
				.toString();
		
		param = new StringBuilder();
		// Only the account and password go through Uri.encode; the other values are appended as
		// they are.
		param.append("mo=").append(Uri.encode(account));
		param.append("&psd=").append(Uri.encode(password));
		param.append("&cmid=").append(AppConfig.hardwareCode);
		param.append("&csid=").append(AppConfig.firmwareCode);
		param.append("&vs=").append(AppConfig.versionName);
		// Unlike autoRegister, this sends the raw unitMode number rather than a name.
		param.append("&loginType=").append(AppConfig.unitMode + "");
		param.append("&lac=").append(telephony.getLac() + "");
		param.append("&cid=").append(telephony.getCid() + "");
		
		AppLog.log("AppKeyAdapter", "URL:" + uri);
		
		parseParams = new XmlParseParams();
		parseParams.setContainerTags(new String[] { "userinfo" });
		parseParams.setFieldTags(new String[] { "id", "mo" });
		parseParams.setRootTag("success");
		
		listener = new LoginListener(context);
		ConnectUtils.postRequest(uri, param.toString(), parseParams, listener);
	}
}
