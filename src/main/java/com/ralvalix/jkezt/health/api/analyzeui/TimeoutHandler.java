/*
 * Turns a BP timeout into an ERROR callback on the handler's thread, using the reading and
 * listener last stored by BpMeasureController.dispatchBpData; the message content is ignored.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

final class TimeoutHandler extends Handler
{
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (BpMeasureController.bpData != null) {
			// Overwrites errtext on the shared reading object, which the listener also holds.
			BpMeasureController.bpData.setErrtext("\u6D4B\u91CF\u9519\u8BEF,\u8BF7\u91CD\u65B0\u6D4B\u91CF");
		}
		if (BpMeasureController.measureListener != null) {
			BpMeasureController.measureListener.onHealthDeviceReceiveData(
					HealthMeasureType.BTBPTYPE, HealthMeasureState.ERROR, BpMeasureController.bpData);
		}
	}

	TimeoutHandler()
	{
	}
}
