/*
 * Decodes blood pressure and glucose notifications into two reusable result objects, one per kind,
 * each overwritten and returned on every call. Neither method catches exceptions, so a short or
 * null array throws to the caller.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.bluetoothUtil.BaseBtAnalyzer;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DataUtils;

import java.util.Locale;

/**
 * @category YuWell 血压、血糖数据协议解析类 使用了 BTBpData 与 BTBsData 类来存储数据
 */
public final class YuWellBtAnalyzer extends BaseBtAnalyzer {

	private BTBsData bsData = null;
	private BTBpData bpData = null;

	public YuWellBtAnalyzer() {
	}

	/**
	 * Frames must start with 0x1E. When bytes 3 and 4 are FF 07, byte 1 is a live cuff reading
	 * (type 1); anything else is read as a final result (type 2), which needs at least 16 bytes.
	 */
	public final BTBpData parseBp(byte[] values) {

		if (bpData == null) {
			bpData = new BTBpData();
		}

		if (0x1E == values[0]) {
			if (((byte) 0xFF == values[3]) && (0x07 == values[4])) {
				bpData.setType(1);
				int press = (values[1] & 0xff);
				bpData.setPressure(press);

				AppLog.log("YuWellBtAnalyze", "presure..."
						+ press);

			} else {

				// Each value is built from a byte pair passed higher index first: systolic from
				// bytes 2,1, diastolic from 4,3 and pulse from 15,14.
				int sys = DataUtils.combineBytes(values[2],
						values[1]);
				int dia = DataUtils.combineBytes(values[4],
						values[3]);
				int rate = DataUtils.combineBytes(values[15],
						values[14]);
				bpData.setType(2);
				bpData.setHret(sys);
				bpData.setLret(dia);
				bpData.setHeart(rate);

				AppLog.log("YuWellBtAnalyze", "Hret:" + sys);
				AppLog.log("YuWellBtAnalyze", "Lret:" + dia);
				AppLog.log("YuWellBtAnalyze", "Heart:" + rate);

			}
		} else {

			bpData.setType(100);

		}
		return bpData;
	}

	public final BTBsData parseBs(byte[] values) {

		if (bsData == null) {
			bsData = new BTBsData();
		}

		String mAsciiValue = "";
		if (null != values && values.length > 0) {

			final StringBuilder stringBuilder = new StringBuilder(
					values.length);

			for (byte byteChar : values)
				stringBuilder.append(String.format("%02X", byteChar));
			mAsciiValue = "0x" + stringBuilder.toString();
		}
		AppLog.log("YuWell", "mAsciiValue " + mAsciiValue);

		// For three or more bytes this window is the hex of the third- and second-to-last bytes,
		// which are then swapped. For example, 38 C0 becomes C038, giving precision C = 12 and
		// value 0x038 = 56, so the result is 56 × 10^-(16-12) × 1000 = 5.6. A null or empty array
		// leaves the string empty, and this substring throws.
		String str = mAsciiValue.substring(mAsciiValue.length() - 6,
				mAsciiValue.length() - 2);
		AppLog.log("YY_BluetoothAnalyze", "str " + str);

		String newstr = str.substring(0, 2);
		String newstr2 = str.substring(2, str.length());

		String string3 = newstr2 + newstr;

		// 首位十六进制数为精度，其余为数值
		String numstr = string3.substring(1, string3.length());
		String precision = string3.substring(0, 1);

		int sResult = DataUtils.parseHex(numstr);

		int pow = DataUtils.parseHex(precision);

		AppLog.log("YY_BluetoothAnalyze", "sResult " + sResult);

		float ret = (float) (sResult * Math.pow(10, -(16 - pow)));

		ret = ret * 1000;
		AppLog.log("YY_BluetoothAnalyze", "ret " + ret);

		if (ret < 1.1) {
			bsData.setType(1);
		} else if (ret > 33.3) {
			bsData.setType(2);
		} else {
			bsData.setType(0);
			bsData.setCommMode(2);
			bsData.setFac(0x08);
			bsData.setMeaMode(0x01);
			bsData.setRealRec(0x02);
			bsData.setProductMode("8@0");

			String re = String.format(Locale.US, "%.1f", ret);

			float bsR = DataUtils.toFloat(re);
			bsData.setBsResult(bsR);
		}
		return bsData;
	}
}
