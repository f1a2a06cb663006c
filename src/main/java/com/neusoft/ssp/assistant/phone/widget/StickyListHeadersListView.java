package com.neusoft.ssp.assistant.phone.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The contact list with sticky section headers: the served sticky list headers library's list
 * view, under the name the layouts and fragments use.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
