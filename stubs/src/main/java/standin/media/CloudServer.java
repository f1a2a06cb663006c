package standin.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.tls.Reply;
import standin.tls.TlsHost;

/**
 * Stand-in of the music-cloud and news servers the media modules ask over HTTPS (the hosts the code
 * names point here through HostSetting): paths on the process's shared HTTPS host (TlsHost, 443).
 * It answers from its own catalogue: artists, each with a picture, an album and a radio; charts
 * (also its playlists) of one song by each artist; the songs found by a search of their names and artists';
 * each song's audio (a tone); news channels with their pages of articles, each article's page and
 * picture. Answers name the server by the host the client used.
 */
public class CloudServer {

    private static final String MUSIC = "/dalsabex/CloudMusic";
    private static final String[] PATHS = {MUSIC + "/", "/dalsabex/channelinfo", "/dalsabex/articles",
            "/dalsabex/article", "/dalsabex/pic/"};
    private static final String[] ARTISTS = {"Lan Qiao", "Mo Yun", "Su He"};
    private static final String[] RANKS = {"New songs", "Hot songs"};
    private static final String[] CHANNELS = {"Headlines", "Sports", "Tech"};
    private static CloudServer running;

    private final List<HttpContext> contexts = new ArrayList<>();

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized CloudServer start() throws Exception {
        if (running == null) {
            running = new CloudServer();
            for (String path : PATHS) {
                running.contexts.add(TlsHost.add(path, running::handle));
            }
        }
        return running;
    }

