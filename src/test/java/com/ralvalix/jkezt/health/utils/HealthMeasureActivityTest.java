/*
 * Runs the SDK's measuring screen under Robolectric against a simulated meter and a local stub
 * server, and checks what the host's listener hears. startHost points the SDK's static adapter and
 * server settings at this run, then initialises the SDK with "KEY1" while the stub was started
 * with "MARK1", and waits for soundEnabled to fall as the sign of that refusal. Each test calls
 * check, which goes through measure: it tears down the previous screen and service, makes a meter
 * with a fresh address, starts the screen and the service it asked for, and advances the main
 * looper until the meter is found and connected. measure then plays the test's steps and records
 * listener calls and the meter's received bytes, in order, in heard.
 */
package com.ralvalix.jkezt.health.utils;

import static com.ralvalix.jkezt.health.utils.HealthMeasureType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothClientService;
import com.ralvalix.jkezt.bluetoothUtil.BluetoothManagerUtil;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.model.UserProfile;
import com.ralvalix.stubs.BluetoothMeter;
import com.ralvalix.stubs.SdkServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The host's screen finds a meter, connects, reads it; the refused key keeps uploads off. */
@RunWith(RobolectricTestRunner.class)
public class HealthMeasureActivityTest {

	/** Each meter gets its own address: the reading threads of earlier links stay open. */
	private static int meters;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Ordered log of listener calls and "got ..." entries; measure clears it before each
	 * measurement, and await prints it when a wait fails.
	 */
	private final List<String> heard = new ArrayList<>();
	private SdkServerStub server;
	private BluetoothMeter meter;
	/**
	 * Non-null once a measurement has run, which tells measure to tear down this screen and
	 * service first.
	 */
	private ActivityController<HealthMeasureActivity> screen;
	private ServiceController<BluetoothClientService> service;

	/** The host's listener: notes each call, and each reading as it is when reported. */
	private final HealthMeasureListener listener = new HealthMeasureListener() {
		public void onHealthNotFindDevice() { heard.add("not found"); }
		public void onHealthFindDevice(BluetoothDevice device, HealthMeasureType type) { heard.add("found " + type); }
		public void onHealthConnected() { heard.add("connected"); }
		public void onHealthDeviceDisconnect() { heard.add("disconnected"); }
		public void onHealthDeviceReceiveData(HealthMeasureType type, HealthMeasureState state, Object data) {
			// Formats the reading at the moment it is reported, so a later change to the data
			// object cannot alter what was heard.
			heard.add(type + " " + state + " " + reading(state, data));
		}
	};

