package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

/** xUtils2 stand-in: how a bitmap is shown. */
public class BitmapDisplayConfig {
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public int loadingImage;
    public int loadFailedImage;
}
