/*
 * Reports a found device to the listener together with the activity's parseType, then initialises
 * bleWrapper and connects to the device.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;

final class DeviceFoundTask
    implements Runnable
{

    DeviceFoundTask(HealthMeasureUIActivity activity, BluetoothDevice device)
    {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public final void run()
    {
        if(activity.listener != null)
        {
            activity.listener.onHealthFindDevice(device, activity.parseType);
        }
        // Initialise and connect run even when no listener is set.
        activity.bleWrapper.initialize();
        HealthMeasureUIActivity.connectDevice(activity, device);
    }

    final HealthMeasureUIActivity activity;
    private final BluetoothDevice device;
}
