/*
 * Routes BTBpData and BTBsData readings to a listener through HealthMeasureNotifier and uploads
 * type-2 BP and type-0 BS readings through HealthDataUploader. The BP state (last reading,
 * listener, Timer) lives in static fields, so only one measurement is tracked at a time. If the
 * Timer fires, BpTimeoutTask posts to TimeoutHandler, which reports an error with the stored
 * reading.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;
import android.os.Handler;

import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

import java.util.Timer;

public final class BpMeasureController {
	static Timer timeoutTimer = null;
	/**
	 * Handler() binds to the looper of the thread that first loads this class, and that thread
	 * must have one; timeout reports then run on it.
	 */
	static Handler timeoutHandler = new TimeoutHandler();
	static BTBpData bpData;
	static HealthMeasureListener measureListener;

	public BpMeasureController() {
	}

	public static void dispatchBpData(Context context, BTBpData btBpData,
			HealthMeasureListener measureListener) {
		BpMeasureController.measureListener = measureListener;
		bpData = btBpData;
		if (btBpData.getType() == 1) {
			HealthMeasureNotifier.sendMeasureMessage(1, HealthMeasureType.BTBPTYPE,
					btBpData, measureListener);
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
			timeoutTimer = new Timer(true);
			// Each type-1 reading restarts the 3000 ms countdown: readings at 0 s and 2 s with no
			// type-2 reading after them time out at 5 s.
			timeoutTimer.schedule(new BpTimeoutTask(), 3000L);
		} else if (btBpData.getType() == 2) {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBPTYPE,
					btBpData, measureListener);
			HealthDataUploader.uploadBpData(context, btBpData);
		}
	}

	public static void dispatchBsData(Context context, BTBsData btBsData,
			HealthMeasureListener measureListener) {
		// BS types other than 0, 1 and 2 are dropped without any message.
		if (btBsData.getType() == 0) {
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBSTYPE,
					btBsData, measureListener);
			HealthDataUploader.uploadBsData(context, btBsData);
		} else if (btBsData.getType() == 1) {
			btBsData.setErrtext("\u8840\u7CD6\u6D53\u5EA6\u4F4E\u4E8E1.1mmol/L");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBSTYPE,
					btBsData, measureListener);
		} else if (btBsData.getType() == 2) {
			btBsData.setErrtext("\u8840\u7CD6\u6D53\u5EA6\u9AD8\u4E8E33.3mmol/L");
			HealthMeasureNotifier.sendMeasureMessage(3, HealthMeasureType.BTBSTYPE,
					btBsData, measureListener);
		}
	}

}
