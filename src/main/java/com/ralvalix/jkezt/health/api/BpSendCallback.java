package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.RbpAnalyzer;
import com.ralvalix.jkezt.health.api.listener.ResultCodeListener;

/**
 * Result 0 sends the type-4 command and 1 sends type 2. Other codes do nothing. Step 4
 * writes over BLE, and any other value goes through BtSend.
 */
final class BpSendCallback
  implements ResultCodeListener
{
  final DouHealthMeasureUIActivity activity;
  private final int step;

  BpSendCallback(DouHealthMeasureUIActivity activity, int step)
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
        RbpAnalyzer.sendCommandType4(activity.bleWrapper, activity.characteristic);
        return;
      }
      activity.BtSend(RbpAnalyzer.buildCommandType4(), "BPDATA");
      return;
    }
    if (1 == resultCode)
    {
      if (4 == this.step)
      {
        RbpAnalyzer.sendCommandType2(activity.bleWrapper, activity.characteristic);
        return;
      }
      activity.BtSend(RbpAnalyzer.buildCommandType2(), "BPDATA");
    }
  }
}
