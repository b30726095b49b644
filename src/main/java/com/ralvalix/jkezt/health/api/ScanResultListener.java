/*
 * Handles a scan result. A null device means nothing was found, so it falls back to a BLE rescan
 * when activity.bleType is set and to BtScanning otherwise. A non-null device goes to
 * connectMatchedDevice.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;

import com.ralvalix.jkezt.bluetooth.ble.BleScanning;
import com.ralvalix.jkezt.utils.AppLog;

final class ScanResultListener
  implements BleScanning.OnDeviceFoundListener
{
  final BleScanTask task;

  ScanResultListener(BleScanTask task)
  {
    this.task = task;
  }

  @Override
  public final void onDeviceFound(BluetoothDevice device)
  {
    if (device == null)
    {
      AppLog.log("HealthMeasureActivity", "uiDeviceNotFound start 2.0 search");
      if (task.activity.bleType)
      {
        task.activity.bleScanning.startBleScanning();
        return;
      }
      task.activity.BtScanning();
      return;
    }
    task.activity.connectMatchedDevice(device);
  }
}
