/*
 * Decodes notification packets from a meter that reports blood glucose, uric acid or cholesterol,
 * with byte 1 marking the kind. The results go into reusable BTBsData, BTUaData and BTCholData
 * objects held in fields. parse reads byte 1, records the kind in measureType and hands the packet
 * to the matching parser. Each parser gets its number from parseValue, checks it against a fixed
 * range and fills in the result. A static resultSent flag, shared by all three parsers, lets only
 * the first in-range reading through until resetResultSent is called. feed and parseFrame form a
 * separate glucose path that joins a packet split in two and reads its value directly.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BaseBtAnalyzer;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BTUaData;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DataUtils;

import java.util.Locale;

public final class BloodChemAnalyzer extends BaseBtAnalyzer {

    /**
     * pendingCount and pendingData let feed hold the first half of a split packet. pendingCount is
     * 0 or 1, and pendingData keeps the bytes seen while it is 1.
     */
    private int pendingCount = 0;
    private byte[] pendingData;
    /**
     * Result objects are created on first use and reused across calls, so fields set by an earlier
     * packet stay in place unless overwritten.
     */
    private BTBsData bsData = null;
    private BTUaData uaData = null;
    private BTCholData cholData = null;

    private int measureType = 0;//0:血糖，1：尿酸，2：胆固醇
    /**
     * Static, so once one result is delivered, in-range results from every parser and every
     * instance are blocked until resetResultSent runs.
     */
    private static boolean resultSent = false ;// 避免多次回值

    public BloodChemAnalyzer() {
    }

    public final BTBsData parseGlucose(byte[] rawData) {
        try {
            if (bsData == null) {
                bsData = new BTBsData();
            }
            // parseValue runs before the kind is checked, so a null packet, or one shorter than
            // two bytes, throws inside it and ends in type 100.
            float ret = parseValue(rawData);
            float maxValue = 0.0f;
            float minValue = 0.0f;
            if (0x41 == (rawData[1])) {//0x41为血糖
                maxValue = 33.3f;
                minValue = 1.1f;
            } else if (0x61 == (rawData[1])) {//0x61为胆固醇
                bsData.setType(3);
                return bsData;
            }else if (0x51 == (rawData[1])) {//0x51为尿酸
                bsData.setType(3);
                return bsData;
            }
            // If byte 1 is none of the three kinds, both bounds stay 0.0. Any positive value is
            // then type 2, any negative value is type 1, and only exactly 0.0 reaches the result
            // branch.
            if (ret < minValue) {
                bsData.setType(1);
            } else if (ret > maxValue) {
                bsData.setType(2);
            } else {
                // Out-of-range readings above are returned every time and never set the flag; only
                // an in-range reading does.
                if(resultSent){// 避免多次回值
                    return null;
                }else {
                    resultSent = true;
                }
                // Rounds to one decimal through text with Locale.US, so the decimal point is a dot
                // whatever the device locale; for example, 5.5555 becomes "5.6".
                String bs = String.format(Locale.US, "%.1f", ret);
                ret = DataUtils.toFloat(bs);
                bsData.setBsResult(ret);
                bsData.setType(0);

                bsData.setCommMode(2);
                bsData.setFac(4);
                bsData.setMeaMode(1);
                bsData.setRealRec(2);
                bsData.setProductMode("4@0");
            }
        } catch (Exception e) {
            // bsData is created before anything in the try that can throw, so it is non-null here.
            bsData.setType(100);
        }
        return bsData;
    }

    // 倒数第3、2字节（低字节在前）：首个十六进制位为指数，其余为数值
    private static float parseValue(byte[] rawData) {
        String mAsciiValue = "";
        if (rawData != null && rawData.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(
                    rawData.length);
            for (byte byteChar : rawData) {
                stringBuilder.append(String.format("%02X", byteChar));
            }
            // Each byte becomes two upper-case hex digits after a "0x" prefix, so an n-byte packet
            // gives 2 + 2n characters.
            mAsciiValue = "0x" + stringBuilder.toString();
        }
        AppLog.log("BJ_BTAnalyze", "mAsciiValue " + mAsciiValue);
        // Takes the four digits of the third- and second-from-last bytes. A packet of fewer than
        // two bytes makes the start index negative, and this throws.
        String str = mAsciiValue.substring(mAsciiValue.length() - 6,
                mAsciiValue.length() - 2);
        AppLog.log("BJ_BTAnalyze", "str " + str);
        String lowByteHex = str.substring(0, 2);
        String highByteHex = str.substring(2, str.length());
        String swappedHex = highByteHex + lowByteHex;
        String mantissaHex = swappedHex.substring(1, swappedHex.length());
        String exponentHex = swappedHex.substring(0, 1);
        int sResult = DataUtils.parseHex(mantissaHex);
        int exponent = DataUtils.parseHex(exponentHex);
        AppLog.log("BJ_BTAnalyze", "sResult " + sResult);
        // Example, reading the digits as hex: last three bytes 0x34, 0xB0, 0x00 give str "34B0"
        // and swapped "B034". The exponent is 0xB = 11 and the mantissa is 0x034 = 52, so scale is
        // 10^-5 and ret is 52 × 10^-5 × 1000 = 0.52.
        double scale = Math.pow(10.0d, -(16 - exponent));
        float ret = (float) (sResult * scale) * 1000f;
        AppLog.log("BJ_BTAnalyze", "ret " + ret);
        return ret;
    }

    /**
     * Clears the shared flag so the next in-range reading from any parser is reported again.
     */
    public static void resetResultSent()
    {
        resultSent = false ;
    }

    /**
     * Same flow as parseGlucose, for byte 1 = 0x51. The accepted range is 0.18 to 1.19, the result
     * is rounded to two decimals, and glucose or cholesterol packets are marked type 3.
     */
    public final BTUaData parseUa(byte[] rawData) {
        try {
            if (uaData == null) {
                uaData = new BTUaData();
            }
            float ret = parseValue(rawData);
            float maxValue = 0.0f;
            float minValue = 0.0f;
            if (0x51 == (rawData[1])) {//0x51为尿酸
                maxValue = 1.19f;
                minValue = 0.18f;
            } else if (0x61 == (rawData[1])) {//0x61为胆固醇
                uaData.setType(3);
                return uaData;
            }else if (0x41 == (rawData[1])) {//0x41为血糖
                uaData.setType(3);
                return uaData;
            }
            if (ret < minValue) {
                uaData.setType(1);
            } else if (ret > maxValue) {
                uaData.setType(2);
            } else {
                if(resultSent){// 避免多次回值
                    return null;
                }else {
                    resultSent = true;
                }
                String bs = String.format(Locale.US, "%.2f", ret);
                ret = DataUtils.toFloat(bs);
                uaData.setUaResult(ret);
                uaData.setType(0);
                uaData.setCommMode(2);
                uaData.setFac(4);
                uaData.setMeaMode(1);
                uaData.setRealRec(2);
                uaData.setProductMode("4@0");
            }
        } catch (Exception e) {
            uaData.setType(100);
        }
        return uaData;
    }

    /**
     * Same flow again for byte 1 = 0x61, with range 2.59 to 10.35 and two-decimal rounding.
     * Because resultSent is shared, a glucose or uric acid result already delivered makes an
     * in-range cholesterol reading return null.
     */
    public final BTCholData parseChol(byte[] rawData) {
        try {
            if (cholData == null) {
                cholData = new BTCholData();
            }
            float ret = parseValue(rawData);
            float maxValue = 0.0f;
            float minValue = 0.0f;
            if (0x61 == (rawData[1])) {//0x61为胆固醇
                maxValue = 10.35f;
                minValue = 2.59f;
            } else if (0x41 == (rawData[1])) {//0x41为血糖
                cholData.setType(3);
                return cholData;
            }else if (0x51 == (rawData[1])) {//0x51为尿酸
                cholData.setType(3);
                return cholData;
            }
            if (ret < minValue) {
                cholData.setType(1);
            } else if (ret > maxValue) {
                cholData.setType(2);
            } else {
                if(resultSent){// 避免多次回值
                    return null;
                }else {
                    resultSent = true;
                }
                String bs = String.format(Locale.US, "%.2f", ret);
                ret = DataUtils.toFloat(bs);
                cholData.setCholResult(ret);
                cholData.setType(0);
                cholData.setCommMode(2);
                cholData.setFac(4);
                cholData.setMeaMode(1);
                cholData.setRealRec(2);
                cholData.setProductMode("4@0");
            }
        } catch (Exception e) {
            cholData.setType(100);
        }
        return cholData;
    }

    /**
     * Throws, rather than returning null, when rawData is null or shorter than two bytes. An
     * unknown byte 1 returns null and leaves measureType as it was. Because dispatch matches byte
     * 1, the per-kind parsers' type 3 branches are reached only when those parsers are called
     * directly.
     */
    public final Object parse(byte[] rawData) {
        if (0x41 == (rawData[1])) {//0x41为血糖
            measureType = 0;
            return parseGlucose(rawData);
        } else if (0x61 == (rawData[1])) {//0x61为胆固醇
            measureType = 2;
            return parseChol(rawData);
        }else if (0x51 == (rawData[1])) {//0x51为尿酸
            measureType = 1;
            return parseUa(rawData);
        }
        return null;
    }

    public final int getMeasureType() {
        return measureType;
    }

    /**
     * A 31-byte packet is parsed whole, and any other length is treated as half of a split packet.
     * The first half is stored and reported as type 10, and the next packet whose length is not 31
     * is appended to it and parsed. This path ignores resultSent.
     */
    public final BTBsData feed(byte[] rawData) {
        try {
            if (bsData == null) {
                bsData = new BTBsData();
            }
            if (31 == rawData.length) {
                // parseFrame fills and returns this same bsData object, so the assignment leaves
                // the field pointing where it was.
                bsData = parseFrame(rawData);
            } else {
                if (pendingCount == 0) {
                    pendingCount++;
                    this.pendingData = rawData;
                    bsData.setType(10);
                    return bsData;
                } else {
                    pendingCount = 0;
                    byte[] merged = new byte[this.pendingData.length + rawData.length];
                    System.arraycopy(this.pendingData, 0, merged, 0, this.pendingData.length);
                    System.arraycopy(rawData, 0, merged, this.pendingData.length, rawData.length);
                    // pendingCount is already back to 0, so the call after this starts a new pair.
                    this.pendingData = merged;
                    bsData = parseFrame(this.pendingData);
                }
            }
        } catch (Exception e) {
            // Type 11 marks a failure on this path, for example a joined packet shorter than three
            // bytes making parseFrame index out of range. The other parsers use 100 instead.
            bsData.setType(11);
            AppLog.log("BJ_BTAnalyze", "catch.... ");
        }
        return bsData;
    }

    private BTBsData parseFrame(byte[] rawData) {
        int end = rawData.length;
        // The second- and third-from-last bytes are joined by DataUtils.combineBytes and divided
        // by 18.0. For example, a combined value of 108 gives 6.0, inside the accepted 1.1 to
        // 33.3.
        float ret = (float) (DataUtils.combineBytes(rawData[end - 2], rawData[end - 3]) / 18.0);
        if (ret < 1.1) {
            bsData.setType(1);
        } else if (ret > 33.3) {
            bsData.setType(2);
        } else {
            bsData.setType(0);
            bsData.setCommMode(2);
            bsData.setFac(4);
            bsData.setMeaMode(1);
            bsData.setRealRec(2);
            bsData.setProductMode("4@1");

            // Rounded and stored only in the in-range branch; for out-of-range values the previous
            // bsResult stays.
            ret = DataUtils.toFloat(DataUtils.formatOneDecimal(ret));
            bsData.setBsResult(ret);
        }
        return bsData;
    }
}
