package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

  /**
   * Handles a connect-query result. Step 4 writes over BLE to the stored characteristic,
   * and 2 goes through BtSend.
   */
  final class ConnectStateCallback
  implements ResultCodeListener
{
  final DouHealthMeasureUIActivity activity;
  private final int step;

  ConnectStateCallback(DouHealthMeasureUIActivity activity, int step)
  {
    this.activity = activity;
    this.step = step;
  }

  @Override
  public final void onResult(int resultCode)
  {
    if (resultCode == 0)
    {
      if (4 == this.step)
      {
        PressureAnalyzer.sendQueryConnect(activity.bleWrapper, activity.characteristic);
        return;
      }
      if (2 == this.step)
      {
        activity.BtSend(PressureAnalyzer.buildQueryConnect(), "BPDATA");
        return;
      }
    }
    else
    {
      // Codes 2 and 3 start 20 s and 4 s countdowns. Other nonzero codes are ignored, as is code 0
      // with any other step.
      if (2 == resultCode)
      {
        activity.scheduleStateTask(20000L, this.step);
        return;
      }
      if (3 == resultCode)
      {
        activity.scheduleStateTask(4000L, this.step);
      }
    }
  }
}
