/*
 * Unpacks each queued MeasureMessage and calls its listener with a state chosen from what: 1 is
 * measuring, 2 is normal and 3 is error. Any other value, and any null listener, is skipped.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.health.utils.HealthMeasureState;

/**
 * 处理测量消息的handler
 */
final class MeasureMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
		// The cast expects msg.obj to be a MeasureMessage, as sendMeasureMessage builds it, and a
		// message holding any other object throws ClassCastException here.
		MeasureMessage measureMessage = (MeasureMessage) msg.obj;
		switch (msg.what) {
	        case 1:
	            if(measureMessage.listener != null){
					measureMessage.listener.onHealthDeviceReceiveData(measureMessage.type, HealthMeasureState.MEASURING, measureMessage.data);
				}
	            break;
	        case 2:
	            if(measureMessage.listener != null){
					measureMessage.listener.onHealthDeviceReceiveData(measureMessage.type, HealthMeasureState.NOMAL, measureMessage.data);
				}
	            break;
	        case 3:
	            if(measureMessage.listener != null){
					measureMessage.listener.onHealthDeviceReceiveData(measureMessage.type, HealthMeasureState.ERROR, measureMessage.data);
				}
	            break;
	        default:
	            break;
		}
	}

}
