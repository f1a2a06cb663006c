package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** xUtils2 stand-in: runs one request on a background thread. */
public class HttpTask {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static HttpHandler<String> text(final HttpRequest.HttpMethod method, String url, RequestParams params,
                                           final int timeout, RequestCallBack<String> callBack) {
        final HttpHandler<String> handler = new HttpHandler<>(callBack);
        final String query = params == null ? "" : params.getQuery();
        final String full = method == HttpRequest.HttpMethod.GET && query.length() > 0
                ? url + (url.contains("?") ? "&" : "?") + query : url;
        handler.start();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = open(full, timeout);
                    c.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(query.getBytes("UTF-8"));
                        }
                    }
                    int code = c.getResponseCode();
                    if (code >= 300) throw new HttpException(code, c.getResponseMessage());
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(c.getInputStream(), body, handler, -1, 0);
                    handler.success(body.toString("UTF-8"), code);
                } catch (HttpException e) {
                    handler.failure(e);
                } catch (Exception e) {
                    handler.failure(new HttpException(e));
                }
            }
        });
        return handler;
    }

    public static HttpHandler<File> file(final String url, final String target, final boolean resume,
                                         final int timeout, RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>(callBack);
        handler.start();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    long have = resume && file.exists() ? file.length() : 0;
                    HttpURLConnection c = open(url, timeout);
                    if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
                    int code = c.getResponseCode();
                    if (code >= 300) throw new HttpException(code, c.getResponseMessage());
                    boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                    long total = c.getContentLength() < 0 ? -1 : c.getContentLength() + (append ? have : 0);
                    try (OutputStream out = new FileOutputStream(file, append)) {
                        copy(c.getInputStream(), out, handler, total, append ? have : 0);
                    }
                    if (!handler.isCancelled()) handler.success(file, code);
                } catch (HttpException e) {
                    handler.failure(e);
                } catch (Exception e) {
                    handler.failure(new HttpException(e));
                }
            }
        });
        return handler;
    }

    private static HttpURLConnection open(String url, int timeout) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        return c;
    }

    private static void copy(InputStream in, OutputStream out, HttpHandler<?> handler, long total, long done)
            throws Exception {
        try {
            byte[] buf = new byte[8192];
            int n;
            while (!handler.isCancelled() && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) handler.loading(total, done);
            }
        } finally {
            in.close();
        }
    }
}
