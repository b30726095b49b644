/*
 * Sends the start command through the activity's BLE wrapper on the characteristic captured at
 * construction, so later changes to the activity's characteristic field do not affect it.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.cholesterol.analyze.RdeBtAnalyzer;

final class DouCharacteristicTask implements Runnable
{
  final DouHealthMeasureUIActivity activity;
  private final BluetoothGattCharacteristic characteristic;

  DouCharacteristicTask(DouHealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic)
  {
    this.activity = activity;
    this.characteristic = characteristic;
  }

  public final void run()
  {
    RdeBtAnalyzer.sendStartCommand(activity.bleWrapper, this.characteristic);
  }
}
