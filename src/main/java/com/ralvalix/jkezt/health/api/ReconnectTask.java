/*
 * Retries the connection through the receiver's activity, then removes its own queued posts from
 * scanHandler.
 */
package com.ralvalix.jkezt.health.api;

final class ReconnectTask implements Runnable
{
  final MeasureReceiver receiver;

  ReconnectTask(MeasureReceiver receiver)
  {
    this.receiver = receiver;
  }

  public final void run()
  {
    this.receiver.activity.BtConnect();
    this.receiver.activity.scanHandler.removeCallbacks(this);
  }
}
