/*
 * Turns a result code into a BLE command: on code 3, BpAnalyzer sends its command through the
 * activity's bleWrapper to notifyCharacteristic, and every other code does nothing.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.BpAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

final class AnalyzeResultCallback implements ResultCodeListener
{

    AnalyzeResultCallback(HealthMeasureUIActivity activity)
    {
        this.activity = activity;
        type = 4;
    }

    @Override
    public final void onResult(int resultCode)
    {
        // The constructor fixes type at 4, so only resultCode decides here.
        if(3 == resultCode && 4 == type)
        {
            BpAnalyzer.sendCommand(activity.bleWrapper, activity.notifyCharacteristic);
            return;
        }
        return;
    }

    final HealthMeasureUIActivity activity;
    private final int type;
}
