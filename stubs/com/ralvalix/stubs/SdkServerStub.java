package com.ralvalix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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

/**
 * Stands in for the SDK's server, reached at "http://" + AppConfig.serverHost + AppConfig.serverPort
 * + "/jkezapp/...": phone auto-registration, partner account registration (coUserRegister) and login,
 * the licence server's app key check (checkAppkey, which always refuses with 600) and the six upload
 * paths. It keeps phones, accounts and readings in memory and answers in the XML that XmlParser reads.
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

	private final HttpServer server;
	private final Set<String> companyMarks;
	private final Map<String, String> phoneIds = new HashMap<>();
	private final Map<String, String[]> accounts = new HashMap<>();
	private final List<Map<String, String>> readings = new ArrayList<>();
	private int lastId;

	private SdkServerStub(HttpServer server, String... companyMarks) {
		this.server = server;
		this.companyMarks = new HashSet<>(Arrays.asList(companyMarks));
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. */
	public static SdkServerStub start(int port, String... companyMarks) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		SdkServerStub stub = new SdkServerStub(server, companyMarks);
		server.createContext("/jkezapp/", stub::handle);
		server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored readings: each upload's fields, with "path" naming the upload. */
	public synchronized List<Map<String, String>> readings() {
		return new ArrayList<>(readings);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/jkezapp/".length());
		Map<String, String> p = form(exchange, true);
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

	/** The posted form, decoded; with plusIsSpace false a '+' stays '+', for callers that post Base64 unencoded. */
	static Map<String, String> form(HttpExchange exchange, boolean plusIsSpace) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&")) {
			int eq = field.indexOf('=');
			if (eq < 0)
				continue;
			String value = plusIsSpace ? field.substring(eq + 1) : field.substring(eq + 1).replace("+", "%2B");
			fields.put(field.substring(0, eq), URLDecoder.decode(value, StandardCharsets.UTF_8));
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
		System.out.println("SDK server stand-in on 127.0.0.1:" + stub.port() + ", company marks "
				+ Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
	}
}
