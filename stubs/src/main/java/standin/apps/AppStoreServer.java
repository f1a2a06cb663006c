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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.tls.Reply;

/**
 * Stand-in of the app-store server that com.neusoft.ssp.downloadfile.DownLoadApi asks: an HTTP
 * server on this machine (GET /QDrive/rest/{path}?params={json}, port 8080) that answers from its
 * own state, and the telemetry server (one JSON line a message over TCP, port 9999). It holds the
 * apps of each vehicle, counts downloads and uses, keeps feedback and uploads, and keeps the kill
 * switch ("disable"). The activation check always refuses.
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
	private final HttpServer server;
	private final ServerSocket tcp;

	public AppStoreServer() throws IOException {
		server = Ports.bind(new Ports.Binder<HttpServer>() {
			public HttpServer bind() throws IOException {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
			}
		});
		server.createContext("/QDrive/rest/", this::handle);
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

	/** Adds an app for every vehicle: phone APK and car package, one screenshot. */
	public synchronized void addApp(String appId, String name, String version, String phonePackage, String phoneUrl, String carUrl) {
		Map<String, Object> app = new LinkedHashMap<String, Object>();
		app.put("appId", appId);
		app.put("name", name);
		app.put("version", version);
		app.put("size", "1024");
		app.put("author", "store");
		app.put("summary", name);
		app.put("amount", "0");
		app.put("grade", "5");
		app.put("detailInfo", name);
		app.put("iconPath", map("phone", phoneUrl + ".png", "car", carUrl + ".png"));
		app.put("packageInfo", map("phone", map("url", phoneUrl, "size", "1024", "packageName", phonePackage, "processName", phonePackage),
				"car", map("url", carUrl, "size", "2048", "packageName", appId + ".car", "processName", appId)));
		app.put("phoneImage", new Object[] {map("simple", phoneUrl + ".s.png", "detail", phoneUrl + ".d.png")});
		app.put("carImage", new Object[] {map("simple", carUrl + ".s.png", "detail", carUrl + ".d.png")});
		apps.put(appId, app);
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
		} else if (path.startsWith("app/") || path.startsWith("user/") || path.startsWith("safetycontrol/")
				|| path.startsWith("appusesituation/")) {
			return map("status", "200");
		}
		return map("status", "404");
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
