/*
 * Routes a scale reading by type: 1 and 4 are both finished results, 2 is a Bluetooth connection
 * error and 3 is a body-fat error. Other types send nothing.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class WeightResultHandler {
	
	public static void dispatchWeightResult(Context context, BtScaleData scaleData, HealthMeasureListener listener) {
		// Type 1 goes to the body-composition upload, while type 4 is shown the same way but goes
		// to the plain scale upload, so swapping the codes changes which upload method receives
		// the reading.
		if (scaleData.getType() == 1) {
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTWEIGHTTYPE, scaleData, listener);
			// 上传体重秤数据
			HealthDataUploader.uploadBodyCompositionData(context,scaleData);
		} else if (scaleData.getType() == 2) {
			scaleData.setErrtext("连接蓝牙错误");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTWEIGHTTYPE, scaleData, listener);
		} else if (scaleData.getType() == 3) {
			scaleData.setErrtext("脂肪错误");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTWEIGHTTYPE, scaleData, listener);
		} else if (scaleData.getType() == 4) {
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTWEIGHTTYPE, scaleData, listener);
			// 上传体重秤数据
			HealthDataUploader.uploadScaleData(context, scaleData);
		} 
	}
}
