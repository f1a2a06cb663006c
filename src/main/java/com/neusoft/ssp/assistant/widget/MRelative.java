/*
 * RelativeLayout that claims every touch for itself: its children never receive touch events, and
 * it asks its parents not to intercept them.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MRelative extends RelativeLayout {
    public MRelative(Context context) {
        super(context);
    }

    public MRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request goes up the parent chain on each event, so scrolling ancestors leave the
        // gesture to this view.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
