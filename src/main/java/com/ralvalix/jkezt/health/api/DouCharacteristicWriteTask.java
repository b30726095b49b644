/*
 * Runnable that writes RbpAnalyzer's type-1 command through the activity's BLE wrapper.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.cholesterol.analyze.RbpAnalyzer;

  /**
   * Sends command type 1 to the characteristic captured at construction, whatever
   * activity.characteristic later becomes.
   */
  final class DouCharacteristicWriteTask
  implements Runnable
{
  final DouHealthMeasureUIActivity activity;
  private final BluetoothGattCharacteristic characteristic;

  DouCharacteristicWriteTask(DouHealthMeasureUIActivity activity, BluetoothGattCharacteristic characteristic)
  {
    this.activity = activity;
    this.characteristic = characteristic;
  }

  public final void run()
  {
    // bleWrapper is read from the activity when the task runs, not at construction.
    RbpAnalyzer.sendCommandType1(activity.bleWrapper, this.characteristic);
  }
}
