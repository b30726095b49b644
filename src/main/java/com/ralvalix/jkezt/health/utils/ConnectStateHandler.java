package com.ralvalix.jkezt.health.utils;

import com.ralvalix.jkezt.adapter.StateCallback;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.ConnectUtils;

final class ConnectStateHandler implements StateCallback {

    @Override
    public final void onState(ConnectUtils.CONNECTSTATE connectState) {
        // Uploads are enabled only for CONNECT_200. Every other state turns them off.
        if (connectState == ConnectUtils.CONNECTSTATE.CONNECT_200) {
            AppConfig.soundEnabled = true;
        } else {
            AppConfig.soundEnabled = false;
        }
    }
}
