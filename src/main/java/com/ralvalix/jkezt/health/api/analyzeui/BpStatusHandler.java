/*
 * Routes blood-pressure status readings, using a static flag so that a measurement yields at most
 * one final outcome. Type 0 acknowledges a sent command, clears the flag and reports code 0, and
 * type 1 is progress. Types 2 (result, also uploaded) and 3 (error) report once and then set the
 * flag until the next type 0.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

public final class BpStatusHandler {
	/**
	 * This flag is separate from the one in BpErrorResultHandler. Only a type 0 reading clears it,
	 * so any result or error after the first is dropped.
	 */
	private static boolean resultReported = false;
	public static void dispatchBpStatus(Context context, BTBpData bpData, HealthMeasureListener listener,ResultCodeListener resultCodeListener) {
		if (bpData.getType()==0) {
			AppLog.log("PGUI", "发送成功指令");
			resultReported = false;
			if (resultCodeListener!=null) {
				resultCodeListener.onResult(0);
			}
		} else if (bpData.getType() == 1) {
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBPTYPE, bpData, listener);
		} else if (bpData.getType() == 2) {
			if(resultReported)return;
			resultReported = true;
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBPTYPE, bpData, listener);
			if (resultCodeListener!=null) {
				resultCodeListener.onResult(2);
			}
			// 上传血压测量数据
			HealthDataUploader.uploadBpData(context, bpData);
		} else if (bpData.getType() == 3) {
			if(resultReported)return;
			resultReported = true;
			bpData.setErrtext(bpData.getErr() == 0?"测量不到有效脉搏":1 == bpData.getErr()?"气袋没绑好":2 == bpData.getErr()?"测量结果数据有误":3 == bpData.getErr()?"进入超压保护":4 == bpData.getErr()?"测量中干预过多":"错误，请重新测量");
			if(resultCodeListener!=null)resultCodeListener.onResult(3);
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBPTYPE, bpData, listener);
		}

	}
}
