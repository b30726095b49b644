/*
 * Opens an RFCOMM client socket to one device on the SPP UUID and reports the outcome to the given
 * Handler. On success it sends what 2 with the connected socket as obj, and on failure it sends
 * what 3. The socket is built in the constructor, connect blocks in run, and cancel closes it from
 * another thread.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.utils.AppLog;

import java.io.IOException;

/**
 * 客户端连接类的子线程
 */
public final class ConnectThread extends Thread {
  private Handler handler;
  private BluetoothSocket socket;

  public ConnectThread(Handler handler,BluetoothDevice device) {
      this.handler = handler;

      try {
          // From 2.3.3 on, an insecure RFCOMM socket is used, which does not require an
          // authenticated link; older versions use the secure call.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) { // 2.3.3
              socket = device.createInsecureRfcommSocketToServiceRecord(BluetoothManagerUtil.sppUuid);
          } else {
              socket = device.createRfcommSocketToServiceRecord(BluetoothManagerUtil.sppUuid);
          }
          AppLog.log("BluetoothClientConnThread", "tmpsocket:" + socket.toString());
      } catch (IOException e) {
        AppLog.log("BluetoothClientConnThread",
            "create() failed" + e);
        // A null socket makes run fail at connect; the catch then skips the close and still sends
        // message 3.
        socket = null;
      }
  }

  @Override
  public final void run() {
      try {
        // Make a connection to the BluetoothSocket
        // 如果connect失败, 该方法会抛出异常
        socket.connect();
        Message msg = handler.obtainMessage();
        msg.what = 2;
        // The open socket is handed over in msg.obj.
        msg.obj = socket;
        msg.sendToTarget();
      } catch (Exception e) {
        // 关闭客户端socket连接
        try {
          if (socket != null)
            socket.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
        AppLog.log("BluetoothClientConnThread", e.getMessage() + "");
        handler.obtainMessage(3).sendToTarget();
        return;
      }
  }

  /**
   * @category 关闭客户端 socket
   */
  public final void cancel() {
      try {
        if (socket == null)
          return;

          // Closing the socket also makes a connect that is blocked in run throw, which leads to
          // failure message 3.
          socket.close();
          socket = null;
      } catch (IOException e) {
        AppLog
            .log("BluetoothClientConnThread", "close() of connect socket failed" + e);
      }
  }
  
}
