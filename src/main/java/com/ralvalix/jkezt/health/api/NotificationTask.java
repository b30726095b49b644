/*
 * Reads activity.notifyCharacteristic when run, so it uses whichever characteristic was stored
 * last, for example by CharacteristicDiscoveryTask.
 */
package com.ralvalix.jkezt.health.api;

/**
 * 通知任务类
 * 对通知特征值启用通知
 */
final class NotificationTask implements Runnable {

    final HealthMeasureUIActivity activity;

    NotificationTask(HealthMeasureUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.bleWrapper.setNotificationForCharacteristic(activity.notifyCharacteristic, true);
    }
}
