/*
 * Draws the overlay shown over the camera preview: it darkens everything outside the frame
 * rectangle supplied by the camera manager, then fills the frame either with a captured result
 * bitmap or with corner artwork, a moving scan line and a hint text below it. Nothing is drawn
 * until setCameraManager has been called and that manager returns a frame. In scanning mode each
 * draw advances the line by 5 px, steps through an alpha ramp, and asks for another redraw.
 * drawResultBitmap switches the view to result mode, which stops those repeated redraws, and
 * drawViewfinder switches it back.
 */
package com.neusoft.ssp.assistant.util.capture.view;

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
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.mine.acitvity.landcaptureactivity.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation.
 *
 */
public final class ViewfinderView extends View {

    /**
     * Eight-step alpha ramp (up to 255 and back down), advanced one step per draw, so one full
     * pulse takes eight draws.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY = 100L;
    private static final int CURRENT_POINT_OPACITY = 0xA0;
    private static final int MAX_RESULT_POINTS = 20;
    private static final int OPAQUE = 0xFF;

    /**
     * Stays null until setCameraManager is called; onDraw returns early while it is null.
     */
    private CameraManager cameraManager;
    private final Paint paint;
    private Bitmap resultBitmap;
    private int scannerAlpha;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;

    // 取景框物体
    private GradientDrawable mDrawable;
    private Rect mRect;

    // 用于绘制提示文字
    private Context ctx;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        // Initialize these once for performance rather than calling them every time in onDraw().
        // 取指定范围的矩阵
        mRect = new Rect();
        paint = new Paint();

        // All three stops read the same colour resource, so the five-stop gradient built into
        // mDrawable is uniform.
        int beginR = getResources().getColor(R.color.unConnectedBaseBlue);
        int middleR_up = getResources().getColor(R.color.unConnectedBaseBlue);
        int endR = getResources().getColor(R.color.unConnectedBaseBlue);
        lineDrawable = getResources().getDrawable(R.mipmap.scan_line);
        mDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{beginR, beginR, middleR_up, endR, endR});
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.unConnectedText80Black);
        resultColor = resources.getColor(R.color.unConnectedText40Black);
        scannerAlpha = 0;
        // Initial capacity 5; as a HashSet it keeps only one of any points that are equal.
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    private Drawable lineDrawable;
    /**
     * Distance in pixels of the scan line below frame.top; grows by 5 each draw and wraps to 0 at
     * the frame height.
     */
    private int scanLineOffset = 0;
    private final int maskColor;
    private final int resultColor;
    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null)
            return;
        Rect frame = cameraManager.getFramingRect();
        if (frame == null)
            return;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four rectangles cover everything except the frame without overlapping: a full-width band
        // above it, strips to its left and right at the frame's height, and a full-width band
        // below it. For example, with width 1080 and a frame of 240..840 by 500..1100, they are
        // 0..1080×0..500, 0..240×500..1100, 840..1080×500..1100 and 0..1080×1100..height.
        float left = 0f;
        float top = 0f;
        float right = width;
        float bottom = frame.top;
        canvas.drawRect(left,top,right,bottom,paint);
        left = 0;
        top = frame.top;
        right = frame.left;
        bottom = frame.bottom;
        canvas.drawRect(left,top,right,bottom,paint);
        left = frame.right;
        top = frame.top;
        right = width;
        bottom = frame.bottom;
        canvas.drawRect(left,top,right,bottom,paint);
        left = 0;
        top = frame.bottom;
        right = width;
        bottom = height;
        canvas.drawRect(left,top,right,bottom,paint);


        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(CURRENT_POINT_OPACITY);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // 绘制左上，右上，左下，右下角
            paint.setAlpha(OPAQUE);
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.mipmap.scan)).getBitmap();
            canvas.drawBitmap(bitmap, null, frame, paint);

            //  绘制一条线
            paint.setAlpha(CURRENT_POINT_OPACITY);
            paint.setColor(getResources().getColor(R.color.unConnectedBaseBlue));
            paint.setColor(getResources().getColor(R.color.unConnectedBaseBlue));

            // Alpha is read before the index moves, and the index wraps modulo 8.
            paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            // With a frame 600 px tall, offsets 5, 10, …, 595 draw the line; at 600 the test
            // fails, the offset resets to 0 and no line appears in that draw. The line rectangle
            // reaches 6 px past each side of the frame and is 12 px tall, centred on the offset.
            scanLineOffset += 5;
            if (scanLineOffset < frame.bottom - frame.top) {
                mRect.set(frame.left - 6,
                        frame.top + scanLineOffset -6,
                        frame.right +6,
                        (frame.top + 6 +scanLineOffset));
                lineDrawable.setBounds(mRect);
                lineDrawable.draw(canvas);

                // While the line is inside the frame, this asks for a full redraw right away, so
                // the next draw comes on the next frame rather than after the delayed request
                // below.
                invalidate();
            } else {
                scanLineOffset = 0;
            }

            // 提示text
            paint.setColor(0xE6E602);
            if (ctx != null)
                paint.setTextSize(MPhoneUtil.getInstance().dip2px(ctx,14.0f));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAlpha(OPAQUE);
            if (ctx != null)
                canvas.drawText(ctx.getString(R.string.jikezidongsaomiao),
                        (frame.left + frame.right) / 2,
                        frame.bottom + 160,
                        paint);

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void drawViewfinder() {
        // Clearing the bitmap returns onDraw to scanning mode, which restarts the animation.
        resultBitmap = null;
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        // Only the reference is kept. While it is set, onDraw skips the branch that schedules
        // redraws, so the animation stops.
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // A point equal to one already held is ignored by the set.
        possibleResultPoints.add(point);
    }

}
