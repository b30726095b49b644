/*
 * Sends RbpAnalyzer's type-1 command through the activity's bleWrapper. The target is the
 * characteristic captured at construction, so later changes to the activity's characteristic
 * fields do not change it.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.cholesterol.analyze.RbpAnalyzer;

final class CharacteristicWriteTask
    implements Runnable
{

    CharacteristicWriteTask(HealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic)
    {
        this.activity = activity;
        this.characteristic = characteristic;
    }

    @Override
    public final void run()
    {
    	RbpAnalyzer.sendCommandType1(activity.bleWrapper, characteristic);
    }

    final HealthMeasureUIActivity activity;
    private final BluetoothGattCharacteristic characteristic;
}
