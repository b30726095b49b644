package com.ralvalix.jkezt.configure;

/**
 * 存储设置的配置项名称
 */
public final class ConfigKeys {
	// 记住登录
	public static String loginKey = "login";
	// 预警设置
	public static String warningSetKey = "warningset";
	// 新坐标设置
	public static String newPosKey = "newpos";
	// 一键拨号设置
	public static String oneDialKey = "onedail";
	// 闹钟设置
	public static String alarmSetKey = "alarmset";
	// 同步关于文件夹ID
	public static String synAboutKey = "synabout";

	// 版本信息文件名
	public static String versionFileName = "versionfile";
	// 短信信息文件名
	public static String messageFileName = "MessageFile";
	// 变动设备的文件名称
	public static String equFileName = "EquFile";
	// 设备文件名
	public static String deviceFileName = "DeviceFile";
	// 短信特殊设置的文件名
	public static String messageSetName = "MessageSet";
}
