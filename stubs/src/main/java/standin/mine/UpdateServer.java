package standin.mine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.tls.Reply;
import standin.tls.TlsHost;

/**
 * Stand-in for the app's release and feedback server (MUrls.URL_C and HOST1, port 8100, which the
 * settings point at 127.0.0.1): "dalsabex/findapp_get" lists the current release of the app the
 * request names (its version, notes, whether the car side may refuse it, the package's address),
 * none for another app or where the request's version is current, "dalsabex/apk/" serves that
 * package, and "dalsabex/userAdviceUp" keeps the feedback forms it is sent.
 */
public class UpdateServer {

    /** The current release of the app appId (the phone app's id as it asks); a null version means none is published. */
    public String appId = "2627", version, summary, carProcessName = "1", packageName = "com.neusoft.ssp.assistant.apk";
    public byte[] apk = new byte[0];
    /** Each feedback form as its fields. */
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    public UpdateServer start() throws Exception {
        server = TlsHost.bind(8100, false);
        server.createContext("/dalsabex/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    byte[] body;
                    if (path.startsWith("/dalsabex/apk/")) {
                        body = apk;
                    } else if (path.equals("/dalsabex/userAdviceUp")) {
                        feedback.add(form(ex));
                        body = "{\"status\":\"200\"}".getBytes(StandardCharsets.UTF_8);
                    } else {
                        body = releases(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                    }
                    Reply.send(ex, 200, path.startsWith("/dalsabex/apk/")
                            ? "application/vnd.android.package-archive" : "application/json; charset=utf-8", body);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String releases(String query) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            p.put(kv.substring(0, Math.max(0, kv.indexOf('='))), kv.substring(kv.indexOf('=') + 1));
        }
        String asked = p.get("version");
        if (version == null || !appId.equals(p.get("appId")) || asked != null && compare(asked, version) >= 0) {
            return "{\"status\":\"200\",\"result\":[]}";
        }
        String url = "http://127.0.0.1:8100/dalsabex/apk/" + packageName;
        return "{\"status\":\"200\",\"result\":[{\"version\":\"" + version + "\",\"summary\":\"" + summary
                + "\",\"packageInfo\":{\"car\":{\"processName\":\"" + carProcessName + "\"},\"phone\":{\"url\":\""
                + url + "\",\"packageName\":\"" + packageName + "\"}}}]}";
    }

    /** Dotted versions compared number by number ("10.0" is after "9.0"); a missing number counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> form(HttpExchange ex) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = Pattern.compile("name=\"([^\"]*)\"\r\n\r\n(.*?)\r\n--", Pattern.DOTALL)
                .matcher(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
    }
}
