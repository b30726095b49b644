package com.ralvalix.jkezt.health.utils;

/** State of a reading handed to HealthMeasureListener.onHealthDeviceReceiveData. */
public enum HealthMeasureState {
    MEASURING, NOMAL, ERROR
}
