/*
 * Handles a disconnect. It notifies the listener if one is set, resets the static
 * BodyScaleAnalyzer and CholDataParser state and releases the activity's scale analyzer. It then
 * posts ReconnectCheckTask for the same device 100 ms later.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.ralvalix.cholesterol.analyze.BodyScaleAnalyzer;
import com.ralvalix.cholesterol.analyze.CholDataParser;

final class DeviceDisconnectTask
    implements Runnable
{

    DeviceDisconnectTask(HealthMeasureUIActivity activity, BluetoothDevice device)
    {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public final void run()
    {
        if(activity.listener != null)
        {
            activity.listener.onHealthDeviceDisconnect();
        }
        // These resets run whether or not a listener is set.
        BodyScaleAnalyzer.reset();
        CholDataParser.reset();
        if(activity.bodyScaleAnalyzer != null)
        {
            activity.bodyScaleAnalyzer.release();
        }
        new Handler().postDelayed(new ReconnectCheckTask(this, device), 100L);
    }

    final HealthMeasureUIActivity activity;
    private final BluetoothDevice device;
}
