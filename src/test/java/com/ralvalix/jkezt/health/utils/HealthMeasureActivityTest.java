package com.ralvalix.jkezt.health.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Jobs 8 to 15: the host's screen finds a meter, connects, reads it; the refused key keeps uploads off. */
@RunWith(RobolectricTestRunner.class)
public class HealthMeasureActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<>();
	private final List<Object> readings = new ArrayList<>();
	private SdkServerStub server;
	private BluetoothMeter meter;

	private final HealthMeasureListener listener = new HealthMeasureListener() {
		public void onHealthNotFindDevice() { heard.add("not found"); }
		public void onHealthFindDevice(BluetoothDevice device, HealthMeasureType type) { heard.add("found " + type); }
		public void onHealthConnected() { heard.add("connected"); }
		public void onHealthDeviceDisconnect() { heard.add("disconnected"); }
		public void onHealthDeviceReceiveData(HealthMeasureType type, HealthMeasureState state, Object data) {
			heard.add(type + " " + state);
			readings.add(data);
		}
	};

	@Before
	public void startHost() throws Exception {
		// A fresh process: the SDK's adapter fields point at this run's adapter.
		BluetoothClientService.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothManagerUtil.adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		server = SdkServerStub.start(0, "MARK1");
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.port();
		AppConfig.soundEnabled = true;
		JkezAPIMain.initSDK(app, "KEY1");
		JkezAPIMain.setUserInfo(app, 1, 170, 30);
		await(() -> !AppConfig.soundEnabled);
	}

	@After
	public void stopServer() {
		server.stop();
		AppConfig.currentUser = new UserProfile();
	}

	private void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle(100);
		}
		assertTrue(heard.toString(), done.getAsBoolean());
	}

	/** The host starts measuring; Android starts the service it asks for; the meter shows itself. */
	private HealthMeasureActivity measure(HealthMeasureType type, String name) throws Exception {
		meter = new BluetoothMeter(name, "00:11:22:33:44:55");
		HealthMeasureActivity activity = Robolectric.buildActivity(HealthMeasureActivity.class).setup().get();
		activity.initBluetooth(type, listener);
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(BluetoothClientService.class, service).create().startCommand(0, 1);
		await(meter::appear);
		await(() -> heard.contains("connected"));
		return activity;
	}

	private void send(String hex) throws Exception {
		byte[] frame = new byte[hex.length() / 2];
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		int before = heard.size();
		assertTrue(meter.send(frame));
		await(() -> heard.size() > before);
	}

	@Test
	public void classicBloodPressureMeterIsReadAndNothingUploads() throws Exception {
		measure(HealthMeasureType.BTBPTYPE, "Fmd Blood Pre");
		send("AA020078");
		send("AA0300780050" + "48");
		assertEquals("[found BTBPTYPE, connected, BTBPTYPE MEASURING, BTBPTYPE NOMAL]", heard.toString());
		BTBpData result = (BTBpData) readings.get(1);
		assertEquals(120, result.getHret());
		assertEquals(80, result.getLret());
		assertEquals(72, result.getHeart());
		idle(2000);
		assertTrue(server.readings().isEmpty());
	}
}
