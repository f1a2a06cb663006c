package standin.apps;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.tls.Reply;

/**
 * Stand-in of the app-store server that com.neusoft.ssp.downloadfile.DownLoadApi asks: an HTTP
 * server on this machine (GET /QDrive/rest/{path}?params={json}, port 8080) that answers from its
 * own state, and the telemetry server (one JSON line a message over TCP, port 9999). It holds the
 * apps of each vehicle and serves their packages (bytes of its own, whose size and MD5 the catalogue
 * states), counts downloads and uses, keeps its users (SMS code, password), the key of each package
 * name, feedback and uploads, and keeps the kill switch ("disable"). The activation check always
 * refuses.
 */
public class AppStoreServer {

	private final Gson gson = new Gson();
	/** Apps by appId, each a map in the server's JSON form (see addApp). */
	private final Map<String, Map<String, Object>> apps = new LinkedHashMap<String, Map<String, Object>>();
	public final Map<String, Integer> downloadCounts = new HashMap<String, Integer>();
	public final Map<String, Integer> useCounts = new HashMap<String, Integer>();
	/** Every request received, as "path params". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** Every telemetry line received. */
	public final List<String> telemetry = Collections.synchronizedList(new ArrayList<String>());
	/** The kill switch the server answers. */
	public volatile boolean disable;
	/** The packages it serves, by the path of their URL. */
	private final Map<String, byte[]> packages = new HashMap<String, byte[]>();
	/** Each user's password, by phone number. */
	public final Map<String, String> users = new HashMap<String, String>();
	/** The last SMS code sent to each phone number. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** The key given to each package name. */
	public final Map<String, String> keys = new HashMap<String, String>();
	/** The WeChat token given for each code. */
	private final Map<String, String> wxTokens = new HashMap<String, String>();
	/** Each app-use record received, as sent. */
	public final List<Map<String, Object>> useSituations = new ArrayList<Map<String, Object>>();
	private final Random random = new Random();
	private final HttpServer server;
	private final ServerSocket tcp;

