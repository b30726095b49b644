/*
 * Parses a glucose meter's text notifications into one reused BTBsData. The third decoded byte
 * tells a 20-character status frame from a 42-character result frame. The buffering and resultSent
 * flags carry state across calls. The status frame turns buffering on and re-arms resultSent, and
 * a delivered result turns buffering off so the next text begins a new buffer.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BaseBtAnalyzer;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DataUtils;

/**
 * The device sends ASCII hex text split across notifications. While buffering, the text
 * accumulates in buffer, and the whole buffer is decoded to bytes on every call. Text that would
 * take buffer past the 42 characters of a result frame starts buffer anew.
 */
public final class KeNuoAnalyzer extends BaseBtAnalyzer {

    private BTBsData bsData = null;
    private String buffer;
    private boolean resultSent = false;
    private boolean buffering = false;


    public KeNuoAnalyzer() {
    }

    public final BTBsData parse(byte[] rawData) {
        if (bsData == null) {
            bsData = new BTBsData();
        }
        String mAsciiValue = "";
        for (byte byteChar : rawData) {
            // Each byte is taken as one character, so the text is the raw hex digits the device
            // sent.
            mAsciiValue += (char) byteChar;
        }
        if (buffering && buffer.length() + mAsciiValue.length() <= 42) {
            buffer += mAsciiValue;
        } else {
            buffer = mAsciiValue;
        }

        byte[] frameBytes = DataUtils.hexStringToBytes(buffer);

        AppLog.log("KeNuoBtAnalyze", "mAsciiValue " + mAsciiValue);

        // Under five characters nothing is checked yet; buffering is turned on so the next piece
        // is appended.
        if (buffer.length() < 5) {
            buffering = true;
            return null;
        }

        if (-86 == frameBytes[0] && 9 == frameBytes[1]) {
            if (16 == frameBytes[2] && buffer.length() == 20) {
                buffer = "";
                buffering = true;
                resultSent = false;
                bsData.setType(1);
            } else if (17 == frameBytes[2] && buffer.length() == 42) {
                AppLog.log("KeNuoBtAnalyze", "get Ke NUO Blood data ");
                if (resultSent) {
                    buffer = "";
                    // A repeated result frame clears the buffer and returns null, and buffering
                    // stays as it was.
                    return null;
                }

                resultSent = true;
                bsData.setType(0);

                bsData.setCommMode(2);
                bsData.setFac(10);
                bsData.setMeaMode(1);
                bsData.setRealRec(1);
                bsData.setProductMode("10@0");

                // Bytes 12 and 13 form a big-endian value in tenths; for example, 0x00 0x3C is 60
                // and gives 6.0.
                float reading = (float) ((0xff & (frameBytes[12])) << 8 | (0xff & (frameBytes[13]))) / 10.f;
                float fbs = DataUtils.toFloat(String.valueOf(reading));
                // Values over 30.0 become type 3 and values under 1.0 become type 4, but the value
                // is still stored. In between, the type stays 0.
                if (fbs > 30.0f) {
                    bsData.setType(3);
                } else if (fbs < 1.0)
                    bsData.setType(4);

                AppLog.log("KeNuoBtAnalyze", "fbs " + fbs);

                bsData.setBsResult(fbs);
                buffer = "";
                buffering = false;
            } else {
                // A frame with the right header but not one of the two expected lengths gets type
                // 2, and the buffer is kept.
                bsData.setType(2);
            }

        } else {
            bsData.setType(100);
        }

        return bsData;
    }
}
