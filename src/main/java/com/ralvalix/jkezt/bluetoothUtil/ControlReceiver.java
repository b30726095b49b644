/*
 * Turns the service's string command broadcasts into actions on BluetoothClientService, reading
 * and changing its fields directly.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralvalix.jkezt.utils.AppLog;

/**
 * @category 定义一个控制的广播接受器
 */
final class ControlReceiver extends BroadcastReceiver {
  final BluetoothClientService service;

  ControlReceiver(BluetoothClientService service) {
    this.service = service;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if ("ACTION_START_DISCOVERY".equals(action)) {
      AppLog.log("BluetoothClientService", "开始搜索");
      // Clearing the list first keeps results from an earlier search out of DiscoveryReceiver's
      // match check.
      service.foundDevices.clear();
      // Discovery starts 1000 ms after this enable request, through StartDiscoveryTask posted on
      // the main thread where this receiver runs.
      BluetoothManagerUtil.enableBluetooth();
      // 延迟1秒后执行
      new Handler().postDelayed(new StartDiscoveryTask(this), 1000);
    } else if ("ACTION_CANCEL_DISCOVERY".equals(action)) {
      if (BluetoothClientService.defaultAdapter != null)
        BluetoothClientService.defaultAdapter.cancelDiscovery();
    } else if ("ACTION_SELECTED_DEVICE".equals(action)) {
      Bundle bundle = intent.getExtras();
      // The sender must put the chosen BluetoothDevice under "DEVICE"; the connect result comes
      // back to messageHandler as message 2 or 3.
      BluetoothDevice device = (BluetoothDevice) bundle.get("DEVICE");
      AppLog.log("BluetoothClientService", "connTrend device:" + device);

      service.connectThread = new ConnectThread(service.messageHandler, device);
      service.connectThread.start();
    } else if ("ACTION_STOP_SERVICE".equals(action)) {
      if (service.connectedThread != null) {
        // The connected thread is only flagged here; its socket is closed in onDestroy after
        // stopSelf.
        service.connectedThread.running = false;
      }
      service.stopSelf();
    } else if ("ACTION_DATA_TO_SERVICE".equals(action)) {
      if (service.connectedThread != null) {
        // The outgoing bytes come from the static BluetoothManagerUtil.data, which must be set
        // before this broadcast is sent.
        service.rawData = null;
        service.connectedThread.write(BluetoothManagerUtil.data);
      }
    }
  }
}
