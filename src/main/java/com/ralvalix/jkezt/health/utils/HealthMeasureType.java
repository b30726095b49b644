package com.ralvalix.jkezt.health.utils;

/**
 * 设备类型
 */
public enum HealthMeasureType {
	/**
	 * Constant order fixes the ordinal values, so reordering changes any use based on ordinal().
	 */
	BTBPTYPE, // 血压老设备
	BTBPBLETYPE, // 血压新设备
	BTBSTYPE, // 血糖
	BTWEIGHTTYPE, // 体重
	BTSCALETYPE, //体成分设备
	BTUATYPE, // 尿酸
	BTCHOLTYPE, // 胆固醇
	BTTEMPERATURETYPE, // 体温
	BTSPO2HTYPE, // 血氧
	BTALLTYPE // 支持所有设备
}
