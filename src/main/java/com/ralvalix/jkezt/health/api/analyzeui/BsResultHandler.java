/*
 * Routes a blood-sugar meter reading by type: 0 is a finished result that is shown and uploaded, 1
 * to 7 are progress steps and 8 is an error. The progress text is written into meaProcess before
 * the message is queued, and types outside 0 to 8 send nothing.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class BsResultHandler {
	
	public static void dispatchBsResult(Context context, BTBsData bsData, HealthMeasureListener listener) {
		if (bsData.getType()==0) {
			// 发送血糖测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBSTYPE, bsData, listener);
			// 上传血糖数据
			HealthDataUploader.uploadBsData(context,bsData);
		} else if (bsData.getType() == 1) {
			// Types 1 to 5 store their own number as text, so type 3 yields meaProcess "3"; only
			// types 6 and 7 carry readable prompts (apply a blood drop, insert the strip).
			bsData.setMeaProcess("1");
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() == 2) {
			bsData.setMeaProcess("2");
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() == 3) {
			bsData.setMeaProcess("3");
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() == 4) {
			bsData.setMeaProcess("4");
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() == 5) {
			bsData.setMeaProcess("5");
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() == 6) {
			bsData.setMeaProcess("请滴血进行测量");
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() == 7) {
			bsData.setMeaProcess("请将试纸插入卡槽");
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBSTYPE, bsData, listener);
		} else if (bsData.getType() == 8) {
			// Every type 8 reading gets the same retry text, and no error code is read.
			bsData.setErrtext("错误请重新测量");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBSTYPE, bsData, listener);
		} 
	}
}
