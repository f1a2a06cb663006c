package standin.link;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
 * bid), refuses a bad signature, and answers, when the body names a vehicle: /vlink/auth with status
 * 200, /vlink/check with the newest app it was given, whose package (bytes of its own) it serves at
 * /vlink/pkg, and the package verification (/vlink/upgradecheck) with status 200 only for that app
 * and version with the MD5 of that package.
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
				if (exchange.getRequestURI().getPath().endsWith("/pkg")) {
					Reply.send(exchange, 200, "application/octet-stream", pkg());
					return;
				}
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

	/** The package of the newest app: its id and version, line after line. */
	private byte[] pkg() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 64; i++) {
			text.append(appId).append(' ').append(version).append(" line ").append(i).append('\n');
		}
		return text.toString().getBytes(StandardCharsets.UTF_8);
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
		if (path.endsWith("/upgradecheck")) { // the package verification
			JsonObject app = new JsonParser().parse(body).getAsJsonObject();
			if (!appId.equals(text(app, "appId")) || !version.equals(text(app, "version")) || !HeadUnitStandIn.md5Hex(pkg()).equalsIgnoreCase(text(app, "md"))) {
				return "{\"status\":\"0\"}";
			}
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

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String md5(String s) {
		try {
			return HeadUnitStandIn.md5Hex(s.getBytes("UTF-8"));
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
