/*
 * Base for touch listeners that act on a ViewPager given at construction; subclasses supply
 * onTouch.
 */
package com.neusoft.ssp.assistant.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class MPagerTouchListener implements View.OnTouchListener{

    protected ViewPager vp;

    public MPagerTouchListener(ViewPager vp) {
        this.vp=vp;
    }
}
