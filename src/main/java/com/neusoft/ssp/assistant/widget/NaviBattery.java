/*
 * Draws a battery icon from a bitmap resource and fills part of it with a solid bar in proportion
 * to a level from 0 to 100. Each constructor calls initPaint, so the bitmap is decoded before
 * measuring or drawing. onMeasure sizes the view to the bitmap, setProgress clamps the level and
 * invalidates, and onDraw paints the icon and then the bar over it.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.ssp.assistant.R;

/**
 * 自定义电池View，继承自View
 */
public class NaviBattery extends View {

    private Context mCtx;
    //画笔
    private Paint mPaint;
    //图标
    private Bitmap mBmp;
    //能量最大值
    private final int total = 100;
    //当前能量值
    private int current = 0;

    //继承自View时实现的构造方法
    public NaviBattery(Context context) {
        super(context);
        mCtx = context;

        initPaint();
    }

    public NaviBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initPaint();
    }

    public NaviBattery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
        initPaint();
    }

    /**
     * 设置当前能量值，并触发onDraw，重绘View
     */
    public void setProgress(int progress) {
        // Example: setProgress(-5) stores 0 and setProgress(150) stores 100.
        if (progress < 0) {
            progress = 0;
        }
        //当能量值超过最大值时，恒等于最大值
        current = progress > total ? total : progress;
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        // Decoded once per instance; onMeasure and onDraw both dereference mBmp, so it has to be
        // non-null before layout.
        mBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.battery_black_image);
    }

    /**
     * 按图标大小测量View的宽高
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size that super.onMeasure derived from the specs, so the view is always
        // exactly the bitmap's pixel size.
        setMeasuredDimension(mBmp.getWidth(), mBmp.getHeight());
    }

    /**
     * Returns the spec size for AT_MOST or EXACTLY and 0 for UNSPECIFIED; measureWidth below does
     * the same.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;

        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;

        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    /**
     * 当系统需要重绘该View的时候，调用该方法去重绘
     */
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //将图标绘制成View本身的形状
        canvas.drawBitmap(mBmp, 0, 0, mPaint);
        //设置实心填满
        mPaint.setColor(getResources().getColor(R.color.connectedTextBlack));
        mPaint.setStyle(Paint.Style.FILL);
        //绘制能量值
        canvas.drawRect(new Rect(4, 5, (mBmp.getWidth() - 12) * current / total, mBmp.getHeight() - 5), mPaint);
    }

}
