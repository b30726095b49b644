/*
 * Logs the connection and tells the activity's listener through onHealthConnected; with no
 * listener set, only the log line is written.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.utils.AppLog;

final class DeviceConnectedTask
    implements Runnable
{

    DeviceConnectedTask(HealthMeasureUIActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        AppLog.log("HealthMeasureActivity", "uiDeviceConnected");
        if(activity.listener != null)
        {
            activity.listener.onHealthConnected();
        }
    }

    final HealthMeasureUIActivity activity;
}
