package standin.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.tls.Reply;

/**
 * Stand-in of the FM radio server that com.renvetix.sdkfm.http.MyHttpClient asks: an HTTP server on
 * this machine (port 8097, GET /dalsabex/CloudFM/{endpoint}) that answers from a radio guide of its
 * own: three categories of two radios each, three programmes a radio, live channels, the listening
 * history it is told, the play domain (itself) and each programme's audio (a tone, WAV).
 */
public class FmServer {

    public static final int PORT = 8097;
    private static final String BASE = "/dalsabex/CloudFM";
    private static final String[] CATEGORIES = {"News", "Music", "Talk"};
    private static FmServer running;

    private final List<JsonObject> recent = new ArrayList<>();

    private HttpServer server;

    /**
     * Starts the server once per process; later calls return the running one. Another process's
     * stand-in on the port is waited for (up to half a minute), as the port is this one's.
     */
    public static synchronized FmServer start() throws IOException, InterruptedException {
        if (running == null) {
            running = new FmServer();
        }
        return running;
    }

    /** Stops the server and frees its port. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private static HttpServer bind() throws IOException, InterruptedException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (tries >= 150) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    private FmServer() throws IOException, InterruptedException {
        server = bind();
        server.createContext(BASE, this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/play/")) {
                Reply.send(ex, 200, "audio/wav", tone(Integer.parseInt(path.substring(6))));
                return;
            }
            JsonObject root = new JsonObject();
            if ("/broadcast".equals(path)) {
                // the code reads a broadcast from the top level, not from "data"
                root = answer(path, q).getAsJsonObject();
            } else {
                root.add("data", answer(path, q));
            }
            root.addProperty("errorno", "0");
            Reply.send(ex, 200, "application/json", root.toString().getBytes("UTF-8"));
        } catch (RuntimeException e) {
            Reply.send(ex, 404, null, null);
        }
    }

    private com.google.gson.JsonElement answer(String path, Map<String, String> q) {
        JsonArray list = new JsonArray();
        switch (path) {
            case "/categories":
                for (int c = 1; c <= CATEGORIES.length; c++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("categoryId", c);
                    o.addProperty("categoryName", CATEGORIES[c - 1]);
                    o.addProperty("sectionId", String.valueOf(c * 100));
                    list.add(o);
                }
                return list;
            case "/radios": {
                int c = Integer.parseInt(q.get("category_id"));
                if (c >= 1 && c <= CATEGORIES.length && page(q) == 1) {
                    for (int r = 1; r <= 2; r++) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", String.valueOf(c * 10 + r));
                        o.addProperty("title", CATEGORIES[c - 1] + " radio " + r);
                        o.addProperty("description", CATEGORIES[c - 1]);
                        o.addProperty("categoryId", c);
                        o.addProperty("programCount", "3");
                        list.add(o);
                    }
                }
                return list;
            }
            case "/programs":
                if (page(q) == 1) {
                    for (int c = 1; c <= CATEGORIES.length; c++) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", String.valueOf(c * 10 + 1));
                        o.addProperty("category_id", String.valueOf(c));
                        o.addProperty("title", CATEGORIES[c - 1] + " live");
                        o.addProperty("description", "On air");
                        o.add("mediainfo", media(c * 10 + 1));
                        list.add(o);
                    }
                }
                return list;
            case "/media": {
                int radio = Integer.parseInt(q.get("radio_id"));
                if (page(q) == 1) {
                    for (int p = 1; p <= 3; p++) {
                        JsonObject o = new JsonObject();
                        o.addProperty("actId", String.valueOf(radio * 10 + p));
                        o.addProperty("title", "Programme " + p + " of radio " + radio);
                        o.addProperty("description", "Episode " + p);
                        o.addProperty("duration", "3");
                        o.addProperty("mediainfo", media(radio * 10 + p).toString());
                        list.add(o);
                    }
                }
                return list;
            }
            case "/lives": {
                int radio = Integer.parseInt(q.get("radio_id"));
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(radio));
                o.addProperty("channel_id", radio);
                o.addProperty("title", "Live on radio " + radio);
                o.add("mediainfo", media(radio));
                list.add(o);
                return new com.google.gson.JsonPrimitive(list.toString());
            }
            case "/choice":
            case "/nowlives":
                for (int c = 1; c <= CATEGORIES.length; c++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c * 10 + 1);
                    o.addProperty("title", CATEGORIES[c - 1] + " live");
                    o.addProperty("subTitle", "On air");
                    o.addProperty("categoryId", c);
                    list.add(o);
                }
                return list;
            case "/regions":
                for (String[] region : new String[][] {{"1", "北京"}, {"2", "辽宁"}, {"3", "上海"}}) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", region[0]);
                    o.addProperty("name", region[1]);
                    list.add(o);
                }
                return list;
            case "/broadcast": {
                JsonObject o = new JsonObject();
                o.addProperty("fm_id", "11");
                o.addProperty("radio_id", "11");
                o.addProperty("city", q.get("city"));
                o.addProperty("radio_name", q.get("city") + " FM " + q.get("rate"));
                o.addProperty("rate24_aac_url", "http://127.0.0.1:" + PORT + BASE + "/play/11");
                return o;
            }
            case "/recent/add": {
                JsonObject o = new JsonObject();
                o.addProperty("programId", q.get("program_id"));
                o.addProperty("programType", Integer.parseInt(q.get("type")));
                o.addProperty("programInfo", q.get("info"));
                o.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
                synchronized (recent) {
                    recent.removeIf(r -> r.get("programId").getAsString().equals(q.get("program_id")));
                    recent.add(0, o);
                }
                return o;
            }
            case "/recent/delete":
                synchronized (recent) {
                    recent.removeIf(r -> r.get("programType").getAsString().equals(q.get("type")));
                }
                return new JsonObject();
            case "/recent":
                synchronized (recent) {
                    for (JsonObject r : recent) {
                        list.add(r);
                    }
                }
                return list;
            case "/domains": {
                JsonObject o = new JsonObject();
                o.addProperty("domain", "127.0.0.1:" + PORT);
                o.addProperty("rule", BASE + "/play/{id}");
                o.addProperty("name", "local");
                o.addProperty("type", "audio");
                list.add(o);
                return list;
            }
            default:
                throw new IllegalArgumentException(path);
        }
    }

    private static JsonObject media(int id) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        return m;
    }

    private static int page(Map<String, String> q) {
        return q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** Three seconds of a tone whose pitch follows the programme id (16-bit mono 8 kHz WAV). */
    static byte[] tone(int id) {
        int rate = 8000, samples = rate * 3, bytes = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        double hz = 200 + (id % 40) * 15;
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }
}
