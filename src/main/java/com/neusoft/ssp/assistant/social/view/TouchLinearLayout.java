/*
 * A LinearLayout that logs its touch dispatch, interception and touch handling. It calls an
 * optional listener each time onInterceptTouchEvent runs. The listener's boolean result is
 * ignored, and interception itself stays with the default LinearLayout behaviour.
 */
package com.neusoft.ssp.assistant.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout {

    private OnInterceptTouchEvent onInterceptTouchEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("cong", "MyViewGroup=====dispatchTouchEvent " + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("cong", "MyViewGroup=====onInterceptTouchEvent");
        // The callback runs for every event that reaches the intercept step, before the default
        // decision.
        if (onInterceptTouchEvent != null) {
            onInterceptTouchEvent.onInterceptTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("cong", "MyViewGroup=====onTouchEvent");
        return super.onTouchEvent(event);
    }

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInterceptTouchEvent(OnInterceptTouchEvent onInterceptTouchEvent) {
        this.onInterceptTouchEvent = onInterceptTouchEvent;
    }

    public interface OnInterceptTouchEvent {
        boolean onInterceptTouch();
    }
}
