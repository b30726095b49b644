package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;

/**
 * The state starts at 2 and changes only through setState. Only states 4 and 2 send anything, and
 * only for the two pressure-device names.
 */
final class BpStateTask
  implements Runnable
{
  private int state;
  final DouHealthMeasureUIActivity activity;

  BpStateTask(DouHealthMeasureUIActivity activity)
  {
    this.activity = activity;
    this.state = 2;
  }

  public final void run()
  {
    if ((AppConfig.deviceName.contains("Fmd Blood Pre")) || (AppConfig.deviceName.contains("Jkez Blood Pre")))
    {
      if (4 == this.state)
      {
        PressureAnalyzer.sendStartMeasure(activity.bleWrapper, activity.characteristic);
        return;
      }
      if (2 == this.state)
      {
        activity.BtSend(PressureAnalyzer.buildStartMeasure(), "BPDATA");
      }
    }
  }

  public final void setState(int state)
  {
    this.state = state;
  }

  /**
   * Delegates to the private constructor. The byte argument is ignored.
   */
  BpStateTask(DouHealthMeasureUIActivity activity, byte unused)
  {
    this(activity);
  }
}
