/*
 * Decodes frames from a blood pressure meter into one reusable BTBpData and sends the meter its
 * start command. Every frame begins FD FD, and the third byte picks the kind. The type set on the
 * returned object tells the caller which kind arrived: 1 is live cuff pressure, 2 an error, 3 the
 * final result and 100 an unrecognized or unreadable frame.
 */
package com.ralvalix.cholesterol.analyze;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.utils.AppLog;

/**
 * @category URE 血压数据协议解析类
 * 使用了 BTBpData 类来存储数据
 */
public final class UreBtAnalyzer {

	private BTBpData bpData = null;

	/**
	 * Set by the first result frame so that repeats of it return null; only an error or pressure
	 * frame clears it, which lets the next measurement's result through.
	 */
	private boolean resultSent = false;

	public UreBtAnalyzer() {
	}


	/**
	 * Returns the same BTBpData on each call and overwrites only the fields that the frame kind
	 * sets. A null or too-short array throws inside the try and is reported as type 100.
	 */
	public final BTBpData parseBp(byte[] values) {
		try {
			if (bpData == null) {
				bpData = new BTBpData();
			}
			AppLog.log("UREBtAnalyze",
					"lenght" + values.length);
			if ((byte) 0xFD == values[0] && (byte) 0xFD == values[1]
					&& (byte) 0xFC == values[2]) {
				if (resultSent)
					return null;
				resultSent = true;
				int hpress = values[3] & 0xFF;
				int lpress = values[4] & 0xFF;
				int rate = values[5] & 0xFF;
				bpData.setType(3);
				bpData.setHret(hpress);
				bpData.setLret(lpress);
				bpData.setHeart(rate);
				bpData.setCommMode(2);
				bpData.setFac(12);
				bpData.setMeaMode(1);
				bpData.setRealRec(1);
				bpData.setProductMode("12@0");

			} else if ((byte) 0xFD == values[0] && (byte) 0xFD == values[1]
					&& (byte) 0xFD == values[2]) {
				bpData.setType(2);
				if (0x01 == values[3]) {
					bpData.setErr(1);
				} else if (0x02 == values[3]) {
					bpData.setErr(2);
				} else if (0x03 == values[3]) {
					bpData.setErr(3);
				} else if (0x05 == values[3]) {
					bpData.setErr(5);
				} else if (0x0B == values[3]) {
					bpData.setErr(6);
				} else if (0x0C == values[3]) {
					bpData.setErr(7);
				} else if (0x0E == values[3]) {
					bpData.setErr(8);
				}

				resultSent = false;
			} else if ((byte) 0xFD == values[0] && (byte) 0xFD == values[1]
					&& (byte) 0xFB == values[2]) {
				// Big-endian unsigned pressure from bytes 3 and 4: for example, 0x01, 0x2C gives
				// 256 + 44 = 300.
				int press = (values[3] & 0xff) * 256 + (values[4] & 0xff);
				bpData.setType(1);
				bpData.setPressure(press);

				resultSent = false;
			} else {
				bpData.setType(100);

			}

		} catch (Exception ex) {

			bpData.setType(100);
		}
		return bpData;
	}

	public static void writeStartCommand(BleWrapper mBleWrapper,
										 BluetoothGattCharacteristic writeChara) {

		byte command[] = { (byte) 0xFD, (byte) 0xFD, (byte) 0xFE, 0x06, 0x0D, 0x0A };
		mBleWrapper.writeDataToCharacteristic(writeChara, command);

	}

}
