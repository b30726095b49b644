package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.bluetooth.ble.BleScanning;
import com.ralvalix.jkezt.utils.AppLog;

final class BleScanTask implements Runnable
{
  final HealthMeasureUIActivity activity;

  BleScanTask(HealthMeasureUIActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    // The first run creates and initialises the scanner with parseType. Later runs only restart
    // it, keeping the first type.
    if (activity.bleScanning == null)
    {
      AppLog.log("HealthMeasureActivity", "ble scanning first");
      activity.bleScanning = new BleScanning();
      activity.bleScanning.initBtScan(activity, activity, activity.parseType);
    }
    else
    {
      AppLog.log("HealthMeasureActivity", "ble scanning again");
      activity.bleScanning.startBleScanning();
    }
    // A new listener is set on every run, including restarts.
    activity.bleScanning.setOnDeviceFoundListener(new ScanResultListener(this));
  }
}
