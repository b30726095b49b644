/*
 * On result code 3, sends UreBtAnalyzer's start command through the activity's bleWrapper to
 * notifyCharacteristic. Any other code is ignored, since type is always 4.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.UreBtAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

final class MeasureResultCallback implements ResultCodeListener
{

    MeasureResultCallback(HealthMeasureUIActivity activity)
    {
        this.activity = activity;
        type = 4;
    }

    @Override
    public final void onResult(int resultCode)
    {
    	if(3 == resultCode && 4 == type)
        {
    		UreBtAnalyzer.writeStartCommand(activity.bleWrapper, activity.notifyCharacteristic);
            return;
        }
        return;
    }

    final HealthMeasureUIActivity activity;
    private final int type;
}
