package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

/**
 * Types 1 and 4 are both successful readings but use different uploads: type 1 as body composition
 * and type 4 as plain scale data. Types 2 and 3 are errors.
 */
public final class WeightResultHandler {
	
	public static void dispatchWeightResult(Context context, BtScaleData wd, HealthMeasureListener listener) {
		if (wd.getType() == 1) {
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTWEIGHTTYPE, wd, listener);
			// 上传体重秤数据
			HealthDataUploader.uploadBodyCompositionData(context,wd);
		} else if (wd.getType() == 2) {
			wd.setErrtext("连接蓝牙错误");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTWEIGHTTYPE, wd, listener);
		} else if (wd.getType() == 3) {
			wd.setErrtext("脂肪错误");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTWEIGHTTYPE, wd, listener);
		} else if (wd.getType() == 4) {
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTWEIGHTTYPE, wd, listener);
			// 上传体重秤数据
			HealthDataUploader.uploadScaleData(context, wd);
		} 
	}
}
