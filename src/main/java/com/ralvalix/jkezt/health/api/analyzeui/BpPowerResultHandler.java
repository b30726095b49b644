/*
 * Routes a blood-pressure reading by type: 3 is a finished result that is shown, reported as code
 * 3 and uploaded; 1 is progress; and 2 is an error. Other types do nothing.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class BpPowerResultHandler {
	public static void dispatchBpPowerResult(Context context, BTBpData bpData, HealthMeasureListener listener,ResultCodeListener resultCodeListener) {
		if (bpData.getType() == 3) {
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBPTYPE, bpData, listener);
			if (resultCodeListener!=null) {
				resultCodeListener.onResult(3);				
			}
			// 上传血压测量数据
			HealthDataUploader.uploadBpData(context, bpData);
		} else if(bpData.getType() == 1){
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBPTYPE, bpData, listener);
		} else if(bpData.getType() == 2){
			// Only error code 6 gets the specific low-voltage message, and every other code,
			// including 0, gets the instruction to refit the cuff and measure again.
			bpData.setErrtext(6 == bpData.getErr()?"电源低电压":"量测错误,请根据说明书,重新戴好CUFF,保持安静,重新量测");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBPTYPE, bpData, listener);
		}
	}
}
