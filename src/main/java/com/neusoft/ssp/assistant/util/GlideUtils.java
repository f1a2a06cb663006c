package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/** Loads round or round-cornered images (through Picasso, which the app uses for images). */
public class GlideUtils {

    public static void loadRoundImageView(Context context, String url, ImageView view) {
        Picasso.with(context).load(url).transform(new Round(-1)).into(view);
    }

    public static void loadRoundImageView(Context context, int res, ImageView view) {
        Picasso.with(context).load(res).transform(new Round(-1)).into(view);
    }

    /** Rounds the corners by radius pixels. */
    public static void loadRoundHornImageView(Context context, String url, ImageView view, float radius) {
        Picasso.with(context).load(url).transform(new Round(radius)).into(view);
    }

    public static void loadRoundHornImageView(Context context, int res, ImageView view, float radius) {
        Picasso.with(context).load(res).transform(new Round(radius)).into(view);
    }

    /** Rounds the corners by radius, or to a circle when radius is negative. */
    private static class Round implements Transformation {
        private final float radius;

        Round(float radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int w = source.getWidth();
            int h = source.getHeight();
            int dx = 0;
            int dy = 0;
            if (radius < 0) {
                dx = (w - Math.min(w, h)) / 2;
                dy = (h - Math.min(w, h)) / 2;
                w = h = Math.min(w, h);
            }
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            float r = radius < 0 ? Math.min(w, h) / 2f : radius;
            new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            if (out != source) {
                source.recycle();
            }
            return out;
        }

        @Override
        public String key() {
            return "round" + radius;
        }
    }
}
