/*
 * Answers result codes 0 and 1 with RbpAnalyzer commands and picks the transport by type. Type 4
 * writes over BLE via bleWrapper and notifyCharacteristic; any other type sends the built bytes
 * through BtSend tagged "BPDATA".
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.RbpAnalyzer;

final class BpResultCallback implements com.ralvalix.jkezt.health.api.listener.ResultCodeListener {

	final HealthMeasureUIActivity activity;
	private final int type;

	BpResultCallback(HealthMeasureUIActivity activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onResult( int code) {
		// Codes other than 0 and 1 send nothing.
		if (0 == code)
		{
			if (4 == type)
			{
				RbpAnalyzer.sendCommandType4(activity.bleWrapper, activity.notifyCharacteristic);
			} else
			{
				activity.BtSend(RbpAnalyzer.buildCommandType4(), "BPDATA");
			}
		} else
		if (1 == code)
		{
			if (4 == type)
			{
				RbpAnalyzer.sendCommandType2(activity.bleWrapper, activity.notifyCharacteristic);
				return;
			}
			activity.BtSend(RbpAnalyzer.buildCommandType2(), "BPDATA");
			return;
		}
	}
	
}
