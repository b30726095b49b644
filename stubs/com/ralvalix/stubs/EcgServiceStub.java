package com.ralvalix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the ECG service's register call, the address in AppConfig.ecgRegisterUrl that
 * EcgRegisterAdapter posts to: it checks vCode against vKey, registers loginName and answers a JSON
 * text with the new user's UserID, or an error text for a bad vCode or a taken name.
 * Alone: java com.ralvalix.stubs.EcgServiceStub PORT
 */
public final class EcgServiceStub {

	private final HttpServer server;
	private final Map<String, String> users = new HashMap<>();

	private EcgServiceStub(HttpServer server) {
		this.server = server;
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. */
	public static EcgServiceStub start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		EcgServiceStub stub = new EcgServiceStub(server);
		server.createContext("/register", stub::handle);
		server.start();
		return stub;
	}

	/** The address for AppConfig.ecgRegisterUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = SdkServerStub.form(exchange);
		String name = p.get("loginName");
		String text;
		if (p.get("vKey") == null || !vCode(p.get("vKey")).equals(p.get("vCode")))
			text = "{\"Code\":1,\"Msg\":\"vCode does not match vKey\",\"Data\":null}";
		else if (name == null || name.isEmpty() || users.containsKey(name))
			text = "{\"Code\":2,\"Msg\":\"loginName is empty or taken\",\"Data\":null}";
		else {
			String id = String.valueOf(users.size() + 1);
			users.put(name, id);
			text = "{\"Code\":0,\"Msg\":\"registered\",\"Data\":{\"UserID\":\"" + id + "\"}}";
		}
		SdkServerStub.answer(exchange, 200, text);
	}

	private static String vCode(String vKey) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(vKey.getBytes());
			String text = Base64.getEncoder().encodeToString(hash);
			return text.substring(0, 10) + text.substring(20, 30);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println("ECG service stand-in at " + start(Integer.parseInt(args[0])).url());
	}
}
