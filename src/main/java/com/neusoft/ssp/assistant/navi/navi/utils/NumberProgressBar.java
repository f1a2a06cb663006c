/*
 * Draws a thin horizontal track whose filled share matches an integer percent, with a bold "N%"
 * label centred over the edge of the fill. setProgress stores the value and invalidates, and
 * onDraw recomputes every coordinate from the measured size on each pass, so nothing is cached
 * between frames. The bar's half-height and the label offset are converted from dp in the
 * constructor, and the three paints are configured once in initData.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.neusoft.ssp.assistant.R;

public class NumberProgressBar extends View {

    private int paintStartColor = 0xFFe5e5e5;
    private Paint paintInit = new Paint();//画已完成部分
    private Paint paintStart=new Paint();//画背景
    private Paint paintText=new Paint();//画文字
    private int bigR;//外层圆半径
    private float radius;//进度条高度一半
    private RectF pieOval;//大外接矩形
    private RectF pieOvalIn;//小内接矩形
    private int viewWidth;
    private int jR;//小圆半径
    private int viewCenterY;
    private int smallR;//内层圆形半径
    private int progress;//进度
    private int textWidth;
    private float textBottomY;
    private Context context;
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Half of a 4 dp bar, rounded to whole pixels before halving with integer division:
        // density 1.5 gives 6 px and 3, density 2.75 gives 11 px and 5.
        radius = dip2px(context,4)/2;
        jR = dip2px(context,3);
        initData();
    }
    /**
     * 初始化参数
     */
    private void initData() {
        paintStart.setColor(paintStartColor);
        paintStart.setStrokeWidth(dip2px(context,1));
        paintStart.setDither(true);
        paintStart.setAntiAlias(true);
        paintStart.setStyle(Paint.Style.FILL);


        paintInit.setColor(context.getResources().getColor(R.color.baseBlue));
        paintInit.setStrokeWidth(dip2px(context,1));
        paintInit.setAntiAlias(true);
        paintInit.setDither(true);
        paintInit.setStyle(Paint.Style.FILL);
        int textSize=sp2px(context,9);
        paintText.setColor(context.getResources().getColor(R.color.baseBlue));
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);
        paintText.setTypeface(Typeface.DEFAULT_BOLD);//加粗
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing clamps progress, so the fill grows by the same ratio for any int value.
        float percentage = progress / 100f;//百分比
        int viewHeight=getMeasuredHeight();
        viewWidth = getMeasuredWidth();//获得该view的宽度
        viewCenterY=viewHeight-bigR;
        // The total span is viewWidth. For example, width 300 px and progress 40
        // give 300 × 0.4 = 120 px.
        float length = viewWidth * percentage;
        String text=progress+"%";
        Rect rect = new Rect();
        // The label is measured so it can be centred on the fill edge: x = length - textWidth/2,
        // where the halving is integer division.
        paintText.getTextBounds(text, 0, text.length(), rect);
        textWidth=rect.width();
        textBottomY = rect.height();
        canvas.drawText(text, length-textWidth/2,viewCenterY-smallR/2-bigR/2-jR*2+textBottomY/2f, paintText);
        // The filled and empty rectangles meet exactly at length. Zero corner radii make
        // drawRoundRect draw plain rectangles.
        RectF left = new RectF(0, viewCenterY - radius, length, viewCenterY + radius);
        canvas.drawRoundRect(left,0, 0,paintInit);//画文件百分比
        RectF right=new RectF(length,viewCenterY-radius, viewWidth, viewCenterY+radius);
        canvas.drawRoundRect(right,0, 0,paintStart);//画空白
        pieOval = new RectF(length-bigR,viewCenterY-bigR,bigR+length,viewCenterY+bigR);
        pieOvalIn = new RectF(length-smallR,viewCenterY-smallR,length+smallR,viewCenterY+smallR);

    }
    /**
     * 对外调用，设置进度，重绘界面
     * @param progress
     */
    public void setProgress(int progress){
        this.progress=progress;
        // invalidate only schedules a redraw, and onDraw reads the new value then.
        invalidate();
    }
    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        float fontScale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * fontScale + 0.5f);
    }
    public static int sp2px(Context context, float spValue) {
        // applyDimension applies the user's font scale, and the cast truncates rather than rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }
}
