package standin.link;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import standin.tls.Reply;

/**
 * Stand-in for the vlink server (head-unit authentication and app upgrade checks) on loopback.
 * It takes the form the phone posts (params: DES/Base64 body, sign: MD5 of params and bid, type,
 * bid), refuses a bad signature, and answers /vlink/auth and /vlink/upgradecheck with status 200
 * when the body names a vehicle, and /vlink/check with the newest app it was given.
 */
public class VlinkServerStandIn implements AutoCloseable {
	private final HttpServer server;
	private final String key;
	public final List<String> bodies = new ArrayList<String>();
	public String appId = "hclink";
	public String version = "2.0.1";

	public VlinkServerStandIn(String desKey) throws IOException {
		this.key = desKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/vlink/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
				Reply.send(exchange, 200, null, answer.getBytes("UTF-8"));
			}
		});
		server.start();
	}

	/** The base URL the client is pointed at, e.g. http://127.0.0.1:port/vlink. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/vlink";
	}

	private String answer(String path, Map<String, String> form) {
		String params = form.get("params");
		if (params == null || !md5(params + form.get("bid")).equals(form.get("sign"))) {
			return "{\"status\":\"0\"}";
		}
		String body;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			body = new String(cipher.doFinal(Base64.getDecoder().decode(params)), "UTF-8");
		} catch (Exception e) {
			return "{\"status\":\"0\"}";
		}
		synchronized (bodies) {
			bodies.add(body);
		}
		if (!body.contains("\"vehicle\":{")) {
			return "{\"status\":\"0\"}";
		}
		if (path.endsWith("/check")) {
			return "{\"status\":\"200\",\"result\":{\"appId\":\"" + appId + "\",\"url\":\"" + url() + "/pkg\",\"version\":\""
					+ version + "\"}}";
		}
		return "{\"status\":\"200\"}";
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buf.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
