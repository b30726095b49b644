/*
 * Routes a blood-sugar reading by type: 0 is shown as finished and uploaded, 6 is shown as
 * progress, 1 is ignored, and every other type is shown as an error. Null input is ignored.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.cholesterol.analyze.BloodSugarAnalyzer;
import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class BsAnalyzeResultHandler {
	public static void dispatchBsAnalyzeResult(Context context, BTBsData bsData, HealthMeasureListener listener) {
		if(bsData == null)return;
		if (bsData.getType()==0) {
			// 发送血糖测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBSTYPE, bsData, listener);
			// 上传血糖数据
			HealthDataUploader.uploadBsData(context, bsData);
		} else if (bsData.getType() == 6) {
			// For type 6 the analyzer's message becomes the progress text instead of the error
			// text, so the UI shows it as a step in progress.
			bsData.setMeaProcess(BloodSugarAnalyzer.getErrorMessage(bsData));
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() != 1) {
			// 类型1不做处理
			bsData.setErrtext(BloodSugarAnalyzer.getErrorMessage(bsData));
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBSTYPE, bsData, listener);
		}
	}
}
