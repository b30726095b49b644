/*
 * Builds the form-encoded registration request from device, telephony and account data, posts it
 * over HTTPS through ConnectUtils, and returns at once. The reply is parsed with success as its
 * root tag. It reaches the caller's RegisterListener later, through RegisterCallback, on the
 * thread that ConnectUtils' handler is bound to.
 */
package com.ralvalix.jkezt.register;

import android.content.Context;
import android.net.Uri;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.JkezAPIData;
import com.ralvalix.jkezt.model.XmlParseParams;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.utils.DeviceInfo;
import com.ralvalix.jkezt.utils.Md5Util;
import com.ralvalix.jkezt.utils.TelephonyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 注册接口类
 *
 */
public final class RegisterAdapter {
	
	static String TAG = "RegisterAdapter";
	
	public static void register(Context context, JkezAPIData data, RegisterListener resultListener) {
		
		// IMSI falls back to the account and IMEI to an empty string when the telephony service
		// returns null, so neither is null when the signature and the parameters are built.
		TelephonyInfo telephonyInfo = new TelephonyInfo(context);
        String imsi = telephonyInfo.getSubscriberId();
        if (imsi == null) {
        	imsi = data.getAccount();
        }
        String imei = telephonyInfo.getDeviceId();
        if (imei == null) {
        	imei = "";
        }
        String companyMark = data.getCompanymark();
        if (companyMark == null) {
        	companyMark = "YOUR_COMPANY_MARK";
        }
        
        // The signature is computed over the values after their fallbacks, raw rather than
        // URL-encoded. For example, version 1.0, empty IMEI, account A, IMSI falling back to A and
        // mark M hash the string 1.0AAM.
        String sign =  Md5Util.md5(AppConfig.versionName + imei + data.getAccount() + imsi + companyMark).toUpperCase();
        
        String url = "https://" + AppConfig.serverHost + AppConfig.serverHttpsPort + "/jkezapp/coUserRegister";
        StringBuilder paramsStr = new StringBuilder();
        paramsStr.append("vsNum=" + DeviceInfo.getVersionName(context));
        paramsStr.append("&appType=" + AppConfig.retryCount);
        paramsStr.append("&sysType=" + AppConfig.pollInterval);
        paramsStr.append("&sysVs=" + DeviceInfo.getOsVersion());
        paramsStr.append("&moType=" + AppConfig.measureMode);
        paramsStr.append("&res=" + DeviceInfo.getScreenWidth(context) + "*" + DeviceInfo.getScreenHeight(context));
        paramsStr.append("&cmid=" + AppConfig.hardwareCode);
        paramsStr.append("&csid=" + AppConfig.firmwareCode);
        paramsStr.append("&imei=" + imei);
        paramsStr.append("&imsi=" + Uri.encode(imsi));
        paramsStr.append("&mo=" + Uri.encode(data.getAccount()));
        // The password is sent as its upper-case hex MD5, never in plain text.
        paramsStr.append("&psd=" + Md5Util.md5(data.getPwd()).toUpperCase());
        paramsStr.append("&coMark=" + companyMark);
        try {
			// The user name is UTF-8 percent-encoded so that ConnectTask, which writes one byte
			// per character, sends only ASCII.
			paramsStr.append("&userName=" + URLEncoder.encode(data.getName(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        paramsStr.append("&sex=" + data.getSex());
        paramsStr.append("&vs="+ AppConfig.versionName);
        paramsStr.append("&sign=" + sign);
        paramsStr.append("&lac=" + telephonyInfo.getLac());
        paramsStr.append("&cid=" + telephonyInfo.getCid());
        
        // the parameters carry the password hash, so only the address is logged
        AppLog.log(TAG, "URL:" + url);
        
		XmlParseParams params = new XmlParseParams();
		params.setRootTag("success");

		ConnectUtils.postRequest(url, paramsStr.toString(), params, new RegisterCallback(resultListener));
		
	}
	
}
