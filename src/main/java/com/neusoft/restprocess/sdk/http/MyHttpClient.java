package com.neusoft.restprocess.sdk.http;

import com.neusoft.ssp.assistant.util.HostSetting;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp 单例: 异步 POST
 */
public class MyHttpClient {
	private static volatile MyHttpClient myHttpClient;
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

	public static MyHttpClient getInstance() {
		if (myHttpClient == null) {
			synchronized (MyHttpClient.class) {
				if (myHttpClient == null) {
					myHttpClient = new MyHttpClient();
				}
			}
		}
		return myHttpClient;
	}

	public void post(String url, RequestBody body, Callback callback) {
		String target = HostSetting.url(url);
		Request request = new Request.Builder().url(target).post(body).build();
		client.newCall(request).enqueue(callback);
	}
}
