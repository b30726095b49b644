/*
 * Routes glucose, uric acid and cholesterol readings to the UI by the declared measurement type
 * and by the reading's own type code. Code 0 is a finished result that is shown and passed to the
 * matching uploader, while other codes set an out-of-range or wrong-test message and are shown as
 * errors. A data object whose class does not match the declared type is dropped without notice,
 * and so is any code without a branch.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BTUaData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

/**
 * 血糖、尿酸、血脂测量结果分发
 */
public final class ChemDataDispatcher {
	/**
	 * The method is synchronized on the class, so concurrent calls set error text and queue
	 * messages one at a time; the listener itself is called later, on the handler's thread.
	 */
	public synchronized static void dispatchChemResult(Context context, Object data, HealthMeasureType type, HealthMeasureListener listener) {
		if (HealthMeasureType.BTBSTYPE == type) {
			// Checking the class before the cast turns a mismatched type and data pair, or null
			// data, into a silent return instead of a ClassCastException.
			if (!(data instanceof BTBsData)) return;
			BTBsData btBsData = (BTBsData) data;
			if(btBsData.getType() == 0){
				HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBSTYPE, btBsData, listener);
				// 上传血糖数据
				HealthDataUploader.uploadBsData(context, btBsData);
			}else if(btBsData.getType() == 1){
				btBsData.setErrtext("血糖浓度低于1.1mmol/L");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBSTYPE, btBsData, listener);
			}else if(btBsData.getType() == 2){
				// Type 2 is the meter's over-range code: its reading may not itself be above the 33.3
				// limit, and it gets the same warning then.
				if (33.3 < btBsData.getBsResult()) {
					btBsData.setErrtext("血糖浓度高于33.3mmol/L");
				} else {
					btBsData.setErrtext("血糖浓度高于33.3mmol/L");
				}
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBSTYPE, btBsData, listener);
			}else if(btBsData.getType() == 3){
				// Code 3 means the test does not match this page, which accepts only glucose.
				btBsData.setErrtext("当前页面只支持测量血糖");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBSTYPE, btBsData, listener);
			}
		}else if (HealthMeasureType.BTUATYPE == type) {
			if(!(data instanceof BTUaData)) return;
			BTUaData btUaData = (BTUaData)data;
			if(btUaData.getType() == 0){
				HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTUATYPE, btUaData, listener);
				// 上传尿酸数据
				HealthDataUploader.uploadUaData(context, btUaData);
			}else if(btUaData.getType() == 1){
				// The uric acid bounds shown to the user are 0.18 and 1.19 mmol/L.
				btUaData.setErrtext("尿酸浓度低于0.18mmol/L");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTUATYPE, btUaData, listener);
			}else if(btUaData.getType() == 2){
				btUaData.setErrtext("尿酸浓度高于1.19mmol/L");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTUATYPE, btUaData, listener);
			}else if(btUaData.getType() == 3){
				btUaData.setErrtext("当前页面只支持测量测尿酸");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTUATYPE, btUaData, listener);
			}
		} else if (HealthMeasureType.BTCHOLTYPE == type) {
			if (!(data instanceof BTCholData)) return;
			BTCholData btCholData = (BTCholData) data;
			if(btCholData.getType() == 0){
				HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTCHOLTYPE, btCholData, listener);
				// 上传血脂数据
				HealthDataUploader.uploadCholData(context, btCholData);
			}else if(btCholData.getType() == 1){
				btCholData.setErrtext("血脂浓度低于2.59mmol/L");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTCHOLTYPE, btCholData, listener);
			}else if(btCholData.getType() == 2){
				btCholData.setErrtext("血脂浓度高于10.35mmol/L");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTCHOLTYPE, btCholData, listener);
			}else if(btCholData.getType() == 3){
				btCholData.setErrtext("当前页面只支持测量总胆固醇");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTCHOLTYPE, btCholData, listener);
			}else if(btCholData.getType() == 5){
				btCholData.setErrtext("总胆固醇浓度高于10.36mmol/L");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTCHOLTYPE, btCholData, listener);
			}else if(btCholData.getType() == 6){
				btCholData.setErrtext("总胆固醇浓度低于2.59mmol/L");
				HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTCHOLTYPE, btCholData, listener);
			}
		}
	}
}
