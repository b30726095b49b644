/*
 * Bundles the reading, its device type and the listener so that one Message.obj can carry all
 * three to MeasureMessageHandler.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

/**
 * 测量消息
 */
public final class MeasureMessage {

	/**
	 * 数据
	 */
	public Object data;

	/**
	 * 类型
	 */
	public HealthMeasureType type;

	/**
	 * 测量状态监听
	 */
	public HealthMeasureListener listener;

	public MeasureMessage(Object data, HealthMeasureType type, HealthMeasureListener listener) {
		this.data = data;
		this.type = type;
		this.listener = listener;
	}
}
