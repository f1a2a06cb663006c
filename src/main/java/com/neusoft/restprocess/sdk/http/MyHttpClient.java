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

	/**
	 * With the host setting on, the call goes to the local stand-in of the insurance server, which
	 * speaks plain http on the port in system property "qdrive.insure.port".
	 */
	public void post(String url, RequestBody body, Callback callback) {
		String target = HostSetting.url(url);
		if (!target.equals(url)) {
			target = target.replaceFirst("^https://([^/:]+)(:\\d+)?", "http://$1:" + System.getProperty("qdrive.insure.port", "443"));
		}
		Request request = new Request.Builder().url(target).post(body).build();
		client.newCall(request).enqueue(callback);
	}
}
