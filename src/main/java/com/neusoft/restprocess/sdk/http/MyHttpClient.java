package com.neusoft.restprocess.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.neusoft.ssp.assistant.util.HostSetting;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 单例: 异步 POST. The answer (read in full on OkHttp's thread) or the failure reaches the
 * callback on the main thread, where the SDK's callers dismiss dialogs and show toasts.
 */
public class MyHttpClient {
	private static volatile MyHttpClient myHttpClient;
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
	private final Handler main = new Handler(Looper.getMainLooper());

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

	public void post(String url, RequestBody body, final Callback callback) {
		String target = HostSetting.url(url);
		Request request = new Request.Builder().url(target).post(body).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onFailure(call, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) {
				final Response read;
				try {
					read = response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().bytes())).build();
				} catch (IOException e) {
					onFailure(call, e);
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						try {
							callback.onResponse(call, read);
						} catch (IOException e) {
							callback.onFailure(call, e);
						}
					}
				});
			}
		});
	}
}
