package com.selvanix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.RadioCategoriesCallback;
import com.selvanix.sdk.entities.BaseSong;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.RankType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the online-music SDK (not served by any registry; its service can't be reached from
 * here). It answers from a catalogue of its own (artists, their albums and songs, collections,
 * charts and radios), through the SDK's own answer handlers; each song is a short tone that it writes
 * on first play. Code 0 is success, 404 an unknown id.
 */
public class XiamiSDK {

    static final int OK = 0;
    static final int NOT_FOUND = 404;
    private static final String[] ARTISTS = {"Lan Qiao", "Mo Yun", "Su He", "Bai Lu"};
    private static final String[] COLLECTS = {"Morning drive", "Night road", "Rainy day"};
    private static final String[] RADIO_TYPES = {"Mood", "Style"};

    private final Context context;
    private final JsonObject catalog = new JsonObject();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public XiamiSDK(Context context, String appKey, String secret) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        JsonArray artists = new JsonArray(), albums = new JsonArray(), songs = new JsonArray();
        for (int ar = 1; ar <= ARTISTS.length; ar++) {
            artists.add(entity("id", ar, "name", ARTISTS[ar - 1]));
            for (int al = 1; al <= 2; al++) {
                int albumId = ar * 10 + al;
                String albumName = ARTISTS[ar - 1] + " vol." + al;
                JsonObject album = entity("album_id", albumId, "album_name", albumName);
                album.addProperty("artist_name", ARTISTS[ar - 1]);
                album.addProperty("publish_time", 1400000000L + albumId * 86400L);
                albums.add(album);
                for (int n = 1; n <= 3; n++) {
                    JsonObject song = entity("song_id", albumId * 10 + n, "song_name", albumName + " song " + n);
                    song.addProperty("artist_name", ARTISTS[ar - 1]);
                    song.addProperty("album_name", albumName);
                    song.addProperty("album_id", albumId);
                    song.addProperty("artist_id", ar);
                    song.addProperty("image_url", "");
                    song.addProperty("logo", "");
                    songs.add(song);
                }
            }
        }
        JsonArray collects = new JsonArray();
        for (int c = 1; c <= COLLECTS.length; c++) {
            JsonObject collect = entity("list_id", c, "collect_name", COLLECTS[c - 1]);
            collect.addProperty("user_name", "user" + c);
            collect.addProperty("description", COLLECTS[c - 1] + " songs");
            collects.add(collect);
        }
        JsonArray radios = new JsonArray();
        for (int t = 1; t <= RADIO_TYPES.length; t++) {
            JsonObject category = entity("type_id", t, "type_name", RADIO_TYPES[t - 1]);
            JsonArray list = new JsonArray();
            for (int r = 1; r <= 2; r++) {
                JsonObject radio = entity("radio_id", t * 10 + r, "name", RADIO_TYPES[t - 1] + " " + r);
                radio.addProperty("type", t);
                radio.addProperty("image_url", "");
                list.add(radio);
            }
            category.add("radios", list);
            radios.add(category);
        }
        catalog.add("artists", artists);
        catalog.add("albums", albums);
        catalog.add("songs", songs);
        catalog.add("collects", collects);
        catalog.add("radios", radios);
    }

    private static JsonObject entity(String idKey, long id, String nameKey, String name) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, id);
        o.addProperty(nameKey, name);
        return o;
    }

    public MusicPlayer createMusicPlayer() {
        return new MusicPlayer(this, context);
    }

    boolean isResponseValid(int code, ApiResponse response) {
        return code == OK && response != null && response.getData() != null && !response.getData().isJsonNull();
    }

    // ---- the catalogue's answers ----

    private JsonArray page(String key, int limit, int page) {
        JsonArray all = catalog.getAsJsonArray(key), out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < all.size() && out.size() < limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private JsonArray songsWhere(String key, long value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) {
                out.add(e);
            }
        }
        return out;
    }

    /** A collection holds every song whose id leaves its number when divided by the count of collections. */
    private JsonArray collectSongs(long listId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalog.getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get("song_id").getAsLong() % COLLECTS.length == listId % COLLECTS.length) {
                out.add(e);
            }
        }
        return out;
    }

    /** A chart orders all songs by a score that depends on the chart, top ten. */
    private JsonArray rankSongs(RankType type) {
        JsonArray all = catalog.getAsJsonArray("songs");
        JsonArray out = new JsonArray();
        int n = all.size();
        for (int i = 0; i < n && out.size() < 10; i++) {
            out.add(all.get((i * 7 + type.ordinal() * 5) % n));
        }
        return out;
    }

    private static ApiResponse answer(String key, JsonArray list) {
        if (list.size() == 0) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.add(key, list);
        return new ApiResponse(data);
    }

    private void deliver(final a.a_2 handler, final ApiResponse response) {
        worker.execute(() -> handler.onResponse(response == null ? NOT_FOUND : OK, response));
    }

    private <T> List<T> sync(ApiResponse response, String key, Class<T> type) {
        if (!isResponseValid(response == null ? NOT_FOUND : OK, response)) {
            return null;
        }
        JsonElement data = response.getData();
        return f.parseList(key == null ? data : data.getAsJsonObject().get(key), new com.selvanix.music.a.b.a<>(type));
    }

    // ---- asynchronous calls ----

    public void getWeekHotAlbums(int limit, int page, OnlineAlbumsCallback callback) {
        deliver(new OnlineAlbumsResponseHandler(this, callback), answer("albums", page("albums", limit, page)));
    }

    public void getAlbumsDetail(long albumId, OnlineSongsCallback callback) {
        deliver(new OnlineSongsResponseHandler(this, callback), answer("songs", songsWhere("album_id", albumId)));
    }

    public void getHotArtists(int limit, int page, OnlineArtistsCallback callback) {
        deliver(new OnlineArtistsResponseHandler(this, callback), answer("artists", page("artists", limit, page)));
    }

    public void fetchSongsByArtistId(long artistId, OnlineSongsCallback callback) {
        deliver(new OnlineSongsResponseHandlerAlt(this, callback), answer("songs", songsWhere("artist_id", artistId)));
    }

    public void getCollectsRecommend(int limit, int page, OnlineCollectsCallback callback) {
        deliver(new OnlineCollectsResponseHandler(this, callback), answer("collects", page("collects", limit, page)));
    }

    public void getCollectDetail(long listId, OnlineSongsCallback callback) {
        deliver(new OnlineSongsResponseHandlerAlt2(this, callback),
                listId < 1 || listId > COLLECTS.length ? null : answer("songs", collectSongs(listId)));
    }

    public void fetchRadioLists(RadioCategoriesCallback callback) {
        deliver(new RadioCategoriesResponseHandler(this, callback), new ApiResponse(catalog.getAsJsonArray("radios")));
    }

    public void getRecommendSongs(OnlineSongsCallback callback) {
        deliver(new OnlineSongsZeroCodeResponseHandler(this, callback), answer("songs", page("songs", 10, 1)));
    }

    public void getRankSongs(RankType type, OnlineSongsCallback callback) {
        deliver(new OnlineSongsZeroCodeResponseHandlerAlt(this, callback), answer("songs", rankSongs(type)));
    }

    // ---- synchronous calls ----

    public List<OnlineSong> getAlbumsDetailSync(long albumId) {
        return sync(answer("songs", songsWhere("album_id", albumId)), "songs", OnlineSong.class);
    }

    public List<OnlineSong> getCollectDetailSync(long listId) {
        return listId < 1 || listId > COLLECTS.length ? null
                : sync(answer("songs", collectSongs(listId)), "songs", OnlineSong.class);
    }

    public List<OnlineSong> getRecommendSongsSync() {
        return sync(answer("songs", page("songs", 10, 1)), "songs", OnlineSong.class);
    }

    public List<OnlineSong> getRankSongsSync(RankType type) {
        return sync(answer("songs", rankSongs(type)), "songs", OnlineSong.class);
    }

    /** A radio plays the songs of the artist whose number is its own within its category. */
    public List<OnlineSong> fetchRadioDetailSync(int type, int radioId) {
        if (radioId / 10 != type) {
            return null;
        }
        return sync(answer("songs", songsWhere("artist_id", (type - 1) * 2 + radioId % 10)), "songs", OnlineSong.class);
    }

    public List<OnlineAlbum> getWeekHotAlbumsSync(int limit, int page) {
        return sync(answer("albums", page("albums", limit, page)), "albums", OnlineAlbum.class);
    }

    public List<OnlineCollect> getCollectsRecommendSync(int limit, int page) {
        return sync(answer("collects", page("collects", limit, page)), "collects", OnlineCollect.class);
    }

    public List<RadioCategory> fetchRadioListsSync() {
        return sync(new ApiResponse(catalog.getAsJsonArray("radios")), null, RadioCategory.class);
    }

    /** The picture embedded in a song file (its APIC frame), or null. */
    public Bitmap readAPIC(String path, BitmapFactory.Options options) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length, options);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Writes the song's audio: two seconds of a tone whose pitch follows the song id (16-bit PCM WAV). */
    String writeListenFile(Context context, BaseSong song) throws IOException {
        File file = new File(context.getCacheDir(), "xiami_" + song.getSongId() + ".wav");
        if (!file.exists()) {
            int rate = 8000, samples = rate * 2, bytes = samples * 2;
            byte[] wav = new byte[44 + bytes];
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(bytes);
            double hz = 220 + (song.getSongId() % 24) * 20;
            for (int i = 0; i < samples; i++) {
                b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(wav);
            }
        }
        return file.getAbsolutePath();
    }
}
