/*
 * Sends a command when run. With type 4 it writes data as text to the given characteristic through
 * RdeBtAnalyzer over bleWrapper. Otherwise it ignores data and characteristic and sends the bytes
 * of "BT:0" via BtSend tagged "BSDATA".
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;

final class CharacteristicSendTask
    implements Runnable
{

    CharacteristicSendTask(HealthMeasureUIActivity activity, int type, BluetoothGattCharacteristic characteristic, String data)
    {
        this.activity = activity;
        this.type = type;
        this.characteristic = characteristic;
        this.data = data;
    }

    @Override
    public final void run()
    {
        if(4 == type)
        {
        	RdeBtAnalyzer.sendText(activity.bleWrapper, characteristic, data);
        } else
        {
            activity.BtSend("BT:0".getBytes(), "BSDATA");
        }
    }

    final HealthMeasureUIActivity activity;
    private final BluetoothGattCharacteristic characteristic;
    private final String data;
    private final int type;
}
