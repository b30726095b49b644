/*
 * Collects byte chunks from a meter into one buffer and, when a chunk closes a report, turns the
 * buffered bytes into text and reads five labelled values from it into a single reused BTCholData.
 * Each parseData call appends its chunk, and a parse runs either when a chunk whose length is not
 * 18 contains a 0x0A byte, or when an 18-byte chunk ends in a fixed five-byte tail. Values arrive
 * as mmol/L, mg/dL or g/L and are stored converted to mmol/L, with range codes for readings marked
 * with > or <, while the TC/HDL ratio is stored as read. A successful parse raises the static
 * dataReady flag, which only reset() clears, and every parse sets bufferPos back to 0 so the next
 * report starts at the front of the buffer.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DataUtils;

import java.util.Arrays;

//解析胆固醇以及甘油三酯数据
public final class CholDataParser {
    private static String logTag = "CardioChekAnalyze";
    /**
     * Created on the first parseData call and then reused, and the same object is returned on
     * every call. Each parse overwrites only the fields its branch sets, so a field such as an
     * error text keeps the value from an earlier report when a later report does not touch it.
     */
    private BTCholData result;
    /**
     * Bytes from successive chunks pile up here until a parse resets bufferPos. A reset never
     * clears the array, so bytes past bufferPos from earlier frames stay in place, but a parse
     * decodes only the bytes before bufferPos.
     */
    private byte[] buffer = new byte[2048];

    /**
     * Next write index into buffer. It goes back to 0 after each parse and whenever it reaches
     * 2048, so a report longer than the buffer overwrites its own start.
     */
    private int bufferPos = 0;
    //设备名称，仅解析 CardioChek Meter 的数据
    private String deviceName = "CardioChek Meter";
    /**
     * Static, so it is shared by every instance. It is set true only at the end of a successful
     * unit branch or of the 18-byte path, never in either catch block.
     */
    public static boolean dataReady = false;
    /**
     * Clears only the flag; the buffered bytes, the write position and the result object are all
     * kept.
     */
    public static void reset() {
        dataReady = false;
    }

    /**
     * Appends buf to the buffer and returns the shared result whether or not this chunk finished a
     * report, so the returned object alone does not show that a parse happened; dataReady does. A
     * null buf throws at buf.length before any byte is copied. Both parse triggers fire only when
     * i reaches the chunk's last index, so a parse always sees the whole chunk.
     */
    public final BTCholData parseData(byte[] buf) {
        // Parsing is gated on deviceName, which this class assigns only at its declaration.
        if (deviceName.equals("CardioChek Meter")) {
            //解析数据
            if (result == null) {
                result = new BTCholData();
            }
            // An empty chunk copies nothing and reaches neither trigger, so the call only logs and
            // returns the current result.
            int count = buf.length;
            AppLog.log(logTag, "buf.length = " + count);
            for (int i = 0; i < count; i++) {
                // Chunks are appended in arrival order, so a report split over several chunks is
                // rebuilt end to end before its trigger arrives.
                buffer[bufferPos++] = buf[i];
                // At 2048 bytes the write index wraps to 0 without any parse, and later bytes
                // overwrite the oldest ones.
                if (bufferPos >= buffer.length)
                    bufferPos = 0;
                // Once the chunk's last byte is copied, the chunk is scanned, and a 0x0A anywhere
                // in it starts one parse of the buffer. 18-byte chunks are left out here because the
                // fixed-tail check below handles them, so one chunk never goes through both paths.
                for (byte b : buf) {
                    //当是0A时则开始解析数据
                    if (b == 0x0a && count != 18 && i == count - 1) {
                        // Hex dump of the buffered bytes, used only in the log line after the
                        // parse.
                        String mAsciiValue = "";
                        if (buffer != null && buffer.length > 0) {
                            // Only the bytes up to bufferPos, those of this report, are converted,
                            // so the label searches below never see leftover bytes from earlier
                            // frames.
                            StringBuilder mStringBuilder = new StringBuilder(buffer.length);
                            //将缓冲区转为大写十六进制字符串
                            for (byte byteChar : Arrays.copyOf(buffer, bufferPos))
                                mStringBuilder.append(String.format("%02X", byteChar));
                            mAsciiValue = "0x" + mStringBuilder.toString();
                            // The label searches below run on the text that DataUtils.hexToString
                            // returns for the uppercase hex string, so each label must appear in
                            // that text exactly as written, spaces included.
                            String NewValue = DataUtils.hexToString(mStringBuilder.toString());
                            AppLog.log(logTag, "NewValue====" + NewValue);
                            //判断是总胆固醇的mmol值则进行截取然后转float处理
                            try {

                            // The unit is chosen by the first match, in the order mmol/L, mg/dL,
                            // g/L; neither mmol/L nor mg/dL contains g/L, so each unit string
                            // reaches only its own branch. With no match, nothing is set,
                            // dataReady is unchanged, and the buffer is still reset below.
                            if (NewValue.contains("mmol/L")) {
                                // Each label is 31 characters long, so adding 31 puts index on the
                                // first character after the colon, and the next 11 characters form
                                // the value window. For example, a label found at 100 gives index
                                // 131 and a window from 131 to 141. If the label is missing,
                                // indexOf returns -1 and index is 30; a window running past the
                                // end of the text throws and ends in the catch below.
                                int index = NewValue.indexOf("A60,000240,0,4,1,1,N,\"CHOL    :") + 31;
                                // Whitespace is removed before the unit text is cut, so spacing
                                // inside the window does not change the text passed to toFloat.
                                String tempCHOL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                                AppLog.log(logTag, "NewValue===CHOL= " + tempCHOL);
                                index = NewValue.indexOf("A60,000280,0,4,1,1,N,\"HDL CHOL:") + 31;
                                String tempHDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                                AppLog.log(logTag, "NewValue===HDL CHOL= " + tempHDL);
                                index = NewValue.indexOf("A60,000320,0,4,1,1,N,\"TRIG    :") + 31;
                                String tempTRIG = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                                AppLog.log(logTag, "NewValue===TRIG= " + tempTRIG);
                                index = NewValue.indexOf("A60,000360,0,4,1,1,N,\"CALC LDL:") + 31;
                                String tempLDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                                AppLog.log(logTag, "NewValue===CALC LDL= " + tempLDL);
                                index = NewValue.indexOf("A60,000400,0,4,1,1,N,\"TC/HDL  :") + 31;
                                // TC/HDL is read from a shorter 6-character window with only
                                // colons stripped, and in every branch it is stored without any
                                // conversion factor.
                                String tempTC_HDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 6)).replace(":", "");
                                AppLog.log(logTag, "NewValue===TC/HDL= " + tempTC_HDL);

                                //判断胆固醇浓度是否范围内，如超出则返回一个状态的错误码
                                if (tempCHOL.contains(">")) {
                                    result.setType(5);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setErrtext("总胆固醇浓度大于10.36mmol/L");
                                }
                                // If a window holds both signs, this later block wins, leaving
                                // type 6 and its text.
                                if (tempCHOL.contains("<")) {
                                    result.setType(6);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setErrtext("不在测量范围内");
                                }
                                if (!tempCHOL.contains(">") && !tempCHOL.contains("<")) {
                                    result.setType(0);
                                    // mmol/L values are stored as read, with no conversion factor.
                                    result.setCholResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempCHOL)));
                                }
                                // An HDL outside the range also marks TC/HDL invalid here, but the
                                // TC/HDL check further down decides the final TC/HDL fields.
                                if (tempHDL.contains(">")) {
                                    result.setHdlType(1);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlHdlErrtext("高密度脂蛋白胆固醇大于2.59mmol/L");
                                }
                                if (tempHDL.contains("<")) {
                                    result.setHdlType(2);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlHdlErrtext("不在测量范围内");
                                }
                                if (!tempHDL.contains(">") && !tempHDL.contains("<")) {
                                    result.setHdlType(0);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempHDL)));
                                }
                                // A dash in the LDL window means no calculated LDL: the value is
                                // stored as 0 with ldlType 1. Any other text goes to toFloat.
                                if (tempLDL.contains("-")) {
                                    result.setCholLdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setLdlType(1);
                                    result.setCholLdlErrtext("无有效数据");
                                } else {
                                    result.setCholLdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempLDL)));
                                    result.setLdlType(0);
                                }
                                // Must run after the CHOL and HDL blocks because it reads their
                                // type codes back. TC/HDL is made invalid only for hdlType 1 (HDL
                                // with >) or type 5 (CHOL with >). So HDL with < and CHOL in range
                                // ends with tcHdlType 0 and the parsed ratio, replacing the
                                // invalid marking written in the HDL block.
                                if ((result.getHdlType() == 1) || (result.getType() == 5)) {
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlHdlErrtext("无有效数据");
                                } else {
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTC_HDL)));
                                    result.setTcHdlType(0);
                                }
                                // Triglycerides use their own codes, 1 for > and 2 for <, unlike
                                // the 5 and 6 used for total cholesterol.
                                if (tempTRIG.contains(">")) {
                                    result.setTrigType(1);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTrigErrtext("甘油三酯浓度大于5.65mmol/L");
                                }
                                if (tempTRIG.contains("<")) {
                                    result.setTrigType(2);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTrigErrtext("不在测量范围内");
                                }
                                if (!tempTRIG.contains(">") && !tempTRIG.contains("<")) {
                                    result.setTrigType(0);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTRIG)));
                                }
                                // The three unit branches and the 18-byte path all write these
                                // same fixed values before raising dataReady, so these fields
                                // never depend on the unit.
                                result.setCommMode(2);
                                result.setFac(18);
                                result.setMeaMode(1);
                                result.setRealRec(2);
                                result.setProductMode("18@0");
                                dataReady = true;
                            } else if (NewValue.contains("mg/dL")) {
                                int index = NewValue.indexOf("A60,000240,0,4,1,1,N,\"CHOL    :") + 31;
                                String tempCHOL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mg/dL", "");
                                AppLog.log(logTag, "NewValue===CHOL= " + tempCHOL);
                                index = NewValue.indexOf("A60,000280,0,4,1,1,N,\"HDL CHOL:") + 31;
                                String tempHDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mg/dL", "");
                                AppLog.log(logTag, "NewValue===HDL CHOL= " + tempHDL);
                                index = NewValue.indexOf("A60,000320,0,4,1,1,N,\"TRIG    :") + 31;
                                String tempTRIG = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mg/dL", "");
                                AppLog.log(logTag, "NewValue===TRIG= " + tempTRIG);
                                index = NewValue.indexOf("A60,000360,0,4,1,1,N,\"CALC LDL:") + 31;
                                String tempLDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mg/dL", "");
                                AppLog.log(logTag, "NewValue===CALC LDL= " + tempLDL);
                                index = NewValue.indexOf("A60,000400,0,4,1,1,N,\"TC/HDL  :") + 31;
                                // Only the mg/dL text is stripped from this window, and the ratio
                                // is stored without a factor, as in the other branches.
                                String tempTC_HDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 6)).replace("mg/dL", "");
                                AppLog.log(logTag, "NewValue===TC/HDL= " + tempTC_HDL);

                                if (tempCHOL.contains(">")) {
                                    result.setType(5);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setErrtext("总胆固醇浓度大于10.36mmol/L");
                                }
                                if (tempCHOL.contains("<")) {
                                    result.setType(6);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setErrtext("测量不在范围内");
                                }
                                if (!tempCHOL.contains(">") && !tempCHOL.contains("<")) {
                                    result.setType(0);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempCHOL) * 0.0259F));
                                }
                                if (tempHDL.contains(">")) {
                                    result.setHdlType(1);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlHdlErrtext("高密度脂蛋白胆固醇大于2.59mmol/L");
                                }
                                if (tempHDL.contains("<")) {
                                    result.setHdlType(2);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlHdlErrtext("测量不在范围内");
                                }
                                if (!tempHDL.contains(">") && !tempHDL.contains("<")) {
                                    result.setHdlType(0);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempHDL) * 0.0259F));
                                }
                                if (tempLDL.contains("-")) {
                                    result.setCholLdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setLdlType(1);
                                } else {
                                    result.setCholLdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempLDL) * 0.0259F));
                                    result.setLdlType(0);
                                }
                                if ((result.getHdlType() == 1) || (result.getType() == 5)) {
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                } else {
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTC_HDL)));
                                    result.setTcHdlType(0);
                                }
                                if (tempTRIG.contains(">")) {
                                    result.setTrigType(1);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTrigErrtext("甘油三酯浓度大于5.65mmol/L");
                                }
                                if (tempTRIG.contains("<")) {
                                    result.setTrigErrtext("测量不在范围内");
                                    result.setTrigType(2);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                }
                                if (!tempTRIG.contains(">") && !tempTRIG.contains("<")) {
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTRIG) * 0.0113F));
                                    result.setTrigType(0);
                                }
                                result.setCommMode(2);
                                result.setFac(18);
                                result.setMeaMode(1);
                                result.setRealRec(2);
                                result.setProductMode("18@0");
                                dataReady = true;
                            } else if (NewValue.contains("g/L")) {
                                int index = NewValue.indexOf("A60,000240,0,4,1,1,N,\"CHOL    :") + 31;
                                String tempCHOL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("g/L", "").replace("\"", "");
                                AppLog.log(logTag, "NewValue===CHOL= " + tempCHOL);
                                index = NewValue.indexOf("A60,000280,0,4,1,1,N,\"HDL CHOL:") + 31;
                                String tempHDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("g/L", "").replace("\"", "");
                                AppLog.log(logTag, "NewValue===HDL CHOL= " + tempHDL);
                                index = NewValue.indexOf("A60,000320,0,4,1,1,N,\"TRIG    :") + 31;
                                String tempTRIG = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("g/L", "").replace("\"", "");
                                AppLog.log(logTag, "NewValue===TRIG= " + tempTRIG);
                                index = NewValue.indexOf("A60,000360,0,4,1,1,N,\"CALC LDL:") + 31;
                                String tempLDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("g/L", "").replace("\"", "");
                                AppLog.log(logTag, "NewValue===CALC LDL= " + tempLDL);
                                index = NewValue.indexOf("A60,000400,0,4,1,1,N,\"TC/HDL  :") + 31;
                                String tempTC_HDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 6)).replace("g/L", "").replace("\"", "");
                                AppLog.log(logTag, "NewValue===TC/HDL= " + tempTC_HDL);

                                if (tempCHOL.contains(">")) {
                                    result.setType(5);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setErrtext("总胆固醇浓度大于10.36mmol/L");
                                }
                                if (tempCHOL.contains("<")) {
                                    result.setType(6);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setErrtext("测量不在范围内");
                                }
                                if (!tempCHOL.contains(">") && !tempCHOL.contains("<")) {
                                    result.setType(0);
                                    result.setCholResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempCHOL) * 2.5885F));
                                }
                                if (tempHDL.contains(">")) {
                                    result.setHdlType(1);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlHdlErrtext("高密度脂蛋白胆固醇大于2.59mmol/L");
                                }
                                if (tempHDL.contains("<")) {
                                    result.setHdlType(2);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlHdlErrtext("测量不在范围内");
                                }
                                if (!tempHDL.contains(">") && !tempHDL.contains("<")) {
                                    result.setHdlType(0);
                                    result.setCholHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempHDL) * 2.5937F));
                                }
                                if (tempLDL.contains("-")) {
                                    result.setCholLdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setLdlType(1);
                                    result.setCholLdlErrtext("无有效数据");
                                } else {
                                    result.setCholLdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempLDL) * 2.5975f));
                                    result.setLdlType(0);
                                }
                                if ((result.getHdlType() == 1) || (result.getType() == 5)) {
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTcHdlType(1);
                                    result.setTcHdlHdlErrtext("无有效数据");
                                } else {
                                    result.setTcHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTC_HDL)));
                                    result.setTcHdlType(0);
                                }
                                if (tempTRIG.contains(">")) {
                                    result.setTrigType(1);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                    result.setTrigErrtext("甘油三酯浓度大于5.65mmol/L");
                                }
                                if (tempTRIG.contains("<")) {
                                    result.setTrigErrtext("测量不在范围内");
                                    result.setTrigType(2);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                }
                                if (!tempTRIG.contains(">") && !tempTRIG.contains("<")) {
                                    result.setTrigType(0);
                                    result.setTrigResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTRIG) * 1.1321F));
                                }
                                result.setCommMode(2);
                                result.setFac(18);
                                result.setMeaMode(1);
                                result.setRealRec(2);
                                result.setProductMode("18@0");
                                dataReady = true;
                            }
                            }catch (Exception e){
                                // Any exception from the label search or number parsing ends here,
                                // such as a window past the end of the text. Each value is then
                                // set from toFloat of "0" times its g/L factor, type is forced to
                                // 5, and the fixed fields are written. Error texts, the other type
                                // codes and dataReady keep their earlier values.
                                AppLog.log(logTag, e.getMessage());
                                result.setCholResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat("0") * 2.5885F));
                                result.setCholHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat("0") * 2.5937F));
                                result.setCholLdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat("0") * 2.5975F));
                                result.setTrigResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat("0") * 1.1321F));
                                result.setTcHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat("0")));
                                result.setType(5);
                                result.setCommMode(2);
                                result.setFac(18);
                                result.setMeaMode(1);
                                result.setRealRec(2);
                                result.setProductMode("18@0");
                                bufferPos = 0;
                            }
                        }
                        // Logged after the try, so the hex dump appears whether the parse
                        // succeeded or failed.
                        AppLog.log(logTag, "mAsciiValue =====" + mAsciiValue);
                        // The write position is reset after the parse, so the next frame is
                        // written from the start of the buffer.
                        bufferPos = 0;
                        // Leaves the scan after the first 0x0A, so a chunk holding several 0x0A
                        // bytes triggers only one parse.
                        break;
                    }

                }
                //当数据长度为18且索引13至17的值为220A0A4E0A时，则进行数据处理
                if (count == 18 && i == count - 1) {
                    // An 18-byte chunk without this tail is neither parsed nor reset, so its bytes
                    // stay in the buffer and the next chunk is appended after them.
                    if ((buf[13] == 0x22) && (buf[14] == 0x0A) && (buf[15] == 0x0A)
                            && (buf[16] == 0x4E) && (buf[17] == 0x0A)) {
                        // This path reads mmol/L values only, with no unit test, and then applies
                        // the same sign and dash rules as the mmol/L branch above.
                        try {
                            StringBuilder mStringBuilder = new StringBuilder(buffer.length);
                            //将缓冲区转为大写十六进制字符串
                            for (byte byteChar : Arrays.copyOf(buffer, bufferPos))
                                mStringBuilder.append(String.format("%02X", byteChar));
                            String mAsciiValue = "0x" + mStringBuilder.toString();
                            String NewValue = DataUtils.hexToString(mStringBuilder.toString());
                            AppLog.log(logTag, "NewValue====" + NewValue);
                            //截取各项的mmol值然后转float处理
                            int index = NewValue.indexOf("A60,000240,0,4,1,1,N,\"CHOL    :") + 31;
                            String tempCHOL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                            AppLog.log(logTag, "NewValue===CHOL= " + tempCHOL);
                            index = NewValue.indexOf("A60,000280,0,4,1,1,N,\"HDL CHOL:") + 31;
                            String tempHDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                            AppLog.log(logTag, "NewValue===HDL CHOL= " + tempHDL);
                            index = NewValue.indexOf("A60,000320,0,4,1,1,N,\"TRIG    :") + 31;
                            String tempTRIG = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                            AppLog.log(logTag, "NewValue===TRIG= " + tempTRIG);
                            index = NewValue.indexOf("A60,000360,0,4,1,1,N,\"CALC LDL:") + 31;
                            String tempLDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 11)).replace("mmol", "");
                            AppLog.log(logTag, "NewValue===CALC LDL= " + tempLDL);
                            index = NewValue.indexOf("A60,000400,0,4,1,1,N,\"TC/HDL  :") + 31;
                            String tempTC_HDL = DataUtils.removeWhitespace(NewValue.substring(index, index + 6)).replace(":", "");
                            AppLog.log(logTag, "NewValue===TC/HDL= " + tempTC_HDL);

                            //判断胆固醇浓度是否范围内，如超出则返回一个状态的错误码
                            if (tempCHOL.contains(">")) {
                                result.setType(5);
                                result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setErrtext("总胆固醇浓度大于10.36mmol/L");
                            }
                            if (tempCHOL.contains("<")) {
                                result.setType(6);
                                result.setCholResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setErrtext("不在测量范围内");
                            }
                            if (!tempCHOL.contains(">") && !tempCHOL.contains("<")) {
                                result.setType(0);
                                result.setCholResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempCHOL)));
                            }
                            if (tempHDL.contains(">")) {
                                result.setHdlType(1);
                                result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setTcHdlType(1);
                                result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setTcHdlHdlErrtext("高密度脂蛋白胆固醇大于2.59mmol/L");
                            }
                            if (tempHDL.contains("<")) {
                                result.setHdlType(2);
                                result.setCholHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setTcHdlType(1);
                                result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setTcHdlHdlErrtext("不在测量范围内");
                            }
                            if (!tempHDL.contains(">") && !tempHDL.contains("<")) {
                                result.setHdlType(0);
                                result.setCholHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempHDL)));
                            }
                            if (tempLDL.contains("-")) {
                                result.setCholLdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setLdlType(1);
                                result.setCholLdlErrtext("无有效数据");
                            } else {
                                result.setCholLdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempLDL)));
                                result.setLdlType(0);
                            }
                            if ((result.getHdlType() == 1) || (result.getType() == 5)) {
                                result.setTcHdlResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setTcHdlType(1);
                                result.setTcHdlHdlErrtext("无有效数据");
                            } else {
                                result.setTcHdlResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTC_HDL)));
                                result.setTcHdlType(0);
                            }
                            if (tempTRIG.contains(">")) {
                                result.setTrigType(1);
                                result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setTrigErrtext("甘油三酯浓度大于5.65mmol/L");
                            }
                            if (tempTRIG.contains("<")) {
                                result.setTrigType(2);
                                result.setTrigResult(DataUtils.roundToTwoDecimals(0.0F));
                                result.setTrigErrtext("不在测量范围内");
                            }
                            if (!tempTRIG.contains(">") && !tempTRIG.contains("<")) {
                                result.setTrigType(0);
                                result.setTrigResult(DataUtils.roundToTwoDecimals(DataUtils.toFloat(tempTRIG)));
                            }
                            result.setCommMode(2);
                            result.setFac(18);
                            result.setMeaMode(1);
                            result.setRealRec(2);
                            result.setProductMode("18@0");
                            dataReady = true;
                            AppLog.log(logTag, "mAsciiValue =====" + mAsciiValue);
                            // The write position is reset only on success or in the catch, both
                            // inside the tail test.
                            bufferPos = 0;
                        }catch (Exception e){
                            // A failure here only logs and resets the write position. Unlike the
                            // catch above, it leaves every field of result as the last parse set
                            // it and writes none of the fixed fields.
                            AppLog.log(logTag, e.getMessage());
                            bufferPos = 0;
                        }
                    }
                }
            }
            // Logs the write position after the chunk: 0 after a parse, otherwise the number of
            // bytes waiting for a trigger, counted from the last wrap.
            AppLog.log(logTag, "===============" + bufferPos + "=================");
            return result;
        }
        return result;
    }

}