	/**
	 * For ERROR the payload's class is not fixed here, so getErrtext is called reflectively and
	 * any lookup failure fails the test. Other payloads are told apart by class. While MEASURING,
	 * blood pressure shows the cuff pressure and blood sugar its progress text. Anything not
	 * matched falls through to the cholesterol cast, so an unexpected type throws
	 * ClassCastException.
	 */
	private static String reading(HealthMeasureState state, Object data) {
		boolean measuring = state == HealthMeasureState.MEASURING;
		if (state == HealthMeasureState.ERROR) {
			try {
				return (String) data.getClass().getMethod("getErrtext").invoke(data);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		} else if (data instanceof BTBpData) {
			BTBpData bp = (BTBpData) data;
			// A final result reads high/low then heart, e.g. "120/80 72".
			return measuring ? "cuff " + bp.getPressure() : bp.getHret() + "/" + bp.getLret() + " " + bp.getHeart();
		} else if (data instanceof BTBsData) {
			return measuring ? ((BTBsData) data).getMeaProcess() : "" + ((BTBsData) data).getBsResult();
		} else if (data instanceof BTUaData) {
			return "" + ((BTUaData) data).getUaResult();
		} else if (data instanceof BTTptData) {
			return ((BTTptData) data).getBody_temperature() + " C";
		} else if (data instanceof BtScaleData) {
			BtScaleData scale = (BtScaleData) data;
			// Body fat is optional: a null fat gives just "62.5 kg".
			return scale.getWeight() + " kg" + (scale.getBodyfat() == null ? "" : " fat " + scale.getBodyfat());
		}
		BTCholData chol = (BTCholData) data;
		return "chol " + chol.getCholResult() + " hdl " + chol.getCholHdlResult() + " trig " + chol.getTrigResult()
				+ " ldl " + chol.getCholLdlResult() + " tc/hdl " + chol.getTcHdlResult();
	}

	@Before
	public void startHost() throws Exception {
		// A fresh process: the SDK's adapter fields point at this run's adapter; the phone has LE, Bluetooth on.
		BluetoothClientService.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		// Both SDK classes hold their own static adapter, so both must be reset or they keep the
		// previous run's adapter.
		BluetoothManagerUtil.adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The stub's ports are read back after start; the SDK's port settings take them with a
		// leading colon.
		server = SdkServerStub.start(0, "MARK1");
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.port();
		AppConfig.serverHttpsPort = ":" + server.httpsPort();
		// Set true before initSDK so its fall to false, once the stub refuses the key, can be
		// awaited below.
		AppConfig.soundEnabled = true;
		JkezAPIMain.initSDK(app, "KEY1");
		// Sex 1, height 170, age 30; the scale tests expect these values to be sent to the meter.
		JkezAPIMain.setUserInfo(app, 1, 170, 30);
		await(() -> !AppConfig.soundEnabled);
	}

	@After
	public void stopServer() {
		server.stop();
		// AppConfig is static, so the profile is reset to keep this test's user out of the next
		// one.
		AppConfig.currentUser = new UserProfile();
	}

	/**
	 * Advances the main looper's clock by ms and runs what is due. It then sleeps 20 real ms so
	 * the SDK's own threads can post, and runs whatever they posted.
	 */
	private void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Up to 300 rounds of 100 virtual ms, i.e. 30 s of SDK time and at least 6 s of real time,
	 * before failing with what was heard.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle(100);
		}
		assertTrue(heard.toString(), done.getAsBoolean());
	}

	/**
	 * The host opens a new screen and measures; Android starts the service it asks for; the meter
	 * is switched on (a leading ~: only once the classic search has timed out; ~~: once the classic,
	 * LE and classic searches have). Then each step: the
	 * meter sends a frame (hex, or 'text), time passes (+ms), the host waits for the next call (?),
	 * or the meter drops the link (drop). Gives what the host heard, with "got ..." for what the
	 * meter received since the step before.
	 */
	private String measure(HealthMeasureType type, String name, String... steps) throws Exception {
		if (screen != null) {
			screen.pause().stop().destroy();
			service.destroy();
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery(); // the phone's search has ended
		}
		heard.clear();
		// The tildes only choose the delay, so they are stripped from the name. The static counter
		// makes the address end differ per meter, e.g. the second meter ends in 45:02.
		meter = new BluetoothMeter(name.replace("~", ""), String.format("00:11:22:33:45:%02X", ++meters));
		screen = Robolectric.buildActivity(HealthMeasureActivity.class).setup();
		screen.get().initBluetooth(type, listener);
		// Robolectric does not run a started service by itself, so the intent the screen started
		// is taken and the service is created and given its start command here.
		service = Robolectric.buildService(BluetoothClientService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		// Lets the classic search (15 s) or the classic, LE and classic searches (48 s) run out,
		// so the meter appears only to the later search.
		idle(name.startsWith("~~") ? 48000 : name.startsWith("~") ? 15000 : 0);
		// appear is false until a discovery or LE scan is running, so this retries until there is
		// one to show the meter to.
		await(meter::appear);
		await(() -> heard.contains("connected"));
		idle(1500);
		// Records what the SDK wrote on connecting as the first "got" entry.
		got();
		for (String step : steps) {
			// Taken before the step so that "?" waits for a call beyond those already heard.
			int before = heard.size();
			if (step.startsWith("+")) {
				idle(Long.parseLong(step.substring(1)));
			} else if (step.equals("?")) {
				await(() -> heard.size() > before);
			} else if (step.equals("drop")) {
				meter.drop();
				idle(1000);
			} else {
				byte[] frame = step.startsWith("'") ? step.substring(1).getBytes() : hex(step);
				// send is false until a socket or subscribed characteristic exists; it is retried
				// every 100 ms, and the test fails with the step after 50 tries.
				for (int i = 0; !meter.send(frame); i++) {
					assertTrue(step, i < 50);
					idle(100);
				}
				idle(600);
			}
			// Taken after every step, so the meter's answer is placed right after the frame that
			// caused it.
			got();
		}
		return String.join(", ", heard);
	}

	/** A measurement from the meter's connection on, as measure gives it. */
	private void check(HealthMeasureType type, String name, String expected, String... steps) throws Exception {
		assertEquals(name, "found " + type + ", connected, " + expected, measure(type, name, steps));
	}

	private void got() throws Exception {
		byte[] written = meter.takeWritten();
		if (written.length > 0) {
			// Writes starting with 'B' are shown as text (e.g. "BT:9"); the rest are shown as hex.
			heard.add("got " + (written[0] == 'B' ? new String(written) : hex(written)));
		}
	}

	/**
	 * Two digits per byte, e.g. "AA01" gives {0xAA, 0x01}; an odd trailing digit is ignored.
	 */
	private static byte[] hex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// A Byte under %02X prints unsigned, so 0xAA gives "AA" rather than a negative value.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	@Test
	public void classicBloodPressureIsReadAndNothingUploads() throws Exception {
		// The result frame is sent twice but heard once; the last step lets 20 s pass before the
		// closing write is checked.
		check(BTBPTYPE, "Fmd Blood Pre", "got AA80, BTBPTYPE MEASURING cuff 80, BTBPTYPE NOMAL 120/80 72, got AA81",
				"AA01", "AA020050", "AA030078005048", "AA030078005048", "+20000");
		// Nothing reached the server, because the SDK was initialised with a key the stub refuses.
		assertTrue(server.readings().isEmpty());
	}

	@Test
	public void bleBloodPressureIsRead() throws Exception {
		check(BTBPBLETYPE, "Yuwell BloodPressure", "BTBPTYPE MEASURING cuff 80, BTBPTYPE NOMAL 120/80 72",
				"1E5000FF07", "1E780050000000000000000000004800");
	}

	@Test
	public void bloodSugarFallsBackToBleWhenNoClassicMeterAnswers() throws Exception {
		check(BTBSTYPE, "~Yuwell Glucose", "BTBSTYPE NOMAL 5.6, BTBSTYPE ERROR 血糖浓度低于1.1mmol/L",
				"0038C000", "000AC000");
		// The same meter seen only after all three searches is still connected over LE.
		check(BTBSTYPE, "~~Yuwell Glucose", "BTBSTYPE NOMAL 5.6", "0038C000");
	}

	@Test
	public void fatScaleGetsTheUserAndIsRead() throws Exception {
		check(BTWEIGHTTYPE, "Fmd Fat Scale", "got F1000100AA0001AA, BTWEIGHTTYPE NOMAL 62.5 kg fat 20.0",
				"CF000000027100C81901C205021C05DC");
	}

	@Test
	public void uricAcidIsRead() throws Exception {
		check(BTUATYPE, "BeneCheck", "BTUATYPE NOMAL 0.42, BTUATYPE ERROR 尿酸浓度低于0.18mmol/L", "00512AB000", "005101B000");
	}

	@Test
	public void cardioChekReportIsReadOnceWhenItEnds() throws Exception {
		// The meter prints its report in 18-byte pieces; the next report's first piece follows.
		String report = "N\n" + line(240, "CHOL    :  5.18 mmol/L") + line(280, "HDL CHOL:  1.30 mmol/L")
				+ line(320, "TRIG    :  1.70 mmol/L") + line(360, "CALC LDL:  3.10 mmol/L") + line(400, "TC/HDL  :  3.98")
				+ line(440, "2024-05-01 08:30") + "\nN\n";
		// Left-pads the report with spaces to a multiple of 18 chars. For example, a 300-char
		// report gives (300 + 17) / 18 * 18 = 306.
		report = String.format("%" + (report.length() + 17) / 18 * 18 + "s", report);
		// One slot more than the report needs, kept for the next report's first piece.
		String[] pieces = new String[report.length() / 18 + 1];
		for (int i = 0; i < report.length(); i += 18) {
			pieces[i / 18] = "'" + report.substring(i, i + 18);
		}
		// The report is read only once the next one starts, so its first piece is sent again last.
		pieces[pieces.length - 1] = pieces[0];
		check(BTCHOLTYPE, "CardioChek Meter", "BTCHOLTYPE NOMAL chol 5.18 hdl 1.3 trig 1.7 ldl 3.1 tc/hdl 3.98", pieces);
	}

	private static String line(int y, String text) {
		return "A60,000" + y + ",0,4,1,1,N,\"" + text + "\"\n";
	}

	@Test
	public void temperatureIsRead() throws Exception {
		check(BTTEMPERATURETYPE, "IR Thermo", "BTTEMPERATURETYPE NOMAL 36.5 C, BTTEMPERATURETYPE ERROR 环境温度低于0.1°C",
				"5E30303033362E354300", "5E3030303030613F6F00");
	}

	@Test
	public void anyTypeTakesBeneCheckAndReportsEachKindAsItself() throws Exception {
		check(BTALLTYPE, "~BeneCheck", "BTUATYPE NOMAL 0.42, BTBSTYPE ERROR 血糖浓度低于1.1mmol/L, "
				+ "BTCHOLTYPE ERROR 血脂浓度低于2.59mmol/L", "00512AB000", "00410AC000", "00610AC000");
	}

	/** A meter of each other handler: its progress, result and error; a repeated result is dropped. */
	@Test
	public void handlersReportProgressResultAndErrorAndDropRepeats() throws Exception {
		check(BTBPTYPE, "BT-BPM", "got BT:9, BTBPTYPE MEASURING cuff 80, BTBPTYPE NOMAL 120/80 72, BTBPTYPE MEASURING cuff 90, "
				+ "BTBPTYPE ERROR 连续冲压超过15秒", "'BP:1,80", "'BP:2,120,80,72", "'BP:2,120,80,72", "'BP:1,90", "'BP:3,1");
		check(BTBPBLETYPE, "eBlood-Pressure", "BTBPTYPE MEASURING cuff 80, BTBPTYPE NOMAL 120/80 72, got FFFD0203, "
				+ "BTBPTYPE ERROR 传感器震荡异常", "2050", "1C0078005000000048", "1C0078005000000048", "FFFE0001");
		check(BTBPBLETYPE, "Bluetooth BP", "BTBPTYPE MEASURING cuff 80, BTBPTYPE NOMAL 120/80 72, got FDFDFE060D0A, "
				+ "BTBPTYPE ERROR 电源低电压", "FDFDFB0050", "FDFDFC785048", "FDFDFC785048", "FDFDFD0B");
		// Yuwell's error is a result that never came: 3 s after the last cuff pressure.
		check(BTBPBLETYPE, "Yuwell BloodPressure", "BTBPTYPE MEASURING cuff 80, BTBPTYPE ERROR 测量错误,请重新测量",
				"1E5000FF07", "?");
		check(BTBSTYPE, "Fmd Blood Sugar", "BTBSTYPE ERROR 错误请重新测量, BTBSTYPE MEASURING 请滴血进行测量, BTBSTYPE NOMAL 5.6",
				"FE6A755A00EE00", "FE6A755A00BB00", "FE6A755A006488", "FE6A755A006488");
		check(BTBSTYPE, "BeneCheck", "BTBSTYPE NOMAL 5.6, BTBSTYPE ERROR 血糖浓度低于1.1mmol/L, BTBSTYPE ERROR 血糖浓度高于33.3mmol/L",
				"004138C000", "004138C000", "00410AC000", "004190C100");
		check(BTBSTYPE, "~Sinocare", "BTBSTYPE MEASURING 正在测量，请稍候, BTBSTYPE NOMAL 5.6, BTBSTYPE ERROR 血样不足，请重新测量",
				"5A06", "5A000038", "5A03");
		check(BTBSTYPE, "Sinocare", "BTBSTYPE MEASURING 正在测量，请稍候, BTBSTYPE NOMAL 5.6, BTBSTYPE ERROR 血样不足，请重新测量",
				"5A06", "5A000038", "5A03");
		// Classic YiCheng sends each frame in two packets.
		check(BTBSTYPE, "YiCheng BG", "BTBSTYPE NOMAL 5.6, BTBSTYPE MEASURING 请插入试纸, BTBSTYPE ERROR 血糖浓度低于1.1mmol/L",
				"5106000000", "000000000038", "4F06000000", "000000000300", "5106000000", "00000000000A");
		check(BTBSTYPE, "~finltop", "BTBSTYPE MEASURING 请插入试纸, BTBSTYPE NOMAL 5.6, BTBSTYPE ERROR 血糖浓度低于1.1mmol/L",
				"4F0600000000000000030000", "5106000000000000000038", "510600000000000000000A");
		// With any type, a scale result is reported as weight.
		check(BTALLTYPE, "Fmd Human Scale", "BTWEIGHTTYPE NOMAL 62.5 kg", "CE0000000271");
	}

	/** What each meter is sent on connecting, or when its characteristics are found, and in answer. */
	@Test
	public void metersGetTheirStartAndAnswerCommands() throws Exception {
		check(BTBPTYPE, "RBP", "got A581, got A582, BTBPTYPE NOMAL 120/80 72, got A584", "A501", "A5030078005048");
		check(BTBPBLETYPE, "RBP", "got A581, got A582, BTBPTYPE MEASURING cuff 80, BTBPTYPE NOMAL 120/80 72, got A584, "
				+ "BTBPTYPE ERROR 漏气或者绑带过松", "A501", "A5020050", "A5030078005048", "A50401");
		check(BTBPBLETYPE, "BT-BPM", "got BT:9, BTBPTYPE MEASURING cuff 80", "'BP:1,80");
		check(BTBPBLETYPE, "Jkez Blood Pre", "got AA80, BTBPTYPE NOMAL 120/80 72, got AA81", "AA01", "AA030078005048", "+20000");
		check(BTBSTYPE, "BT-BGM", "got BT:9, BTBSTYPE NOMAL 5.6, got BT:0", "'BG:0,5.6", "'BG:1");
		// The same answers hold when the meter is reached over LE after the classic search times
		// out.
		check(BTBSTYPE, "~BT-BGM", "got BT:9, BTBSTYPE NOMAL 5.6, got BT:0", "'BG:0,5.6", "'BG:1");
		// The scales are polled every 2 s; SWAN first gets the user: male, 30 years, 170 cm.
		check(BTSCALETYPE, "SENSSUN FAT", "got AC02FA000000CCC6, BTSCALETYPE NOMAL 62.5 kg, BTSCALETYPE ERROR 连接蓝牙错误",
				"+600", "AC02A00271", "AC02A10271", "AC02E001");
		check(BTSCALETYPE, "SWAN", "got AC02FB011EAACC90AC02FA000000CCC6, BTWEIGHTTYPE NOMAL 62.5 kg fat 20.0, "
				+ "BTWEIGHTTYPE ERROR 脂肪错误, got AC02FA000000CCC6", "+2000", "AC02B0027100C8021C01C2",
				"AC02B119050578", "AC02E002", "AC02F0", "+2100");
	}

	@Test
	public void aDroppedMeterIsReportedReconnectedAndItsNextResultRead() throws Exception {
		// The second equal result is dropped; after the drop the link is reported down and then up
		// again, and the same value is read afresh.
		check(BTUATYPE, "BeneCheck", "BTUATYPE NOMAL 0.42, disconnected, connected, BTUATYPE NOMAL 0.42",
				"00512AB000", "00512AB000", "drop", "00512AB000");
	}
}
