/*
 * Static, stateless conversions: strings to numbers, hex text to bytes or characters, byte pairs
 * to an unsigned value, strings to Base64 digests, plus float rounding, formatting and whitespace
 * removal. toFloat, toInt and parseHex return 0 for null but let malformed text throw
 * NumberFormatException.
 */
package com.ralvalix.jkezt.utils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataUtils {

    /**
     * 解析字符串型浮点数值
     * @return 返回解析的浮点数，为空则返回0
     */
    public static float toFloat(String value) {
        float rs = 0.00f;
        if (value == null) {
            return rs;
        }
        rs = Float.parseFloat(value);
        return rs;
    }

    /**
     * 格式化浮点数值，精度为1位小数点
     */
    public static String formatOneDecimal(float value) {
        // Rounds half-even, so 0.25f gives "0.2". The point is a dot in every locale, as toFloat reads it.
        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(value);
    }

    /**
     * 格式化浮点数值，精度为2位小数点
     */
    public static String formatTwoDecimals(float value) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(value);
    }

    /**
     * 四舍五入浮点数值，精度为2位小数点
     */
    public static float roundToTwoDecimals(float value) {
        // new BigDecimal(float) keeps the exact binary value, so 2.675f, stored just below 2.675,
        // rounds to 2.67.
        BigDecimal bdecimal = new BigDecimal(value);
        return bdecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 解析字符串型整数数值
     */
    public static int toInt(String value) {
        int rs = 0;
        if (value == null) {
            return rs;
        }
        rs = Integer.parseInt(value);
        return rs;
    }

    public static int parseHex(String value) {
        int rs = 0;
        if (value == null) {
            return rs;
        }
        // Radix 16, any case, optional sign: "ff" gives 255, while "FFFFFFFF" exceeds the int
        // range and throws.
        rs = Integer.parseInt(value, 16);
        return rs;
    }

    public static int combineBytes(byte high, byte low) {
        // The masks stop sign extension: high 0x12 and low (byte)0xFF give 0x12FF = 4863 rather
        // than 4607, and the result always lies in 0 to 65535.
        return ((high & 0xFF) << 8) + (low & 0xFF);
    }

    /**
     *
     * 将字符串类型的参数转换成byte数组
     *
     * * @param s 字符串类型的参数
     *
     * * @return byte数组
     */
    public static byte[] hexStringToBytes(String s) {
        // An odd length drops the last character, since length / 2 rounds down.
        byte[] ret = new byte[s.length() / 2];
        String sTemp = "";
        byte bTemp = 0;
        byte high = 0;
        byte low = 0;
        byte result = 0;
        byte[] array = s.getBytes();
        for (int i = 0; i < s.length() / 2; i++) {
            high = array[2 * i];
            low = array[2 * i + 1];
            sTemp = "0x" + new String(new byte[] { high });
            bTemp = (byte) (Byte.decode(sTemp).byteValue() << 4);
            sTemp = "0x" + new String(new byte[] { low });
            // Each character is decoded alone as one hex digit; the high one is shifted into the
            // top nibble and XORed with the low, so "1A" gives 0x10 ^ 0x0A = 0x1A.
            bTemp = (byte) (bTemp ^ (Byte.decode(sTemp).byteValue()));
            result = bTemp;
            ret[i] = result;
        }
        return ret;
    }

    /**
     * 计算字符串的摘要信息
     */
    public static String digest(String strSrc, String encName) {
        MessageDigest md = null;
        String strDes = null;
        byte[] bt = strSrc.getBytes();
        try {
            // An empty name falls back to SHA-256; an unknown name makes the catch below return
            // null.
            if (encName.equals("")) {
                encName = "SHA-256";
            }
            md = MessageDigest.getInstance(encName);
            md.update(bt);
            // Base64.DEFAULT wraps lines and ends the output with a newline, which stays in the
            // returned string.
            strDes = new String(android.util.Base64.encode((md.digest()), android.util.Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return strDes;
    }
    /**
     * 去除字符串中的空格,回车,换行符,制表符
     */
    public static String removeWhitespace(String str){

        String dest = "";
        if (str != null) {
            // \\s* already covers tab, CR and LF, so "a b\tc\n" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * hex字符串转换成普通字符串
     */
    public static String hexToString(String hex){
        // Each digit pair becomes one char with that code (0 to 255), so "4869" gives "Hi"; a
        // trailing odd digit is ignored.
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for( int i=0; i<hex.length()-1; i+=2 ){
            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char)decimal);

            temp.append(decimal);
        }

        return sb.toString();
    }

}
