/*
 * Wraps one xUtils BitmapUtils per instance, with its disk cache in the FileCacheUtil cache
 * directory and RGB_565 decoding. display loads a URL into an ImageView through LoadCallBack,
 * which on success fades the bitmap in from a transparent layer and tags the view with its URI.
 * saveMyBitmap writes a bitmap as PNG into a fixed folder on external storage and refuses names
 * that resolve outside it.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapLoaderUtil {
	/**
	 * Shared by every instance as the starting layer of each fade transition.
	 */
	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

	private BitmapUtils bitmapUtils;

	public BitmapLoaderUtil(Context context) {
		bitmapUtils = new BitmapUtils(context, FileCacheUtil.getInstance(context).getCachePathName());
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 设置图片加载等待时的图片
	 */
	public void setDefaultLoadingImage(int defaultDrawable) {
		bitmapUtils.configDefaultLoadingImage(defaultDrawable);
	}

	/**
	 * 设置图片加载失败时的图片
	 */
	public void setDefaultLoadFailedImage(int failDrawable) {
		bitmapUtils.configDefaultLoadFailedImage(failDrawable);
	}

	/**
	 * @param imageView
	 * @param url
	 */
	public void display(final ImageView imageView, String url) {
		bitmapUtils.display(imageView, url, new LoadCallBack());
	}

	class LoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// 加载成功 do something
			fadeInDisplay(container, bitmap);
			// Set only after a successful load, so the tag holds the URI of the last image that
			// completed in this view.
			container.setTag(uri);
		}

		/**
		 * The empty override replaces the base class behavior on failure, since super is not
		 * called.
		 */
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// 加载失败 do something
		}
	}

	/**
	 * 过渡到现实
	 *
	 * @param imageView
	 * @param bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// The bitmap fades in from a transparent layer, and the transition runs for 500 ms.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE,
				new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
	
	/**
	 * 
	* 保存图片到手机相应文件夹目录中
	* @param imagePath 保存路径
	* @param bm    图片bitmap实例
	* @throws IOException
	 */
	public void saveMyBitmap(String imagePath, Bitmap bm) throws IOException {
		// dirPath already ends in "/", so imagePath is appended directly. The directory is not
		// created here, and createNewFile throws IOException if it is missing.
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/FawAssistant/Link/Car/";
		File f = new File(dirPath + imagePath);
		if (!f.getCanonicalPath().startsWith(new File(dirPath).getCanonicalPath() + File.separator)) {
			throw new IOException("File name outside directory: " + imagePath);
		}
		if (!f.exists()) {
			f.createNewFile();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			throw e;
		}
		// PNG is lossless, so the quality argument of 100 has no effect. The boolean result of
		// compress is not checked.
		bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			fOut.close();
			throw e;
		}
		try {
			fOut.close();
		} catch (IOException e) {
			throw e;
		}
		
	}
}
