/*
 * Routes a thermometer reading by its state instead of a type code: a normal state is shown as
 * finished, an error state is shown as an error, and any other state sends nothing.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BTTptData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

/**
 * 体温结果处理器
 */
public final class TemperatureResultHandler {

	public static void dispatchTemperatureResult(Context context, BTTptData tptData, HealthMeasureListener listener) {
		if (tptData.getState() == HealthMeasureState.NOMAL) {
			// 发送测量数据
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTTEMPERATURETYPE, tptData, listener);
			// Only readings with measurement type 1 are uploaded, and others are shown but not
			// sent.
			if(1 == tptData.getMeaType()){
				// 上传体温数据
				HealthDataUploader.uploadTptData(context, tptData);
			}
		} else if (tptData.getState() == HealthMeasureState.ERROR) {
			// 发送测量数据
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTTEMPERATURETYPE, tptData, listener);
		}
	}
}
