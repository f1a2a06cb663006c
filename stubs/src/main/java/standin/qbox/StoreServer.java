package standin.qbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.tls.TlsHost;

/**
 * Stand-in for the car-app store server (MUrls.HOST + "QDrivePhone/Android/*.do", pointed at
 * 127.0.0.1:80 by the settings): hot search words, and the store's pages (recommended, search
 * results, updates, an app's order page) whose buttons call the app's "wx" script bridge.
 */
public class StoreServer {

    /** A car app on offer: id, name and the order page it leads to. */
    public static class App {
        public String id, name, doPost = "appDetail.do";
    }

    public final List<App> apps = Collections.synchronizedList(new ArrayList<App>());
    public final List<String> hotWords = Collections.synchronizedList(new ArrayList<String>());
    /** Each request as "path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public void start() throws Exception {
        server = TlsHost.bind(80, false);
        server.createContext("/QDrivePhone/Android/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String query = ex.getRequestURI().getRawQuery();
                    requests.add(ex.getRequestURI().getPath() + "?" + (query == null ? "" : query));
                    String name = ex.getRequestURI().getPath().substring("/QDrivePhone/Android/".length());
                    Map<String, String> p = params(query);
                    String body = name.equals("getHotSearch.do") ? hotSearch() : page(name, p);
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", name.equals("getHotSearch.do")
                            ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
                    ex.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(bytes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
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

    /** A page listing the matching apps, each with a download button and a link to its order page. */
    private String page(String name, Map<String, String> p) {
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
                sb.append("<div>").append(a.name)
                        .append(" <button onclick=\"wx.clickBtn('").append(js).append("')\">下载</button>")
                        .append(" <a href=\"#\" onclick=\"wx.callOrderPage('").append(js).append("')\">详情</a></div>");
            }
        }
        return sb.append("<script>function changeBtnState(s){}</script>")
                .append("<script>if(window.wx&&wx.loadOK)wx.loadOK();</script></body></html>").toString();
    }
}
