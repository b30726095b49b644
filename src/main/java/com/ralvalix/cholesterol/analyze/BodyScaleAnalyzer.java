package com.ralvalix.cholesterol.analyze;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.health.utils.BtScaleData;
import com.ralvalix.jkezt.utils.DataUtils;

/**
 * Parses body-scale frames into one reused BtScaleData. Frames start AC 02 and byte 2 is the kind;
 * two-byte values are big-endian, and weight, body fat, water, muscle and bone are in tenths:
 * <pre>
 * AC 02 A0 wH wL               live weight while it settles            null
 * AC 02 A1 wH wL               final weight, no body composition       type 4, ended
 * AC 02 B0 wH wL fH fL aH aL mH mL
 *                              weight kg, body fat %, water %, muscle %  type 1, not ended
 * AC 02 B1 bone visceral rH rL bone kg, visceral fat, bmr kcal         type 1, ended
 * AC 02 E0 code                error, code 1 or 2                      type 2 or 3, ended
 * AC 02 F0                     nothing measured, poll again            type 200, ended
 * </pre>
 * A B1 counts only when a B0 came after the last ended frame. A B1 without one, a foreign or short
 * frame, or an E0 with another code gives null. Commands to the scale are AC 02 cmd d1 d2 d3 CC
 * sum, where sum is the low byte of bytes 2 to 6; the poll is AC 02 FA 00 00 00 CC C6.
 */
public final class BodyScaleAnalyzer {

	/** Set by a B0 until the next ended frame; static, so reset() clears it for a new session. */
	private static boolean firstPart = false;

	private BtScaleData scaleData = null;

	public final BtScaleData parseScaleData(byte[] rawData) {
		if (scaleData == null) {
			scaleData = new BtScaleData();
		}
		try {
			if ((byte) 0xAC != rawData[0] || 0x02 != rawData[1]) {
				return null;
			}
			byte kind = rawData[2];
			if ((byte) 0xA1 == kind) {
				float weight = (float) (DataUtils.combineBytes(rawData[3], rawData[4]) * 0.1);
				scaleData.setWeight(DataUtils.formatOneDecimal(weight));
				scaleData.setType(4);
				setDevice();
			} else if ((byte) 0xB0 == kind) {
				float weight = (float) (DataUtils.combineBytes(rawData[3], rawData[4]) * 0.1);
				float bodyfat = (float) (DataUtils.combineBytes(rawData[5], rawData[6]) * 0.1);
				float bodywater = (float) (DataUtils.combineBytes(rawData[7], rawData[8]) * 0.1);
				float muscle = (float) (DataUtils.combineBytes(rawData[9], rawData[10]) * 0.1);
				scaleData.setWeight(DataUtils.formatOneDecimal(weight));
				scaleData.setBodyfat(DataUtils.formatOneDecimal(bodyfat));
				scaleData.setBodywater(DataUtils.formatOneDecimal(bodywater));
				scaleData.setMuscle(DataUtils.formatOneDecimal(muscle));
				scaleData.setType(1);
				scaleData.setIsEnd(false);
				firstPart = true;
				return scaleData;
			} else if ((byte) 0xB1 == kind && firstPart) {
				float bone = (float) ((rawData[3] & 0xFF) * 0.1);
				int visceralfat = rawData[4] & 0xFF;
				int bmr = DataUtils.combineBytes(rawData[5], rawData[6]);
				scaleData.setBone(DataUtils.formatOneDecimal(bone));
				scaleData.setVisceralfat(String.valueOf(visceralfat));
				scaleData.setBmr(String.valueOf(bmr));
				scaleData.setType(1);
				setDevice();
			} else if ((byte) 0xE0 == kind && (1 == rawData[3] || 2 == rawData[3])) {
				scaleData.setType(rawData[3] + 1);
			} else if ((byte) 0xF0 == kind) {
				scaleData.setType(200);
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		firstPart = false;
		scaleData.setIsEnd(true);
		return scaleData;
	}

	private void setDevice() {
		scaleData.setCommMode(2);
		scaleData.setFac(15);
		scaleData.setMeaMode(1);
		scaleData.setRealRec(2);
		scaleData.setProductMode("15@0");
	}

	/** Forgets a half-received reading. */
	public static void reset() {
		firstPart = false;
	}

	/** Drops the reused reading, so the next connection starts from empty fields. */
	public void release() {
		scaleData = null;
	}

	/** Writes the poll command, asking the scale to send its state. */
	public static void startReading(BleWrapper mBleWrapper, BluetoothGattCharacteristic writeChara) {
		byte[] command = new byte[] { (byte) 0xAC, 0x02, (byte) 0xFA, 0x00, 0x00, 0x00, (byte) 0xCC, 0 };
		command[7] = (byte) (command[2] + command[3] + command[4] + command[5] + command[6]);
		mBleWrapper.writeDataToCharacteristic(writeChara, command);
	}
}