	public AppStoreServer() throws IOException {
		server = Ports.bind(new Ports.Binder<HttpServer>() {
			public HttpServer bind() throws IOException {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			}
		});
		server.createContext("/QDrive/rest/", this::handle);
		server.createContext("/", this::servePackage);
		server.start();
		tcp = Ports.bind(new Ports.Binder<ServerSocket>() {
			public ServerSocket bind() throws IOException {
				ServerSocket socket = new ServerSocket();
				socket.setReuseAddress(true);
				socket.bind(new InetSocketAddress("127.0.0.1", 9999));
				return socket;
			}
		});
		Thread accept = new Thread(this::acceptTelemetry);
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() throws IOException {
		server.stop(0);
		tcp.close();
	}

	/** Adds an app for every vehicle: phone APK and car package (served at their URLs), one screenshot. */
	public synchronized void addApp(String appId, String name, String version, String phonePackage, String phoneUrl, String carUrl) {
		byte[] phone = pack(phonePackage, version);
		byte[] car = pack(appId + ".car", version);
		packages.put(URI.create(phoneUrl).getPath(), phone);
		packages.put(URI.create(carUrl).getPath(), car);
		Map<String, Object> app = new LinkedHashMap<String, Object>();
		app.put("appId", appId);
		app.put("name", name);
		app.put("version", version);
		app.put("size", String.valueOf(phone.length + car.length));
		app.put("author", "store");
		app.put("summary", name);
		app.put("amount", "0");
		app.put("grade", "5");
		app.put("detailInfo", name);
		app.put("iconPath", map("phone", phoneUrl + ".png", "car", carUrl + ".png"));
		app.put("packageInfo", map("phone", map("url", phoneUrl, "size", String.valueOf(phone.length), "md5", md5(phone),
				"packageName", phonePackage, "processName", phonePackage),
				"car", map("url", carUrl, "size", String.valueOf(car.length), "md5", md5(car), "packageName", appId + ".car", "processName", appId)));
		app.put("phoneImage", new Object[] {map("simple", phoneUrl + ".s.png", "detail", phoneUrl + ".d.png")});
		app.put("carImage", new Object[] {map("simple", carUrl + ".s.png", "detail", carUrl + ".d.png")});
		apps.put(appId, app);
	}

	/** A package's own bytes: its name and version, line after line. */
	private static byte[] pack(String name, String version) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 64; i++) {
			text.append(name).append(' ').append(version).append(" line ").append(i).append('\n');
		}
		return text.toString().getBytes();
	}

	private static String md5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Serves a package, from the byte a "Range: bytes=N-" names on (a download that resumes). */
	private void servePackage(HttpExchange exchange) throws IOException {
		byte[] bytes;
		synchronized (this) {
			bytes = packages.get(exchange.getRequestURI().getPath());
		}
		if (bytes == null) {
			Reply.send(exchange, 404, null, null);
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		if (from >= bytes.length) {
			Reply.send(exchange, 416, null, null);
			return;
		}
		if (from > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		}
		Reply.send(exchange, from > 0 ? 206 : 200, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/QDrive/rest/".length());
		String params = "";
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			if (pair.startsWith("params=")) {
				params = URLDecoder.decode(pair.substring(7), "UTF-8");
			}
		}
		received.add(path + " " + params);
		String body;
		synchronized (this) {
			body = gson.toJson(answer(path, params));
		}
		Reply.send(exchange, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
	}

	@SuppressWarnings("unchecked")
	private Object answer(String path, String params) {
		Map<String, Object> json = new HashMap<String, Object>();
		try {
			json = gson.fromJson(params, HashMap.class);
		} catch (Exception e) {
			// encoded (activation) or empty params
		}
		if (json == null) {
			json = new HashMap<String, Object>();
		}
		String appId = (String) json.get("appId");
		if (path.equals("app/getAppList")) {
			return map("status", "200", "result", apps.values());
		} else if (path.equals("app/getAppVersion")) {
			Map<String, Object> app = apps.get(appId);
			return app == null ? map("status", "404") : map("status", "200", "result", new Object[] {app});
		} else if (path.equals("app/downloadCount") || path.equals("app/useCount")) {
			Map<String, Integer> counts = path.equals("app/downloadCount") ? downloadCounts : useCounts;
			if (!apps.containsKey(appId)) {
				return map("status", "404");
			}
			counts.put(appId, counts.containsKey(appId) ? counts.get(appId) + 1 : 1);
			return map("status", "200");
		} else if (path.equals("disable/getDisableValue")) {
			return map("disable", disable);
		} else if (path.startsWith("activation/")) {
			return map("code", "300", "info", "not activated");
		} else if (path.startsWith("user/") || path.startsWith("safetycontrol/") || path.startsWith("appusesituation/")) {
			return user(path, json);
		} else if (path.startsWith("app/")) {
			return map("status", "200");
		}
		return map("status", "404");
	}

	/** Answers the account, key and use paths from the users, codes and keys it holds: status 200, or why not. */
	private Map<String, Object> user(String path, Map<String, Object> json) {
		String phone = json.get("phone") == null ? "" : (String) json.get("phone");
		String password = users.get(phone);
		String code = smsCodes.get(phone);
		if (path.equals("user/sendPollCode")) {
			if (phone.isEmpty()) {
				return map("status", "400");
			}
			smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
		} else if (path.equals("user/regist") || path.equals("user/resetPwd")) {
			boolean regist = path.equals("user/regist");
			if (regist ? password != null : password == null) {
				return map("status", regist ? "409" : "404");
			}
			if (code == null || !code.equals(json.get("pollcode")) || json.get("pwd") == null) {
				return map("status", "403");
			}
			smsCodes.remove(phone);
			users.put(phone, (String) json.get("pwd"));
		} else if (path.equals("user/login") || path.equals("user/updatePwd")) {
			boolean login = path.equals("user/login");
			if (password == null) {
				return map("status", "404");
			}
			if (!password.equals(json.get(login ? "pwd" : "oldPwd")) || !login && json.get("newPwd") == null) {
				return map("status", "401");
			}
			if (!login) {
				users.put(phone, (String) json.get("newPwd"));
			}
		} else if (path.equals("safetycontrol/getKey")) {
			String name = (String) json.get("packName");
			if (name == null) {
				return map("status", "400");
			}
			if (!keys.containsKey(name)) {
				keys.put(name, Long.toHexString(random.nextLong()));
			}
			return map("status", "200", "key", keys.get(name));
		} else if (path.equals("safetycontrol/getWxToken")) {
			String wxCode = (String) json.get("wx_code");
			if (wxCode == null || wxCode.isEmpty() || wxTokens.containsKey(wxCode)) {
				return map("status", "400"); // a WeChat code is good for one token
			}
			wxTokens.put(wxCode, Long.toHexString(random.nextLong()));
			return map("status", "200", "token", wxTokens.get(wxCode));
		} else if (path.equals("appusesituation/addAppUseSituation")) {
			if (!apps.containsKey(json.get("appid"))) {
				return map("status", "404");
			}
			useSituations.add(json);
		} else if (!path.equals("user/adviceUp") && !path.equals("user/gpsInfoUp") && !path.equals("user/appUseInfoUp")) {
			return map("status", "404");
		}
		return map("status", "200");
	}

	private void acceptTelemetry() {
		while (!tcp.isClosed()) {
			try (Socket socket = tcp.accept()) {
				String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
				telemetry.add(line);
				socket.getOutputStream().write((line == null ? "no message\n" : "ok\n").getBytes("UTF-8"));
			} catch (IOException e) {
				// closed
			}
		}
	}
}
