/*
 * Declares one operation that hides the soft keyboard and returns a boolean result.
 */
package com.neusoft.ssp.assistant.social.softinput;

public interface HideSoftInput {

    /**
     * 隐藏软键盘
     */
    public boolean hideInputMethod();
}
