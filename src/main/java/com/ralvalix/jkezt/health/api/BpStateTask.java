package com.ralvalix.jkezt.health.api;

import com.ralvalix.cholesterol.analyze.PressureAnalyzer;
import com.ralvalix.jkezt.configure.AppConfig;

/**
 * The step starts at 2 and changes only through setStep. Only steps 4 and 2 send anything, and
 * only for the two pressure-device names.
 */
final class BpStateTask
  implements Runnable
{
  private int step;
  final DouHealthMeasureUIActivity activity;

  BpStateTask(DouHealthMeasureUIActivity activity)
  {
    this.activity = activity;
    this.step = 2;
  }

  public final void run()
  {
    if ((AppConfig.deviceName.contains("Fmd Blood Pre")) || (AppConfig.deviceName.contains("Jkez Blood Pre")))
    {
      if (4 == this.step)
      {
        PressureAnalyzer.sendStartMeasure(activity.bleWrapper, activity.characteristic);
        return;
      }
      if (2 == this.step)
      {
        activity.BtSend(PressureAnalyzer.buildStartMeasure(), "BPDATA");
      }
    }
  }

  public final void setStep(int step)
  {
    this.step = step;
  }

  /**
   * Delegates to the private constructor. The byte argument is ignored.
   */
  BpStateTask(DouHealthMeasureUIActivity activity, byte unused)
  {
    this(activity);
  }
}
