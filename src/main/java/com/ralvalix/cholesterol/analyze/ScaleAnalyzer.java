/*
 * Turns body scale packets into one reused BtScaleData, choosing the case by the first byte. The
 * cases are a full body composition packet (type 1), two error packets (types 2 and 3) and a
 * weight-only packet (type 4). Values are stored as one-decimal strings. Any other first byte
 * returns the object unchanged from the last call.
 */
package com.ralvalix.cholesterol.analyze;

import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.DataUtils;

public final class ScaleAnalyzer {
	private BtScaleData scaleData = null;

	public ScaleAnalyzer() {

	}

	public final BtScaleData parse(byte[] rawData) {
		if (scaleData == null) {
			scaleData = new BtScaleData();
		}
		// This comparison works because rawData[0] is sign-extended to int, so the byte 0xCF
		// compares equal to 0xFFFFFFCF. The same holds for the 0xFD and 0xCE checks below.
		if (0xFFFFFFCF == (rawData[0])) {
			// 体重
			float weight = (float) (DataUtils.combineBytes(rawData[4], rawData[5]) * 0.1);
			// 体脂肪
			float bodyfat = (float) (DataUtils.combineBytes(rawData[6], rawData[7]) * 0.1);
			// 骨量
			float bone = (float) (((rawData[8])&0xff) * 0.1 / weight * 100);
			// 肌肉
			float muscle = (float) (DataUtils.combineBytes(rawData[9], rawData[10]) * 0.1);
			// 内脏脂肪
			int visceralfat = rawData[11];
			// 水分
			float bodywater = (float) (DataUtils.combineBytes(rawData[12], rawData[13]) * 0.1);
			// 基础代谢
			int bmr = DataUtils.combineBytes(rawData[14], rawData[15]);

			// bone is byte 8 in tenths, taken as a percentage of weight. For example, 30 with a
			// weight of 60.0 gives 3.0 / 60.0 × 100 = 5.0.
			scaleData.setWeight(DataUtils.formatOneDecimal(weight));
			scaleData.setBodyfat(DataUtils.formatOneDecimal(bodyfat));
			scaleData.setBone(DataUtils.formatOneDecimal(bone));
			scaleData.setMuscle(DataUtils.formatOneDecimal(muscle));
			scaleData.setVisceralfat(String.valueOf(visceralfat));
			scaleData.setBodywater(DataUtils.formatOneDecimal(bodywater));
			scaleData.setBmr(String.valueOf(bmr));

			scaleData.setCommMode(2);
			scaleData.setFac(7);
			scaleData.setMeaMode(1);
			scaleData.setRealRec(2);
			scaleData.setProductMode("7@0");

			scaleData.setType(1);
			AppLog.log("LeFuAnalyze", "连接蓝牙成功");
		} else if (0xFFFFFFFD == (rawData[0]) && 0x31 == (rawData[1])) {
			scaleData.setType(2);
			AppLog.log("LeFuAnalyze", "连接蓝牙错误");
		} else if (0xFFFFFFFD == (rawData[0]) && 0x33 == (rawData[1])) {
			scaleData.setType(3);
			AppLog.log("LeFuAnalyze", "脂肪错误");
		} else if (0xFFFFFFCE == (rawData[0])) {
			float weight = (float) (DataUtils.combineBytes(rawData[4], rawData[5]) * 0.1);
			scaleData.setWeight(DataUtils.formatOneDecimal(weight));
			scaleData.setType(4);

			scaleData.setCommMode(2);
			scaleData.setFac(7);
			scaleData.setMeaMode(1);
			scaleData.setRealRec(2);
			scaleData.setProductMode("7@0");

			AppLog.log("LeFuAnalyze", "人体秤成功:" + weight);
		}

		return scaleData;
	}
}
