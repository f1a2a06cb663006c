package com.neusoft.ssp.assistant.car.anim;

import android.graphics.Canvas;

import com.neusoft.ssp.assistant.car.widget.EnterAnimLayout;

/**
 * An entrance animation of an EnterAnimLayout: for each frame it clips the canvas by the share of
 * the duration that has passed.
 */
public abstract class Anim {

    protected EnterAnimLayout view;
    /** Size of the view when the animation was made. */
    protected float w;
    protected float h;

    public Anim(EnterAnimLayout view) {
        this.view = view;
        w = view.getWidth();
        h = view.getHeight();
    }

    /** Clips the canvas for the given share (0..1) of the duration. */
    public abstract void handleCanvas(Canvas canvas, float percentage);

    public void startAnimation(int duration) {
        view.startAnim(this, duration);
    }
}
