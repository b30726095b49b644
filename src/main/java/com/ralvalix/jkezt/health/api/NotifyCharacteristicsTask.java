/*
 * Walks each characteristic of a discovered list. Notifications are turned on where the UUID and
 * the connected device name form one of the tested pairs. A characteristic is stored as the
 * activity's characteristic where a second set of tests matches, sometimes with a device-specific
 * start call. The tests are independent, so one characteristic can match several, and the stored
 * field ends as the last match in list order. The 00002a35 case turns on notifications after a 100
 * ms delay through DelayedNotifyTask.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.AppLog;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

final class NotifyCharacteristicsTask implements Runnable
{
  final DouHealthMeasureUIActivity activity;
  private final List<BluetoothGattCharacteristic> characteristics;

  NotifyCharacteristicsTask(DouHealthMeasureUIActivity activity, List<BluetoothGattCharacteristic> characteristics)
  {
    this.activity = activity;
    this.characteristics = characteristics;
  }

  public final void run()
  {
    // An empty list does nothing. Each entry's UUID is logged before it is tested.
    Iterator<BluetoothGattCharacteristic> iterator = characteristics.iterator();
    while (iterator.hasNext())
    {
      BluetoothGattCharacteristic characteristic = iterator.next();
      UUID uuid = characteristic.getUuid();
      AppLog.log("HealthMeasureActivity", "uuid " + uuid);
      // Enable notifications on the data characteristic matching the connected device model
      if ((uuid.toString().contains("0000fff4-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Fmd Blood Pre")) || ((uuid.toString().contains("0000fff4-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Jkez Blood Pre"))) || ((uuid.toString().contains("0000fff1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("BT-BPM"))) || ((uuid.toString().contains("00002a36-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Yuwell BloodPressure"))) || ((uuid.toString().contains("0000fff1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("RBP"))) || ((uuid.toString().contains("0000fff4-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("eBlood-Pressure"))) || ((uuid.toString().contains("0000fff1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Bluetooth BP"))) || ((uuid.toString().contains("0000fff4-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Fmd Blood Sugar"))) || ((uuid.toString().contains("00002a18-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Yuwell Glucose"))) || ((uuid.toString().contains("0000ffe1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Sinocare"))) || ((uuid.toString().contains("00002a18-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("BeneCheck"))) || ((uuid.toString().contains("0000ff61-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("YiCheng"))) || ((uuid.toString().contains("0000fff1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("BT-BGM"))) || ((uuid.toString().contains("0000ffe1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Carenovo"))) || ((uuid.toString().contains("0000fec8-feba-f1f1-99c0-7e0ce07d0c03")) && (AppConfig.deviceName.contains("IR Thermo"))) || ((uuid.toString().contains("0000ffb2-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("POD"))) || ((uuid.toString().contains("0000ffb2-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("SWAN"))) || ((uuid.toString().contains("0000fff4-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("CardioChek Meter"))) || ((uuid.toString().contains("0000fff1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("SENSSUN FAT"))))
      {
        AppLog.log("HealthMeasureActivity", "uiCharacteristicForService start notification...");
        // Notification is enabled at once here, unlike the delayed 00002a35 case below.
        activity.bleWrapper.setNotificationForCharacteristic(characteristic, true);
      }
      // Any fff2 characteristic, whatever the device name, gets startBpmRead, then startRbpRead,
      // then sendBgmCommand with "BT:9", in that order.
      if (uuid.toString().contains("0000fff2-0000-1000-8000-00805f9b34fb"))
      {
        activity.characteristic = characteristic;
        activity.startBpmRead(activity.characteristic);
      }
      if (uuid.toString().contains("0000fff2-0000-1000-8000-00805f9b34fb"))
      {
        activity.characteristic = characteristic;
        activity.startRbpRead(activity.characteristic);
      }
      else if (((uuid.toString().contains("0000fff3-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("eBlood-Pressure"))) || ((uuid.toString().contains("0000fff2-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Bluetooth BP"))) || ((uuid.toString().contains("0000fff1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Fmd Blood Pre"))) || ((uuid.toString().contains("0000ffe1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Carenovo"))) || ((uuid.toString().contains("0000fff1-0000-1000-8000-00805f9b34fb")) && (AppConfig.deviceName.contains("Jkez Blood Pre"))))
      {
        // These pairs only store the characteristic for later writes and start nothing.
        activity.characteristic = characteristic;
      }
      if (uuid.toString().contains("0000fff2-0000-1000-8000-00805f9b34fb"))
      {
        activity.characteristic = characteristic;
        activity.sendBgmCommand(activity.characteristic, "BT:9");
      }
      if (uuid.toString().contains("00002a35-0000-1000-8000-00805f9b34fb"))
      {
        activity.characteristic = characteristic;
        // The no-argument Handler binds to the current thread's Looper, so this run must be on a
        // thread that has one. DelayedNotifyTask reads activity.characteristic when it fires,
        // which is the last characteristic stored in this loop.
        new Handler().postDelayed(new DelayedNotifyTask(this), 100L);
      }
    }
  }
}
