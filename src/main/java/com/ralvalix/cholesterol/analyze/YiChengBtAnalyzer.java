/*
 * Decodes glucose meter frames into one shared BTBsData, whose type field carries either the
 * meter's state or the class of the reading. getBtbs pairs up notifications: it buffers the first
 * and answers it with type 10, then appends the second and passes the joined bytes to parseFrame
 * with mode 0. getAllDataReceived passes an already complete frame with mode 1. getStatusText
 * turns the resulting type into a message for the user.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BaseBtAnalyzer;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DataUtils;

/**
 * @category 血糖数据协议解析类
 *           使用了BTBsData来存储数据
 */
public final class YiChengBtAnalyzer extends BaseBtAnalyzer {

	private BTBsData bsData = null;

	/**
	 * Alternates between 0 and 1, and which half a packet counts as depends only on arrival order,
	 * so one lost packet shifts every later pairing.
	 */
	private int packetCount = 0;//已接收的包数

	private byte[]  buffer;

	public YiChengBtAnalyzer() {
	}


	//因为易程血糖仪是分包传输数据,所以需要合并处理
	public final BTBsData getBtbs(byte[] values) {
		if (bsData == null) {
			bsData = new BTBsData();
		}
		//易程血糖仪分为两个包传输 所以需要合并数据
		if (packetCount == 0)
		{
			bsData.setType(10);
			// Keeps the caller's array itself, not a copy, until the next call.
			buffer = values;
			packetCount++;
			AppLog.log("YiChengBtAnalyze", "Value: "+buffer.length);
			return bsData;
		}
		else
		{
			packetCount=0;
			// 两个byte数组合并一个
			byte[] merged = new byte[buffer.length + values.length];
			System.arraycopy(buffer, 0, merged, 0, buffer.length);
			System.arraycopy(values, 0, merged, buffer.length, values.length);
			buffer = merged;
		}

		// The hex string is built only for the log line below.
		String mAsciiValue = "";
		if (null != buffer && buffer.length > 0) {

			final StringBuilder stringBuilder = new StringBuilder(
					buffer.length);

			for (byte byteChar : buffer) {

				stringBuilder.append(String.format("%02X", byteChar));
			}
			mAsciiValue = "0x" + stringBuilder.toString();
		}

		AppLog.log("YiChengBtAnalyze", "mAsciiValue " + mAsciiValue);
		bsData = parseFrame(buffer, 0);

		return bsData;
	}

	/**
	 * Parses one complete frame without touching packetCount. A valid reading gets product mode
	 * "9@1".
	 */
	public final BTBsData getAllDataReceived(byte[] val) {
		if (bsData == null) {
			bsData = new BTBsData();
		}
		String mAsciiValue = "";
		if (null != val && val.length > 0) {

			final StringBuilder stringBuilder = new StringBuilder(
					val.length);

			for (byte byteChar : val)
				stringBuilder.append(String.format("%02X", byteChar));
			mAsciiValue = "0x" + stringBuilder.toString();
		}

		AppLog.log("YiChengBtAnalyze", "mAsciiValue " + mAsciiValue);

		bsData = parseFrame(val, 1);
		return bsData;
	}

	/**
	 * Frames starting 4F 06 carry a status in byte 9, mapped as 01..05 to types 1..5, FF to 6 and
	 * FE to 7; frames starting 51 06 carry a reading. An index past the end throws and is reported
	 * as type 12, and any other header gives type 100.
	 */
	private BTBsData parseFrame(byte[] value, int mode) {
		try {
			if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0x01 == value[9]) {

				bsData.setType(1);
			} else if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0x02 == value[9]) {

				bsData.setType(2);
			} else if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0x03 == value[9]) {

				bsData.setType(3);
			} else if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0x04 == value[9]) {

				bsData.setType(4);
			} else if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0x05 == value[9]) {

				bsData.setType(5);
			} else if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0xFF == value[9]) {

				bsData.setType(6);
			} else if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0xFE == value[9]) {

				bsData.setType(7);
			} else if ((byte) 0x51 == value[0] && (byte) 0x06 == value[1]) {
				float sugarvalue;
				int intValue;

				intValue = DataUtils
						.combineBytes(value[9], value[10]);
				// The combined value is in tenths, so 56 becomes 5.6. A reading below 1.1 gets
				// type 8 and one above 33.3 gets type 9; only in-range readings get type 0 and the
				// device fields.
				sugarvalue = (float) (intValue / 10.0);
				String sugarvalStr = DataUtils
						.formatOneDecimal(sugarvalue);

				bsData.setBsResult(DataUtils.toFloat(sugarvalStr));

				if (sugarvalue < 1.1) {
					bsData.setType(8);
				} else if (sugarvalue > 33.3) {
					bsData.setType(9);
				} else {
					bsData.setType(0);
					bsData.setCommMode(2);
					bsData.setFac(0x09);
					bsData.setMeaMode(0x01);
					bsData.setRealRec(0x01);
					bsData.setProductMode("9@" + mode);

				}

			} else if ((byte) 0x4F == value[0] && (byte) 0x06 == value[1]
					&& (byte) 0xFE == value[7]) {

				bsData.setType(11);
			} else {
				bsData.setType(100);
			}

		} catch (Exception ex) {
			bsData.setType(12);
		}

		return bsData;
	}

	/**
	 * Types without a case here, such as 0, 10, 12 and 100, fall back to the default retry
	 * message.
	 */
	public static String getStatusText(BTBsData btData) {
		String retStr = "错误，请重新测量";
		if (1 == btData.getType()) {
			retStr = "开始测量";
		} else if (2 == btData.getType()) {
			retStr = "请核对校正码";
		} else if (3 == btData.getType()) {
			retStr = "请插入试纸";
		} else if (4 == btData.getType()) {
			retStr = "请吸血";
		} else if (5 == btData.getType()) {
			retStr = "倒计时开始";
		} else if (6 == btData.getType()) {
			retStr = "错误";
		} else if (7 == btData.getType()) {
			retStr = "等待结果";
		} else if (8 == btData.getType()) {
			retStr = "血糖浓度低于1.1mmol/L";
		} else if (9 == btData.getType()) {
			retStr = "血糖浓度高于33.3mmol/L";
		} else if (11 == btData.getType()) {
			retStr = "设备已经关闭";
		}
		return retStr;
	}

}
