package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

  /**
   * Handles a connect-query result. measureType 4 writes over BLE to the stored characteristic,
   * and 2 goes through BtSend.
   */
  final class ConnectStateCallback
  implements ResultCodeListener
{
  final DouHealthMeasureUIActivity activity;
  private final int measureType;

  ConnectStateCallback(DouHealthMeasureUIActivity activity, int measureType)
  {
    this.activity = activity;
    this.measureType = measureType;
  }

  @Override
  public final void onResult(int resultCode)
  {
    if (resultCode == 0)
    {
      if (4 == this.measureType)
      {
        PressureAnalyzer.sendQueryConnect(activity.bleWrapper, activity.characteristic);
        return;
      }
      if (2 == this.measureType)
      {
        activity.BtSend(PressureAnalyzer.buildQueryConnect(), "BPDATA");
        return;
      }
    }
    else
    {
      // Codes 2 and 3 start 20 s and 4 s countdowns. Other nonzero codes are ignored, as is code 0
      // with any other measureType.
      if (2 == resultCode)
      {
        activity.scheduleStateTask(20000L, this.measureType);
        return;
      }
      if (3 == resultCode)
      {
        activity.scheduleStateTask(4000L, this.measureType);
      }
    }
  }
}
