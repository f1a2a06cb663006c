/*
 * Click listener that drops taps arriving within 1500 ms of the last accepted one and forwards the
 * rest to onNoDoubleClick; each listener instance keeps its own timestamp.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.view.View;

import java.util.Calendar;

/**
 * 防止点击过快
 */
public abstract class NoDoubleClickListener implements View.OnClickListener{

    public static final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
