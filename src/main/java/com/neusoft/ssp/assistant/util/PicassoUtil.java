package com.neusoft.ssp.assistant.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class PicassoUtil {

    /** Scales a loaded image to the width of the view, keeping its aspect ratio. */
    public static Transformation getTransformation(final ImageView view) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int width = view.getWidth();
                if (width <= 0 || source.getWidth() == 0) {
                    return source;
                }
                int height = (int) (width * (double) source.getHeight() / source.getWidth());
                if (height <= 0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, width, height, false);
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                return "width" + view.getWidth();
            }
        };
    }
}
