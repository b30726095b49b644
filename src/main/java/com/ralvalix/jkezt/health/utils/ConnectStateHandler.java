package com.ralvalix.jkezt.health.utils;

import com.ralvalix.jkezt.adapter.StateCallback;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.ConnectUtils$CONNECTSTATE;

final class ConnectStateHandler implements StateCallback {

    @Override
    public final void onState(ConnectUtils$CONNECTSTATE connectState) {
        // Vibration is enabled only for CONNECT_200. Every other state turns it off.
        if (connectState == ConnectUtils$CONNECTSTATE.CONNECT_200) {
            AppConfig.vibrateEnabled = true;
        } else {
            AppConfig.vibrateEnabled = false;
        }
    }
}
