package com.ralvalix.cholesterol.analyze;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.utils.DataUtils;

/**
 * Parses blood-pressure frames into one reused BTBpData. Frames start 0xA5 and byte 1 is the kind;
 * two-byte values are big-endian:
 * <pre>
 * A5 01                        the meter asks for command 2            type 1
 * A5 02 pH pL                  cuff pressure in mmHg                   type 2
 * A5 03 sH sL dH dL pulse      systolic, diastolic and heart rate      type 0
 * A5 04 err                    error code 1 to 4                       type 3
 * </pre>
 * Any other frame, or one too short for its bytes, reports type 100. Command n is A5 (0x80 + n):
 * A5 81 starts a measurement, A5 82 answers the meter's request and A5 84 confirms a result.
 */
public final class RbpAnalyzer {

	private BTBpData bpData = null;

	public final BTBpData parse(byte[] values) {
		if (bpData == null) {
			bpData = new BTBpData();
		}
		try {
			if ((byte) 0xA5 == values[0] && 0x01 == values[1]) {
				bpData.setType(1);
			} else if ((byte) 0xA5 == values[0] && 0x02 == values[1]) {
				int press = DataUtils.combineBytes(values[2], values[3]);
				bpData.setType(2);
				bpData.setPressure(press);
			} else if ((byte) 0xA5 == values[0] && 0x03 == values[1]) {
				int hpress = DataUtils.combineBytes(values[2], values[3]);
				int lpress = DataUtils.combineBytes(values[4], values[5]);
				int rate = values[6] & 0xFF;
				bpData.setType(0);
				bpData.setHret(hpress);
				bpData.setLret(lpress);
				bpData.setHeart(rate);
				bpData.setCommMode(2);
				bpData.setFac(5);
				bpData.setMeaMode(1);
				bpData.setRealRec(1);
				bpData.setProductMode("5@0");
			} else if ((byte) 0xA5 == values[0] && 0x04 == values[1]) {
				bpData.setType(3);
				bpData.setErr(values[2] & 0xFF);
			} else {
				bpData.setType(100);
			}
		} catch (Exception ex) {
			bpData.setType(100);
		}
		return bpData;
	}

	public static byte[] buildCommandType1() {
		return new byte[] { (byte) 0xA5, (byte) 0x81 };
	}

	public static byte[] buildCommandType2() {
		return new byte[] { (byte) 0xA5, (byte) 0x82 };
	}

	public static byte[] buildCommandType4() {
		return new byte[] { (byte) 0xA5, (byte) 0x84 };
	}

	public static void sendCommandType1(BleWrapper mBleWrapper,
										BluetoothGattCharacteristic writeChara) {
		mBleWrapper.writeDataToCharacteristic(writeChara, buildCommandType1());
	}

	public static void sendCommandType2(BleWrapper mBleWrapper,
										BluetoothGattCharacteristic writeChara) {
		mBleWrapper.writeDataToCharacteristic(writeChara, buildCommandType2());
	}

	public static void sendCommandType4(BleWrapper mBleWrapper,
										BluetoothGattCharacteristic writeChara) {
		mBleWrapper.writeDataToCharacteristic(writeChara, buildCommandType4());
	}
}
