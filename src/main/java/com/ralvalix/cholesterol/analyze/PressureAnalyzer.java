package com.ralvalix.cholesterol.analyze;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.utils.DataUtils;

/**
 * Parses blood-pressure frames into one reused BTBpData. Frames start 0xAA and byte 1 is the kind;
 * two-byte values are big-endian:
 * <pre>
 * AA 01                        the meter acknowledged a command        type 0
 * AA 02 pH pL                  cuff pressure in mmHg                   type 1
 * AA 03 sH sL dH dL pulse      systolic, diastolic and heart rate      type 2
 * AA 04 err                    error code 0 to 4                       type 3
 * </pre>
 * Any other frame, or one too short for its bytes, reports type 100. Commands to the meter are
 * AA 80 (query connect) and AA 81 (start measure).
 */
public final class PressureAnalyzer {
    private BTBpData bpData = null;

    public final BTBpData parse(byte[] rawData) {
        if (bpData == null) {
            bpData = new BTBpData();
        }
        try {
            if ((byte) 0xAA == rawData[0] && 0x01 == rawData[1]) {
                bpData.setType(0);
            } else if ((byte) 0xAA == rawData[0] && 0x02 == rawData[1]) {
                int pressure = DataUtils.combineBytes(rawData[2], rawData[3]);
                bpData.setType(1);
                bpData.setPressure(pressure);
            } else if ((byte) 0xAA == rawData[0] && 0x03 == rawData[1]) {
                int hret = DataUtils.combineBytes(rawData[2], rawData[3]);
                int lret = DataUtils.combineBytes(rawData[4], rawData[5]);
                int heart = rawData[6] & 0xFF;
                bpData.setType(2);
                bpData.setHret(hret);
                bpData.setLret(lret);
                bpData.setHeart(heart);

                bpData.setCommMode(2);
                bpData.setFac(2);
                bpData.setMeaMode(1);
                bpData.setRealRec(1);
                bpData.setProductMode("2@0");
            } else if ((byte) 0xAA == rawData[0] && 0x04 == rawData[1]) {
                int err = rawData[2] & 0xFF;
                bpData.setType(3);
                bpData.setErr(err);
            } else {
                bpData.setType(100);
            }
        } catch (Exception e) {
            bpData.setType(100);
        }
        return bpData;
    }

    public static byte[] buildStartMeasure() {
        return new byte[] {(byte) 0xAA, (byte) 0x81};
    }

    public static byte[] buildQueryConnect() {
        return new byte[] {(byte) 0xAA, (byte) 0x80};
    }

    public static void sendStartMeasure(BleWrapper mBleWrapper, BluetoothGattCharacteristic mRxChar) {
        mBleWrapper.writeDataToCharacteristic(mRxChar, buildStartMeasure());
    }

    public static void sendQueryConnect(BleWrapper mBleWrapper, BluetoothGattCharacteristic mRxChar) {
        mBleWrapper.writeDataToCharacteristic(mRxChar, buildQueryConnect());
    }
}
