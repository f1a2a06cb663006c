/*
 * Loads remote images into ImageView widgets through a three-level lookup: first an in-memory
 * LruCache keyed by URL, then a JPEG file in an external-storage folder named by a digest of the
 * URL, then an asynchronous OkHttp GET. Each ImageView is tagged with the URL it should show.
 * Every step that sets a bitmap first checks that tag, so a view reused for another URL keeps its
 * latest image. Downloaded bitmaps are resized to the requested width and height and posted to the
 * UI thread. The network thread then writes them to disk and memory. One shared instance is
 * reached through getInstance.
 */
package com.neusoft.ssp.assistant.social.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.utils.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageHttpUtil {
    /**
     * Double-checked singleton; volatile makes the fully built instance visible to other threads.
     */
    private static volatile ImageHttpUtil instance;
    private OkHttpClient mOkHttpClient;
    /**
     * Pool of ImageParam holders; an entry whose url is null counts as free for reuse.
     */
    private CopyOnWriteArrayList<ImageParam> dataList = new CopyOnWriteArrayList<>();
    /**
     * Memory cache from URL to bitmap, sized in bytes as set in the constructor.
     */
    private LruCache<String, Bitmap> mLruCache;
    /**
     * Disk cache folder; the files inside are named by getMD5 of the URL.
     */
    private String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fm-cache";

    public static ImageHttpUtil getInstance() {
        if (instance == null) {
            synchronized (ImageHttpUtil.class) {
                if (instance == null) {
                    instance = new ImageHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the placeholder, then the best available bitmap for url. Width and height are used
     * only to resize a downloaded image; bitmaps from memory or disk are shown as stored.
     */
    public void loadImageView(Context context, ImageView imageView, String url, int width, int height) {
        imageView.setImageResource(R.mipmap.mydeffalt);
        // Only strings starting with "http" are fetched. Clearing the tag stops any earlier
        // request for this view from drawing into it, because the callback requires a String tag
        // equal to its URL.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            LG.e("url is null!");
            imageView.setTag(null);
            return;
        }
        LG.e("url:" + url);
        // The tag records which URL this view now wants; each later check compares against it.
        imageView.setTag(url);

        Bitmap bitmap = getFromMemory(url);
        if (bitmap != null) {
            LG.e("bitmap from cache!");
            Object tag = imageView.getTag();
            if (tag instanceof String && tag.equals(url)) {
                LG.e("bitmap from cache 1!");
                imageView.setImageBitmap(bitmap);
            }
            return;
        }
        bitmap = getFromSd(url);
        if (bitmap != null) {
            LG.e("bitmap from sdcard!");
            Object tag = imageView.getTag();
            if (tag instanceof String && tag.equals(url)) {
                LG.e("bitmap from sdcard 2");
                imageView.setImageBitmap(bitmap);
                // A disk hit is promoted to memory so the next call skips file decoding.
                putMemory(url, bitmap);
            }
            return;
        }
        // Takes a free holder from the pool, or a new one, and fills it for the callback.
        ImageParam imageParam = getImageParam();
        imageParam.imageView = imageView;
        imageParam.url = url;
        imageParam.width = width;
        imageParam.height = height;
        downloadImage(context, url, new MyCallback(context, imageParam));
    }

    public ImageHttpUtil() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // The cache budget is one eighth of the maximum heap in bytes; for example, a
        // 268435456-byte heap gives 33554432 bytes.
        mLruCache = new LruCache<String, Bitmap>((int) maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entry cost in bytes; for example, a 100x100 ARGB_8888 bitmap has 400 row bytes,
                // so 400 * 100 = 40000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * Linear scan for a holder whose url is null; returns a fresh holder when none is free.
     */
    public ImageParam getImageParam() {
        for (ImageParam t : dataList) {
            if (t != null && t.url == null) {
                return t;
            }
        }
        return new ImageParam();
    }

    /**
     * Marks param as free by clearing its url, then stores it only in a null slot; if the list has
     * no null slot, param is not added.
     */
    public void addImageParam(ImageParam param) {
        param.url = null;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) == null) {
                dataList.set(i, param);
                return;
            }
        }
    }

    /**
     * Starts the asynchronous GET; the callback runs on an OkHttp worker thread.
     */
    public void downloadImage(Context context, String url, Callback callback) {
        RequestParam requestParam = new RequestParam.Builder()
                .build();
        get(url, callback);
    }

    /**
     * Per-request state: the target view, the URL it was requested for, and the resize bounds.
     */
    private static class ImageParam {
        ImageView imageView;
        String url;
        int width;
        int height;
    }

    private void get(String url, Callback callback) {
        LG.e(url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = getOkHttpClient().newCall(request);
        // enqueue returns at once; the response is handled on an OkHttp dispatcher thread.
        call.enqueue(callback);
    }

    /**
     * Handles the download for one ImageParam. context must be an Activity, because the result is
     * posted with runOnUiThread.
     */
    private class MyCallback implements Callback{
        Context context;
        ImageParam imageParam;
        public MyCallback(Context context, ImageParam imageParam) {
            this.context = context;
            this.imageParam = imageParam;
        }

        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.e("cong", Thread.currentThread().getName());
            if (response.isSuccessful()) {
                InputStream is = response.body().byteStream();
                // The whole body is read into memory before it is decoded and resized.
                byte[] bytes = BitmapUtil.inputStreamTOByte(is);
                if (bytes != null) {
                    final Bitmap bitmap = BitmapUtil.resizeImage(bytes, imageParam.width, imageParam.height);
                    // Copied now because the UI runnable may call addImageParam, which clears
                    // imageParam.url before saveSd and putMemory run.
                    final String url = imageParam.url;
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 只有ImageView仍对应该url时才显示
                            Object o = imageParam.imageView.getTag();
                            // Draws only if the view still wants this URL; the holder goes back to
                            // the pool only in that case.
                            if (o instanceof String && o.equals(imageParam.url)) {
                                imageParam.imageView.setImageBitmap(bitmap);
                                addImageParam(imageParam);
                            }
                        }
                    });
                    // Cached even when the view has moved on, so a later request for this URL hits
                    // memory or disk.
                    saveSd(url, bitmap);
                    putMemory(url, bitmap);
                }
            }
            // Closes the body for unsuccessful responses as well as successful ones.
            response.body().close();
        }
    }

    /**
     * Lazily builds the client with 10-second connect and write timeouts and a 30-second read
     * timeout.
     */
    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    public Bitmap getFromMemory(String key) {
        return mLruCache.get(key);
    }

    /**
     * A null key or bitmap is ignored, because LruCache rejects nulls.
     */
    public void putMemory(String key, Bitmap value) {
        if (key == null || value == null) {
            return;
        }
        mLruCache.put(key, value);
    }

    /**
     * Returns the decoded file for key, or null if hashing fails, the file is absent, or reading
     * fails.
     */
    public Bitmap getFromSd(String key) {
        String name = null;
        try {
            name = getMD5(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        File file = new File(cachePath, name);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    return BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes bitmap as a JPEG at quality 100 to the digest-named file, replacing any earlier
     * content.
     */
    public void saveSd(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        String name = null;
        try {
            name = getMD5(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        }
        File file = new File(cachePath, name);
        File parentFile = file.getParentFile();
        // mkdir creates only the last folder, so the external storage root must already exist.
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对字符串进行MD5运算
     */
    public static String getMD5(String val) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(val.getBytes());
        // The MD5 digest is 16 bytes long.
        byte[] digest = md5.digest();
        return getString(digest);
    }

    /**
     * 根据byte类型数据，拼装字符串
     */
    private static String getString(byte[] b){
        StringBuffer sb = new StringBuffer();
        // Appends each byte as a signed decimal with no separator or padding, so the length
        // varies; for example, bytes -1 and 16 give "-116".
        for(int i = 0; i < b.length; i ++){
            sb.append(b[i]);
        }
        return sb.toString();
    }
}
