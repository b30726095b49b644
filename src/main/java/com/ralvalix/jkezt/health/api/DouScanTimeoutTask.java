/*
 * Ends a classic search when its time runs out: it drops the pending timeoutTask, cancels the
 * search, calls BtNotifyUI and logs the timeout.
 */
package com.ralvalix.jkezt.health.api;

import com.ralvalix.jkezt.utils.AppLog;

final class DouScanTimeoutTask implements Runnable
{
  final DouMeasureActivity activity;

  DouScanTimeoutTask(DouMeasureActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
    activity.BtCancelSearch();
    activity.BtNotifyUI();
    AppLog.log("MeasureActivity", "2.0 scann timeout..");
  }
}
