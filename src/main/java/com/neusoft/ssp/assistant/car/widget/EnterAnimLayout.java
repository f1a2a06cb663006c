package com.neusoft.ssp.assistant.car.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.neusoft.ssp.assistant.car.anim.Anim;

/**
 * A FrameLayout that reveals its children through an Anim: while the animation runs, each frame's
 * canvas is clipped by the Anim before the children are drawn.
 */
public class EnterAnimLayout extends FrameLayout {

    private Anim anim;
    private long startTime;
    private int duration;

    public EnterAnimLayout(Context context) {
        super(context);
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim(Anim anim, int duration) {
        this.anim = anim;
        this.duration = duration;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (anim == null) {
            super.dispatchDraw(canvas);
            return;
        }
        float percentage = duration <= 0 ? 1f : (SystemClock.uptimeMillis() - startTime) / (float) duration;
        if (percentage >= 1f) {
            anim = null;
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        anim.handleCanvas(canvas, percentage);
        super.dispatchDraw(canvas);
        canvas.restore();
        invalidate();
    }
}
