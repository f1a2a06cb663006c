/*
 * Draws the scan overlay for a camera preview. It darkens everything outside the framing rectangle
 * that CameraManager supplies. Inside the frame it shows either a captured result bitmap or a scan
 * image with a line that moves down and a pulsing alpha. Nothing is drawn until setCameraManager
 * has been called and the manager returns a frame. drawViewfinder and drawResultBitmap switch
 * between the two modes by clearing or setting resultBitmap and then requesting a redraw.
 */
package com.neusoft.ssp.assistant.mine.acitvity.landcaptureactivity.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.landcaptureactivity.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * 
 * 查找视图
 * 
 *
 */
public final class ViewfinderView extends View {

	/**
	 * Per-frame alpha values, indexed by scannerAlpha. They rise from 0 to 255 and fall back, so
	 * the cycle repeats smoothly every 8 draws.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final long ANIMATION_DELAY = 100L;
	private static final int CURRENT_POINT_OPACITY = 0xA0;
	private static final int MAX_RESULT_POINTS = 20;
	private static final int OPAQUE = 0xFF;
	/**
	 * Pixel distance of the scan line below frame.top. It grows by 5 on each draw and is reset to
	 * 0 once it reaches the frame height.
	 */
	private int scanOffset = 0;
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;//遮罩颜色
	private final int resultColor;
	private int scannerAlpha;//alpha
	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResultPoints;
	private GradientDrawable mDrawable;

	/**
	 * Reused for the line bounds on every draw, so onDraw allocates no Rect.
	 */
	private Rect mRect = null;
	private Drawable lineDrawable;

	// 摄像头管理类
	private CameraManager cameraManager;

	/**
	 * 查找视图
	 * @param context
	 * @param attrs
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mRect = new Rect();
		paint = new Paint();
		lineDrawable = getResources().getDrawable(R.mipmap.scan_line);

		int color1 = getResources().getColor(R.color.unConnectedBaseBlue);
		int color2 = getResources().getColor(R.color.unConnectedBaseBlue);
		int color3 = getResources().getColor(R.color.unConnectedBaseBlue);
		int[] colors = new int[] { color1, color1, color2, color3, color3 };
		mDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.unConnectedText80Black);
		resultColor = resources.getColor(R.color.unConnectedText40Black);
		scannerAlpha = 0;

		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	/**
	 * 设置摄像头管理器
	 * @param cameraManager
	 */
	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {// 绘制其它东西
			paint.setAlpha(CURRENT_POINT_OPACITY);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {

			Bitmap bit = ((BitmapDrawable) getResources()
					.getDrawable(R.mipmap.scan)).getBitmap();
			canvas.drawBitmap(bit, null, frame, paint);

			paint.setColor(getResources().getColor(R.color.unConnectedBaseBlue));
			paint.setColor(getResources().getColor(R.color.unConnectedBaseBlue));
			// Alpha is set after setColor because setColor replaces the paint's alpha with the
			// color's own. The index then wraps modulo 8.
			paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
			scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
			/*
			 * 绘制移动线
			 */
			scanOffset += 5;

			// With a 300 px tall frame, the line is drawn at offsets 5, 10, … 295. At offset 300
			// nothing is drawn and the offset returns to 0.
			if (scanOffset < frame.bottom - frame.top) {
				// The line band is 12 px tall, centred on the offset, and reaches 6 px past the
				// frame on the left and right.
				mRect.set(frame.left - 6, frame.top + scanOffset - 6,
						frame.right + 6, frame.top + scanOffset + 6);
				lineDrawable.setBounds(mRect);
				lineDrawable.draw(canvas);
				invalidate();
			} else {
				scanOffset = 0;
			}

			// Schedules the next frame after 100 ms, limited to the frame's area.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
					frame.right, frame.bottom);

		}
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// When 20 points are held, the set is emptied before the new point is added, so it never
		// exceeds MAX_RESULT_POINTS.
		if (possibleResultPoints.size() >= MAX_RESULT_POINTS) {
			possibleResultPoints.clear();
		}
		possibleResultPoints.add(point);
	}

}
