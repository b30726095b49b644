package com.ralvalix.cholesterol.analyze;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.bluetoothUtil.BaseBtAnalyzer;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.utils.DataUtils;

/**
 * Blood-pressure and blood-sugar meters that speak ASCII text, with no line end. A frame is a
 * two-letter kind, ':' and a digit, then any values after commas:
 * <pre>
 * BP:0                         the meter is switched off               type 0
 * BP:1,mmHg                    cuff pressure                           type 1
 * BP:2,sys,dia,pulse           result                                  type 2
 * BP:3,err                     error code 0 to 3                       type 3
 * BP:4                         battery low                             type 4
 * BG:0,mmol/L                  blood sugar, e.g. BG:0,5.6              type 0
 * BG:1                         the test is over                        type 1
 * </pre>
 * Any other frame, or one missing or misreading a value, reports type 100. Commands are text too:
 * "BT:9" starts a measurement and "BT:0" ends a test.
 */
public final class RdeBtAnalyzer extends BaseBtAnalyzer {

	private BTBpData bpData = null;
	private BTBsData bsData = null;

	public RdeBtAnalyzer() {
	}

	/** BLE notifications carry the same frames as the classic link. */
	public final BTBpData parse(byte[] values) {
		return parseBloodPressure(values);
	}

	public final BTBpData parseBloodPressure(byte[] values) {
		if (bpData == null) {
			bpData = new BTBpData();
		}
		try {
			String[] fields = new String(values).split("[:,]");
			if (!"BP".equals(fields[0])) {
				bpData.setType(100);
			} else if ("0".equals(fields[1])) {
				bpData.setType(0);
			} else if ("1".equals(fields[1])) {
				bpData.setPressure(DataUtils.toInt(fields[2]));
				bpData.setType(1);
			} else if ("2".equals(fields[1])) {
				bpData.setHret(DataUtils.toInt(fields[2]));
				bpData.setLret(DataUtils.toInt(fields[3]));
				bpData.setHeart(DataUtils.toInt(fields[4]));
				bpData.setType(2);
				bpData.setCommMode(2);
				bpData.setFac(3);
				bpData.setMeaMode(1);
				bpData.setRealRec(1);
				bpData.setProductMode("3@0");
			} else if ("3".equals(fields[1])) {
				bpData.setErr(DataUtils.toInt(fields[2]));
				bpData.setType(3);
			} else if ("4".equals(fields[1])) {
				bpData.setType(4);
			} else {
				bpData.setType(100);
			}
		} catch (Exception ex) {
			bpData.setType(100);
		}
		return bpData;
	}

	public final BTBsData parseBloodSugar(byte[] values) {
		if (bsData == null) {
			bsData = new BTBsData();
		}
		try {
			String[] fields = new String(values).split("[:,]");
			if (!"BG".equals(fields[0])) {
				bsData.setType(100);
			} else if ("0".equals(fields[1])) {
				bsData.setBsResult(DataUtils.toFloat(fields[2]));
				bsData.setType(0);
				bsData.setCommMode(2);
				bsData.setFac(3);
				bsData.setMeaMode(1);
				bsData.setRealRec(1);
				bsData.setProductMode("3@0");
			} else if ("1".equals(fields[1])) {
				bsData.setType(1);
			} else {
				bsData.setType(100);
			}
		} catch (Exception ex) {
			bsData.setType(100);
		}
		return bsData;
	}

	public static byte[] buildStartCommand() {
		return "BT:9".getBytes();
	}

	public static void sendStartCommand(BleWrapper mBleWrapper,
										BluetoothGattCharacteristic writeChara) {
		mBleWrapper.writeDataToCharacteristic(writeChara, buildStartCommand());
	}

	public static void sendText(BleWrapper mBleWrapper,
								BluetoothGattCharacteristic writeChara, String text) {
		mBleWrapper.writeDataToCharacteristic(writeChara, text.getBytes());
	}
}
