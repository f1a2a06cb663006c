package standin.qbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpContext;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.tls.Reply;
import standin.tls.TlsHost;

/**
 * Stand-in for the car-app store server (MUrls.HOST + "QDrivePhone/Android/*.do", pointed at
 * 127.0.0.1:80 by the settings, where it adds its paths to the shared TlsHost): hot search words,
 * and the store's pages (recommended, search results, updates, an app's order page) whose buttons
 * call the app's "wx" script bridge.
 */
public class StoreServer {

    /** A car app on offer: id, name, the order page it leads to, its version and the car package. */
    public static class App {
        public String id, name, doPost = "appDetail.do", version = "1.0";
        public byte[] carPackage = new byte[0];
    }

    public final List<App> apps = Collections.synchronizedList(new ArrayList<App>());
    public final List<String> hotWords = Collections.synchronizedList(new ArrayList<String>());
    /** Each request as "path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpContext context;

    public void start() throws Exception {
        context = TlsHost.add(80, "/QDrivePhone/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String query = ex.getRequestURI().getRawQuery();
                    requests.add(ex.getRequestURI().getPath() + "?" + (query == null ? "" : query));
                    String name = ex.getRequestURI().getPath().substring("/QDrivePhone/".length());
                    name = name.startsWith("Android/") ? name.substring("Android/".length()) : name;
                    Map<String, String> p = params(query);
                    String body = name.equals("getHotSearch.do") ? hotSearch() : name.equals("conutUp.do") ? "{\"status\":\"200\"}"
                            : name.equals("upDateState.do") ? updates(form(ex)) : page(name, p);
                    byte[] bytes = name.startsWith("pkg/") ? app(name.substring(4)).carPackage : body.getBytes(StandardCharsets.UTF_8);
                    Reply.send(ex, 200, name.equals("getHotSearch.do")
                            ? "application/json; charset=utf-8" : "text/html; charset=utf-8", bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ex.close();
                }
            }
        });
    }

    public void stop() {
        if (context != null) {
            TlsHost.remove(context);
            context = null;
        }
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> form(HttpExchange ex) throws Exception {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        Map<String, String> fields = new LinkedHashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"\r\n\r\n(.*?)\r\n--", java.util.regex.Pattern.DOTALL)
                .matcher(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
    }

    /** The apps of the phone's list ([{appId, versionNo}]) whose version on offer is another one. */
    private String updates(Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder("{\"list\":[");
        com.google.gson.JsonArray list = com.google.gson.JsonParser.parseString(
                form.containsKey("appList") ? form.get("appList") : "[]").getAsJsonArray();
        int n = 0;
        for (com.google.gson.JsonElement e : list) {
            App a = app(e.getAsJsonObject().get("appId").getAsString());
            com.google.gson.JsonElement v = e.getAsJsonObject().get("versionNo");
            if (a != null && (v == null || v.isJsonNull() || !a.version.equals(v.getAsString()))) {
                sb.append(n++ > 0 ? "," : "").append("{\"app_id\":").append(a.id).append(",\"apk_check\":").append(q(md5(a.carPackage)))
                        .append(",\"apk_url\":").append(q("http://127.0.0.1/QDrivePhone/pkg/" + a.id))
                        .append(",\"version_no\":").append(q(a.version)).append('}');
            }
        }
        return sb.append("]}").toString();
    }

    private App app(String id) {
        synchronized (apps) {
            for (App a : apps) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(b)) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String q(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    private String hotSearch() {
        StringBuilder sb = new StringBuilder("{\"hotSearch\":[");
        synchronized (hotWords) {
            for (int i = 0; i < hotWords.size(); i++) {
                sb.append(i > 0 ? "," : "").append(q(hotWords.get(i)));
            }
        }
        return sb.append("]}").toString();
    }

    /**
     * A page listing the matching apps, each with a download button (the app's record as the
     * bridge's clickBtn takes it: id, state "0" to download, the car package's address, size and
     * MD5) and a link to its order page.
     */
    private String page(String name, Map<String, String> p) throws Exception {
        String word = p.get("appName");
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(name).append("</title></head><body>");
        synchronized (apps) {
            for (App a : apps) {
                if (word != null && !a.name.contains(word)) {
                    continue;
                }
                if (p.get("appId") != null && !a.id.equals(p.get("appId"))) {
                    continue;
                }
                String json = "{\"app_id\":" + q(a.id) + ",\"factory\":" + q(p.get("factory")) + ",\"type\":"
                        + q(p.get("type")) + ",\"doPost\":" + q(a.doPost) + ",\"userId\":" + q(p.get("userId")) + "}";
                String js = json.replace("\"", "&quot;");
                String record = "{\"app_id\":" + a.id + ",\"state\":\"0\",\"car_app_name\":" + q(a.name)
                        + ",\"car_version\":" + q(a.version) + ",\"car_dl_url\":" + q("http://127.0.0.1/QDrivePhone/pkg/" + a.id)
                        + ",\"car_size\":" + q(String.valueOf(a.carPackage.length)) + ",\"car_md5\":" + q(md5(a.carPackage)) + "}";
                sb.append("<div>").append(a.name)
                        .append(" <button onclick=\"wx.clickBtn('").append(record.replace("\"", "&quot;")).append("')\">下载</button>")
                        .append(" <a href=\"#\" onclick=\"wx.callOrderPage('").append(js).append("')\">详情</a></div>");
            }
        }
        return sb.append("<script>function changeBtnState(s){}</script>")
                .append("<script>if(window.wx&&wx.loadOK)wx.loadOK();</script></body></html>").toString();
    }
}
