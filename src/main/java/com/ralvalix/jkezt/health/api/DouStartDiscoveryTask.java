/*
 * Starts a device search by broadcasting ACTION_START_DISCOVERY and then arming the search
 * timeout. It first removes its own queued posts so that no second run fires.
 */
package com.ralvalix.jkezt.health.api;

import android.content.Intent;

    final class DouStartDiscoveryTask implements Runnable
{
  final DouMeasureActivity activity;

  DouStartDiscoveryTask(DouMeasureActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    activity.scanHandler.removeCallbacks(this);
    Intent intent = new Intent("ACTION_START_DISCOVERY");
    activity.sendBroadcast(intent);
    DouMeasureActivity.startSearchTimeout(activity);
  }
}
