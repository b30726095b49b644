/*
 * Routes blood-pressure readings by type and guards final outcomes with a static flag, so each
 * measurement reports at most one result or error. Type 1 (progress) clears the flag, and types 2,
 * 3 and 4 report only while it is clear and then set it. Type 0 reports that the device has shut
 * down without touching the flag, and a second method forwards a finished blood-sugar reading.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class BpErrorResultHandler {
	/**
	 * Shared by every call to dispatchBpErrorResult, and it stays set until a type 1 reading
	 * arrives.
	 */
	private static boolean resultReported = false;
	public static void dispatchBpErrorResult(Context context, BTBpData bpData, HealthMeasureListener listener) {
		if (bpData.getType()==0) {
			bpData.setErrtext("设备已经关闭");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBPTYPE, bpData, listener);
		} else if (bpData.getType() == 1) {
			resultReported = false;
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBPTYPE, bpData, listener);
		} else if (bpData.getType() == 2) {
			if(resultReported)
				return;
			resultReported = true;
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBPTYPE, bpData, listener);
			HealthDataUploader.uploadBpData(context, bpData);
		} else if (bpData.getType() == 3) {
			if(resultReported)
				return;
			resultReported = true;
			// Here error code 0 has its own text (pressure under 40 mmHg or pulse under 4), and
			// codes above 3 fall to the generic message.
			bpData.setErrtext(bpData.getErr() == 0?"压力值小于40mmHg(冲压)，或者脉搏值小于4":1 == bpData.getErr()?"连续冲压超过15秒":2 == bpData.getErr()?"压力值超过300mmHg(冲压)":3 == bpData.getErr()?"获取不到收缩压或者舒张压":"错误，请重新测量");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBPTYPE, bpData, listener);
		} else if (bpData.getType() == 4) {
			if(resultReported)
				return;
			resultReported = true;
			bpData.setErrtext("电量不足");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBPTYPE, bpData, listener);
		}
	}
	
	public static void dispatchBsSimpleResult(Context context, BTBsData bsData, HealthMeasureListener listener) {
		if (bsData.getType() == 0) {
			// 发送血糖测量结果
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBSTYPE, bsData, listener);
			// 上传血糖数据
			HealthDataUploader.uploadBsData(context, bsData);
		}
	}
}