    /** Takes the server's paths off the host. */
    public static synchronized void stop() {
        if (running != null) {
            for (HttpContext c : running.contexts) {
                TlsHost.remove(c);
            }
            running = null;
        }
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
        String id = q.get("id");
        root.addProperty("code", 200);
        switch (path) {
            case "/topArtist":
                for (int a = 1; a <= ARTISTS.length; a++) {
                    list.add(artist(a, self));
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
            case "/toplistDetail":
                root.add("songs", songs(rank(id), 0, self));
                return root;
            case "/newsong":
                // the "New songs" chart, each song also nested as the client reads its length and album
                for (JsonElement e : songs(1, 0, self)) {
                    e.getAsJsonObject().add("song", e.deepCopy());
                    list.add(e);
                }
                root.add("result", list);
                return root;
            case "/artist":
                root.add("artist", artist(artistOf(id), self));
                root.add("hotSongs", songs(0, artistOf(id), self));
                return root;
            case "/artistAlbum":
                root.add("artist", artist(artistOf(id), self));
                list.add(album(artistOf(id), self));
                root.add("hotAlbums", page(list, q));
                return root;
            case "/newAlbum":
                for (int a = 1; a <= ARTISTS.length; a++) {
                    list.add(album(a, self));
                }
                root.add("albums", page(list, q));
                return root;
            case "/album": {
                JsonObject album = album(artistOf(id), self);
                album.add("songs", songs(0, artistOf(id), self));
                root.add("album", album);
                return root;
            }
            case "/playlist":
            case "/djradio":
                // the charts are the playlists; each artist has a radio of its songs
                for (int i = 1; i <= (path.equals("/playlist") ? RANKS.length : ARTISTS.length); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i);
                    o.addProperty("name", path.equals("/playlist") ? RANKS[i - 1] : ARTISTS[i - 1] + " radio");
                    o.addProperty("picUrl", self + "/dalsabex/pic/" + i + ".png");
                    o.addProperty(path.equals("/playlist") ? "songCount" : "trackCount",
                            path.equals("/playlist") ? ARTISTS.length : RANKS.length);
                    o.addProperty("source", "cloud");
                    list.add(o);
                }
                root.add("result", list);
                return root;
            case "/playlistDetail": {
                JsonObject playlist = new JsonObject();
                playlist.addProperty("id", rank(id));
                playlist.addProperty("name", RANKS[rank(id) - 1]);
                playlist.addProperty("coverImgUrl", self + "/dalsabex/pic/" + id + ".png");
                playlist.addProperty("trackCount", ARTISTS.length);
                for (JsonElement e : page(songs(rank(id), 0, self), q)) {
                    // a track names its length, artists and album dt, ar and al
                    JsonObject song = e.getAsJsonObject(), track = new JsonObject();
                    track.add("id", song.get("id"));
                    track.add("name", song.get("name"));
                    track.add("dt", song.get("duration"));
                    track.add("ar", song.get("artists"));
                    track.add("al", song.get("album"));
                    track.add("source", song.get("source"));
                    list.add(track);
                }
                playlist.add("tracks", list);
                root.add("playlist", playlist);
                return root;
            }
            case "/djDetail": {
                JsonObject program = new JsonObject();
                program.addProperty("id", artistOf(id));
                program.addProperty("name", ARTISTS[artistOf(id) - 1] + " radio");
                program.add("songs", songs(0, artistOf(id), self));
                root.add("program", program);
                return root;
            }
            case "/search":
                root.add("result", search(q.get("keywords"), Integer.parseInt(q.get("type")), q, self));
                return root;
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

    /**
     * What a search of the words finds, by type (1 songs, 10 albums, 100 artists, 1000 playlists):
     * those whose name or artist's name holds the words, ignoring case; no words find nothing; another
     * type is not served.
     */
    private JsonObject search(String words, int type, Map<String, String> q, String self) {
        String key = words == null ? "" : words.trim().toLowerCase();
        JsonArray found = new JsonArray();
        JsonArray all = type == 1 ? songs(0, 0, self) : new JsonArray();
        for (int i = 1; type != 1 && i <= (type == 1000 ? RANKS.length : ARTISTS.length); i++) {
            JsonObject o = type == 10 ? album(i, self) : type == 100 ? artist(i, self) : new JsonObject();
            if (type == 1000) {
                o.addProperty("id", i);
                o.addProperty("name", RANKS[i - 1]);
                o.addProperty("source", "cloud");
            }
            all.add(o);
        }
        for (JsonElement e : all) {
            StringBuilder names = new StringBuilder(e.getAsJsonObject().get("name").getAsString());
            for (JsonElement a : e.getAsJsonObject().has("artists") ? e.getAsJsonObject().getAsJsonArray("artists") : new JsonArray()) {
                names.append('\n').append(a.getAsJsonObject().get("name").getAsString());
            }
            if (!key.isEmpty() && names.toString().toLowerCase().contains(key)) {
                found.add(e);
            }
        }
        JsonObject result = new JsonObject();
        result.add(type == 1 ? "songs" : type == 10 ? "albums" : type == 100 ? "artists" : "playlists", page(found, q));
        return result;
    }

    /** The songs of a chart (rank > 0) or an artist (artist > 0), or all of them: song rank * 100 + artist. */
    private JsonArray songs(int rank, int artist, String self) {
        JsonArray list = new JsonArray();
        for (int r = 1; r <= RANKS.length; r++) {
            for (int a = 1; a <= ARTISTS.length; a++) {
                if ((rank == 0 || rank == r) && (artist == 0 || artist == a)) {
                    JsonObject song = new JsonObject();
                    song.addProperty("id", r * 100 + a);
                    song.addProperty("name", RANKS[r - 1] + " no." + a);
                    JsonArray artists = new JsonArray();
                    artists.add(artist(a, self));
                    song.add("artists", artists);
                    song.add("album", album(a, self));
                    song.addProperty("duration", 3000);
                    song.addProperty("source", "cloud");
                    list.add(song);
                }
            }
        }
        return list;
    }

    /** An artist's album, named after the artist. */
    private static JsonObject album(int a, String self) {
        JsonObject album = new JsonObject();
        album.addProperty("id", a);
        album.addProperty("idstr", String.valueOf(a));
        album.addProperty("name", ARTISTS[a - 1] + " vol.1");
        album.addProperty("picUrl", self + "/dalsabex/pic/" + a + ".png");
        album.addProperty("size", RANKS.length);
        album.add("artist", artist(a, self));
        JsonArray artists = new JsonArray();
        artists.add(artist(a, self));
        album.add("artists", artists);
        album.addProperty("source", "cloud");
        return album;
    }

    /** The page of the list that offset (the page, from 1) and limit ask for; all of it without them. */
    private static JsonArray page(JsonArray list, Map<String, String> q) {
        if (q.get("limit") == null) {
            return list;
        }
        int limit = Integer.parseInt(q.get("limit"));
        int from = (Math.max(1, Integer.parseInt(q.getOrDefault("offset", "1"))) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && i < from + limit; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static int rank(String id) {
        return number(id, RANKS.length);
    }

    private static int artistOf(String id) {
        return number(id, ARTISTS.length);
    }

    /** An artist, with its picture (the plain and the square one) on the picture path. */
    private static JsonObject artist(int a, String self) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a);
        o.addProperty("idstr", String.valueOf(a));
        o.addProperty("name", ARTISTS[a - 1]);
        o.addProperty("picUrl", self + "/dalsabex/pic/artist" + a + ".png");
        o.addProperty("img1v1Url", self + "/dalsabex/pic/artist" + a + ".png");
        o.addProperty("source", "cloud");
        return o;
    }

    /** The number from 1 to max that the id names; another id is not in the catalogue. */
    private static int number(String id, int max) {
        int n = Integer.parseInt(id);
        if (n < 1 || n > max) {
            throw new IllegalArgumentException(id);
        }
        return n;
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
