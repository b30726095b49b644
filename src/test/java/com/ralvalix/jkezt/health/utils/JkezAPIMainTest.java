/*
 * Tests JkezAPIMain's public calls against a stub SDK server and a stub ECG service, both run
 * locally on this run's ports. Each test starts with AppConfig pointed at the stubs, a fresh user
 * profile and the network reported up on Wi-Fi and mobile. The SDK answers asynchronously, so
 * results go into holders that await polls while running the main looper. MARK is the company mark
 * the stub server accepts; other marks are refused.
 */
package com.ralvalix.jkezt.health.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvalix.jkezt.bluetoothUtil.BluetoothManagerUtil;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.configure.ConfigKeys;
import com.ralvalix.jkezt.health.api.adapter.HealthDataUploader;
import com.ralvalix.jkezt.model.ConnectResponse;
import com.ralvalix.jkezt.model.UserProfile;
import com.ralvalix.jkezt.model.XmlParseParams;
import com.ralvalix.jkezt.utils.AppLog;
import com.ralvalix.jkezt.utils.ConnectUtils;
import com.ralvalix.jkezt.xml.XmlRecord;
import com.ralvalix.stubs.EcgServiceStub;
import com.ralvalix.stubs.SdkServerStub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JkezAPIMainTest {

	private static final String MARK = "MARK1";
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The preferences the SDK keeps login and profile values in, read with UserProfile's keys.
	 */
	private final SharedPreferences prefs = ctx.getSharedPreferences(ConfigKeys.loginKey, Context.MODE_PRIVATE);
	private SdkServerStub server;
	private EcgServiceStub ecg;

	@Before
	public void startStubs() throws IOException {
		server = SdkServerStub.start(0, MARK);
		ecg = EcgServiceStub.start(0);
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.serverPort = ":" + server.port();
		AppConfig.serverHttpsPort = ":" + server.httpsPort();
		AppConfig.ecgRegisterUrl = ecg.url();
		AppConfig.currentUser = new UserProfile();
		network(true);
	}

	@After
	public void stopStubs() {
		server.stop();
		ecg.stop();
	}

	@Test
	public void initSdkLoadsLoginInfoStoresTheAutoRegistrationAndTheRefusedKeyStopsUploads() throws Exception {
		// A height seeded before initSDK, to show that initSDK loads stored values into the
		// current user.
		prefs.edit().putInt(UserProfile.KEY_HEIGHT, 172).commit();
		AppConfig.soundEnabled = true; // as the SDK starts, so the refusal can be seen
		JkezAPIMain.initSDK(ctx, MARK);
		assertEquals(172, AppConfig.currentUser.getHeight());
		// Waits for both the stored mobile (the auto-registration) and the refusal turning sound
		// off.
		await(() -> prefs.getString(UserProfile.KEY_MO, null) != null && !AppConfig.soundEnabled);
		assertNotNull(AppConfig.currentUser.getUserId());
		assertEquals(AppConfig.currentUser.getUserId(), prefs.getString(UserProfile.KEY_USER_ID, null));
		assertEquals(AppConfig.currentUser.getMobile(), prefs.getString(UserProfile.KEY_MO, null));

		HealthDataUploader.uploadBpData(ctx, new BTBpData());
		HealthDataUploader.uploadBsData(ctx, new BTBsData());
		HealthDataUploader.uploadUaData(ctx, new BTUaData());
		HealthDataUploader.uploadCholData(ctx, new BTCholData());
		HealthDataUploader.uploadScaleData(ctx, new BtScaleData());
		HealthDataUploader.uploadBodyCompositionData(ctx, new BtScaleData());
		HealthDataUploader.uploadTptData(ctx, new BTTptData());
		// The uploaders are given empty data; after 300 real ms none of them has reached the
		// server.
		Thread.sleep(300);
		assertTrue(server.readings().isEmpty());
	}

	@Test
	public void setUserInfoIsSavedAndLoadedAgain() {
		// The network is set down before initSDK, so the values checked are the ones setUserInfo
		// stored, with no server answer.
		network(false);
		JkezAPIMain.setUserInfo(ctx, 1, 181, 47);
		JkezAPIMain.initSDK(ctx, MARK);
		assertEquals(1, AppConfig.currentUser.getSex());
		assertEquals(181, AppConfig.currentUser.getHeight());
		assertEquals(47, AppConfig.currentUser.getAge());
	}

	@Test
	public void bindAccountChecksItsFieldsRegistersAndLogsIn() throws Exception {
		// Each field is checked before the network: null data, then the account, then the
		// password. A missing value and an empty one give different messages.
		assertEquals("1 数据为空", bind(null));
		assertEquals("1 帐号为空", bind(data(null, "pw", MARK)));
		assertEquals("1 帐号无效", bind(data("", "pw", MARK)));
		assertEquals("1 密码为空", bind(data("13800000001", null, MARK)));
		assertEquals("1 密码无效", bind(data("13800000001", "", MARK)));
		network(false);
		assertEquals("1 请先检查网络", bind(data("13800000001", "pw", MARK)));
		network(true);

		// Success is code 0 with a null message, and the account's mobile is then stored.
		assertEquals("0 null", bind(data("13800000001", "pw", MARK)));
		await(() -> "13800000001".equals(prefs.getString(UserProfile.KEY_MO, null)));
		assertEquals(AppConfig.currentUser.getUserId(), prefs.getString(UserProfile.KEY_USER_ID, null));
		assertEquals("0 null", bind(data("13800000001", "pw", MARK))); // 201, registered before
		// A mark the server does not know is refused.
		assertEquals("1 合作方不存在", bind(data("13800000002", "pw", "OTHER")));
		// an account in international form reaches the server as typed: registered, then logged in
		assertEquals("0 null", bind(data("+8613800000003", "pw", MARK)));
		await(() -> "+8613800000003".equals(prefs.getString(UserProfile.KEY_MO, null)));
		// the company mark is posted as given: the server reads its '+' as a space and the sign fails
		assertEquals("1 密钥错误", bind(data("13800000005", "pw", "MARK+1")));
		// With the server gone, the post fails and gives the network error.
		server.stop();
		assertEquals("1 网络错误", bind(data("13800000004", "pw", MARK)));
	}

	@Test
	public void registerEcgAnswerReachesOnSuccessAndNoNetworkGivesOnError() throws Exception {
		// The array lets the anonymous listener hand its result back.
		String[] got = new String[1];
		JkezRegEcgListener listener = new JkezRegEcgListener() {
			public void onSuccess(String text) {
				got[0] = "ok " + text;
			}

			public void onError(String msg) {
				got[0] = "error " + msg;
			}
		};
		// a Wi-Fi-only tablet, and names that differ only after an '&'
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		for (String name : new String[] { "Tom&Jerry", "Tom&Ann" }) {
			got[0] = null;
			// The '&' and the space in the values have to reach the service intact for both names
			// to register.
			JkezAPIMain.registerEcg(ctx, name, "p&ss word", listener);
			await(() -> got[0] != null);
			assertTrue(got[0], got[0].startsWith("ok ") && got[0].contains("\"UserID\""));
		}
		network(false);
		JkezAPIMain.registerEcg(ctx, "ecg-user2", "pw", listener);
		// No await is needed: with the network down, onError is called before registerEcg returns.
		assertEquals("error 请检查网络", got[0]);
	}

	@Test
	public void setDebugTurnsTheLogOnAndOff() {
		JkezAPIMain.setDebug(true);
		AppLog.log("JkezTest", "on");
		JkezAPIMain.setDebug(false);
		AppLog.log("JkezTest", "off");
		// Only the message logged while debug was on reaches the log.
		assertEquals(1, ShadowLog.getLogsForTag("JkezTest").size());
		assertEquals("on", ShadowLog.getLogsForTag("JkezTest").get(0).msg);
	}

	@Test
	public void openAndCloseBluetooth() {
		BluetoothAdapter adapter = BluetoothManagerUtil.adapter; // the default adapter, as the SDK first took it
		shadowOf(adapter).setEnabled(false);
		JkezAPIMain.openBluetooth();
		assertTrue(adapter.isEnabled());
		JkezAPIMain.closeBluetooth();
		assertFalse(adapter.isEnabled());
	}

	@Test
	public void ecgCompanyIdAndSecretAreTheConfiguredOnes() {
		AppConfig.appId = "org-17";
		AppConfig.appKey = "secret-17";
		// Both getters return AppConfig's values as set at call time.
		assertEquals("org-17", JkezAPIMain.ecgMechanisMumber());
		assertEquals("secret-17", JkezAPIMain.ecgMechanismPassword());
	}

	@Test
	public void serverAnswersParseToTheirCodeAndRecords() throws Exception {
		XmlParseParams params = new XmlParseParams();
		params.setContainerTags(new String[] { "bpData" });
		params.setFieldTags(new String[] { "createTime", "id" });
		params.setRootTag("success");
		// A reading upload over HTTPS: code 200 and one bpData record holding both field tags.
		ConnectResponse upload = ConnectUtils.parseResponse(params, post("uploadbpdate", "userid=7&pcp=120"));
		assertEquals("200", upload.getCode());
		assertEquals(1, upload.getItems().size());
		assertNotNull(((XmlRecord) upload.getItems().get(0)).getValue("createTime"));
		assertNotNull(((XmlRecord) upload.getItems().get(0)).getValue("id"));
		// The key check over plain HTTP: the refusal code 600, with no records.
		ConnectResponse refused = ConnectUtils.parseResponse(params, post("checkAppkey", "comark=" + MARK));
		assertEquals("600", refused.getCode());
		assertTrue(refused.getItems().isEmpty());
		// a field outside any record is skipped, and the answer still parses
		ConnectResponse early = ConnectUtils.parseResponse(params,
				"<response><id>9</id><success>200</success><bpData><id>1</id></bpData></response>");
		assertEquals("200", early.getCode());
		assertEquals(1, early.getItems().size());
	}

	private static JkezAPIData data(String account, String pwd, String mark) {
		JkezAPIData data = new JkezAPIData();
		data.setAccount(account);
		data.setPwd(pwd);
		data.setName("Test User");
		data.setCompanymark(mark);
		return data;
	}

	/**
	 * Formats the callback's result as "code message", e.g. "0 null" on success.
	 */
	private String bind(JkezAPIData data) throws InterruptedException {
		String[] got = new String[1];
		JkezAPIMain.bindAccount(ctx, data, (code, msg) -> got[0] = code + " " + msg);
		await(() -> got[0] != null);
		return got[0];
	}

	private void network(boolean up) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both Wi-Fi and mobile are set, so neither can still report a connection when the network
		// is set down.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
					up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** The SDK answers through Handlers on the main looper after its background post. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private String post(String path, String body) throws IOException {
		// checkAppkey is sent to the plain HTTP port and every other path to the HTTPS port,
		// matching the SDK's two port settings.
		String base = path.equals("checkAppkey") ? "http://127.0.0.1:" + server.port() : "https://127.0.0.1:" + server.httpsPort();
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/jkezapp/" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
