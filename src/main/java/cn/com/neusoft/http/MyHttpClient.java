package cn.com.neusoft.http;

import com.neusoft.ssp.assistant.util.HostSetting;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One OkHttp client for the news requests: asynchronous GETs whose answer goes to the caller's
 * callback. The news hosts the code names go through HostSetting.
 */
public class MyHttpClient {

    private static final MyHttpClient INSTANCE = new MyHttpClient();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static MyHttpClient getInstance() {
        return INSTANCE;
    }

    public void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(HostSetting.url(url)).get().build()).enqueue(callback);
    }
}
