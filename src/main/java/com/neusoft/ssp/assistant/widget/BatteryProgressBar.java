/*
 * Draws a battery gauge. A bitmap decoded once at construction sets the view's size and is painted
 * first. A filled rectangle in the connectedBaseWhite color is drawn over it, and its right edge
 * grows with the current progress out of 100. setProgress clamps the value and calls invalidate so
 * onDraw repaints with it.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.ssp.assistant.R;

@SuppressWarnings("ALL")
public class BatteryProgressBar extends View {
    private Context mCtx;
    private Paint mPaint;
    private final int total = 100;//总进度
    private int current = 0;//进度
    private Bitmap mBmp;

    public BatteryProgressBar(Context context) {
        super(context);
        this.mCtx = context;
        initPaint();
    }

    public BatteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initPaint();
    }

    public BatteryProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCtx = context;
        initPaint();
    }

    /**
     * Out-of-range values are clamped, so -5 becomes 0 and 150 becomes 100.
     */
    public void setProgress(int progress) {

        if (progress < 0) progress = 0;

        if (progress > total) progress = total;

        current = progress;
        invalidate();
    }

    private void initPaint() {
        mPaint = new Paint();
        Resources r = getResources();

        mBmp = BitmapFactory.decodeResource(r, R.mipmap.battery_whrite_image);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The measured size is then replaced by the bitmap's pixel size, so the layout's width and
        // height have no effect on the view's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //setting the measured values to resize the view to the bitmap's width and height
        setMeasuredDimension(mBmp.getWidth(), mBmp.getHeight());
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED; measureWidth below
     * follows the same rule.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);

        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.AT_MOST) {
        } else if (specMode == MeasureSpec.EXACTLY) {
        } else {
            specSize = 0;
        }
        return specSize;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
        } else if (specMode == MeasureSpec.EXACTLY) {
        } else {
            specSize = 0;
        }
        return specSize;
    }


    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBmp, 0, 0, mPaint);

        // The fill color is set again on every draw because mPaint is shared with the bitmap draw
        // above.
        mPaint.setColor(getResources().getColor(com.neusoft.ssp.assistant.R.color.connectedBaseWhite));
        mPaint.setStyle(Paint.Style.FILL);

        // Multiplying before dividing keeps integer precision. With a 100-pixel-wide bitmap and
        // current 50, right = 88 * 50 / 100 = 44, so the bar spans x 4 to 44 and y 5 to height
        // minus 5.
        Rect rect = new Rect(4, 5, (mBmp.getWidth() - 12) * current / total, mBmp.getHeight() - 5);
        canvas.drawRect(rect, mPaint);
    }

}
