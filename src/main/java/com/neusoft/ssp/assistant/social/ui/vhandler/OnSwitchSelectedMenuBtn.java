/*
 * Marks the menu tab at index as selected, with colors read from the given Resources.
 */
package com.neusoft.ssp.assistant.social.ui.vhandler;

import android.content.res.Resources;

public interface OnSwitchSelectedMenuBtn {
    void switchSelectedMenuBtn(int index, Resources resources);
}
