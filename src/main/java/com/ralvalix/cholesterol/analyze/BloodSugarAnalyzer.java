package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BaseBtAnalyzer;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.DataUtils;

/**
 * Parses blood-sugar frames into one reused BTBsData. Frames start 0x5A and byte 1 is the kind,
 * which is also the type reported:
 * <pre>
 * 5A 00 vH vL                  result in tenths of mmol/L, big-endian  type 0
 * 5A 02                        the strip is used or damaged            type 2
 * 5A 03                        too little blood                        type 3
 * 5A 04                        below 1.1 mmol/L                        type 4
 * 5A 05                        above 33.3 mmol/L                       type 5
 * 5A 06                        blood taken, the meter is measuring     type 6
 * </pre>
 * Any other frame, or one too short for its bytes, has nothing to report: type 1.
 */
public final class BloodSugarAnalyzer extends BaseBtAnalyzer {

    private BTBsData bsData = null;

    public BloodSugarAnalyzer() {
    }

    public final BTBsData parse(byte[] rawData) {
        if (bsData == null) {
            bsData = new BTBsData();
        }
        try {
            if (0x5A == rawData[0] && 0x00 == rawData[1]) {
                float ret = (float) (DataUtils.combineBytes(rawData[2], rawData[3]) / 10.0);
                bsData.setBsResult(ret);
                bsData.setType(0);
                bsData.setCommMode(2);
                bsData.setFac(14);
                bsData.setMeaMode(1);
                bsData.setRealRec(1);
                bsData.setProductMode("14@0");
            } else if (0x5A == rawData[0] && rawData[1] >= 2 && rawData[1] <= 6) {
                bsData.setType(rawData[1]);
            } else {
                bsData.setType(1);
            }
        } catch (Exception e) {
            bsData.setType(1);
        }
        return bsData;
    }

    /**
     * The text for each type parse reports. The handler shows type 6 as progress and the error
     * types 2 to 5 as errors.
     */
    public static String getErrorMessage(BTBsData bsData) {
        String retStr = "错误，请重新测量";
        if (0 == bsData.getType()) {
            retStr = "测量完成";
        } else if (1 == bsData.getType()) {
            retStr = "等待测量";
        } else if (2 == bsData.getType()) {
            retStr = "试纸已使用或损坏，请更换试纸";
        } else if (3 == bsData.getType()) {
            retStr = "血样不足，请重新测量";
        } else if (4 == bsData.getType()) {
            retStr = "血糖浓度低于1.1mmol/L";
        } else if (5 == bsData.getType()) {
            retStr = "血糖浓度高于33.3mmol/L";
        } else if (6 == bsData.getType()) {
            retStr = "正在测量，请稍候";
        }
        return retStr;
    }
}
