package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input field of the social screens. */
public class LimitEdittext extends EditText {

    public LimitEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
