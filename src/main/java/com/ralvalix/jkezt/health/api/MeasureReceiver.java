/*
 * Turns the Bluetooth layer's broadcasts into calls on DouMeasureActivity. Scan results are
 * checked against the activity's measureType, and a connect success stops the timeout and resets
 * the connect state. The data actions pass the serialized reading to BtActionDataToLow, and a
 * connect error schedules a reconnect 2 s later through ReconnectTask. Actions not tested here are
 * ignored.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

  final class MeasureReceiver extends BroadcastReceiver
{
  final DouMeasureActivity activity;

  MeasureReceiver(DouMeasureActivity activity)
  {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ("ACTION_NOT_FOUND_DEVICE".equals(action))
    {
      AppLog.log("MeasureActivity", "not found device");
      return;
    }
    if ("ACTION_ACTION_DISCOVERY_STARTED".equals(action))
    {
      AppLog.log("MeasureActivity", "开始搜索执行");
      return;
    }
    if ("ACTION_FOUND_DEVICE".equals(action))
    {
      // The found device is stored on the activity before any check, so it stays there even when
      // its name is null or no measureType branch matches.
      activity.scannedDevice = (BluetoothDevice)intent.getExtras().get("DEVICE");
      String name = activity.scannedDevice.getName();
      AppLog.log("MeasureActivity", "name:" + name);
      // Devices with no name are only logged, and a measureType other than the four tested types
      // does nothing.
      if (name != null)
        if (activity.measureType == HealthMeasureType.BTBPTYPE)
        {
          DouMeasureActivity.checkBpDeviceOf(activity, activity.scannedDevice);
        }
        else
        {
          if (activity.measureType == HealthMeasureType.BTBSTYPE)
          {
            activity.checkBsDevice(activity.scannedDevice);
            return;
          }
          if (activity.measureType == HealthMeasureType.BTSCALETYPE)
          {
            activity.checkScaleDevice(activity.scannedDevice);
            return;
          }
          if (activity.measureType == HealthMeasureType.BTALLTYPE)
          {
            DouMeasureActivity.checkAllDevices(activity, activity.scannedDevice);
            return;
          }
        }
    }
    else
    {
      if ("ACTION_CONNECT_SUCCESS".equals(action))
      {
        // Removing the timeout first keeps the pending timeoutTask from running after the link is
        // up.
        activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
        DouMeasureActivity.resetConnectState(activity);
        activity.BtActionConnectSussess();
        AppLog.log("MeasureActivity", "已经连接成功");
        return;
      }
      if ("ACTION_DATA_TO_BS".equals(action))
      {
        // Each data action reads its own extras key: BSDATA, BPDATA or SCALEDATA. The cast expects
        // the matching record class.
        BTBsData bsData = (BTBsData)intent.getExtras().getSerializable("BSDATA");
        activity.BtActionDataToLow(bsData);
        return;
      }
      if ("ACTION_DATA_TO_BP".equals(action))
      {
        BTBpData bpData = (BTBpData)intent.getExtras().getSerializable("BPDATA");
        activity.BtActionDataToLow(bpData);
        return;
      }
      if ("ACTION_DATA_TO_SCALE".equals(action))
      {
        BtScaleData scaleData = (BtScaleData)intent.getExtras().getSerializable("SCALEDATA");
        activity.BtActionDataToLow(scaleData);
        return;
      }
      if ("ACTION_CONNECT_ERROR".equals(action))
      {
        AppLog.log("MeasureActivity", "ACTION_CONNECT_ERROR again");
        DouMeasureActivity.resetConnectState(activity);
        activity.BtActionConnectError();
        activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
        // ReconnectTask reaches the activity through this receiver, and posting it on scanHandler
        // lets it remove its own queued posts there.
        activity.scanHandler.postDelayed(new ReconnectTask(this), 2000L);
        return;
      }
      // Unlike a connect error, a disconnect neither reconnects nor touches the timeout.
      if ("ACTION_DISCONNECT".equals(action))
      {
        AppLog.log("MeasureActivity", "ACTION_DISCONNECT");
        DouMeasureActivity.resetConnectState(activity);
        activity.BtActionDisconnect();
      }
    }
  }
}
