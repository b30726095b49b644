/*
 * Enables notification on the activity's writeCharacteristic, reached through the discovery task;
 * the field is read when the task runs, not when it is posted.
 */
package com.ralvalix.jkezt.health.api;

final class DelayedNotificationTask
    implements Runnable
{

    DelayedNotificationTask(CharacteristicDiscoveryTask discoveryTask)
    {

        this.discoveryTask = discoveryTask;
    }

    @Override
    public final void run()
    {
        discoveryTask.activity.bleWrapper.setNotificationForCharacteristic(discoveryTask.activity.writeCharacteristic, true);
    }

    final CharacteristicDiscoveryTask discoveryTask;
}
