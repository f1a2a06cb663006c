package com.neusoft.ssp.assistant.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Resizes a layout to the part of the window that the soft keyboard leaves visible. */
public class AndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(ViewGroup content) {
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(ViewGroup content) {
        child = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight != usableHeightPrevious && child.getLayoutParams() != null) {
            int full = child.getRootView().getHeight();
            child.getLayoutParams().height = full - usableHeight > full / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
