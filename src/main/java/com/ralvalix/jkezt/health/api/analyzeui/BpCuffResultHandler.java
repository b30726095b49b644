/*
 * Maps one blood-pressure reading from a cuff device to UI notifications by its type code: 3 is a
 * finished result, 1 is progress and 2 is an error. A finished result also reports code 3 to the
 * optional ResultCodeListener and is handed to HealthDataUploader, while other type values do
 * nothing.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class BpCuffResultHandler {

	public static void dispatchBpCuffResult(Context context, BTBpData bpData, HealthMeasureListener listener, ResultCodeListener resultCodeListener) {
		if (bpData.getType() == 3) {
			if (resultCodeListener != null) resultCodeListener.onResult(3);
			// 发送血压测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBPTYPE, bpData, listener);
			// 上传血压数据
			HealthDataUploader.uploadBpData(context, bpData);
		} else if(bpData.getType() == 1){
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBPTYPE, bpData, listener);
		} else if(bpData.getType() == 2){
			// Error codes 1 to 6 each get their own text, and any other code, such as 0 or 7, gets
			// the generic retry message.
			bpData.setErrtext(1 == bpData.getErr()?"传感器震荡异常":2 == bpData.getErr()?"检测不到足够的心跳":3 == bpData.getErr()?"测量结果异常":4 == bpData.getErr()?"测量结果异常或压力超过上限":5 == bpData.getErr()?"袖带过松或漏气":6 == bpData.getErr()?"电池电量过低":"错误，请重新测量");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBPTYPE, bpData, listener);
		}
	}
}
