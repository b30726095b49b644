/*
 * Reads facts about the running app and device for callers holding a Context: package name and
 * version, manifest meta-data values, locale language, screen size, Wi-Fi MAC, SIM serial and
 * connection type, plus static Build values. The methods keep no state and do not depend on each
 * other. Most wrap their lookup in a catch-all that prints the stack trace and returns a preset
 * default such as "", "NO", 0 or the all-zero MAC text.
 */
package com.ralvalix.jkezt.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public final class DeviceInfo {

	/**
	 * Fixed text, not read from the device; sdkInt below is the live value.
	 */
	public static String sdkVersion = "4.3";

	/**
	 * Read once when the class loads and unchanged while the process runs.
	 */
	public static int sdkInt = android.os.Build.VERSION.SDK_INT;

	// 获取系统版本
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	// 当前版本
	public static final String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			// Looks up the app's own package; flags 0 asks for no extra data.
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}

	public final static String getPackageName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.packageName;
	}

	// 渠道
	public final static String getChannel(Context context) {
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing meta-data map throws and leaves ""; a missing key reaches
			// String.valueOf(Object) as null and becomes the text "null"; numbers become their
			// decimal text.
			channel = String.valueOf(appInfo.metaData.get("LS_APP_CHANNEL"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	public final static String getAppKey(Context context) {
		String appkey = "NO";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			appkey = String.valueOf(appInfo.metaData.get("LS_APP_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// String.valueOf turns a missing key into the text "null", which the next branch maps to
		// "NO", the same result as a failed lookup.
		if (appkey == null) {
			appkey = "NO";
		} else if ("null".equals(appkey)) {
			appkey = "NO";
		}
		return appkey;
	}

	public final static String getLanguage(Context context) {
		String language = "";
		try {
			// Language code only, without country, so an English (US) locale gives "en".
			Locale locale = context.getResources().getConfiguration().locale;
			language = locale.getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return language;
	}

	public final static String getDeviceModel() {
		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;

		// No separator is inserted: brand "Acme" and model "X1" give "AcmeX1".
		return brand + model;
	}

	/**
	 * 获取设备的唯一MAC标；
	 */
	public final static String getMacAddress(Context context) {
		String macAddress = "00:00:00:00:00:00";
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// A missing Wi-Fi service or connection info returns the all-zero default; an empty
			// address also keeps it.
			WifiInfo wifiInfo = wifiManager == null ? null : wifiManager
					.getConnectionInfo();
			if (wifiInfo == null) {
				return macAddress;
			}
			if (!TextUtils.isEmpty(wifiInfo.getMacAddress())) {
				macAddress = wifiInfo.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	/***
	 * 获取屏幕的宽度
	 */
	public final static int getScreenWidth(Context context) {
		int width = 0;
		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Pixels in the current orientation, so width and height swap when the screen rotates.
			width = metrics.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return width;
	}

	/**
	 * 获取屏幕的高度
	 */
	public final static int getScreenHeight(Context context) {
		int height = 0;
		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			height = metrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	/**
	 * 获取SIM卡的序列号；
	 */
	public final static String getSimSerial(Context context) {
		String simSerial = "NO";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// "NO" remains only if this throws; otherwise whatever the telephony service returns
			// is passed through.
			simSerial = telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simSerial;
	}

	/**
	 * 获得设备的网络类型；
	 */
	public final static String getNetworkType(Context context) {
		String netType = "other";

		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		// An absent or disconnected network gives "other", as does a connected transport other
		// than Wi-Fi or mobile.
		if (networkInfo == null || !networkInfo.isConnected()) {
			netType = "other";
		} else {
			// NetworkInfo不为null开始判断是网络类型
			int netType_ = networkInfo.getType();
			if (netType_ == ConnectivityManager.TYPE_WIFI) {
				// wifi net processing
				netType = "WIFI";
			} else if (netType_ == ConnectivityManager.TYPE_MOBILE) {
				// NetworkInfo 为3G和2G的状态
				// subType是服务区子类型
				netType = networkInfo.getSubtypeName();
				Log.i("cocos2d-x", "Network getSubtypeName : " + netType);
				// The subtype name is the fallback; known subtypes overwrite it with a generation
				// label, so LTE gives "4G" and EDGE gives "2G".
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "4G";
					break;
				}

				// Names the switch left in place are checked once more: a subtype outside the
				// cases whose name is "wcdma" in any letter case still ends as "3G".
				if (netType.equalsIgnoreCase("TD-SCDMA")
						|| netType.equalsIgnoreCase("WCDMA")
						|| netType.equalsIgnoreCase("CDMA2000")) {
					netType = "3G";
				}
				Log.i("cocos2d-x",
						"Network getSubtype : "
								+ Integer.valueOf(
										networkInfo.getSubtype()).toString());
			}
		}
		Log.i("cocos2d-x", "Network Type : " + netType);
		return netType;
	}
}
