/*
 * Turns blood pressure monitor notifications into one reused BTBpData, choosing the case from the
 * first byte. The cases are a result packet, an error packet starting 0xFF 0xFE, and a live
 * pressure packet; anything else is marked type 100. resultSent here is an instance field,
 * separate from every other analyzer's. sendCommand is a static helper that writes a fixed
 * four-byte command through a BleWrapper.
 */
package com.ralvalix.cholesterol.analyze;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.utils.DataUtils;

public final class BpAnalyzer {
    private boolean resultSent = false;
    private BTBpData bpData = null;

    public final BTBpData parse(byte[] rawData) {
        try {
            if (bpData == null) {
                bpData = new BTBpData();
            }
            // Only the first 0x1C result is reported. Repeats return null until an error or
            // pressure packet clears resultSent.
            if (0x1C == (rawData[0])) {
                if (resultSent) {// 去掉多余的血压结果
                    return null;
                }else {
                    resultSent = true;
                    // hret, lret and heart each come from a pair of bytes joined by
                    // DataUtils.combineBytes: bytes 1-2, 3-4 and 7-8.
                    int hret = DataUtils.combineBytes(rawData[1], rawData[2]);
                    int lret = DataUtils.combineBytes(rawData[3], rawData[4]);
                    int heart = DataUtils.combineBytes(rawData[7], rawData[8]);
                    bpData.setType(3);
                    bpData.setHret(hret);
                    bpData.setLret(lret);
                    bpData.setHeart(heart);

                    bpData.setCommMode(2);
                    bpData.setFac(11);
                    bpData.setMeaMode(1);
                    bpData.setRealRec(1);
                    bpData.setProductMode("11@0");
                }
            } else if ((byte) 0xFF == (rawData[0]) && (byte) 0xFE == (rawData[1])) {
                // Masked with 0xFF so the error code reads 0 to 255 rather than a negative number.
                int err = rawData[3] & 0xFF;
                bpData.setType(2);
                bpData.setErr(err);
                resultSent = false;
            } else if (0x20 == (rawData[0])) {
                int pressure = (rawData[1]) & 0xFF;
                bpData.setType(1);
                bpData.setPressure(pressure);
                resultSent = false;
            }else {
                bpData.setType(100);
            }
        } catch (Exception e) {
            // A packet too short for the bytes its branch reads ends up here, as does a null
            // packet.
            bpData.setType(100);
        }
        return bpData;
    }

    public static void sendCommand(BleWrapper mBleWrapper, BluetoothGattCharacteristic mRxChar) {
        byte[] command = new byte[] {(byte) 0xFF, (byte) 0xFD, (byte)0x02,
                (byte)0x03 };

        mBleWrapper.writeDataToCharacteristic(mRxChar, command);
    }
}
