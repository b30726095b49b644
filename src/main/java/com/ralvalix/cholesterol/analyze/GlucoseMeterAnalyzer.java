/*
 * Decodes glucose meter packets that begin with a fixed four-byte header into a reused BTBsData.
 * Byte 5 serves as a status code and byte 6 flags a result. Two flags, pendingEnd and started,
 * carry state between calls. A repeated end or result packet returns null, and so does status -86
 * arriving after started while pendingEnd is set. Returning null also clears the bsData field, so
 * the next call builds a fresh object with no earlier values.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BaseBtAnalyzer;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.DataUtils;

public final class GlucoseMeterAnalyzer extends BaseBtAnalyzer {

    private BTBsData bsData = null;
    private boolean pendingEnd = false;
    private boolean started = false;

    public GlucoseMeterAnalyzer() {
    }

    public final BTBsData parse(byte[] rawData) {
        try {
            if (bsData == null) {
                bsData = new BTBsData();
            }
            if (-2 == rawData[0] && 106 == rawData[1] && 117 == rawData[2]
                    && 90 == rawData[3]) {
                // -18 sets pendingEnd and clears started. A second -18 before anything clears
                // pendingEnd returns null.
                if (-18 == rawData[5]) {
                    if (pendingEnd) {
                        bsData = null;
                        return bsData;
                    }
                    pendingEnd = true;
                    started = false;
                    bsData.setType(8);
                }
                if (-86 == rawData[5]) {
                    if (!started) {
                        pendingEnd = false;
                        bsData.setType(7);
                    } else {
                        if (pendingEnd) {
                            bsData = null;
                            return bsData;
                        } else {
                            pendingEnd = false;
                            bsData.setType(6);
                        }
                    }
                }
                // -69 marks a measurement as started and re-arms reporting by clearing pendingEnd.
                if (-69 == rawData[5]) {
                    started = true;
                    pendingEnd = false;
                    bsData.setType(6);
                }
                if (5 == rawData[5]) {
                    started = false;
                    bsData.setType(5);
                }
                if (4 == rawData[5]) {
                    bsData.setType(4);
                }
                if (3 == rawData[5]) {
                    bsData.setType(3);
                }
                if (2 == rawData[5]) {
                    bsData.setType(2);
                }
                if (1 == rawData[5]) {
                    bsData.setType(1);
                }
                // The byte 5 checks run before this one, and byte 5 is also half of the reading,
                // so in a result packet one of them may run first. For byte 5 values 1 to 5, the
                // type set there is then overwritten with 0 below.
                if (-120 == rawData[6]) {
                    if (pendingEnd) {
                        bsData = null;
                        return bsData;
                    }
                    pendingEnd = true;
                    bsData.setType(0);
                    bsData.setCommMode(2);
                    bsData.setFac(6);
                    bsData.setMeaMode(1);
                    bsData.setRealRec(1);
                    bsData.setProductMode("6@0");

                    // Bytes 4 and 5 are joined by DataUtils.combineBytes and divided by 18.0, then
                    // rounded to one decimal. For example, a joined value of 90 gives 5.0.
                    float ret = (float) (DataUtils.combineBytes(rawData[4], rawData[5])
                            / 18.0);
                    ret = DataUtils.toFloat(DataUtils.formatOneDecimal(ret));
                    bsData.setBsResult(ret);
                }
            } else {
                bsData.setType(100);
            }
        } catch (Exception e) {
            bsData.setType(100);
        }
        return bsData;
    }
}
