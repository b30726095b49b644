package com.ralvalix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothClientService;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.health.utils.DouHealthMeasureActivity;
import com.ralvalix.jkezt.health.utils.HealthMeasureActivity;
import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureState;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;
import com.ralvalix.jkezt.health.utils.JkezAPIData;
import com.ralvalix.jkezt.health.utils.JkezAPIMain;
import com.ralvalix.jkezt.health.utils.JkezRegEcgListener;
import com.ralvalix.stubs.BluetoothMeter;
import com.ralvalix.stubs.EcgServiceStub;
import com.ralvalix.stubs.SdkServerStub;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs the example host app on Robolectric, the Android host here, against the stand-ins on this
 * machine: the SDK's server, the ECG service and a meter of the given name.
 *
 * Arguments: [DOU] TYPE "METER NAME" HEXFRAME... ACCOUNT PASSWORD COMPANYMARK
 * DOU uses the dual-mode screen, where the host connects the meter the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	public static void main(String[] args) {
		if (args.length < 5) {
			System.out.println("usage: [DOU] TYPE \"METER NAME\" HEXFRAME... ACCOUNT PASSWORD COMPANYMARK");
			System.exit(2);
		}
		// Robolectric loads this class again in its own class loader: the arguments go by property.
		System.setProperty("example.args", String.join("\u0001", args));
		Result result = new JUnitCore().run(Request.method(ExampleLauncher.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private boolean picked;

	@Test
	public void run() throws Exception {
		String[] args = System.getProperty("example.args").split("\u0001");
		boolean dou = "DOU".equals(args[0]);
		int first = dou ? 1 : 0;
		final HealthMeasureType type = HealthMeasureType.valueOf(args[first]);
		String name = args[first + 1];
		List<String> frames = Arrays.asList(args).subList(first + 2, args.length - 3);
		String account = args[args.length - 3];
		String password = args[args.length - 2];
		String mark = args[args.length - 1];

		SdkServerStub server = SdkServerStub.start(0, mark);
		EcgServiceStub ecg = EcgServiceStub.start(0);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.port();
		AppConfig.serverHttpsPort = ":" + server.httpsPort();
		AppConfig.ecgRegisterUrl = ecg.url();
		// The phone: Bluetooth on (its user allows the SDK's request), with LE.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		try {
			Class<? extends Activity> screen = dou ? ExampleDouActivity.class : ExampleHostActivity.class;
			final Activity activity = Robolectric.buildActivity(screen).setup().get();
			idle(3000);
			System.out.println("initSDK: user id " + AppConfig.currentUser.getUserId() + ", login number "
					+ AppConfig.currentUser.getImsi() + ", uploads allowed by the app-key check: " + AppConfig.soundEnabled);

			JkezAPIData data = new JkezAPIData();
			data.setAccount(account);
			data.setPwd(password);
			data.setName(account);
			data.setCompanymark(mark);
			JkezAPIMain.bindAccount(app, data, (code, message) -> System.out.println("bindAccount: " + code + " " + message));
			idle(3000);
			JkezAPIMain.registerEcg(app, account, password, new JkezRegEcgListener() {
				public void onSuccess(String answer) {
					System.out.println("registerEcg: " + answer);
				}

				public void onError(String message) {
					System.out.println("registerEcg error: " + message);
				}
			});
			idle(3000);

			BluetoothMeter meter = new BluetoothMeter(name, "00:11:22:33:44:55");
			if (dou) {
				// The host connects the meter the SDK reports, once, as a user picks it once.
				((DouHealthMeasureActivity) activity).initBluetooth(type, new HealthMeasureListener() {
					public void onHealthNotFindDevice() {
						ExampleHostActivity.PRINTER.onHealthNotFindDevice();
					}

					public void onHealthFindDevice(BluetoothDevice device, HealthMeasureType found) {
						ExampleHostActivity.PRINTER.onHealthFindDevice(device, found);
						if (!picked) {
							picked = true;
							((DouHealthMeasureActivity) activity).startConnect(device, found);
						}
					}

					public void onHealthConnected() {
						ExampleHostActivity.PRINTER.onHealthConnected();
					}

					public void onHealthDeviceReceiveData(HealthMeasureType t, HealthMeasureState s, Object d) {
						ExampleHostActivity.PRINTER.onHealthDeviceReceiveData(t, s, d);
					}

					public void onHealthDeviceDisconnect() {
						ExampleHostActivity.PRINTER.onHealthDeviceDisconnect();
					}
				});
			} else {
				((HealthMeasureActivity) activity).initBluetooth(type, ExampleHostActivity.PRINTER);
			}
			// Android starts the service the screen asked for.
			Intent service = shadowOf(app).getNextStartedService();
			Robolectric.buildService(BluetoothClientService.class, service).create().startCommand(0, 1);
			// A meter keeps advertising, once a second, until something links to it.
			for (int i = 0; i < 60 && !ExampleHostActivity.linked; i++) {
				meter.appear();
				idle(1000);
			}
			for (String hex : frames) {
				byte[] frame = new byte[hex.length() / 2];
				for (int i = 0; i < frame.length; i++) {
					frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
				}
				for (int i = 0; i < 200 && !meter.send(frame); i++) {
					idle(100);
				}
				idle(3000);
				System.out.println("meter sent " + hex + "; the SDK wrote to it until now " + hex(meter.takeWritten()));
			}
			for (Map<String, String> reading : server.readings()) {
				System.out.println("server stored: " + reading);
			}
			System.out.println("server stored " + server.readings().size() + " readings");
		} finally {
			server.stop();
			ecg.stop();
		}
	}

	/** Runs the app's main looper for ms of its time, letting its background threads answer. */
	private static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder("[");
		for (byte b : bytes) {
			text.append(String.format("%02X", b));
		}
		return text.append(']').toString();
	}
}
