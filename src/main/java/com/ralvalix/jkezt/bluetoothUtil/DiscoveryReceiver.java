/*
 * Relays the adapter's discovery events to the app as its own broadcasts and records each found
 * device in the service's foundDevices. When discovery finishes, it sends ACTION_NOT_FOUND_DEVICE
 * if nothing was found. It sends the same broadcast if no found device has a name containing a
 * fragment from the list chosen by AppConfig.deviceType.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.AppLog;

/**
 * @category 定义一个监听设备搜索的Receiver
 */
final class DiscoveryReceiver extends BroadcastReceiver {
  final BluetoothClientService service;

  DiscoveryReceiver(BluetoothClientService service) {
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
      AppLog.log("BluetoothClientService", "ACTION_DISCOVERY_STARTED");
      service.sendBroadcast(new Intent("ACTION_ACTION_DISCOVERY_STARTED"));
    } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
      AppLog.log("BluetoothClientService", "发现远程蓝牙设备");
      BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      // Added even when unnamed or repeated, so the same device can appear more than once in the
      // list.
      service.foundDevices.add(device);
      Intent intent2 = new Intent("ACTION_FOUND_DEVICE");
      intent2.putExtra("DEVICE", device);
      service.sendBroadcast(intent2);
    } else  if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
      AppLog.log("BluetoothClientService", "ACTION_DISCOVERY_FINISHED");
      if (service.foundDevices.isEmpty()) {
        AppLog.log("BluetoothClientService", "若未找到设备");
        service.sendBroadcast(new Intent("ACTION_NOT_FOUND_DEVICE"));
      } else {
        boolean discovering = false;
        if (null != BluetoothClientService.defaultAdapter) {
          discovering = BluetoothClientService.defaultAdapter.isDiscovering();
        }

        // The name check runs only when the adapter no longer reports discovery in progress.
        if (!discovering) {
          int unmatchedCount = 0;
          for (int i = 0; i < service.foundDevices.size(); i++) {
            String deviceName = ((BluetoothDevice) service.foundDevices.get(i)).getName();

            if(null != deviceName) {
              // deviceType 0 or 1 selects scale names, 2 pressure, 3 sugar and 4 all; any other
              // value keeps whatever list was set before.
              if (0 == AppConfig.deviceType || 1 == AppConfig.deviceType) {
                service.activeNames = service.scaleNames;

              } else if (2 == AppConfig.deviceType) {
                service.activeNames = service.bpNames;

              } else if (3 == AppConfig.deviceType) {
                service.activeNames = service.sugarNames;

              } else if (4 == AppConfig.deviceType) {
                service.activeNames = service.allNames;
              }

              if (!BluetoothClientService.containsAnyName(deviceName, service.activeNames)) {
                unmatchedCount++;
              }
            } else {
              unmatchedCount++; // 无名设备也不匹配
            }
          }

          // The broadcast goes out only when every entry failed; for example, three devices, two
          // unnamed and one called "Phone", give unmatchedCount 3, which equals size 3. One match
          // means no broadcast here, since each device was already announced through
          // ACTION_FOUND_DEVICE.
          if (unmatchedCount == service.foundDevices.size()) {
            service.sendBroadcast(new Intent("ACTION_NOT_FOUND_DEVICE"));
          }
        }

        AppLog.log("BluetoothClientService", "discovering " + discovering);
      }
    }
  }
}
