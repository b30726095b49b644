/*
 * Starts or restarts BLE scanning for the activity: the first run creates a DouBleScanning, resets
 * scan state and starts it with the activity's parseType, while later runs call startScanning on
 * the existing scanner.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.bluetooth.ble.DouBleScanning;
import com.ralvalix.jkezt.utils.AppLog;

final class DouBleScanTask implements Runnable {
	final DouHealthMeasureUIActivity activity;

	DouBleScanTask(final DouHealthMeasureUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		 if (activity.bleScanner == null)
         {
             AppLog.log("HealthMeasureActivity", "ble scanning first");
             activity.bleScanner = new DouBleScanning();
             DouHealthMeasureUIActivity.initScanState(activity);
             activity.bleScanner.initBtScan(activity, activity, activity.parseType);
         }
         else
         {
             AppLog.log("HealthMeasureActivity", "ble scanning again");
             activity.startScanning();
         }
         // Both paths reach this line, so each run gives the scanner a new DeviceFoundListener
         // over this task.
         activity.bleScanner.setOnDeviceFoundListener(new DeviceFoundListener(this));
	        
	}

}
