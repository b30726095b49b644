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
import com.ralvalix.jkezt.health.utils.BtScaleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyzersTest {

	private byte[] written;
	/** Keeps the last bytes a sender writes. */
	private final BleWrapper ble = new BleWrapper(null, null) {
		@Override
		public void writeDataToCharacteristic(BluetoothGattCharacteristic ch, byte[] data) {
			written = data;
		}
	};

	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
		return r;
	}

	@Test
	public void pressureFramesAndCommands() {
		PressureAnalyzer a = new PressureAnalyzer();
		assertEquals(0, a.parse(b(0xAA, 0x01)).getType());
		BTBpData d = a.parse(b(0xAA, 0x02, 0x01, 0x2C));
		assertEquals(1, d.getType());
		assertEquals(300, d.getPressure());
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
		assertEquals(100, a.parse("BP:2,128".getBytes()).getType());
		assertEquals(100, a.parse("BG:1".getBytes()).getType());

		BTBsData s = a.parseBloodSugar("BG:0,5.6".getBytes());
		assertEquals(0, s.getType());
		assertEquals(5.6f, s.getBsResult(), 0.001f);
		assertEquals("3@0", s.getProductMode());
		assertEquals(1, a.parseBloodSugar("BG:1".getBytes()).getType());
		assertEquals(100, a.parseBloodSugar("BP:1,80".getBytes()).getType());
		assertArrayEquals("BT:9".getBytes(), RdeBtAnalyzer.buildStartCommand());
		RdeBtAnalyzer.sendText(ble, null, "BT:0");
		assertArrayEquals("BT:0".getBytes(), written);
	}

	@Test
	public void bloodSugarFramesAndTexts() {
		BloodSugarAnalyzer a = new BloodSugarAnalyzer();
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
	}

	@Test
	public void scaleFramesEndOnlyWhenComplete() {
		BodyScaleAnalyzer.reset();
		BodyScaleAnalyzer a = new BodyScaleAnalyzer();
		assertNull(a.parseScaleData(b(0xAC, 0x02, 0xA0, 0x02, 0x71)));
		BtScaleData d = a.parseScaleData(b(0xAC, 0x02, 0xB0, 0x02, 0x71, 0x00, 0xC8, 0x01, 0xF4, 0x01, 0x90));
		assertFalse(d.isIsEnd());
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

		d = a.parseScaleData(b(0xAC, 0x02, 0xA1, 0x02, 0xBC));
		assertEquals(4, d.getType());
		assertEquals("70.0", d.getWeight());
		assertTrue(d.isIsEnd());
		assertEquals(2, a.parseScaleData(b(0xAC, 0x02, 0xE0, 0x01)).getType());
		assertEquals(3, a.parseScaleData(b(0xAC, 0x02, 0xE0, 0x02)).getType());
		assertEquals(200, a.parseScaleData(b(0xAC, 0x02, 0xF0)).getType());
		assertNull(a.parseScaleData(b(0xAC, 0x02, 0xA1, 0x02)));
		assertNull(a.parseScaleData(b(0xCF, 0x02, 0xF0)));
		BodyScaleAnalyzer.startReading(ble, null);
		assertArrayEquals(b(0xAC, 0x02, 0xFA, 0x00, 0x00, 0x00, 0xCC, 0xC6), written);
	}
}
