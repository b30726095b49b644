/*
 * Turns on notifications for whatever characteristic the activity holds when this runs.
 * NotifyCharacteristicsTask posts it 100 ms after storing one.
 */
package com.ralvalix.jkezt.health.api;

final class DelayedNotifyTask
  implements Runnable
{
  final NotifyCharacteristicsTask task;

  DelayedNotifyTask(NotifyCharacteristicsTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    task.activity.bleWrapper.setNotificationForCharacteristic(task.activity.characteristic, true);
  }
}
