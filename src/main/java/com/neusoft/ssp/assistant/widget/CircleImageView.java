/*
 * Supplies an oval mask bitmap sized to the view through its getBitmap override.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns a transparent ARGB_8888 bitmap with a black anti-aliased oval filling the
	 * width-by-height rectangle, a circle when the two match; Bitmap.createBitmap throws if either
	 * size is 0 or less.
	 */
	public static Bitmap getBitmap(int width, int height) {
		// 创建一个指定（创建位图的大小）宽度和高度的位图对象，这个位图对象
		// 是透明的，并且对图像的底图的像素结构使用默认的参数
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// 初始化画布绘图环境
		Canvas canvas = new Canvas(bitmap);
		// 创建画笔
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置画笔颜色
		mPaint.setColor(Color.BLACK);
		// 创建一个遮罩图层的RectF对象
		RectF rect = new RectF(0, 0, width, height);
		// 用于在图像空间中画一个椭圆，参数为矩形边界和画笔
		canvas.drawOval(rect, mPaint);
		return bitmap;
	}

	/**
	 * Uses the laid-out size, so calling this before layout, while width and height are 0, makes
	 * createBitmap throw.
	 */
	@Override
	public Bitmap getBitmap() {
		// 返回与此View宽高一致的椭圆遮罩位图
		return getBitmap(getWidth(), getHeight());
	}

}
