/*
 * Result listener for HealthDataUploader.uploadBpData that only writes a fixed log line under the
 * HealthApiAdapter tag.
 */
package com.ralvalix.jkezt.health.api.adapter;

import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.utils.AppLog;

final class BpUploadCallback implements ConnectResultListener {
    @Override
    public final void onSuccess(final ConnectResponse response) {
        AppLog.log("HealthApiAdapter", "upload bp data success..");
    };
    @Override
    public final void onError() {
        AppLog.log("HealthApiAdapter", "upload bp data error..");
    };
};
