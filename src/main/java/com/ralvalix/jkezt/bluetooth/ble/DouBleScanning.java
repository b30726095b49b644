/*
 * Scans for nearby Bluetooth devices through BleWrapper and reports the first one whose name fits
 * the requested measurement type. initBtScan builds the wrapper with a callback that forwards
 * every found device to handleFoundDevice. handleFoundDevice picks a name check by btType, and a
 * match goes to foundDevice, which stores the name in AppConfig.deviceName, drops any pending
 * timeout and calls the listener. The listener must be set before scanning starts, because
 * foundDevice and the timeout call it without a null check. addScanningTimeout, when used, reports
 * a null device with BTALLTYPE after ten seconds.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

/**
 * 双模搜索所有设备
 */
public class DouBleScanning {

    private final static String TAG = "BleScanning";

    /**
     * Delay in milliseconds, 10 * 1000 = 10000, after which the timeout runnable reports that no
     * device was found.
     */
    private static final long SCANNING_TIMEOUT = 10 * 1000; /* 一段时间(比如10秒钟)停止扫描判断没有发现外围设备 */
    /**
     * Request code sent with the enable-Bluetooth intent, so the activity's result handler can
     * recognise the reply.
     */
    private static final int ENABLE_BT_REQUEST_ID = 1;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object, and the timeout runs there.
     */
    Handler mHandler = new Handler();
    Runnable timeout;

    BleWrapper mBleWrapper = null;
    private Activity mActivity;
    OnDeviceFoundListener mOnDeviceFoundListener = null;
    private HealthMeasureType btType;
    /**
     * Every name check below runs only while this is 0.
     */
    private int foundFlag=0;

