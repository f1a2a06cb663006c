package standin.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.tls.Reply;

/**
 * Stand-in of the music-cloud and news servers the media modules ask over HTTPS (the hosts the code
 * names point here through HostSetting): one HTTPS server on 127.0.0.1:443 with a certificate it
 * makes for 127.0.0.1 (keytool), which it also makes this process trust. It answers from its own
 * catalogue: artists, charts and their songs, each song's audio (a tone), and news channels with
 * their pages of articles, each article's page and picture. Answers name the server by the host the
 * client used.
 */
public class CloudServer {

    public static final int PORT = 443;
    private static final String MUSIC = "/dalsabex/CloudMusic";
    private static final String[] ARTISTS = {"Lan Qiao", "Mo Yun", "Su He"};
    private static final String[] RANKS = {"New songs", "Hot songs"};
    private static final String[] CHANNELS = {"Headlines", "Sports", "Tech"};
    private static CloudServer running;

    private HttpsServer server;

    /**
     * Starts the server once per process; later calls return the running one. Another process's
     * stand-in on the port is waited for (up to half a minute), as the port is this one's.
     */
    public static synchronized CloudServer start() throws Exception {
        if (running == null) {
            running = new CloudServer();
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

    private static HttpsServer bind() throws IOException, InterruptedException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (tries >= 150) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    private CloudServer() throws Exception {
        // One certificate for every process on this machine, made by the first.
        File dir = new File(System.getProperty("java.io.tmpdir"), "media-standin");
        dir.mkdirs();
        File store = new File(dir, "cloud.p12");
        if (!store.exists()) {
            File made = new File(dir, "cloud-" + ProcessHandle.current().pid() + ".p12");
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "cloud", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", made.getPath(), "-storepass", "standin", "-keypass", "standin")
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            if (!made.renameTo(store) && !store.exists()) {
                throw new IOException("keystore not kept");
            }
            made.delete();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // This process talks only to stand-ins: it trusts the certificate made here.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        server = bind();
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String self = "https://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith(MUSIC + "/audio/")) {
                Reply.send(ex, 200, "audio/wav", FmServer.tone(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else if (path.startsWith(MUSIC)) {
                Reply.send(ex, 200, "application/json", music(path.substring(MUSIC.length()), q, self).toString().getBytes("UTF-8"));
            } else if (path.equals("/dalsabex/article")) {
                Reply.send(ex, 200, "text/html", article(q.get("id"), self).getBytes("UTF-8"));
            } else if (path.startsWith("/dalsabex/pic/")) {
                Reply.send(ex, 200, "image/png", picture(path));
            } else {
                Reply.send(ex, 200, "application/json", news(path, q, self).toString().getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            Reply.send(ex, 404, null, null);
        }
    }

    private JsonObject music(String path, Map<String, String> q, String self) {
        JsonObject root = new JsonObject();
        JsonArray list = new JsonArray();
        switch (path) {
            case "/topArtist":
                for (int a = 1; a <= ARTISTS.length; a++) {
                    list.add(artist(a));
                }
                root.addProperty("code", 0);
                root.add("artists", list);
                return root;
            case "/rankingList":
                for (int r = 1; r <= RANKS.length; r++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", r);
                    o.addProperty("rankingList_code", String.valueOf(r));
                    o.addProperty("rankingList_name", RANKS[r - 1]);
                    o.addProperty("desc", RANKS[r - 1]);
                    o.addProperty("source", "cloud");
                    list.add(o);
                }
                root.add("result", list);
                return root;
            case "/toplistDetail": {
                int rank = Integer.parseInt(q.get("id"));
                if (rank < 1 || rank > RANKS.length) {
                    throw new IllegalArgumentException(q.get("id"));
                }
                for (int a = 1; a <= ARTISTS.length; a++) {
                    int id = rank * 100 + a;
                    JsonObject song = new JsonObject();
                    song.addProperty("id", id);
                    song.addProperty("name", RANKS[rank - 1] + " no." + a);
                    JsonArray artists = new JsonArray();
                    artists.add(artist(a));
                    song.add("artists", artists);
                    JsonObject album = new JsonObject();
                    album.addProperty("id", String.valueOf(a));
                    album.addProperty("name", ARTISTS[a - 1] + " vol.1");
                    song.add("album", album);
                    song.addProperty("duration", 3000);
                    song.addProperty("source", "cloud");
                    list.add(song);
                }
                root.add("songs", list);
                return root;
            }
            case "/musicUrl": {
                JsonObject o = new JsonObject();
                o.addProperty("url", self + MUSIC + "/audio/" + q.get("id") + ".wav");
                list.add(o);
                root.add("data", list);
                return root;
            }
            default:
                throw new IllegalArgumentException(path);
        }
    }

    private static JsonObject artist(int a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a);
        o.addProperty("idstr", String.valueOf(a));
        o.addProperty("name", ARTISTS[a - 1]);
        o.addProperty("source", "cloud");
        return o;
    }

    private JsonObject news(String path, Map<String, String> q, String self) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        if (path.equals("/dalsabex/channelinfo")) {
            for (int c = 1; c <= CHANNELS.length; c++) {
                JsonObject o = new JsonObject();
                o.addProperty("pk", String.valueOf(c));
                o.addProperty("title", CHANNELS[c - 1]);
                o.addProperty("api_url", self + "/dalsabex/articles?channel=" + c + "&nt=1");
                list.add(o);
            }
        } else if (path.equals("/dalsabex/articles")) {
            int channel = Integer.parseInt(q.get("channel"));
            int page = Integer.parseInt(q.get("nt"));
            for (int a = 1; a <= 3; a++) {
                String id = channel + "0" + page + a;
                JsonObject o = new JsonObject();
                o.addProperty("pk", id);
                o.addProperty("title", CHANNELS[channel - 1] + " story " + page + "." + a);
                o.addProperty("date", "2026-12-0" + page);
                o.addProperty("category", CHANNELS[channel - 1]);
                o.addProperty("author_name", "Desk " + channel);
                o.addProperty("url", self + "/dalsabex/article?id=" + id);
                o.addProperty("thumbnail_pic_m", self + "/dalsabex/pic/" + id + ".png");
                o.addProperty("thumbnail_pic_w", "60");
                o.addProperty("thumbnail_pic_h", "40");
                list.add(o);
            }
            if (page < 3) {
                data.addProperty("next_url", self + "/dalsabex/articles?channel=" + channel + "&nt=" + (page + 1)
                        + "&since_date=2026");
            }
        } else {
            throw new IllegalArgumentException(path);
        }
        data.add("list", list);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    private static String article(String id, String self) {
        return "<html><body><div id=\"news_template_03_titleContent\">Story " + id + "</div>"
                + "<div id=\"news_template_03_AuthorAndTime\">Desk<span>2026-12-01</span></div>"
                + "<div id=\"content\"><p>First paragraph of story " + id + ".</p>"
                + "<p><img src=\"" + self + "/dalsabex/pic/" + id + ".png\" width=\"60\" height=\"40\"></p>"
                + "<p>Last paragraph.</p></div></body></html>";
    }

    /** A picture: one solid colour that follows the article id (PNG). */
    private static byte[] picture(String path) throws IOException {
        int id = Integer.parseInt(path.replaceAll("\\D", ""));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                img.setRGB(x, y, 0x1E88E5 ^ (id * 2654435) & 0xFFFFFF);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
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
}
