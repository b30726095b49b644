/*
 * Dispatches BTBsData readings by type code. Type 0 is sent with first argument 2 and then
 * uploaded. Types 6, 8 and 9 get status text as errtext and are sent with 3, and 10 to 12 are
 * dropped. Every other code gets status text as meaProcess and is sent with 1.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import android.content.Context;

import com.ralvalix.cholesterol.analyze.YiChengBtAnalyzer;
import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class BsResultDispatcher {

	public BsResultDispatcher() {
	}

	public static void dispatch(Context context, BTBsData btBsData,
			HealthMeasureListener measureListener) {
		// A null reading is ignored without notifying the listener.
		if (btBsData == null) {
			return;
		}
		if (btBsData.getType() == 0) {
			HealthMeasureNotifier.sendMeasureMessage(2, HealthMeasureType.BTBSTYPE,
					btBsData, measureListener);
			HealthDataUploader.uploadBsData(context, btBsData);
		} else {
			if (6 == btBsData.getType() || 8 == btBsData.getType()
					|| 9 == btBsData.getType()) {
				btBsData.setErrtext(YiChengBtAnalyzer.getStatusText(btBsData));
				HealthMeasureNotifier.sendMeasureMessage(3,
						HealthMeasureType.BTBSTYPE, btBsData, measureListener);
			} else if (10 == btBsData.getType() || 11 == btBsData.getType()
					|| 12 == btBsData.getType()) {
				// types 10 to 12 are not dispatched
			} else {
				// Types 1 and 2 land here, unlike BpMeasureController.dispatchBsData, which treats
				// them as errors.
				btBsData.setMeaProcess(YiChengBtAnalyzer.getStatusText(btBsData));
				HealthMeasureNotifier.sendMeasureMessage(1,
						HealthMeasureType.BTBSTYPE, btBsData, measureListener);
			}
		}
	}
}
