/*
 * View that drops the back key: dispatchKeyEvent reports it as unhandled and skips the View's own
 * key handling for it, while other keys take the normal path.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class MXWalkView extends View {
    public MXWalkView(Context context) {
        super(context);
    }

    public MXWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            return false;
        } else {

            return super.dispatchKeyEvent(event);

        }

    }


}
