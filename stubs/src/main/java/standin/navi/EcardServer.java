package standin.navi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.tls.Reply;

/**
 * Stand-in of the E-card ("拍拍卡"/e-Touch) platform that com.selronia.ecarlib.EcarNetMain posts its
 * forms to (http, port 7070, /service/...): registers terminals (token, terminal id, CID and an SMS
 * verify code), verifies them with that code, keeps their uploaded positions and hands each the
 * destination that the call centre set for its mobile number (fetchDest). A request with an unknown
 * token is refused.
 */
public class EcardServer {

	/** One registered terminal. */
	public static class Terminal {
		public String terminalId, token, cid, imsi, deviceId, mobile, verifyCode;
		public boolean verified;
		public String longitude, latitude;
	}

	public static final int PORT = 7070;
	/** Every request received, as "path form". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Terminal> byToken = new LinkedHashMap<String, Terminal>();
	/** Destinations the call centre set, by mobile number: poiName, latitude, longitude. */
	private final Map<String, String[]> destinations = new HashMap<String, String[]>();
	private final HttpServer server;
	private int next = 1;

	public EcardServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/service/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The call centre sets the destination for the caller with this mobile number. */
	public synchronized void dispatch(String mobile, String poiName, double latitude, double longitude) {
		destinations.put(mobile, new String[]{poiName, String.valueOf(latitude), String.valueOf(longitude)});
	}

	public synchronized Terminal terminal(String token) {
		return byToken.get(token);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/service/".length());
		String body = read(ex.getRequestBody());
		received.add(path + " " + body);
		Map<String, String> form = new HashMap<String, String>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		String answer;
		try {
			answer = answer(path, form).toString();
		} catch (JSONException e) {
			answer = "{}";
		}
		Reply.send(ex, 200, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
	}

	private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
		if (path.equals("basic/register")) {
			Terminal t = new Terminal();
			t.terminalId = "T" + next;
			t.cid = String.valueOf(670000 + next++);
			t.token = UUID.randomUUID().toString().replace("-", "");
			t.imsi = form.get("imsi");
			t.deviceId = form.get("deviceId");
			t.mobile = form.get("mobile");
			t.verifyCode = String.valueOf(100000 + (int) (Math.random() * 900000));
			byToken.put(t.token, t);
			return ok(data(t).put("isSendSms", "1"));
		}
		Terminal t = byToken.get(form.get("token"));
		if (t == null || !t.terminalId.equals(form.get("terminalId"))) {
			return fail("2001", "unknown terminal");
		}
		if (path.equals("basic/verify")) {
			if (!t.verifyCode.equals(form.get("verifycode"))) {
				return fail("2002", "wrong verify code");
			}
			t.verified = true;
			if (form.get("mobile") != null) {
				t.mobile = form.get("mobile");
			}
			return ok(data(t).put("isSendSms", "0"));
		}
		if (!t.verified) {
			return fail("2003", "terminal not verified");
		}
		if (path.equals("eTouch/uploadLocation")) {
			t.longitude = form.get("longitude");
			t.latitude = form.get("latitude");
			JSONObject data = new JSONObject().put("protocolVersion", form.get("protocolVersion"))
					.put("requestId", String.valueOf(System.currentTimeMillis())).put("callCenterNum", "4008005005");
			return new JSONObject().put("success", 1).put("data", data);
		}
		if (path.equals("eTouch/fetchDest")) {
			String[] dest = destinations.remove(t.mobile);
			if (dest == null) {
				return fail("3001", "no destination");
			}
			return ok(new JSONObject().put("poiName", dest[0]).put("latitude", dest[1]).put("longitude", dest[2]));
		}
		return fail("9999", "unknown service " + path);
	}

	private static JSONObject data(Terminal t) throws JSONException {
		return new JSONObject().put("terminalId", t.terminalId).put("token", t.token).put("cid", t.cid)
				.put("mobile", t.mobile).put("imsi", t.imsi).put("deviceId", t.deviceId);
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("success", "true").put("data", data);
	}

	private static JSONObject fail(String code, String message) throws JSONException {
		return new JSONObject().put("success", "false").put("errorCode", code).put("errorMessage", message)
				.put("data", new JSONObject().put("msgCode", code).put("msg", message));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
