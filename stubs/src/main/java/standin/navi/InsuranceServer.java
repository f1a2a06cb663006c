package standin.navi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.tls.Reply;
import standin.tls.TlsHost;

/**
 * Stand-in of the insurance REST server that com.neusoft.restprocess.sdk.restprocess.RestProcessSDK
 * posts to (/dalsabex/ruibao/...), its paths on the process's shared HTTPS host (TlsHost, 443). It
 * checks each request's sign as the SDK makes it, for the user the request names or, where it names
 * none, one of the users it knows; works out premiums from the period and count, keeps orders
 * (underwriting makes one, unpaid, for the user who signed), hands out a pay link, answers order
 * queries. It takes no payment: its pay page says so, every order stays unpaid (state 0), and
 * update_order changes no state.
 */
public class InsuranceServer {

	private static final String BASE = "/dalsabex/ruibao/";
	/** The key the SDK and this server sign with. */
	private static final String KEY = "YOUR_SIGN_KEY";
	/** Premium of one share by period code: 01 day, 02 month, 03 quarter, 04 year. */
	private static final Map<String, String> PRICE = new LinkedHashMap<String, String>();

	static {
		PRICE.put("01", "2");
		PRICE.put("02", "30");
		PRICE.put("03", "80");
		PRICE.put("04", "300");
	}

	/** Every request received, as "function body". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** The ids of the app's users this server knows. */
	public final List<String> users = Collections.synchronizedList(new ArrayList<String>());
	/** Orders by id, each holding its underwriting request, user, state and creation time. */
	private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
	private final HttpContext context;
	private int next = 1;

	public InsuranceServer() throws Exception {
		context = TlsHost.add(BASE, this::handle);
	}

	public void stop() {
		TlsHost.remove(context);
	}

