package com.neusoft.ssp.zarkerssp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.neusoft.ssp.assistant.util.HostSetting;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the news pictures in the background, scales each to the size asked, keeps them in a
 * memory cache by url and hands each to its listener on the main thread (null when it fails).
 */
public class ImageDownLoader {

    public interface AsyncImageLoaderListener {
        void onImageLoader(Bitmap bitmap);
    }

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final CopyOnWriteArrayList<Future<?>> tasks = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public ImageDownLoader(Context context) {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap getBitmapCache(String url) {
        return url == null ? null : cache.get(url);
    }

    public void loadImage(final String url, final int width, final int height, final AsyncImageLoaderListener listener) {
        Bitmap cached = getBitmapCache(url);
        if (cached != null && (width <= 0 || height <= 0
                || (cached.getWidth() == width && cached.getHeight() == height))) {
            listener.onImageLoader(cached);
            return;
        }
        tasks.add(pool.submit(() -> {
            final Bitmap bitmap = download(url, width, height);
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            main.post(() -> listener.onImageLoader(bitmap));
        }));
    }

    private Bitmap download(String url, int width, int height) {
        try (Response response = client.newCall(new Request.Builder().url(HostSetting.url(url)).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public void cancelTasks() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
