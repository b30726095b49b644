package com.ralvalix.jkezt.configure;

import com.ralvalix.jkezt.model.UserProfile;

/**
 * 系统变量
 */
public final class AppConfig {

	/**
	 * 本地化参数
	 */

	// 硬件编号
	public static String hardwareCode = "03";
	// 固件编号
	public static String firmwareCode = "37";
	// 名称
	public static String versionName = "LS_JKEZ_" + hardwareCode + firmwareCode
			+ "_" + "2.5";
	// 设置服务器地址
	public static String serverHost = "api.host.example";
	/**
	 * Kept with its leading colon so it can be appended straight to serverHost, giving
	 * "api.host.example:80".
	 */
	public static String serverPort = ":80";
	/**
	 * The HTTPS port, with its leading colon like serverPort. Logins, registrations and uploads go
	 * to "https://" + serverHost + serverHttpsPort; only the app-key check uses serverPort.
	 */
	public static String serverHttpsPort = ":443";
	// 心电服务注册地址
	public static String ecgRegisterUrl = "https://api.mhealthyun.com/api/PublicApi/Register";
	// 是否为调试模式
	public static boolean debugMode = false;
	// 测试模式
	public static boolean testMode = false;
	// 出错重试次数
	public static int retryCount = 3;
	public static int pollInterval = 1;
	public static int measureMode = 1;
	public static int unitMode = 1;

	// 当前登录用户
	public static UserProfile currentUser;
	// 用户是否保持登录
	public static boolean loggedIn = false;
	// 正在准备同步
	public static boolean syncing = false;
	// 正在准备上传
	public static boolean uploading = false;
	// 正在准备下载
	public static boolean updating = false;
	// 闹钟是否开启
	public static boolean alarmEnabled = false;
	// 最后一次同步时间
	public static long lastSyncTime = 0;
	// 连接超时参数
	public static int connectTimeoutLevel = 2;

	// 设备名称
	public static String deviceName = "";
	// 设备连接方式
	public static int deviceType = 0;
	// 是否允许上传（应用密钥校验结果）
	public static boolean soundEnabled = true;
	// 震动是否打开
	public static boolean vibrateEnabled = true;

	// app的名称
	public static String appTitle = "健康e族-监护版APP";
	// 是否首次运行
	public static boolean firstRun = false;
	// 应用 ID
	public static String appId = "YOUR_APP_ID";
	// 应用密钥
	public static String appKey = "YOUR_APP_KEY";
}
