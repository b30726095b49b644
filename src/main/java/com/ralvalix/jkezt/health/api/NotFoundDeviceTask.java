/*
 * Runnable that calls BtActionNotFoundDevice on the activity when it runs.
 */
package com.ralvalix.jkezt.health.api;

final class NotFoundDeviceTask implements Runnable
{
  final DouMeasureActivity activity;

  NotFoundDeviceTask(DouMeasureActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    activity.BtActionNotFoundDevice();
  }
}
