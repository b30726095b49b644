/*
 * Reads thermometer packets that start with 0x5E and carry their reading as ASCII text into one
 * reused BTTptData. Bytes 1 and 2 must both be 0x30, and byte 3 then picks body temperature (0x30,
 * meaType 1) or surface temperature (0x31, meaType 2). For either, checkError first looks for an
 * error code in the text; if it finds one, it sets errtext and the ERROR state and the reading is
 * skipped. Otherwise parseTemperature turns the text into Celsius and the state is set to NOMAL.
 * Packets not starting with 0x5E return null.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.health.utils.BTTptData;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.utils.DataUtils;

import java.util.Locale;

public final class ThermometerAnalyzer {

    private BTTptData tptData = null;

    public final BTTptData parse(byte[] rawData) {
        if (tptData == null) {
            tptData = new BTTptData();
        }
        if (0x5E == (rawData[0])) {
            boolean isEnd = false;
            if (0x30 == (rawData[1]) && 0x30 == (rawData[2])) {
                switch (rawData[3]) {
                    case 0x30:
                        // isEnd tests the same byte the case matched, so it is always true inside
                        // this case.
                        isEnd = (0x30 == (rawData[3]));// 体温上传(0:体温，1：体表温度)
                        tptData.setMeaType(1);
                        if (isEnd) {
                            // On an error, the temperature fields and the other settings keep
                            // whatever an earlier packet set.
                            if (checkError(rawData)) {
                                break;
                            }
                            tptData.setBody_temperature(parseTemperature(rawData));

                            tptData.setCommMode(2);
                            tptData.setFac(13);
                            tptData.setMeaMode(1);
                            tptData.setRealRec(2);
                            tptData.setProductMode("13@0");
                            tptData.setState(HealthMeasureState.NOMAL);
                        }
                        break;
                    case 0x31:
                        // As above, isEnd is true whenever this case runs.
                        isEnd = (0x31 == (rawData[3]));// 体温上传(0:体温，1：体表温度)
                        tptData.setMeaType(2);
                        if (isEnd) {
                            if (checkError(rawData)) {
                                break;
                            }
                            tptData.setSur_temperature(parseTemperature(rawData));

                            tptData.setCommMode(2);
                            tptData.setFac(13);
                            tptData.setMeaMode(1);
                            tptData.setRealRec(2);
                            tptData.setProductMode("13@0");
                            tptData.setState(HealthMeasureState.NOMAL);
                        }
                    // The 0x31 case has no break and falls into default, which only breaks.
                    default:
                        break;
                }
                return tptData;
            } else if (0x30 == (rawData[1])) {
            }
        } else {
            return null;
        }
        // A 0x5E packet whose bytes 1 and 2 are not both 0x30 returns the object unchanged.
        return tptData;
    }

    /**
     * Byte 4, the first character of the reading, picks the table. 0x30 and 0x31 share the ambient
     * messages but differ in target bounds: 32 to 43 °C versus 0.1 to 100 °C. Bytes 6 and 8 then
     * select the message. With no match, or any other byte 4, it returns false and the reading is
     * parsed.
     */
    private boolean checkError(byte[] rawData) {
        switch (rawData[4]) {
            case 0x30:
                if (0x61 == (rawData[6]) && 0x6F == (rawData[8])) {
                    tptData.setErrtext("环境温度低于0.1°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x61 == (rawData[6]) && 0x69 == (rawData[8])) {
                    tptData.setErrtext("环境温度高于40°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x62 == (rawData[6]) && 0x6F == (rawData[8])) {
                    tptData.setErrtext("目标温度低于32°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x62 == (rawData[6]) && 0x69 == (rawData[8])) {
                    tptData.setErrtext("目标温度高于43°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x72 == (rawData[8])) {
                    tptData.setErrtext("体温设备系统自检错误");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x45 == (rawData[8])) {
                    tptData.setErrtext("体温设备读EPPOM错误");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                }
                break;

            case 0x31:

                if (0x61 == (rawData[6]) && 0x6F == (rawData[8])) {
                    tptData.setErrtext("环境温度低于0.1°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x61 == (rawData[6]) && 0x69 == (rawData[8])) {
                    tptData.setErrtext("环境温度高于40°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x62 == (rawData[6]) && 0x6F == (rawData[8])) {
                    tptData.setErrtext("目标温度低于0.1°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x62 == (rawData[6]) && 0x69 == (rawData[8])) {
                    tptData.setErrtext("目标温度高于100°C");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x72 == (rawData[8])) {
                    tptData.setErrtext("体温设备系统自检错误");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                } else if (0x45 == (rawData[8])) {
                    tptData.setErrtext("体温设备读EPPOM错误");
                    tptData.setState(HealthMeasureState.ERROR);
                    return true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    // 倒数第二字节为'F'时按华氏度读取并换算为摄氏度
    private static float parseTemperature(byte[] rawData) {
        // Characters from byte 4 up to the third-from-last byte follow a leading "0", so the text
        // is never empty. For example, the bytes "36.5" give "036.5" and then 36.5.
        boolean parseC = true;
        float ret;
        String mAsciiValue = "0";

        for (int i = 4; i < rawData.length - 2; i++)
            mAsciiValue += String.format("%c", rawData[i]);

        // The unit byte sits second from last, just after the characters read above.
        parseC = rawData[rawData.length - 2] == 0x46 ? false : true; // C: 温度。F：华氏度

        if (parseC)
            ret = DataUtils.toFloat(mAsciiValue);
        else {
            ret = DataUtils.toFloat(mAsciiValue);
            // Fahrenheit is converted and rounded to one decimal; for example, 98.6 gives 66.6 /
            // 1.8 = 37.0. Celsius is passed through without rounding.
            ret = (float) ((ret - 32.0f) / 1.8);
            ret = DataUtils.toFloat(String.format(Locale.US, "%.1f", ret));
        }

        return ret;
    }
}
