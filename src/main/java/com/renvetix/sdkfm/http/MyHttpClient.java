package com.renvetix.sdkfm.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.neusoft.ssp.assistant.util.HostSetting;
import com.renvetix.sdkfm.LG;
import com.renvetix.sdkfm.http.bean.Allcategories;
import com.renvetix.sdkfm.http.bean.BroadcastLive;
import com.renvetix.sdkfm.http.bean.ChoiceList;
import com.renvetix.sdkfm.http.bean.DirectRadioList;
import com.renvetix.sdkfm.http.bean.NowLiveList;
import com.renvetix.sdkfm.http.bean.PlayDomain;
import com.renvetix.sdkfm.http.bean.PlayDomainData;
import com.renvetix.sdkfm.http.bean.ProvinceAndCityList;
import com.renvetix.sdkfm.http.bean.RadioList;
import com.renvetix.sdkfm.http.bean.RadioMediaList;
import com.renvetix.sdkfm.http.bean.RecentList;
import com.renvetix.sdkfm.http.bean.RecentRoot;
import com.renvetix.sdkfm.http.bean.StringData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Singleton client for the FM endpoints, in the shape of the music client: each async method builds
 * a query with RequestParam, enqueues a GET and hands the answer to the caller's CallbackImpl. Every
 * request carries the client id and the key the car sent at wakeup.
 */
public class MyHttpClient {

    public static String BASE_URL = "http://api.fmcloud.example:8097/dalsabex/CloudFM";

    private static volatile MyHttpClient instance;
    private OkHttpClient mOkHttpClient;
    private List<PlayDomainData> playDomainDataList;

    /** The key from the car's wakeup_id, sent with every request. */
    public String mKey;

    private MyHttpClient() {
    }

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

    private synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    private void get(String path, RequestParam.Builder builder, Callback callback) {
        String url = HostSetting.url(BASE_URL) + path + builder.add("client_id", HttpCache.CLIENT_ID)
                .add("key", mKey).build().formatUrl();
        LG.e(url);
        getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    public void getAllcategories(Context context, CallbackImpl<Allcategories> callback) {
        get("/categories", new RequestParam.Builder(), callback);
    }

    public void getProvinceAndCityList(Context context, CallbackImpl<ProvinceAndCityList> callback) {
        get("/regions", new RequestParam.Builder(), callback);
    }

    public void getRadioList(Context context, String categoryId, int page, CallbackImpl<RadioList> callback) {
        get("/radios", new RequestParam.Builder().add("category_id", categoryId, true)
                .add("page", String.valueOf(page)), callback);
    }

    public void getDirectRadioList(Context context, int classId, String attrId, int page,
                                   CallbackImpl<DirectRadioList> callback) {
        get("/programs", new RequestParam.Builder().add("class_id", String.valueOf(classId))
                .add("attr_id", attrId).add("page", String.valueOf(page)), callback);
    }

    public void getRadioMediaList(Context context, String radioId, int page, CallbackImpl<RadioMediaList> callback) {
        get("/media", new RequestParam.Builder().add("radio_id", radioId, true)
                .add("page", String.valueOf(page)), callback);
    }

    public void getChannelLives(Context context, String radioId, CallbackImpl<StringData> callback) {
        get("/lives", new RequestParam.Builder().add("radio_id", radioId, true), callback);
    }

    public void getChoiceList(Context context, CallbackImpl<ChoiceList> callback) {
        get("/choice", new RequestParam.Builder(), callback);
    }

    public void broadcast(Context context, String city, String rate, CallbackImpl<BroadcastLive> callback) {
        get("/broadcast", new RequestParam.Builder().add("city", city, true).add("rate", rate, true), callback);
    }

    public void getNowLives(Context context, CallbackImpl<NowLiveList> callback) {
        get("/nowlives", new RequestParam.Builder(), callback);
    }

    public void addRecent(Context context, int programType, String programId, int playTime, String programInfo,
                          CallbackImpl<RecentRoot> callback) {
        get("/recent/add", new RequestParam.Builder().add("type", String.valueOf(programType))
                .add("program_id", programId, true).add("play_time", String.valueOf(playTime))
                .add("info", programInfo), callback);
    }

    public void getRecent(Context context, int userId, CallbackImpl<RecentList> callback) {
        get("/recent", new RequestParam.Builder().add("user_id", String.valueOf(userId)), callback);
    }

    public void deleteRecent(Context context, int programType, int appId, CallbackImpl<RecentRoot> callback) {
        get("/recent/delete", new RequestParam.Builder().add("type", String.valueOf(programType))
                .add("app_id", String.valueOf(appId)), callback);
    }

    public void getPlayDomainName(Context context, CallbackImpl<PlayDomain> callback) {
        get("/domains", new RequestParam.Builder(), callback);
    }

    public void setPlayDomainDataList(List<PlayDomainData> list) {
        playDomainDataList = list;
    }

    /**
     * A play domain's rule names the media id with "{id}"; domain index picks the entry. Before the
     * domain list arrives, media play from the API host.
     */
    public String getPlayUrl(Context context, int mediaId, int index) {
        if (playDomainDataList != null && !playDomainDataList.isEmpty()) {
            PlayDomainData domain = playDomainDataList.get(index % playDomainDataList.size());
            return "http://" + domain.domain + domain.rule.replace("{id}", String.valueOf(mediaId));
        }
        return HostSetting.url(BASE_URL) + "/play/" + mediaId;
    }

    /** A file path of a programme is served from the first play domain, or from the API host. */
    public String getPathPlayUrl(Context context, String filePath) {
        String path = filePath.startsWith("/") ? filePath : "/" + filePath;
        if (playDomainDataList != null && !playDomainDataList.isEmpty()) {
            return "http://" + playDomainDataList.get(0).domain + path;
        }
        return HostSetting.url(BASE_URL) + path;
    }

    /** Fetches a picture and returns it as Base64 PNG text, at most 150 by 150; null on failure. */
    public String getSyncPic(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try (Response response = getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            int sample = 1;
            while (opts.outHeight / sample > 150 || opts.outWidth / sample > 150) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            LG.e("getSyncPic", e);
            return null;
        }
    }
}
