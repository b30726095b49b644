/*
 * Routes a blood-pressure reading by type code: 0 is a finished result that is shown, reported as
 * code 0 and uploaded; 1 only reports code 1; 2 is progress; and 3 is an error. Types not listed
 * are ignored.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class BpDeviceResultHandler {
	
	public static void dispatchBpDeviceResult(Context context, BTBpData bpData, HealthMeasureListener listener, ResultCodeListener resultCodeListener) {
		if (bpData.getType() == 0) {
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBPTYPE, bpData, listener);
			// Although it comes after the message in the code, this callback runs first: onResult
			// is called directly, while the listener is called later, when the handler works
			// through its queue.
			if(resultCodeListener!=null)resultCodeListener.onResult(0);
			// 上传血压数据
			HealthDataUploader.uploadBpData(context, bpData);
		} else if (bpData.getType() == 1) {
			if (resultCodeListener!=null) {resultCodeListener.onResult(1);}
		}else if (bpData.getType() == 2) {
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBPTYPE, bpData, listener);
		} else if (bpData.getType() == 3) {
			bpData.setErrtext(1 == bpData.getErr()?"漏气或者绑带过松":2 == bpData.getErr()?"没有正确佩戴，测量错误":3 == bpData.getErr()?"没有检测到信号，测量错误":4 == bpData.getErr()?"电池电量低":"错误，请重新测量");
			// 发送测量结果
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBPTYPE, bpData, listener);
		} 
	}
}
