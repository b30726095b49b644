/*
 * Holds the GATT characteristic identifiers that the app reads from and writes to. Standard
 * characteristics are kept as UUID objects, while per-device notify and write characteristics are
 * kept as strings that must be parsed before use. Many of the string constants share the same
 * value, so a characteristic UUID alone does not tell which device sent the data.
 */
package com.ralvalix.jkezt.bluetooth.ble;

import java.util.UUID;

public class BleDefinedUUIDs {

	/**
	 * some types of characteristic readable from some BLE devices
	 */
	public static class Characteristic {

		/**
		 * Values of the form 0000xxxx-0000-1000-8000-00805f9b34fb are 16-bit Bluetooth SIG
		 * assigned numbers expanded with the Bluetooth base UUID; here 0x2A37 is Heart Rate
		 * Measurement.
		 */
		public final static UUID HEART_RATE_MEASUREMENT = UUID
				.fromString("00002a37-0000-1000-8000-00805f9b34fb");
		public final static UUID MANUFACTURER_STRING = UUID
				.fromString("00002a29-0000-1000-8000-00805f9b34fb");
		public final static UUID MODEL_NUMBER_STRING = UUID
				.fromString("00002a24-0000-1000-8000-00805f9b34fb");
		public final static UUID FIRMWARE_REVISION_STRING = UUID
				.fromString("00002a26-0000-1000-8000-00805f9b34fb");
		public final static UUID APPEARANCE = UUID
				.fromString("00002a01-0000-1000-8000-00805f9b34fb");
		public final static UUID BODY_SENSOR_LOCATION = UUID
				.fromString("00002a38-0000-1000-8000-00805f9b34fb");
		public final static UUID BATTERY_LEVEL = UUID
				.fromString("00002a19-0000-1000-8000-00805f9b34fb");
		/**
		 * A full 128-bit vendor UUID, not derived from the base UUID; JCBTemperatureUUID holds the
		 * same value as a string.
		 */
		public static final UUID TEMPERATURE_STRING = UUID
				.fromString("0000fec8-feba-f1f1-99c0-7e0ce07d0c03");


		public static final String furuikangWriteUUID = "0000ffb1-0000-1000-8000-00805f9b34fb";

		// Health device UUID
		public static final String pgBpUUID = "0000fff4-0000-1000-8000-00805f9b34fb";
		public static final String pgBpWriteUUID = "0000fff1-0000-1000-8000-00805f9b34fb";

		/**
		 * 0x2A35 is the standard Blood Pressure Measurement characteristic, and 0x2A36 is the
		 * Intermediate Cuff Pressure characteristic.
		 */
		public static final String yuWellMeasurementBpUUID = "00002a35-0000-1000-8000-00805f9b34fb";
		public static final String yuWellPressureBpUUID = "00002a36-0000-1000-8000-00805f9b34fb";

		/**
		 * 0000fff1 also serves as pgBpWriteUUID and as the notify value of the mbb, URN, rdeBs and
		 * SensSun constants, while 0000fff2 is the write value for each of those.
		 */
		public static final String rdeMeasurementBpUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
		public static final String rdeBpWriteUUID = "0000fff2-0000-1000-8000-00805f9b34fb";



		public static final String mbbMeasurementBpUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
		public static final String mbbBpWriteUUID = "0000fff2-0000-1000-8000-00805f9b34fb";

		public static final String beiTaiUUID = "0000fff4-0000-1000-8000-00805f9b34fb"; //碧泰血压计接收硬件数据UUID
		public static final String beiTaiWriteUUID = "0000fff3-0000-1000-8000-00805f9b34fb";//碧泰血压计请求硬件UUID

		public static final String URNUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
		public static final String URNWriteUUID = "0000fff2-0000-1000-8000-00805f9b34fb";

		public static final String SensSunWriteUUID = "0000fff2-0000-1000-8000-00805f9b34fb";
		// bt bs uuid
		public static final String fdkBsUUID = "0000fff4-0000-1000-8000-00805f9b34fb";
		/**
		 * 0x2A18 is the standard Glucose Measurement characteristic, and bjSBsUUID uses the same
		 * value.
		 */
		public static final String yuwellBsUUID = "00002a18-0000-1000-8000-00805f9b34fb";
		public static final String sannuoBsUUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
		public static final String bjSBsUUID = "00002a18-0000-1000-8000-00805f9b34fb";

		public static final String yiChengFourBsUUID = "0000ff61-0000-1000-8000-00805f9b34fb";

		public static final String rdeBsUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
		public static final String rdeBsWriteUUID = "0000fff2-0000-1000-8000-00805f9b34fb";


		public static final String keNuoUUID = "0000ffe1-0000-1000-8000-00805f9b34fb";


		public static final String FDKEarUUID = "02005970-6d75-4753-5053-676e6f6c7553";

		public static final String LFHumanUUID = "0000fff4-0000-1000-8000-00805f9b34fb";

		public static final String JCBTemperatureUUID = "0000fec8-feba-f1f1-99c0-7e0ce07d0c03";

		/**
		 * Same value as KRK_SPO2H_UUID. Likewise, 0000fff4 serves pgBpUUID, beiTaiUUID, fdkBsUUID,
		 * LFHumanUUID and CardioChekUUID.
		 */
		public static final String FRKScaleUUID = "0000ffb2-0000-1000-8000-00805f9b34fb";

		public static final String KRK_SPO2H_UUID = "0000ffb2-0000-1000-8000-00805f9b34fb";

		public static final String CardioChekUUID = "0000fff4-0000-1000-8000-00805f9b34fb";

		public static final String SensSunUUID = "0000fff1-0000-1000-8000-00805f9b34fb";
	}
}
