/*
 * Wraps one shared OkHttp client behind a lazily created singleton and turns each music-service
 * call into a URL built from a base address plus a RequestParam query string. Most endpoint
 * methods send an asynchronous GET whose result reaches the caller's callback on an OkHttp worker
 * thread, while musicUrl(String, ...) and the picture helpers block the calling thread instead.
 * Picture downloads are decoded, shrunk to fit 150×150, re-encoded as PNG and returned as Base64
 * text. Side helpers compute an MD5 hex digest, a persisted per-install identifier and a
 * network-connected check, and the openid value is shared between threads through a volatile
 * field.
 */
package com.renvetix.sdkmusic.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.neusoft.ssp.assistant.util.HostSetting;
import com.renvetix.sdkmusic.LG;
import com.renvetix.sdkmusic.http.bean.ArtistRoot;
import com.renvetix.sdkmusic.http.bean.Collect;
import com.renvetix.sdkmusic.http.bean.HotwordsRoot;
import com.renvetix.sdkmusic.http.bean.InfoData;
import com.renvetix.sdkmusic.http.bean.PlaylistRoot;
import com.renvetix.sdkmusic.http.bean.ShowData;
import com.renvetix.sdkmusic.http.bean.Songs;
import com.renvetix.sdkmusic.http.bean.TopArtist;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHttpClient {

    /**
     * Public and non-final, but the URLs below copy its value when they are initialised: static
     * ones when the class loads, instance ones when the singleton is built. Reassigning it later
     * does not change them.
     */
    public static String BASE_URL = HostSetting.url("https://api.musiccloud.example/dalsabex/CloudMusic");

    /**
     * Host for the static final endpoint URLs below, which are fixed once the class has loaded.
     */
    public static String BASE_URL2 = HostSetting.url("https://api.musiccloud.example");

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile MyHttpClient instance;
    /**
     * Created on first use by getOkHttpClient and reused by every request, so all calls share one
     * dispatcher and one connection pool.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Result of getUDID, kept for the life of the process. It stays null until a call succeeds.
     */
    private static String uuid;
    private static final String PREFS_FILE = "gank_device_id.xml";
    private static final String PREFS_DEVICE_ID = "gank_device_id";

    private final String URL_TOPARTIST = BASE_URL + "/topArtist";
    private final String URL_ARTISTALBUM = BASE_URL + "/artistAlbum";
    private final String URL_MUSICURL = BASE_URL + "/musicUrl";
    private final String URL_TOPLISTDETAIL = BASE_URL + "/toplistDetail";
    private final String URL_MUSICDETAIL = BASE_URL + "/musicDetail";
    private final String URL_NEWALBUM = BASE_URL + "/newAlbum";
    private final String URL_ALBUM = BASE_URL + "/album";
    private final String URL_DJDETAIL = BASE_URL + "/djDetail";
    private final String URL_DJRADIO = BASE_URL + "/djradio";
    private final String URL_SEARCH = BASE_URL + "/search";
    private final String URL_PLAYLIST = BASE_URL + "/playlist";
    private final String URL_NEWSONG = BASE_URL + "/newsong";
    private final String URL_PLAYLISTDETAIL = BASE_URL + "/playlistDetail";
    private final String URL_RANKINGLIST = BASE_URL + "/rankingList";
    /**
     * Unlike the instance URLs above, the static ones are built once per class load: most from
     * BASE_URL2, and URL_ARTIST1 from BASE_URL.
     */
    private static final String URL_RECOMMEND = BASE_URL2 + "/SampleMusicService/CloudMusic/recommend";
    private static final String URL_ARTIST1 = BASE_URL + "/artist";
    private static final String URL_COLLECT = BASE_URL2 + "/SampleMusicService/CloudMusic/collect";
    private static final String URL_GETCOLLECTINFO = BASE_URL2 + "/SampleMusicService/CloudMusic/getCollectInfo";
    private static final String URL_GET_HOT_WORDS = BASE_URL2 + "/SampleMusicService/hotwords/get_hot_words";
    private static final String URL_DEL_COLLECT = BASE_URL2 + "/SampleMusicService/CloudMusic/del_collect";
    private static final String URL_RECOMMEND_PLAYLIST = BASE_URL2 + "/SampleMusicService/CloudMusic/recommend_playlist";
    private static final String URL_ARTIST_RADIO = BASE_URL2 + "/SampleMusicService/CloudMusic/artist_radio";
    private static final String URL_ARTIST = BASE_URL2 + "/SampleMusicService/CloudMusic/artist";
    private static final String URL_GET_ALBUM_INFO = BASE_URL2 + "/SampleMusicService/CloudMusic/get_album_info";
    private static final String URL_GET_SHOW_INFO = BASE_URL2 + "/SampleMusicService/CloudMusic/get_show_info";

    /**
     * volatile because setOpenid may run on one thread while request code reads the field on
     * another. getOpenid(Context) also writes its fallback result back here.
     */
    private volatile String openid;//唯一标识

    private MyHttpClient() {
    }

    /**
     * The unsynchronized first test keeps the common path lock-free. The second test inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static MyHttpClient getInstance() {

        if (instance == null) {
            synchronized (MyHttpClient.class) {
                if (instance == null) {
                    instance = new MyHttpClient();
                }
            }
        }

        return instance;
    }


    /**
     * Sends an asynchronous POST, and the callback runs on an OkHttp worker thread rather than the
     * caller's. Only FormBody fields are logged one by one; other body types, such as the JSON
     * from collect, show up only in the request line.
     */
    private void post(String url, RequestBody requestBody, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        LG.e("request==================:" + request.toString());
        if (requestBody instanceof FormBody) {
            FormBody newRequest = (FormBody) requestBody;
            for (int i = 0; i < newRequest.size(); i++) {
                LG.e("请求参数:" + newRequest.encodedName(i) + ":" + newRequest.encodedValue(i));
            }
        }

        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Returns at once and reports success or failure only through the callback.
     */
    private void get(String url, Callback callback) {
        LG.e(url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * Blocking GET that reads the whole body into memory and decodes it with the platform default
     * charset. It returns null if the call or the read throws. Otherwise the body text is returned
     * whatever the HTTP status code.
     */
    private String getSync(String url) {
        LG.e(url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", "application/json;charset:utf-8")
                .build();
        Call call = getOkHttpClient().newCall(request);

        // 同步方法
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The finally block below closes the response once the stream is drained or the read
        // fails, which releases the connection.
        InputStream is = response.body().byteStream();

        byte[] b = null;
        try {
            b = inputStreamTOByte(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }

        return new String(b);
    }

    /**
     * Returns the open response, or null for an empty URL or an IOException. The caller owns it
     * and must close its body, as getSyncPic does on every path.
     */
    private Response getSyncRespons(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        LG.e(url);
        Request request = new Request
                .Builder()
                .url(url)
                .get()
                .build();
        Call call = getOkHttpClient().newCall(request);
        try {
            Response response = call.execute();
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks while it reads the body line by line and only logs each line. Nothing is stored or
     * returned, and the response is closed in finally.
     */
    public void getSyncDownload(String url) {
        //同步下载
        Request request = new Request.Builder().url(url).get().build();
        Call call = getOkHttpClient().newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            InputStream is;
            is = response.body().byteStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                LG.e(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            response.close();
        }
    }

    /**
     * synchronized so that concurrent first calls create just one client. Timeouts are 8 s to
     * connect and 10 s for each read or write.
     */
    private synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)//设置连接超时时间
                    .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                    .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * 取得openid，为空时从缓存读取，仍为空则返回"0"
     */
    private String getOpenid(Context context) {
        // Lookup order is the in-memory field, then the value cached under "openid", then the
        // fallback "0". Each step writes the field, so a later getOpenid() returns the same
        // result.
        openid = getOpenid();
        if (TextUtils.isEmpty(openid)) {
            openid = HttpCache.getKaoraHttpValue(context, "openid");
        }

        if (TextUtils.isEmpty(openid)) {
            // The NullPointerException is created only to log a stack trace. Nothing is thrown,
            // and "0" is what gets returned and sent.
            openid = "0";
            LG.e("openid is null", new NullPointerException());
        }

        return openid;
    }

    /**
     * URL-encodes the whole URL as UTF-8, lower-cases it, hashes it with MD5 and lower-cases the
     * hex, giving a 32-character key. Returns null if the encoding throws.
     */
    private String md5Url(String url) {
        String md5 = null;
        try {
            md5 = MyHttpClient.MD5(URLEncoder.encode(url, "utf-8").toLowerCase());
            md5 = md5.toLowerCase();
        } catch (UnsupportedEncodingException e) {
        }
        return md5;
    }

    /**
     * MD5摘要，返回大写十六进制字符串
     */
    public static final String MD5(String input) {
        // Returns 32 uppercase hex characters, two per digest byte. input.getBytes() uses the
        // platform default charset. A null input or a missing algorithm is caught below, and the
        // method returns null.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = input.getBytes();

            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int before the shift, so the mask is what keeps only
                // the high nibble. For byte 0xAB (-85), 0xFFFFFFAB >>> 4 & 0xf = 0xA, and the next
                // line adds 0xB, giving "AB".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a stable per-install identifier. It tries the static field first, then the value
     * saved in SharedPreferences, and otherwise derives a new one and saves it for later calls.
     */
    public static String getUDID(Context context) {
        if (uuid == null) {
            if (uuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(
                        PREFS_FILE, 0);
                final String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id != null) {
                    uuid = id;
                } else {
                    // A name-based UUID from the ANDROID_ID bytes gives the same ID every time for
                    // the same ANDROID_ID. When ANDROID_ID equals the fixed value compared below,
                    // the telephony device ID is hashed instead, and a random UUID is used if that
                    // is null.
                    final String androidId = Settings.Secure.getString(
                            context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    try {
                        if (!"9774d56d682e549c".equals(androidId)) {
                            uuid = UUID.nameUUIDFromBytes(
                                    androidId.getBytes("utf8")).toString();
                        } else {
                            final String deviceId = ((TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE))
                                    .getDeviceId();
                            uuid = (deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                                    .getBytes("utf8")) : UUID.randomUUID()).toString();
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Returns null without saving anything. The field is still null, so the
                        // next call starts over.
                        return null;

                    }
                    // commit() writes synchronously, so the ID is on disk before this method
                    // returns.
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
                }
            }
        }
        return uuid;
    }


    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Cancels every queued and running call on the shared client's dispatcher, including blocking
     * calls running on other threads.
     */
    public void cancelAllRequest() {
        if (getOkHttpClient().dispatcher() != null) {
            getOkHttpClient().dispatcher().cancelAll();
        }
    }

    /**
     * Blocking download of an image, which is shrunk by resizeImage, re-encoded as PNG and
     * returned as Base64 text. Returns null for a null response, a non-2xx status, undecodable
     * data or a read error, and every path closes the body.
     */
    public String getSyncPic(String url) {
        Response response = getSyncRespons(url);
        if (response == null) {
            return null;
        }

        InputStream is = null;
        byte[] b = null;
        if (response.isSuccessful()) {
            is = response.body().byteStream();
            try {
                Bitmap bbb = resizeImage(inputStreamTOByte(is), 150, 150);
                if (bbb == null) {
                    response.body().close();
                    return null;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 70 does not change the output.
                bbb.compress(Bitmap.CompressFormat.PNG, 70, baos);
                baos.flush();
                b = baos.toByteArray();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            response.body().close();
            return null;
        }


        // b is null here only when reading or compressing threw, because a null bitmap already
        // returned above.
        if (b != null) {
            response.body().close();
            LG.e("getSyncPic:" + b.length);
            return Base64.encodeToString(b, Base64.DEFAULT);
        } else {
            response.body().close();
            return null;
        }
    }

    /**
     * Decodes twice: first with inJustDecodeBounds to read only the size, then for real with a
     * power-of-two inSampleSize. For example, a 600×400 source with a 150×150 target goes 1 → 2
     * (300×200, still too big) → 4 (150×100, fits), so it is decoded at about 150×100.
     */
    public static Bitmap resizeImage(byte[] bImage, int destHeight, int destWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bImage, 0, bImage.length, opts);
        int inSampleSize = 1;
        int srcHeight = opts.outHeight;
        int srcWidth = opts.outWidth;
        // Doubles until both sides fit the target, so a source already within bounds keeps
        // inSampleSize 1 and nothing is upscaled.
        while (srcHeight / inSampleSize > destHeight || srcWidth / inSampleSize > destWidth) {
            inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(bImage, 0, bImage.length, opts);
    }

    /**
     * Reads 4096-byte chunks until read returns -1 and returns all bytes. The stream is left open
     * for the caller to close.
     */
    public static byte[] inputStreamTOByte(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        int count = -1;
        while ((count = in.read(data, 0, 4096)) != -1)
            outStream.write(data, 0, count);
        return outStream.toByteArray();
    }

    /**
     * Each endpoint method builds its query with RequestParam, appends it to its URL and sends an
     * asynchronous GET, so results arrive only through the callback.
     */
    public void topArtist(int offset, String limit, String key, CallbackImpl<TopArtist> callback) {

        RequestParam params = new RequestParam.Builder()
                .add("offset", offset)
                .add("limit", limit)
                .add("key", key)
                .build();
        // formatUrl returns at least "?", so the URL carries a query marker even when every value
        // is empty.
        String url = URL_TOPARTIST + params.formatUrl();
        get(url, callback);
    }

    /**
     * Calls /artist under BASE_URL, while the overload that takes offset and limit uses a
     * different path under BASE_URL2. Only id is flagged required: an empty id is logged and then
     * left out of the query.
     */
    public void artist(String id, String key, String source, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("id", id, true)
                .add("key", key)
                .add("source", source)
                .build();
        String url = URL_ARTIST1 + params.formatUrl();
        get(url, callback);
    }

    public void artistAlbum(int offset, int limit, String id, String key, String source, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("offset", offset)
                .add("limit", limit)
                .add("id", id)
                .add("key", key)
                .add("source", source)
                .build();
        String url = URL_ARTISTALBUM + params.formatUrl();
        get(url, callback);
    }

    /**
     * Blocking variant that returns the raw response text from getSync, or null on failure. It
     * holds the calling thread until the request finishes.
     */
    public String musicUrl(String br, String id, String key, String source) {
        RequestParam params = new RequestParam.Builder()
                .add("br", br)
                .add("id", id, true)
                .add("key", key)
                .add("source", source, true)
                .build();
        String url = URL_MUSICURL + params.formatUrl();
        return getSync(url);
    }

    /**
     * Asynchronous overload with integer id and key. It takes a plain OkHttp Callback and sends no
     * source parameter.
     */
    public void musicUrl(String br, int id, int key, Callback callback) {
        RequestParam params = new RequestParam.Builder()
                .add("br", br)
                .add("id", id)
                .add("key", key)
                .build();
        String url = URL_MUSICURL + params.formatUrl();
        get(url, callback);
    }

    public void toplistDetail(String id, String key, String source, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("id", id)
                .add("key", key)
                .add("source", source)
                .build();
        String url = URL_TOPLISTDETAIL + params.formatUrl();
        get(url, callback);
    }

    public void musicDetail(String id, int key, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("id", id)
                .add("key", key)
                .build();
        String url = URL_MUSICDETAIL + params.formatUrl();
        get(url, callback);
    }

    public void newAlbum(int offset, String limit, String type, String key, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("offset", offset)
                .add("limit", limit)
                .add("type", type)
                .add("key", key)
                .build();
        String url = URL_NEWALBUM + params.formatUrl();
        get(url, callback);
    }

    public void album(String id, String key, String source, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("id", id)
                .add("key", key)
                .add("source", source)
                .build();
        String url = URL_ALBUM + params.formatUrl();
        get(url, callback);
    }

    public void djDetail(String id, String key, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("id", id)
                .add("key", key)
                .build();
        String url = URL_DJDETAIL + params.formatUrl();
        get(url, callback);
    }

    public void djradio(String key, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("key", key)
                .build();
        String url = URL_DJRADIO + params.formatUrl();
        get(url, callback);
    }

    /**
     * keywords go through Uri.encode in formatUrl, so spaces and non-ASCII text arrive
     * percent-encoded.
     */
    public void search(String keywords, int offset, String limit, int type, String key, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("keywords", keywords)
                .add("offset", offset)
                .add("limit", limit)
                .add("type", type)
                .add("key", key)
                .build();
        String url = URL_SEARCH + params.formatUrl();
        get(url, callback);
    }

    public void playlist(String key, CallbackImpl<PlaylistRoot> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("key", key)
                .build();
        String url = URL_PLAYLIST + params.formatUrl();
        get(url, callback);
    }

    public void newsong(String key, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("key", key)
                .build();
        String url = URL_NEWSONG + params.formatUrl();
        get(url, callback);
    }

    public void playlistDetail(int offset, int limit, String id, String key, String source, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("offset", offset)
                .add("limit", limit)
                .add("id", id)
                .add("key", key)
                .add("source", source)
                .build();
        String url = URL_PLAYLISTDETAIL + params.formatUrl();
        get(url, callback);
    }

    public void rankingList(String key, CallbackImpl<?> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("key", key)
                .build();
        String url = URL_RANKINGLIST + params.formatUrl();
        get(url, callback);
    }

    /**
     * Returns true as soon as any reported network is CONNECTED, after logging the state and type
     * of each network checked. Returns false when none is connected or the array is null.
     */
    public boolean hasNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                LG.e("===状态===" + info[i].getState());
                LG.e("===类型===" + info[i].getTypeName());
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public void recommend(String key, CallbackImpl<ArtistRoot> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("key", key, true)
                .build();
        String url = URL_RECOMMEND + params.formatUrl();
        get(url, callback);
    }

    /**
     * Posts a JSON body instead of a query string, with timestamp set to the current time in
     * milliseconds. If building the JSON throws, the method returns without sending, and the
     * callback is never called.
     */
    public void collect(String userId, String id, String type, String key, String content, CallbackImpl<Collect> callback) {


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonObject.put("user_id", userId);
            jsonObject.put("id", id);
            jsonObject.put("key", key);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String requestJson = jsonObject.toString();
        LG.e(requestJson);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
        post(URL_COLLECT, requestBody, callback);
    }

    /**
     * "" + key turns a null key into the text "null", which is then sent rather than dropped. type
     * is an int, so only userId can trigger the required-parameter log.
     */
    public void getCollectInfo(String userId, String key, int type, CallbackImpl<Collect> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("user_id", userId, true)
                .add("key", "" + key, true)
                .add("type", "" + type, true)
                .build();
        String url = URL_GETCOLLECTINFO + params.formatUrl();
        get(url, callback);
    }

    /**
     * Takes no parameters and requests the fixed URL as it is.
     */
    public void getHotWords(CallbackImpl<HotwordsRoot> callback) {
        String url = URL_GET_HOT_WORDS;
        get(url, callback);
    }

    /**
     * As in getCollectInfo, "" + id and "" + key send a null value as the text "null".
     */
    public void delCollect(String userId, String id, String key, CallbackImpl<Collect> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("user_id", userId, true)
                .add("id", "" + id, true)
                .add("key", "" + key, true)
                .build();
        String url = URL_DEL_COLLECT + params.formatUrl();
        get(url, callback);
    }

    public void recommendPlaylist(String key, CallbackImpl<PlaylistRoot> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("key", key)
                .build();
        String url = URL_RECOMMEND_PLAYLIST + params.formatUrl();
        get(url, callback);
    }

    public void artistRadio(int offset, int limit, String key, CallbackImpl<Songs> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("offset", offset)
                .add("limit", limit)
                .add("key", key)
                .build();
        String url = URL_ARTIST_RADIO + params.formatUrl();
        get(url, callback);
    }

    /**
     * Same name as the other artist method, but a different endpoint: the service path under
     * BASE_URL2, with paging parameters.
     */
    public void artist(int offset, int limit, String id, String source, String key, CallbackImpl<ArtistRoot> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("offset", offset)
                .add("limit", limit)
                .add("id", id)
                .add("source", source)
                .add("key", key)
                .build();
        String url = URL_ARTIST + params.formatUrl();
        get(url, callback);
    }

    /**
     * Neither value is flagged required, so an empty album_id or key is simply dropped from the
     * query. getShowInfo below behaves the same way.
     */
    public void getAlbumInfo(String album_id, String key, CallbackImpl<InfoData> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("album_id", album_id)
                .add("key", key)
                .build();
        String url = URL_GET_ALBUM_INFO + params.formatUrl();
        get(url, callback);
    }

    public void getShowInfo(String show_id, String key, CallbackImpl<ShowData> callback) {
        RequestParam params = new RequestParam.Builder()
                .add("show_id", show_id)
                .add("key", key)
                .build();
        String url = URL_GET_SHOW_INFO + params.formatUrl();
        get(url, callback);
    }

}
