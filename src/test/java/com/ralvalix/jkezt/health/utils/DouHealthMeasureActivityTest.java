/*
 * End-to-end Robolectric tests of DouHealthMeasureActivity, acting as a host app would. Each test
 * initialises the SDK against a local SdkServerStub, opens the screen with initBluetooth, then
 * lets BluetoothMeter instances appear and send frames. The listener records every callback as a
 * string in heard, so each test compares the exact sequence of events. The classic Bluetooth path
 * replies on its own threads, so those tests poll with await and awaitWritten while idling the
 * main looper. The BLE path finishes within idle(0).
 */
package com.ralvalix.jkezt.health.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothClientService;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.stubs.BluetoothMeter;
import com.ralvalix.stubs.SdkServerStub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DouHealthMeasureActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Order matters: the assertions compare the whole list as a string.
	 */
	private final List<String> heard = new ArrayList<>();
	private BluetoothDevice found;
	private SdkServerStub server;
	private DouHealthMeasureActivity activity;

	/** The host's listener: notes each call, and each reading as it is when reported. */
	private final HealthMeasureListener listener = new HealthMeasureListener() {
		public void onHealthNotFindDevice() {
			heard.add("not found");
		}

		public void onHealthFindDevice(BluetoothDevice device, HealthMeasureType type) {
			found = device;
			heard.add("found " + device.getName() + " " + type);
		}

		public void onHealthConnected() {
			heard.add("connected");
		}

		public void onHealthDeviceReceiveData(HealthMeasureType type, HealthMeasureState state, Object data) {
			heard.add(type + " " + state + " " + reading(data));
		}

		public void onHealthDeviceDisconnect() {
			heard.add("disconnected");
		}
	};

	/**
	 * BTBpData type 1 is a cuff reading and any other type a result; BTUaData type 0 is a value
	 * and any other type an error text.
	 */
	private static String reading(Object data) {
		if (data instanceof BTBpData) {
			BTBpData bp = (BTBpData) data;
			return bp.getType() == 1 ? "cuff " + bp.getPressure() : bp.getHret() + "/" + bp.getLret() + " " + bp.getHeart();
		}
		BTUaData ua = (BTUaData) data;
		return ua.getType() == 0 ? "ua " + ua.getUaResult() : ua.getErrtext();
	}

	@Before
	public void startBehindTheLicenceCheck() throws Exception {
		// Port 0 lets the server pick free ports; AppConfig is then pointed at them before initSDK
		// contacts it.
		server = SdkServerStub.start(0);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.port();
		AppConfig.serverHttpsPort = ":" + server.httpsPort();
		JkezAPIMain.initSDK(app, "APPKEY");
		// Waits up to 200 × 25 ms = 5 s for the SDK to clear soundEnabled, idling the main looper
		// so that posted work runs.
		for (int i = 0; i < 200 && AppConfig.soundEnabled; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(AppConfig.soundEnabled);
		// the phone: Bluetooth on, with LE
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothClientService.defaultAdapter = BluetoothAdapter.getDefaultAdapter(); // as a fresh process takes it
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** As the host: the screen and initBluetooth; then the service Android would start for it. */
	private void open(HealthMeasureType type, boolean service) {
		activity = Robolectric.buildActivity(DouHealthMeasureActivity.class).setup().get();
		activity.initBluetooth(type, listener);
		// initBluetooth asks Android to start a service, which Robolectric only records, so the
		// test creates and starts that service itself when service is true.
		Intent started = shadowOf(app).getNextStartedService();
		if (service)
			Robolectric.buildService(BluetoothClientService.class, started).create().startCommand(0, 1);
		idle(0);
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** The classic link answers from threads of its own. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 200 × 10 ms = 2 s, idling the main looper each time, and fails if the
		// condition never holds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	private static byte[] awaitWritten(BluetoothMeter meter) throws Exception {
		// Returns an empty array if the meter received nothing within about 2 s.
		byte[] written = meter.takeWritten();
		for (int i = 0; i < 200 && written.length == 0; i++) {
			Thread.sleep(10);
			idle(0);
			written = meter.takeWritten();
		}
		return written;
	}

	private static String address(int n) {
		return String.format("00:11:22:33:44:%02X", n);
	}

	@Test
	public void bleUricAcidMeterIsFoundConnectedAndItsReadingsReported() throws Exception {
		open(HealthMeasureType.BTUATYPE, true);
		BluetoothMeter meter = new BluetoothMeter("BeneCheck TC-U", address(1));
		assertTrue(meter.appear());
		idle(0);
		assertEquals("[found BeneCheck TC-U BTUATYPE]", heard.toString());

		// found was set by onHealthFindDevice when the meter appeared.
		activity.startConnect(found, HealthMeasureType.BTUATYPE);
		idle(0);
		// mantissa 0x0C8 (200) with exponent 0xB: 200 x 10^-5 x 1000 = 2.0 mmol/L, over 1.19
		assertTrue(meter.send(new byte[] {0x00, 0x51, (byte) 0xC8, (byte) 0xB0, 0x00}));
		idle(0);
		// 0x02A (42): 0.42 mmol/L
		assertTrue(meter.send(new byte[] {0x00, 0x51, 0x2A, (byte) 0xB0, 0x00}));
		idle(0);
		// The first reading exceeds 1.19 and is reported as ERROR with a text; the second is in
		// range and is reported as NOMAL.
		assertEquals("[found BeneCheck TC-U BTUATYPE, connected, BTUATYPE ERROR 尿酸浓度高于1.19mmol/L, BTUATYPE NOMAL ua 0.42]",
				heard.toString());
		// No reading reaches the server in this flow.
		assertTrue(server.readings().isEmpty());
		// the user measures again on the same screen: the LE scan finds the meter again
		activity.stopScanning();
		heard.clear();
		activity.initBluetooth(HealthMeasureType.BTUATYPE, listener);
		assertTrue(meter.appear());
		idle(0);
		assertEquals("[found BeneCheck TC-U BTUATYPE]", heard.toString());
	}

	@Test
	public void classicBloodPressureMeterIsConnectedCommandedAndItsReadingsReported() throws Exception {
		open(HealthMeasureType.BTBPTYPE, true);
		BluetoothMeter meter = new BluetoothMeter("Fmd Blood Pre", address(2));
		assertTrue(meter.appear());
		idle(0);
		activity.stopScanning();
		activity.startConnect(found, HealthMeasureType.BTBPTYPE);
		await(() -> heard.contains("connected"));
		// Robolectric hands the broadcast the analyzer's one BTBpData uncopied: a frame at a time
		meter.send(new byte[] {(byte) 0xAA, 0x01}); // the meter answers: the SDK queries the connection
		// 0xAA 0x80 is what PressureAnalyzer.buildQueryConnect builds.
		assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0x80}, awaitWritten(meter));
		// Cuff frame with 0x0050 = 80, reported as MEASURING; heard then holds found, connected
		// and this cuff reading.
		meter.send(new byte[] {(byte) 0xAA, 0x02, 0x00, 0x50});
		await(() -> heard.size() == 3);
		// Result frame: 0x78 = 120, 0x50 = 80, pulse 0x48 = 72.
		meter.send(new byte[] {(byte) 0xAA, 0x03, 0x00, 0x78, 0x00, 0x50, 0x48});
		await(() -> heard.size() == 4);
		idle(20000); // 20 s after a result the next measurement is started
		// 0xAA 0x81 matches PressureAnalyzer.buildStartMeasure.
		assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0x81}, meter.takeWritten());
		assertEquals("[found Fmd Blood Pre BTBPTYPE, connected, BTBPTYPE MEASURING cuff 80, BTBPTYPE NOMAL 120/80 72]",
				heard.toString());
		assertTrue(server.readings().isEmpty());
	}

	@Test
	public void eachKindOfNameIsReportedWithItsTypeByTheLeScanAndTheClassicSearch() throws Exception {
		open(HealthMeasureType.BTALLTYPE, true);
		// SENSSUN FAT and Headset appear but are not reported; every other name is reported with
		// the type it maps to.
		String[] names = {"Fmd Blood Pre", "Jkez Blood Pre", "BT-BPM", "Yuwell Glucose", "BeneCheck", "SENSSUN FAT",
				"Fmd Fat Scale", "IR Thermo", "Headset"};
		for (int i = 0; i < names.length; i++)
			new BluetoothMeter(names[i], address(0x10 + i)).appear();
		idle(0);
		activity.stopScanning();
		BluetoothMeter sugar = new BluetoothMeter("Fmd Blood Sugar", address(0x20));
		// appear returns false while no scan is running, and true once startScanning has restarted
		// it.
		assertFalse(sugar.appear());
		activity.startScanning();
		assertTrue(sugar.appear());
		idle(0);
		activity.stopScanning();
		assertEquals("[found Fmd Blood Pre BTBPTYPE, found Jkez Blood Pre BTBPBLETYPE, found BT-BPM BTBPTYPE, "
				+ "found Yuwell Glucose BTBSTYPE, found BeneCheck BTBSTYPE, found Fmd Fat Scale BTSCALETYPE, "
				+ "found IR Thermo BTTEMPERATURETYPE, found Fmd Blood Sugar BTBSTYPE]", heard.toString());

		heard.clear();
		activity.startBluetoothSearch(); // classic discovery: the service starts it 1.5 s later
		idle(1500);
		names = new String[] {"Fmd Blood Pre", "Fmd Blood Sugar", "Fmd Human Scale", "Headset"};
		for (int i = 0; i < names.length; i++)
			assertTrue(new BluetoothMeter(names[i], address(0x30 + i)).appear());
		// each is taken and connected at once
		await(() -> heard.stream().filter("connected"::equals).count() == 3);
		// Drops connected and reading entries, so only the found ones are compared.
		heard.removeIf(h -> !h.startsWith("found"));
		assertEquals("[found Fmd Blood Pre BTBPTYPE, found Fmd Blood Sugar BTBSTYPE, found Fmd Human Scale BTSCALETYPE]",
				heard.toString());

		// a search that meets only other devices, one of them nameless, ends with the not-found notice
		activity.startBluetoothSearch();
		idle(1500);
		assertTrue(new BluetoothMeter("Headset", address(0x34)).appear());
		assertTrue(new BluetoothMeter(null, address(0x35)).appear());
		// Ends discovery by hand and broadcasts its end, as the adapter would when a search
		// finishes.
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle(0);
		// A search that finds no known meter shows up as an ACTION_NOT_FOUND_DEVICE broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ACTION_NOT_FOUND_DEVICE".equals(i.getAction())));
	}

	@Test
	public void startConnectTakesBleForItsFourTypesAndClassicForOldBloodPressureMeters() {
		// No service is started here, so a classic connection shows only as the
		// ACTION_SELECTED_DEVICE broadcast that startConnect sends.
		open(HealthMeasureType.BTALLTYPE, false);
		StringBuilder links = new StringBuilder();
		for (HealthMeasureType type : HealthMeasureType.values()) {
			heard.clear();
			// Counts the earlier broadcasts, so only those from this startConnect are examined.
			int broadcasts = shadowOf(app).getBroadcastIntents().size();
			String address = address(0x40 + type.ordinal());
			// A BLE meter sits at each address whatever the type, so a connected entry shows that
			// the BLE path was taken.
			new BluetoothMeter("Jkez Blood Pre", address);
			activity.startConnect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), type);
			idle(0);
			boolean classic = shadowOf(app).getBroadcastIntents().stream().skip(broadcasts)
					.anyMatch(i -> "ACTION_SELECTED_DEVICE".equals(i.getAction()));
			// Each type is labelled ble when the listener heard connected, classic when the
			// broadcast went out, and none otherwise.
			links.append(type).append(heard.contains("connected") ? " ble, " : classic ? " classic, " : " none, ");
		}
		assertEquals("BTBPTYPE classic, BTBPBLETYPE ble, BTBSTYPE none, BTWEIGHTTYPE none, BTSCALETYPE none, BTUATYPE ble, "
				+ "BTCHOLTYPE ble, BTTEMPERATURETYPE ble, BTSPO2HTYPE none, BTALLTYPE none, ", links.toString());
	}
}
