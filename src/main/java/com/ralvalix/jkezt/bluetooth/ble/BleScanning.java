/*
 * Runs one BLE scan for a single device whose advertised name fits the measurement type given to
 * initBtScan, and reports that device through OnDeviceFoundListener. initBtScan builds a
 * BleWrapper whose found-device callback feeds handleFoundDevice, which picks the name check for
 * the type. The first match goes to foundDevice, which stops the scan, cancels the timeout,
 * records the name in AppConfig.deviceName and passes the device on. If nothing matches before the
 * timeout, the listener gets null instead. The listener must be set before initBtScan, because
 * both outcomes call it without a null check.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.utils.AppLog;

import java.util.UUID;

public class BleScanning {

    private static final String TAG = "BleScanning";
    /**
     * Twenty seconds, in milliseconds, from the start of a scan until it is stopped and null is
     * reported.
     */
    private static final long SCANNING_TIMEOUT = 20 * 1000;
    private static final int ENABLE_BT_REQUEST_ID = 1;
    /**
     * Created on the thread that builds this object and bound to that thread's Looper, so the
     * timeout runs on that thread.
     */
    Handler mHandler = new Handler();
    /**
     * Holds only the most recently posted timeout, so foundDevice can cancel just that one.
     */
    Runnable timeout;
    BleWrapper mBleWrapper = null;
    private Activity mActivity;

    BleScanning.OnDeviceFoundListener mOnDeviceFoundListener = null;

    // 扫描到的蓝牙数类型
    private HealthMeasureType btType;

    // 是否找到
    private int foundFlag = 0;

    public void setOnDeviceFoundListener(BleScanning.OnDeviceFoundListener evt) {
        this.mOnDeviceFoundListener = evt;
    }

    public void initBtScan(Activity activity, BleWrapperUiCallbacks uiCallback,
            HealthMeasureType type) {

        mActivity = activity;
        btType = type;
        mBleWrapper = new BleWrapper(mActivity, new BleWrapperUiCallbacks.Null() {
            @Override
            public void uiDeviceFound(final BluetoothDevice device, int rssi, byte[] scanRecord) {

                AppLog.log(TAG, "bluetooth found " + device);
                if (null == device) {
                    return;
                }

                handleFoundDevice(device, rssi, scanRecord);
            }
        });

        // The enable request only asks the user. The answer arrives later in the activity's
        // onActivityResult with request code 1, while initialization and scanning go ahead at
        // once.
        if (!mBleWrapper.isBtEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(enableBtIntent, ENABLE_BT_REQUEST_ID);
        }
        mBleWrapper.initialize();
        startBleScanning();
    }

    /**
     * Arms the timeout before scanning, and each call posts a fresh one.
     */
    public void startBleScanning() {
        addScanningTimeout();
        mBleWrapper.startScanning();

    }

    /**
     * Stops only the scan; the pending timeout still fires later and reports null to the listener.
     */
    public void stopBleScanning() {
        mBleWrapper.stopScanning();
    }

    private void addScanningTimeout() {
        timeout = new Runnable() {

            @Override
            public void run() {
                if (mBleWrapper == null) {
                    return;
                }
                mBleWrapper.stopScanning();
                mOnDeviceFoundListener.onDeviceFound(null);

                AppLog.log(TAG, "scann timeout");

                mHandler.removeCallbacks(timeout);
            }
        };
        mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
    }

    /**
     * 扫描到蓝牙数据的回调
     * 
     * @param device
     * @param rssi
     */
    public void handleFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Unnamed advertisers are skipped because every name check calls contains on the name.
        if (device.getName() == null) {
            return;
        }
        // A type with no branch here, or a null btType, matches nothing, so the scan ends only by
        // timeout.
        if ((btType == HealthMeasureType.BTBPTYPE) || (btType == HealthMeasureType.BTBPBLETYPE)) { // 蓝牙血压计
            checkBpName(device);
        } else if (btType == HealthMeasureType.BTBSTYPE) { // 蓝牙血糖仪
            checkBsName(device);
        } else if (btType == HealthMeasureType.BTSCALETYPE) { // 蓝牙脂肪秤

            checkScaleName(device);
        } else if (btType == HealthMeasureType.BTTEMPERATURETYPE) { // 蓝牙温度仪
            checkTptName(device);
        } else if (btType == HealthMeasureType.BTUATYPE) {
            checkUaName(device);
        } else if (btType == HealthMeasureType.BTCHOLTYPE) {//胆固醇
            checkCholName(device);
        } else if (btType == HealthMeasureType.BTSPO2HTYPE) {//血氧
            checkSPO2HName(device);
        } else if (btType == HealthMeasureType.BTALLTYPE) { // 所有类型
            checkAllName(device);
        }

    }

    private void checkSPO2HName(BluetoothDevice device) {
        // foundFlag becomes 1 after the first match and nothing here resets it. Each instance
        // reports at most one device, so rescanning needs a new BleScanning.
        if (foundFlag == 0) {
            if ((device.getName().contains("POD"))) {
                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    private void checkCholName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if ((device.getName().contains("BeneCheck")) || (device.getName().contains("CardioChek Meter"))) {
                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    private void checkUaName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if ((device.getName().contains("BeneCheck"))) {
                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    /**
     * Matching is a case-sensitive substring test, so a short pattern such as RBP accepts any name
     * that contains those letters, for example XRBP-2.
     */
    private void checkBpName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if ((device.getName().contains("Fmd Blood Pre"))
                    || (device.getName().contains("Jkez Blood Pre"))
                    || (device.getName().contains("Yuwell BloodPressure"))
                    || (device.getName().contains("BT-BPM"))
                    || (device.getName().contains("RBP"))
                    || (device.getName().contains("eBlood-Pressure"))
                    || (device.getName().contains("Bluetooth BP"))
            ) {

                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    /**
     * BeneCheck is accepted here and also by checkUaName and checkCholName, so one device name
     * serves several types.
     */
    private void checkBsName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if ((device.getName().contains("Yuwell Glucose"))
                    || (device.getName().contains("Fmd Blood Sugar")
            || (device.getName().contains("Sinocare"))
            || (device.getName().contains("finltop"))
                    || (device.getName().contains("BT-BGM")))
                    || (device.getName().contains("Carenovo"))
                    || (device.getName().contains("BeneCheck"))
                    ) {

                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    private void checkScaleName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if ((device.getName().contains("Fmd Human Scale"))
                    || (device.getName().contains("Fmd Fat Scale"))
            || (device.getName().contains("SENSSUN FAT"))
            || (device.getName().contains("SWAN"))
                    ) {

                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    private void checkEarName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if (device.getName().contains("ClinkBlood")) {
                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    private void checkTptName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if (device.getName().contains("IR Thermo")) {
                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    /**
     * Combines the lists used for the other types, so a match under BTALLTYPE says nothing about
     * which kind of device was found; callers see only the device and its name.
     */
    private void checkAllName(BluetoothDevice device) {
        if (foundFlag == 0) {
            if ((device.getName().contains("Fmd Blood Pre"))
                    || (device.getName().contains("Jkez Blood Pre"))
                    || (device.getName().contains("Yuwell BloodPressure"))
                    || (device.getName().contains("BT-BPM"))
                    || (device.getName().contains("RBP"))
                    || (device.getName().contains("eBlood-Pressure"))
                    || (device.getName().contains("Bluetooth BP"))
                    || (device.getName().contains("Yuwell Glucose"))
                    || (device.getName().contains("Fmd Blood Sugar"))
                    || (device.getName().contains("Sinocare"))
                    || (device.getName().contains("finltop"))
                    || (device.getName().contains("BT-BGM"))
                    || (device.getName().contains("Carenovo"))
                    || (device.getName().contains("BeneCheck"))
            || (device.getName().contains("ClinkBlood"))
            || (device.getName().contains("IR Thermo"))
            || (device.getName().contains("POD"))
            || (device.getName().contains("CardioChek Meter"))
            || (device.getName().contains("SENSSUN FAT"))
            || (device.getName().contains("SWAN"))
                    ) {
                foundDevice(device);
                foundFlag = 1;
            }
        }
    }

    /**
     * Stopping the scan and removing the timeout before notifying keeps the listener from also
     * receiving the null timeout report afterwards.
     */
    private void foundDevice(BluetoothDevice device) {
        AppLog.log(TAG, "found " + device.getName());
        AppConfig.deviceName = device.getName();
        mBleWrapper.stopScanning();
        mHandler.removeCallbacks(timeout);
        mOnDeviceFoundListener.onDeviceFound(device);

    }

    /**
     * Receives the matched device, or null when the scan timed out.
     */
    public interface OnDeviceFoundListener {
        void onDeviceFound(BluetoothDevice d);

    }

    private void btDisabled() {

    }

    private void bleMissing() {

    }
}
