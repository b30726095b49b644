package com.ralvalix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the SDK's server, reached at "https://" + AppConfig.serverHost + AppConfig.serverHttpsPort
 * + "/jkezapp/...": phone auto-registration, partner account registration (coUserRegister) and login
 * and the six upload paths; and at "http://" + serverHost + serverPort for the licence server's app key
 * check (checkAppkey, which always refuses with 600) alone. It keeps phones, accounts and readings in
 * memory and answers in the XML that XmlParser reads. Its HTTPS certificate is a self-signed one for
 * 127.0.0.1, made by the JDK's keytool, that this JVM's HTTPS clients are set to trust.
 * Alone: java com.ralvalix.stubs.SdkServerStub PORT COMPANYMARK...
 */
public final class SdkServerStub {

	/** The record tag each upload path answers with. */
	private static final Map<String, String> UPLOADS = new HashMap<>();
	static {
		UPLOADS.put("uploadbpdate", "bpData");
		UPLOADS.put("uploadbdsdata", "bdsData");
		UPLOADS.put("uploadUaData", "uaData");
		UPLOADS.put("uploadTcData", "tcData");
		UPLOADS.put("uploadelsdata", "esData");
		UPLOADS.put("uploadEtgData", "etgData");
	}

	private static SSLContext tls;

	private final HttpServer server;
	private final HttpsServer httpsServer;
	private final Set<String> companyMarks;
	private final Map<String, String> phoneIds = new HashMap<>();
	private final Map<String, String[]> accounts = new HashMap<>();
	private final List<Map<String, String>> readings = new ArrayList<>();
	private int lastId;

	private SdkServerStub(HttpServer server, HttpsServer httpsServer, String... companyMarks) {
		this.server = server;
		this.httpsServer = httpsServer;
		this.companyMarks = new HashSet<>(Arrays.asList(companyMarks));
	}

	/** Starts on 127.0.0.1, HTTPS on a free port; port 0 takes a free one for HTTP. */
	public static SdkServerStub start(int port, String... companyMarks) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		SdkServerStub stub = new SdkServerStub(server, httpsServer, companyMarks);
		server.createContext("/jkezapp/checkAppkey", stub::handle);
		httpsServer.createContext("/jkezapp/", stub::handle);
		server.start();
		httpsServer.start();
		return stub;
	}

	/** The HTTP port, for AppConfig.serverPort: the app key check. */
	public int port() {
		return server.getAddress().getPort();
	}

	/** The HTTPS port, for AppConfig.serverHttpsPort: every other path. */
	public int httpsPort() {
		return httpsServer.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		httpsServer.stop(0);
	}

	/** Once a JVM: a key pair and certificate for 127.0.0.1 from keytool, trusted by HttpsURLConnection from then on. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls != null)
			return tls;
		char[] password = "stand-in".toCharArray();
		File store = new File(System.getProperty("java.io.tmpdir"), "sdk-server-stub-" + ProcessHandle.current().pid() + ".p12");
		store.delete();
		store.deleteOnExit();
		try {
			Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
					"-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
					"-alias", "server", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
					"-validity", "2").redirectErrorStream(true).start();
			String output = new String(keytool.getInputStream().readAllBytes());
			if (keytool.waitFor() != 0)
				throw new IOException("keytool: " + output);
			KeyStore keys = KeyStore.getInstance(store, password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			return tls = context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** The stored readings: each upload's fields, with "path" naming the upload. */
	public synchronized List<Map<String, String>> readings() {
		return new ArrayList<>(readings);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/jkezapp/".length());
		Map<String, String> p = form(exchange);
		String body;
		if (path.equals("autoregister")) {
			String id = phoneIds.get(p.get("imei"));
			if (id == null) {
				id = nextId();
				phoneIds.put(p.get("imei"), id);
			}
			body = "<success>200</success><info><id>" + id + "</id><loginno>" + (10000000 + Integer.parseInt(id))
					+ "</loginno></info>";
		} else if (path.equals("coUserRegister")) {
			String sign = md5(p.get("vs") + p.get("imei") + p.get("mo") + p.get("imsi") + p.get("coMark"));
			if (!sign.equals(p.get("sign")))
				body = "<success>602</success>";
			else if (!companyMarks.contains(p.get("coMark")))
				body = "<success>601</success>";
			else if (accounts.containsKey(p.get("mo")))
				body = "<success>201</success>";
			else {
				accounts.put(p.get("mo"), new String[] { p.get("psd"), nextId() });
				body = "<success>200</success>";
			}
		} else if (path.equals("login")) {
			String[] account = accounts.get(p.get("mo"));
			if (account == null || !account[0].equals(p.get("psd")))
				body = "<success>401</success>";
			else
				body = "<success>200</success><userinfo><id>" + account[1] + "</id><mo>" + p.get("mo") + "</mo></userinfo>";
		} else if (path.equals("checkAppkey")) {
			// the licence server: no key passes here
			body = "<success>600</success>";
		} else if (UPLOADS.containsKey(path)) {
			String tag = UPLOADS.get(path);
			String id = nextId();
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			p.put("path", path);
			readings.add(p);
			body = "<success>200</success><" + tag + "><createTime>" + time + "</createTime><id>" + id + "</id></"
					+ tag + ">";
		} else {
			answer(exchange, 404, "");
			return;
		}
		answer(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>" + body + "</response>");
	}

	private String nextId() {
		return String.valueOf(++lastId);
	}

	/** The posted form, decoded. */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&")) {
			int eq = field.indexOf('=');
			if (eq < 0)
				continue;
			fields.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes());
			return String.format("%032X", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		SdkServerStub stub = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("SDK server stand-in on 127.0.0.1, HTTP " + stub.port() + ", HTTPS " + stub.httpsPort()
				+ ", company marks " + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
	}
}
