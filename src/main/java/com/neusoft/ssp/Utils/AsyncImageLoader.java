package com.neusoft.ssp.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a URL on a background thread and hands it to the callback (null on
 * failure); with the file cache on, pictures are kept in the cache directory by URL.
 */
public class AsyncImageLoader {
	private static final String TAG = "AsyncImageLoader";

	public interface ImageCallback {
		void onImageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	private boolean cache2File;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
		this.cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	public void downloadImage(final String url, final boolean useCache, final ImageCallback callback) {
		new Thread("image-" + url) {
			@Override
			public void run() {
				callback.onImageLoaded(load(url, useCache), url);
			}
		}.start();
	}

	private Bitmap load(String url, boolean useCache) {
		File cached = new File(cachedDir, Integer.toHexString(url.hashCode()));
		if (useCache && cached.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(cached.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap != null && cache2File) {
				FileOutputStream out = new FileOutputStream(cached);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}
			return bitmap;
		} catch (IOException e) {
			Log.e(TAG, "load " + url + ": " + e);
			return null;
		}
	}
}
