/*
 * Draws its drawable clipped to an oval and rotated about the view centre, spinning continuously
 * while animation is enabled. setRotateDegree normalizes a target angle and records the start
 * angle and time. onDraw works out the current angle from the elapsed time and calls invalidate to
 * draw the next frame. It then composes the drawable, an oval mask and the bitmap from getBitmap
 * in an offscreen layer. stopRotate sets the animation flag and resets the target to 0.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends CircleImageView {
    // Degrees rotated every 3 seconds.
    private static final int ANIMATION_SPEED = 120;

    private int mCurrentDegree = 0;
    private int mStartDegree = 0;
    private int mTargetDegree = 0;

    // Whether the rotation animation runs.
    private boolean mEnableAnimation = true;
    private long mAnimationStartTime = 0;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getTargetDegree() {
        return mTargetDegree;
    }

    /**
     * Example: 370 becomes 10, and -30 becomes (-30 % 360) + 360 = 330.
     */
    private void setRotateDegree(int degree) {
        if (degree >= 0) {
            degree = degree % 360;
        } else {
            degree = (degree % 360) + 360;
        }

        mTargetDegree = degree;
        // With animation off, only the target changes; mCurrentDegree and the start time stay as
        // they were.
        if (mEnableAnimation) {
            mStartDegree = mCurrentDegree;
            mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Rect bounds = drawable.getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        if (w == 0 || h == 0) {
            return; // nothing to draw
        }

        if (mEnableAnimation) {
            // Calculate the degree that should be rotated in this round.
            int deltaTime = (int) (AnimationUtils.currentAnimationTimeMillis() - mAnimationStartTime);
            int degree = mStartDegree
                    + (ANIMATION_SPEED * (deltaTime <= 0 ? -deltaTime : deltaTime) / 3000);

            if (degree >= 0) {
                degree = degree % 360;
            } else {
                degree = (degree % 360) + 360;
            }

            // UI animation
            mCurrentDegree = degree;
            // Calling invalidate from onDraw schedules another draw, so the view redraws every
            // frame while animation stays enabled.
            invalidate();
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        int width = getWidth() - left - right;
        int height = getHeight() - top - bottom;

        // The offscreen layer keeps the DST_IN mask below from erasing pixels outside this view;
        // restoreToCount at the end composites it back.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        if (getScaleType() == ImageView.ScaleType.FIT_CENTER
                && (width < w || height < h)) {
            // Example: a 100x100 drawable with 50x80 of space gives min(0.5, 0.8) = 0.5.
            float ratio = Math.min((float) width / w, (float) height / h);
            canvas.scale(ratio, ratio, (float) width / 2.0f, (float) height / 2.0f);
        }

        // Moves to the padded centre, rotates, then shifts back by half the drawable's bounds, so
        // the rotation pivots on the content centre.
        canvas.translate(left + width / 2, top + height / 2);
        canvas.rotate(mCurrentDegree);
        canvas.translate(-w / 2, -h / 2);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setFilterBitmap(false);
        // DST_IN keeps already drawn pixels only where the source is opaque, so the black oval
        // cuts the drawable down to an ellipse.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(0xFF000000);
        // setBounds changes the drawable's bounds to the padded size, and the next onDraw reads
        // them as w and h.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        canvas.drawBitmap(getBitmap(), 0, 0, paint);
        canvas.restoreToCount(saveCount);

    }

    /**
     * Both branches set the flag and reset the target to 0. Passing true restarts spinning from
     * the current angle; passing false freezes the drawing at mCurrentDegree.
     */
    public void stopRotate(boolean isEnable) {
        if (isEnable) {
            mEnableAnimation = isEnable;
            setRotateDegree(0);

        } else {
            mEnableAnimation = isEnable;
            setRotateDegree(0);
        }
    }

}
