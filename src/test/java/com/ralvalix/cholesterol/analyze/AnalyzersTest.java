/*
 * Unit tests of the device frame parsers and command builders, run under Robolectric. Binary
 * frames are built with b() and text frames with String.getBytes. Senders write into an overridden
 * BleWrapper that keeps the last bytes in written. CholDataParser and BodyScaleAnalyzer keep
 * static state between calls, so their tests call reset before feeding input in pieces.
 */
package com.ralvalix.cholesterol.analyze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalix.jkezt.bluetooth.ble.BleWrapper;
import com.ralvalix.jkezt.health.utils.BTBpData;
import com.ralvalix.jkezt.health.utils.BTBsData;
import com.ralvalix.jkezt.health.utils.BTCholData;
import com.ralvalix.jkezt.health.utils.BtScaleData;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyzersTest {

	private byte[] written;
	/** Keeps the last bytes a sender writes. */
	private final BleWrapper ble = new BleWrapper(null, null) {
		// Only the write is overridden; the wrapper is built with null arguments and never
		// connected, so the characteristic passed in is ignored.
		@Override
		public void writeDataToCharacteristic(BluetoothGattCharacteristic ch, byte[] data) {
			written = data;
		}
	};

	/**
	 * Narrows each int to a byte so frames can be written as unsigned hex, e.g. 0xAA becomes
	 * (byte) -86.
	 */
	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
		return r;
	}

	@Test
	public void pressureFramesAndCommands() {
		PressureAnalyzer a = new PressureAnalyzer();
		assertEquals(0, a.parse(b(0xAA, 0x01)).getType());
		// Pressure is a big-endian 16-bit value: 0x01 × 256 + 0x2C = 256 + 44 = 300.
		BTBpData d = a.parse(b(0xAA, 0x02, 0x01, 0x2C));
		assertEquals(1, d.getType());
		assertEquals(300, d.getPressure());
		// Result frame: systolic 0x0078 = 120, diastolic 0x0050 = 80, then pulse 0x48 = 72 in a
		// single byte.
		d = a.parse(b(0xAA, 0x03, 0x00, 0x78, 0x00, 0x50, 0x48));
		assertEquals(2, d.getType());
		assertEquals(120, d.getHret());
		assertEquals(80, d.getLret());
		assertEquals(72, d.getHeart());
		assertEquals("2@0", d.getProductMode());
		assertEquals(2, d.getCommMode());
		d = a.parse(b(0xAA, 0x04, 0x04));
		assertEquals(3, d.getType());
		assertEquals(4, d.getErr());
		// A result frame cut short and a frame with another header both come back as type 100
		// rather than null.
		assertEquals(100, a.parse(b(0xAA, 0x03, 0x00)).getType());
		assertEquals(100, a.parse(b(0x1C, 0x01)).getType());
		assertArrayEquals(b(0xAA, 0x81), PressureAnalyzer.buildStartMeasure());
		assertArrayEquals(b(0xAA, 0x80), PressureAnalyzer.buildQueryConnect());
	}

	@Test
	public void rbpFramesAndCommands() {
		RbpAnalyzer a = new RbpAnalyzer();
		assertEquals(1, a.parse(b(0xA5, 0x01)).getType());
		BTBpData d = a.parse(b(0xA5, 0x02, 0x00, 0x96));
		assertEquals(2, d.getType());
		assertEquals(150, d.getPressure());
		// Same layout as PressureAnalyzer under header 0xA5, but the type codes differ: here a
		// result is type 0 and a 0x01 frame is type 1. The values are 0x8C = 140, 0x5A = 90 and
		// 0x41 = 65.
		d = a.parse(b(0xA5, 0x03, 0x00, 0x8C, 0x00, 0x5A, 0x41));
		assertEquals(0, d.getType());
		assertEquals(140, d.getHret());
		assertEquals(90, d.getLret());
		assertEquals(65, d.getHeart());
		assertEquals("5@0", d.getProductMode());
		d = a.parse(b(0xA5, 0x04, 0x02));
		assertEquals(3, d.getType());
		assertEquals(2, d.getErr());
		assertEquals(100, a.parse(b(0xA5, 0x02, 0x00)).getType());
		assertEquals(100, a.parse(b(0xAA, 0x01)).getType());
		assertArrayEquals(b(0xA5, 0x81), RbpAnalyzer.buildCommandType1());
		assertArrayEquals(b(0xA5, 0x82), RbpAnalyzer.buildCommandType2());
		assertArrayEquals(b(0xA5, 0x84), RbpAnalyzer.buildCommandType4());
	}

	@Test
	public void rdeTextFramesAndStartCommand() {
		RdeBtAnalyzer a = new RdeBtAnalyzer();
		assertEquals(0, a.parse("BP:0".getBytes()).getType());
		// Text frames are a prefix, a type digit and comma-separated decimal fields, so "BP:1,185"
		// gives a cuff pressure of 185.
		BTBpData d = a.parse("BP:1,185".getBytes());
		assertEquals(1, d.getType());
		assertEquals(185, d.getPressure());
		d = a.parseBloodPressure("BP:2,128,82,70".getBytes());
		assertEquals(2, d.getType());
		assertEquals(128, d.getHret());
		assertEquals(82, d.getLret());
		assertEquals(70, d.getHeart());
		assertEquals("3@0", d.getProductMode());
		d = a.parse("BP:3,2".getBytes());
		assertEquals(3, d.getType());
		assertEquals(2, d.getErr());
		assertEquals(4, a.parse("BP:4".getBytes()).getType());
		// A result with too few fields, or a blood-sugar frame handed to the pressure parser,
		// gives type 100.
		assertEquals(100, a.parse("BP:2,128".getBytes()).getType());
		assertEquals(100, a.parse("BG:1".getBytes()).getType());

		BTBsData s = a.parseBloodSugar("BG:0,5.6".getBytes());
		assertEquals(0, s.getType());
		assertEquals(5.6f, s.getBsResult(), 0.001f);
		assertEquals("3@0", s.getProductMode());
		assertEquals(1, a.parseBloodSugar("BG:1".getBytes()).getType());
		assertEquals(100, a.parseBloodSugar("BP:1,80".getBytes()).getType());
		assertArrayEquals("BT:9".getBytes(), RdeBtAnalyzer.buildStartCommand());
		// sendText writes the text's bytes unchanged; a null characteristic works here because the
		// override ignores it.
		RdeBtAnalyzer.sendText(ble, null, "BT:0");
		assertArrayEquals("BT:0".getBytes(), written);
	}

	@Test
	public void bloodSugarFramesAndTexts() {
		BloodSugarAnalyzer a = new BloodSugarAnalyzer();
		// The reading 0x0038 = 56 is in tenths, giving 5.6.
		BTBsData d = a.parse(b(0x5A, 0x00, 0x00, 0x38));
		assertEquals(0, d.getType());
		assertEquals(5.6f, d.getBsResult(), 0.001f);
		assertEquals("14@0", d.getProductMode());
		d = a.parse(b(0x5A, 0x06));
		assertEquals(6, d.getType());
		assertEquals("正在测量，请稍候", BloodSugarAnalyzer.getErrorMessage(d));
		d = a.parse(b(0x5A, 0x03));
		assertEquals(3, d.getType());
		assertEquals("血样不足，请重新测量", BloodSugarAnalyzer.getErrorMessage(d));
		// Foreign, unknown and short frames carry nothing to report.
		assertEquals(1, a.parse(b(0x5A, 0x07)).getType());
		assertEquals(1, a.parse(b(0x5A, 0x00, 0x01)).getType());
		assertEquals(1, a.parse(b(0x1E, 0x02)).getType());

		// Text frames: a header, then a result in three parts. One part is lost; the next
		// measurement is still read.
		KeNuoAnalyzer k = new KeNuoAnalyzer();
		String head = "AA091000000000000000", part = "AA0911000000000000000000";
		for (String s : new String[] {head, part, "0038AABBCCDDEEFF", head, part, "0038AABBCCDDEEFF"}) {
			k.parse(s.getBytes());
		}
		assertEquals(5.6f, k.parse("11".getBytes()).getBsResult(), 0.001f);
	}

	/** Sends a report to the parser in 18-byte pieces, padded in front to whole pieces or not. */
	private static BTCholData report(CholDataParser p, String trig, boolean pad) {
		// The report is a run of label rows between N lines; each row places one quoted result
		// line at a position rising by 40, from 000240 to 000400.
		String r = "N\n";
		String[] rows = {"CHOL    :  5.18", "HDL CHOL:  1.30", "TRIG    :  " + trig, "CALC LDL:  3.10"};
		for (int i = 0; i < 5; i++) {
			// The first four rows carry a value in mmol/L; the fifth carries the TC/HDL ratio,
			// which has no unit.
			r += "A60,000" + (240 + 40 * i) + ",0,4,1,1,N,\"" + (i < 4 ? rows[i] + " mmol/L" : "TC/HDL  :  3.98") + "\"\n";
		}
		r += "\nN\n";
		if (pad) {
			// Left-pads with spaces to the next multiple of 18, so the last piece is a full 18
			// bytes. For example, a 200-character report gives (200 + 17) / 18 × 18 = 216, so 16
			// spaces are added.
			r = String.format("%" + (r.length() + 17) / 18 * 18 + "s", r);
		}
		// The parser keeps its progress in static fields, so each report starts from a reset.
		CholDataParser.reset();
		BTCholData d = null;
		for (int i = 0; i < r.length(); i += 18) {
			// Only the result of the final piece is kept; dataReady confirms that this piece
			// completed the report.
			d = p.parseData(r.substring(i, Math.min(i + 18, r.length())).getBytes());
		}
		assertTrue(CholDataParser.dataReady);
		return d;
	}

	@Test
	public void cholReportIsReadWhenItsLastPieceArrives() {
		CholDataParser p = new CholDataParser();
		// A short last piece, then a last piece of 18 bytes; each holds the end of the ratio.
		BTCholData d = report(p, "1.70", false);
		assertEquals(5.18f, d.getCholResult(), 0.001f);
		assertEquals(1.7f, d.getTrigResult(), 0.001f);
		assertEquals(3.98f, d.getTcHdlResult(), 0.001f);
		// An out-of-range value such as ">5.65" is flagged by trigType 1 with trigResult 0. The
		// rest of the report, here the ratio, is still read.
		d = report(p, ">5.65", true);
		assertEquals(0, d.getType());
		assertEquals(1, d.getTrigType());
		assertEquals(0f, d.getTrigResult(), 0.001f);
		assertEquals(3.98f, d.getTcHdlResult(), 0.001f);
		assertEquals(0, d.getTcHdlType());
	}

	@Test
	public void decimalsAreReadUnderACommaLocale() {
		Locale before = Locale.getDefault();
		// The assertions check that decimal results do not depend on the default locale, which
		// under GERMANY writes decimals with a comma.
		Locale.setDefault(Locale.GERMANY);
		try {
			// 98.6 °F converts to (98.6 − 32) × 5 / 9 = 37.0 °C.
			assertEquals(37.0f, new ThermometerAnalyzer().parse("^00098.6F\0".getBytes()).getBody_temperature(), 0.001f);
			assertEquals(5.6f, new YuWellBtAnalyzer().parseBs(b(0x00, 0x38, 0xC0, 0x00)).getBsResult(), 0.001f);
			assertEquals("70.0", new BodyScaleAnalyzer().parseScaleData(b(0xAC, 0x02, 0xA1, 0x02, 0xBC)).getWeight());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void scaleFramesEndOnlyWhenComplete() {
		BodyScaleAnalyzer.reset();
		BodyScaleAnalyzer a = new BodyScaleAnalyzer();
		assertNull(a.parseScaleData(b(0xAC, 0x02, 0xA0, 0x02, 0x71)));
		// First of two parts: weight 0x0271 = 625 → "62.5", fat 0x00C8 = 200 → "20.0", water
		// 0x01F4 = 500 → "50.0", muscle 0x0190 = 400 → "40.0".
		BtScaleData d = a.parseScaleData(b(0xAC, 0x02, 0xB0, 0x02, 0x71, 0x00, 0xC8, 0x01, 0xF4, 0x01, 0x90));
		assertFalse(d.isIsEnd());
		// The second part completes the record: bone 0x1E = 30 → "3.0", visceral fat 0x08 = 8 and
		// BMR 0x05DC = 1500, the last two without decimals.
		d = a.parseScaleData(b(0xAC, 0x02, 0xB1, 0x1E, 0x08, 0x05, 0xDC));
		assertTrue(d.isIsEnd());
		assertEquals(1, d.getType());
		assertEquals("62.5", d.getWeight());
		assertEquals("20.0", d.getBodyfat());
		assertEquals("50.0", d.getBodywater());
		assertEquals("40.0", d.getMuscle());
		assertEquals("3.0", d.getBone());
		assertEquals("8", d.getVisceralfat());
		assertEquals("1500", d.getBmr());
		assertEquals("15@0", d.getProductMode());
		// A second part without its first, or after reset(), gives nothing.
		assertNull(a.parseScaleData(b(0xAC, 0x02, 0xB1, 0x1E, 0x08, 0x05, 0xDC)));
		a.parseScaleData(b(0xAC, 0x02, 0xB0, 0x02, 0x71, 0x00, 0xC8, 0x01, 0xF4, 0x01, 0x90));
		BodyScaleAnalyzer.reset();
		assertNull(a.parseScaleData(b(0xAC, 0x02, 0xB1, 0x1E, 0x08, 0x05, 0xDC)));

		// A 0xA1 frame is complete on its own: weight 0x02BC = 700 → "70.0", type 4, with isEnd
		// set at once.
		d = a.parseScaleData(b(0xAC, 0x02, 0xA1, 0x02, 0xBC));
		assertEquals(4, d.getType());
		assertEquals("70.0", d.getWeight());
		assertTrue(d.isIsEnd());
		// Status frames 0xE0 map their second byte to types 2 and 3; 0xF0 gives type 200.
		assertEquals(2, a.parseScaleData(b(0xAC, 0x02, 0xE0, 0x01)).getType());
		assertEquals(3, a.parseScaleData(b(0xAC, 0x02, 0xE0, 0x02)).getType());
		assertEquals(200, a.parseScaleData(b(0xAC, 0x02, 0xF0)).getType());
		assertNull(a.parseScaleData(b(0xAC, 0x02, 0xA1, 0x02)));
		assertNull(a.parseScaleData(b(0xCF, 0x02, 0xF0)));
		BodyScaleAnalyzer.startReading(ble, null);
		// startReading writes an eight-byte command through the wrapper.
		assertArrayEquals(b(0xAC, 0x02, 0xFA, 0x00, 0x00, 0x00, 0xCC, 0xC6), written);
	}
}