	public synchronized int orderState(String orderId) {
		JsonObject o = orders.get(orderId);
		return o == null ? -1 : o.get("stateCode").getAsInt();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(BASE.length());
		String body = read(ex.getRequestBody());
		received.add(path + " " + body);
		String answer;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("pay/")) {
			answer = "<html><body><p>订单 " + path.substring(4) + " 未支付：此处没有支付服务。</p></body></html>";
			type = "text/html; charset=utf-8";
		} else {
			try {
				answer = answer(path, body).toString();
			} catch (RuntimeException e) {
				answer = result("-1", "bad request: " + e.getMessage()).toString();
			}
		}
		Reply.send(ex, 200, type, answer.getBytes("UTF-8"));
	}

	private synchronized JsonObject answer(String path, String body) {
		String[] p = path.split("/");
		if (p[0].equals("get_list")) {
			JsonArray list = new JsonArray();
			for (JsonObject o : orders.values()) {
				if (o.get("UserId").getAsString().equals(p[1])) {
					list.add(o);
				}
			}
			return content("200", list);
		}
		if (p[0].equals("get")) {
			JsonObject o = orders.get(p[1]);
			return o == null ? content("404", null) : content("200", o);
		}
		if (p[0].equals("update_order")) {
			return code(orders.containsKey(p[1]) ? "403" : "404", "an order's state is set by its payment only");
		}
		JsonObject req = new JsonParser().parse(body).getAsJsonObject();
		String user = signer(req);
		if (user == null) {
			return result("-1", "sign error");
		}
		JsonObject head = req.getAsJsonObject("head");
		if (head.get("messageID") == null || head.get("messageID").getAsString().isEmpty()) {
			head.addProperty("messageID", String.valueOf(System.currentTimeMillis()) + next);
		}
		if (p[0].equals("premium_calculation")) {
			JsonObject answer = result("SUCCESS", "ok");
			answer.add("head", head);
			answer.add("product", premium(req));
			return answer;
		}
		if (p[0].equals("insurance_accounting")) {
			JsonArray persons = req.getAsJsonArray("person");
			JsonObject vehicle = req.getAsJsonObject("vehicle");
			if (persons == null || persons.size() == 0 || empty(persons.get(0).getAsJsonObject(), "name", "certNum", "phone")
					|| vehicle == null || empty(vehicle, "licenseNo", "frameNo", "seatCount")) {
				return result("-1", "underwriting refused: incomplete insured or vehicle");
			}
			String orderId = "NO" + (10000 + next++);
			req.addProperty("orderId", orderId);
			req.addProperty("orderID", orderId);
			JsonObject order = new JsonObject();
			order.addProperty("Id", next);
			// a number, as the orders of the real server carry it
			order.addProperty("UserId", Integer.parseInt(user));
			order.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			order.addProperty("messageID", head.get("messageID").getAsString());
			order.addProperty("orderID", orderId);
			order.addProperty("channelCode", head.get("channelCode").getAsString());
			order.addProperty("productCode", head.get("productCode").getAsString());
			order.addProperty("transCode", head.get("transCode").getAsString());
			order.addProperty("payUrl", "https://127.0.0.1" + BASE + "pay/" + orderId);
			order.addProperty("stateCode", 0);
			order.addProperty("json", req.toString());
			orders.put(orderId, order);
			JsonObject answer = result("SUCCESS", "ok");
			answer.add("head", head);
			answer.add("product", premium(req));
			answer.addProperty("orderID", orderId);
			answer.addProperty("payUrl", order.get("payUrl").getAsString());
			answer.addProperty("proposalNo", "P" + orderId);
			return answer;
		}
		if (p[0].equals("pay_url")) {
			JsonObject order = null;
			for (JsonObject o : orders.values()) {
				if (o.get("messageID").getAsString().equals(head.get("messageID").getAsString())) {
					order = o;
				}
			}
			if (order == null) {
				return result("-1", "no order for this message");
			}
			JsonObject answer = result("SUCCESS", "ok");
			answer.add("head", head);
			answer.addProperty("payurl", order.get("payUrl").getAsString());
			return answer;
		}
		if (p[0].equals("query_order")) {
			JsonObject o = orders.get(req.get("orderId").getAsString());
			JsonObject r = new JsonObject();
			r.addProperty("code", o == null ? "-1" : "SUCCESS");
			r.addProperty("desc", o == null ? "no such order" : "ok");
			r.addProperty("status", o == null ? "" : o.get("stateCode").getAsString());
			JsonObject answer = new JsonObject();
			answer.add("head", head);
			answer.add("result", r);
			return answer;
		}
		return result("-1", "unknown function " + path);
	}

	/**
	 * The user a request was signed for, its sign taken off; null if none fits. The SDK signs the
	 * MD5 of the key and the request's JSON without the sign, with the user's id last, which only
	 * pay_url sends.
	 */
	private String signer(JsonObject req) {
		JsonElement sign = req.remove("sign");
		List<String> candidates = req.has("userId") ? Collections.singletonList(req.get("userId").getAsString()) : users;
		synchronized (users) {
			for (String user : candidates) {
				JsonObject before = req.deepCopy();
				before.remove("userId");
				before.addProperty("userId", user);
				if (sign != null && sign.getAsString().equals(md5(KEY + new Gson().toJson(before)))) {
					return user;
				}
			}
		}
		return null;
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			// the text's bytes as the SDK takes them
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes())) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject premium(JsonObject req) {
		JsonObject product = req.getAsJsonObject("product");
		String type = product.get("type") == null ? "" : product.get("type").getAsString();
		String price = PRICE.get(type);
		if (price == null) {
			throw new IllegalArgumentException("unknown period " + type);
		}
		String count = req.get("productCount") == null ? "1" : req.get("productCount").getAsString();
		BigDecimal total = new BigDecimal(price).multiply(new BigDecimal(count.isEmpty() ? "1" : count));
		JsonObject out = new JsonObject();
		out.addProperty("code", product.get("code").getAsString());
		out.addProperty("version", product.get("version").getAsString());
		out.addProperty("type", type);
		out.addProperty("totalAmount", "110000");
		out.addProperty("totalPremium", total.toPlainString());
		JsonArray risks = new JsonArray();
		for (JsonElement e : product.getAsJsonArray("risk")) {
			JsonObject r = e.getAsJsonObject();
			r.addProperty("amount", risks.size() == 0 ? "100000" : "10000");
			r.addProperty("premium", risks.size() == 0 ? total.toPlainString() : "0");
			risks.add(r);
		}
		out.add("risk", risks);
		return out;
	}

	private static boolean empty(JsonObject o, String... keys) {
		for (String k : keys) {
			if (o.get(k) == null || o.get(k).getAsString().trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject result(String code, String desc) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("desc", desc);
		JsonObject answer = new JsonObject();
		answer.add("result", r);
		return answer;
	}

	private static JsonObject code(String code, String desc) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("desc", desc);
		return answer;
	}

	private static JsonObject content(String code, JsonElement content) {
		JsonObject answer = code(code, code.equals("200") ? "ok" : "not found");
		if (content != null) {
			answer.add("content", content);
		}
		return answer;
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
