package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Stand-in for xUtils2's HTTP part (com.lidroid.xutils, not served by any registry): requests and
 * downloads over HttpURLConnection on a background thread, answered on the main thread.
 */
public class HttpUtils {
    private int timeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    RequestCallBack<String> callBack) {
        return com.lidroid.xutils.http.HttpTask.text(method, url, params, timeout, callBack);
    }

    /** Downloads url to target; autoResume continues a partial file, autoRename is ignored. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return com.lidroid.xutils.http.HttpTask.file(url, target, autoResume, timeout, callBack);
    }

}
