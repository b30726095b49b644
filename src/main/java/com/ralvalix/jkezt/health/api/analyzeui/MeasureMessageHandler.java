package com.ralvalix.jkezt.health.api.analyzeui;

import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.health.utils.HealthMeasureState;

/**
 * 处理测量消息的handler
 */
final class MeasureMessageHandler extends Handler {

	/**
	 * Runs on the looper of the thread that first loaded HealthMeasureNotifier, because the
	 * handler is built there with the default constructor.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
		// sendMeasureMessage always puts a MeasureMessage here. A null listener turns every case
		// into a no-op.
		MeasureMessage mi = (MeasureMessage) msg.obj;
		switch (msg.what) {
	        case 1:
	            if(mi.listener != null){
					mi.listener.onHealthDeviceReceiveData(mi.type, HealthMeasureState.MEASURING, mi.data);
				}
	            break;
	        case 2:
	            if(mi.listener != null){
					mi.listener.onHealthDeviceReceiveData(mi.type, HealthMeasureState.NOMAL, mi.data);
				}
	            break;
	        case 3:
	            if(mi.listener != null){
					mi.listener.onHealthDeviceReceiveData(mi.type, HealthMeasureState.ERROR, mi.data);
				}
	            break;
	        default:
	            break;
		}
	}

}
