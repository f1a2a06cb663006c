/*
 * Gives BaseImageView, through the overridden getBitmap(), a bitmap the size of this view with an
 * anti-aliased black oval filling its bounds. The static overload builds such a bitmap for any
 * size.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.neusoft.ssp.assistant.widget.BaseImageView;

public class CircleImageView extends BaseImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 生成一个填充黑色椭圆的位图，作为圆形遮罩
    public static Bitmap getBitmap(int width, int height) {
        // ARGB_8888 starts fully transparent, so only the oval area ends up opaque.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF(0, 0, width, height);

        // The oval fills the whole rect, so a 100 by 60 bitmap gets an ellipse; only a square size
        // gives a circle.
        canvas.drawOval(rectF, paint);
        return output;
    }

    @Override
    public Bitmap getBitmap() {
        // Before layout the width and height are 0, and createBitmap throws
        // IllegalArgumentException for a zero size.
        return getBitmap(getWidth(),getHeight());
    }
}
