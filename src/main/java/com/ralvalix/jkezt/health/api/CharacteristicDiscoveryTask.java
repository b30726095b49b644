/*
 * Walks the discovered GATT characteristics and gives them roles for the connected device, pairing
 * each characteristic UUID with a substring of AppConfig.deviceName. A matching notify
 * characteristic goes into activity.notifyCharacteristic, and notification is enabled at once. A
 * matching write characteristic goes into activity.writeCharacteristic, and for some devices a
 * read or start step follows right away. Both fields are shared with the other tasks and
 * callbacks, which read them only when they run, so the last match in the list is the one they
 * use.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.AppLog;

import java.util.List;
import java.util.UUID;

final class CharacteristicDiscoveryTask
    implements Runnable
{

    CharacteristicDiscoveryTask(HealthMeasureUIActivity activity, List<BluetoothGattCharacteristic> characteristics)
    {
        this.activity = activity;
        this.characteristics = characteristics;
    }

    @Override
    public final void run()
    {
        // One characteristic can take both roles: for a Carenovo device, 0000ffe1 becomes the
        // notify characteristic here and then the write characteristic further down.
        for(BluetoothGattCharacteristic characteristic : characteristics)
        {
            UUID uuid = characteristic.getUuid();
            AppLog.log("HealthMeasureActivity", "uuid " + uuid);
            String s = uuid.toString();
            // && binds tighter than ||, so each clause is one UUID and name pair, and contains on
            // the full UUID string works as an equality test. No continue follows this block, so
            // the write checks below still run for the same characteristic.
            if(s.contains("0000fff4-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Fmd Blood Pre") || s.contains("0000fff4-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Jkez Blood Pre") || s.contains("0000fff1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("BT-BPM") || s.contains("00002a36-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Yuwell BloodPressure") || s.contains("0000fff1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("RBP") || s.contains("0000fff4-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("eBlood-Pressure") || s.contains("0000fff1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Bluetooth BP") || s.contains("0000fff4-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Fmd Blood Sugar") || s.contains("00002a18-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Yuwell Glucose") || s.contains("0000ffe1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Sinocare") || s.contains("00002a18-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("BeneCheck") || s.contains("0000ff61-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("YiCheng") || s.contains("0000ff61-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("finltop") || s.contains("0000fff1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("BT-BGM") || s.contains("0000ffe1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Carenovo") || s.contains("0000fec8-feba-f1f1-99c0-7e0ce07d0c03") && AppConfig.deviceName.contains("IR Thermo") || s.contains("0000ffb2-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("POD") || s.contains("0000ffb2-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("SWAN") || s.contains("0000fff4-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("CardioChek Meter") || s.contains("0000fff1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("SENSSUN FAT"))
            {
                AppLog.log("HealthMeasureActivity", "uiCharacteristicForService start notification...");
                // enableNotification receives only the activity, so the characteristic is stored
                // on it first.
                activity.notifyCharacteristic = characteristic;
                HealthMeasureUIActivity.enableNotification(activity);
            }
            // Each write branch ends with continue, so at most one of them applies to a
            // characteristic.
            if(s.contains("0000fff2-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("SENSSUN FAT"))
            {
                activity.writeCharacteristic = characteristic;
                HealthMeasureUIActivity.postRead(activity, activity.writeCharacteristic);
                continue;
            }
            if(s.contains("0000ffb1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("SWAN"))
            {
                activity.writeCharacteristic = characteristic;
                HealthMeasureUIActivity.startSwanRead(activity, activity.writeCharacteristic);
                continue;
            }
            if(s.contains("0000fff2-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("BT-BPM"))
            {
                activity.writeCharacteristic = characteristic;
                HealthMeasureUIActivity.startBpmRead(activity, activity.writeCharacteristic);
                continue;
            }
            if(s.contains("0000fff2-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("RBP"))
            {
                activity.writeCharacteristic = characteristic;
                HealthMeasureUIActivity.startRbpRead(activity, activity.writeCharacteristic);
                continue;
            }
            // For these devices discovery only records the write characteristic and sends no
            // command.
            if(s.contains("0000fff3-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("eBlood-Pressure") || s.contains("0000fff2-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Bluetooth BP") || s.contains("0000fff1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Fmd Blood Pre") || s.contains("0000ffe1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Carenovo") || s.contains("0000fff1-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("Jkez Blood Pre"))
            {
                activity.writeCharacteristic = characteristic;
                continue;
            }
            if(s.contains("0000fff2-0000-1000-8000-00805f9b34fb") && AppConfig.deviceName.contains("BT-BGM"))
            {
                activity.writeCharacteristic = characteristic;
                HealthMeasureUIActivity.sendCommand(activity, activity.writeCharacteristic, "BT:9");
                continue;
            }
            // Matched by UUID alone, for any device name. The write characteristic is stored, and
            // DelayedNotificationTask turns on its notification 100 ms later, reading
            // writeCharacteristic when it runs.
            if(s.contains("00002a35-0000-1000-8000-00805f9b34fb"))
            {
                activity.writeCharacteristic = characteristic;
                (new Handler()).postDelayed(new DelayedNotificationTask(this), 100L);
            }
        }
    }

    /**
     * DelayedNotificationTask reaches the activity through this field.
     */
    final HealthMeasureUIActivity activity;
    private final List<BluetoothGattCharacteristic> characteristics;
}