    public void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
        this.mOnDeviceFoundListener = listener;
    }

    /**
     * Must run before startBleScanning or stopBleScanning, since both use mBleWrapper without a
     * null check.
     */
    public void initBtScan(Activity activity, BleWrapperUiCallbacks callbacks, HealthMeasureType btType) {
        mActivity = activity;
        this.btType = btType;

        mBleWrapper = new BleWrapper(activity, new BleWrapperUiCallbacks.Null() {
            @Override
            public void uiDeviceFound(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                handleFoundDevice(device, rssi, scanRecord);
            }
        });

        // The enable prompt is shown asynchronously, so initialize and scanning go ahead at once
        // without waiting for the user's answer.
        if (!mBleWrapper.isBtEnabled()) {
            /* 提示用户去打开蓝牙 */
            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(enableBT, ENABLE_BT_REQUEST_ID);
        }

        // 初始化蓝牙连接
        mBleWrapper.initialize();
        startBleScanning(); // kick off scanning
    }

    /* 开始扫描外围设备 */
    public void startBleScanning() {
        mBleWrapper.startScanning();
    }


    /* 停止扫描 */
    public void stopBleScanning() {
        mBleWrapper.stopScanning();
    }


    private void addScanningTimeout() {
        // Signals the end of the wait by passing a null device with BTALLTYPE, and does nothing if
        // no wrapper was ever created.
        timeout = new Runnable() {
            @Override
            public void run() {
                if (mBleWrapper == null)
                    return;

                mOnDeviceFoundListener.onDeviceFound(null, HealthMeasureType.BTALLTYPE);
                AppLog.log(TAG, "scann timeout");
                mHandler.removeCallbacks(timeout);
            }
        };

        mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
    }


    /*把符合的device返回 */
    public void handleFoundDevice(BluetoothDevice device, final int rssi, final byte[] scanRecord) {


        // getName can return null for a device whose name is not yet known; skipping it here also
        // keeps the contains calls in the checks below from failing.
        if (device.getName() == null)
            return;

        // Both blood-pressure types share one check, which itself picks the classic or BLE type; a
        // btType not listed here ignores the device.
        if (btType == HealthMeasureType.BTBPTYPE ||
                btType == HealthMeasureType.BTBPBLETYPE) {
            checkBpName(device);
        } else if (btType == HealthMeasureType.BTBSTYPE) {
            checkBsName(device);
        } else if (btType == HealthMeasureType.BTSCALETYPE) {
            checkScaleName(device);
        } else if (btType == HealthMeasureType.BTTEMPERATURETYPE) {
            checkTptName(device);
        } else if (btType == HealthMeasureType.BTUATYPE) {
            checkUaName(device);
        } else if (btType == HealthMeasureType.BTCHOLTYPE) {
            checkCholName(device);
        } else if (btType == HealthMeasureType.BTALLTYPE) {
            checkAllName(device);
        }
    }

    //尿酸
    private boolean checkUaName(BluetoothDevice device) {
        boolean found = false;
        if (0 == foundFlag) {
            if (device.getName().contains("BeneCheck")) {
                foundDevice(device, HealthMeasureType.BTUATYPE);
                found = true;
            }
        }
        return found;
    }
    //胆固醇
    private boolean checkCholName(BluetoothDevice device) {
        // Uses the same "BeneCheck" test as checkUaName, so the name alone cannot tell uric acid
        // from cholesterol, and btType decides which type is reported.
        boolean found = false;
        if (0 == foundFlag) {
            if (device.getName().contains("BeneCheck")) {
                foundDevice(device, HealthMeasureType.BTCHOLTYPE);
                found = true;
            }
        }

        return found;
    }

    private boolean checkBpName(BluetoothDevice device) {
        boolean found = false;

        if (0 == foundFlag) {
            // contains matches a fragment anywhere in the name, so a longer name holding "RBP"
            // also passes.
            if (device.getName().contains("Fmd Blood Pre") || device.getName().contains("Jkez Blood Pre")
                    || device.getName().contains("Yuwell BloodPressure") || device.getName().contains("BT-BPM") ||
                    device.getName().contains("RBP") || device.getName().contains("eBlood-Pressure") || device.getName().contains("Bluetooth BP")) {
                // "Jkez Blood Pre" devices are reported as BTBPBLETYPE and all other matches as
                // BTBPTYPE; for example "Jkez Blood Pre 2" gives BTBPBLETYPE and "BT-BPM 1" gives
                // BTBPTYPE.
                if (device.getName().contains("Jkez Blood Pre")) {
                    foundDevice(device, HealthMeasureType.BTBPBLETYPE);
                } else {
                    foundDevice(device, HealthMeasureType.BTBPTYPE);
                }

                found = true;
            }
        }
        return found;
    }

    private boolean checkBsName(BluetoothDevice device) {
        boolean found = false;

        if (0 == foundFlag) {


            // "BeneCheck" is accepted here as a blood-sugar meter as well as by the uric-acid and
            // cholesterol checks.
            if (device.getName().contains("Yuwell Glucose") ||
                    device.getName().contains("Fmd Blood Sugar") || device.getName().contains("Sinocare") ||
                    device.getName().contains("finltop") || device.getName().contains("BT-BGM") || device.getName().contains("Carenovo")
                    || device.getName().contains("BeneCheck")) {
                foundDevice(device, HealthMeasureType.BTBSTYPE);
                found = true;
            }
        }
        return found;
    }

    private boolean checkScaleName(BluetoothDevice device) {
        boolean found = false;
        if (0 == foundFlag) {
            if (device.getName().contains("Fmd Human Scale") || device.getName().contains("Fmd Fat Scale")) {
                foundDevice(device, HealthMeasureType.BTSCALETYPE);
                found = true;
            }
        }
        return found;
    }

    private boolean checkTptName(BluetoothDevice device) {
        boolean found = false;
        if (0 == foundFlag) {
            if (device.getName().contains("IR Thermo")) {
                foundDevice(device, HealthMeasureType.BTTEMPERATURETYPE);
                found = true;
            }
        }

        return found;
    }

    /**
     * Tries the checks in a fixed order and stops at the first match, so the order sets the
     * reported type: a "BeneCheck" device passes checkBsName first and is reported as BTBSTYPE,
     * never as BTUATYPE or BTCHOLTYPE.
     */
    private void checkAllName(BluetoothDevice device) {
        if (checkBpName(device))
            return;
        if (checkBsName(device))
            return;
        if (checkUaName(device))
            return;
        if (checkCholName(device))
            return;
        if (checkScaleName(device))
            return;
        if (checkTptName(device))
            return;
    }

    private void foundDevice(BluetoothDevice device, HealthMeasureType type) {
        AppLog.log(TAG, "found " + device.getName());
        // Stored globally, and BluetoothClientService.dispatchReceivedData later picks its parser
        // from this name.
        AppConfig.deviceName=device.getName();
        // Cancels the pending no-device report, so the listener is not called again with null.
        mHandler.removeCallbacks(timeout);
        // Runs for each matching scan result while foundFlag is 0, so repeated advertisements from
        // the same device reach the listener again.
        mOnDeviceFoundListener.onDeviceFound(device, type); /* 把BluetoothDevice 。。回传回去 */
    }


    public interface OnDeviceFoundListener {
        void onDeviceFound(BluetoothDevice device, HealthMeasureType type);
    }

}
