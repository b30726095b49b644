/*
 * Answers Bluetooth pairing requests for known measuring devices without user input. A name
 * fragment chooses PIN "0000" or "1234", and then the bond is created and the pairing prompt is
 * cancelled through BluetoothPairUtil. Devices with other names are left to the normal pairing
 * dialog.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.jkezt.utils.AppLog;

/**
 * 自动授配设备
 */
public class BluetoothConnectActivityReceiver extends BroadcastReceiver {

  String logTag = "BluetoothConnectActivityReceiver";
  String defaultPin = "0";

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
      BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

      // If the device has no name, getName returns null and the exception is caught and logged
      // below, so no automatic pairing takes place.
      try {
        // 1.确认配对
        if( device.getName().contains("Fmd Blood Pre")
            ||device.getName().contains("Fmd Blood Sugar")
            ||device.getName().contains("Fmd Human Scale")
            ||device.getName().contains("Fmd Fat Scale")
            ||device.getName().contains("BT-BPM")
            ||device.getName().contains("BT-BGM")
            ||device.getName().contains("RBP")) {
          BluetoothPairUtil.setPin(device.getClass(), device, "0000"); // 手机和蓝牙采集器配对
        }else if(device.getName().contains("Sinocare")
            ||device.getName().contains("BeneCheck")
            ||device.getName().contains("YiCheng")){
          BluetoothPairUtil.setPin(device.getClass(), device, "1234"); // 手机和蓝牙采集器配对
        }else {
          return; // 其他设备不自动配对，留给用户确认
        }
        // Reached only after a PIN was set, because unknown names return above.
        BluetoothPairUtil.createBond(device.getClass(), device);
        BluetoothPairUtil.cancelPairingUserInput(device.getClass(), device);
      } catch (Exception e) {
        e.printStackTrace();
        AppLog.log(logTag, e.toString());
      }
    }
  }

}
