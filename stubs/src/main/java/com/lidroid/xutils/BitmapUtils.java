package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for xUtils2's BitmapUtils (com.lidroid.xutils, not served by any registry): shows images
 * from urls in views, handing the loading on to Picasso.
 */
public class BitmapUtils {
    private final Context context;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    /** keeps each view's target alive while Picasso loads (Picasso holds targets weakly) */
    private final Map<ImageView, Target> targets = new HashMap<>();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this(context);
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
        config.bitmapConfig = bitmapConfig;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.loadFailedImage = resId;
        return this;
    }

    public void display(ImageView view, String uri) {
        display(view, uri, new DefaultBitmapLoadCallBack<ImageView>());
    }

    public void display(final ImageView view, final String uri, final DefaultBitmapLoadCallBack<ImageView> callBack) {
        RequestCreator request = Picasso.with(context).load(uri == null || uri.isEmpty() ? null : uri)
                .config(config.bitmapConfig);
        if (config.loadingImage != 0) request.placeholder(config.loadingImage);
        if (config.loadFailedImage != 0) request.error(config.loadFailedImage);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                targets.remove(view);
                callBack.onLoadCompleted(view, uri, bitmap, config,
                        from == Picasso.LoadedFrom.MEMORY ? BitmapLoadFrom.MEMORY_CACHE
                                : from == Picasso.LoadedFrom.DISK ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                targets.remove(view);
                callBack.onLoadFailed(view, uri, errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                if (placeHolderDrawable != null) view.setImageDrawable(placeHolderDrawable);
            }
        };
        targets.put(view, target);
        request.into(target);
    }
}
