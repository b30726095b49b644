/*
 * Receives the result of a temperature data upload and only writes a log line under the
 * HealthApiAdapter tag for each outcome.
 */
package com.ralvalix.jkezt.health.api.adapter;

import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.nozzle.ConnectResultListener;
import com.ralvalix.jkezt.utils.AppLog;

/**
 * 体温数据结果上传监听
 */
final class TptDataUploadListener implements ConnectResultListener {

    /**
     * connectResponse is ignored, and success leaves no state behind.
     */
    @Override
    public void onSuccess(ConnectResponse connectResponse) {
        // 上传体温数据成功
        AppLog.log("HealthApiAdapter", "upload tpt data success..");
    }

    @Override
    public void onError() {
        // 上传体温数据失败
        AppLog.log("HealthApiAdapter", "upload tpt data error..");
    }
}
