/*
 * A Dialog subclass that adds nothing and is built from a context with the default dialog theme.
 */
package com.neusoft.ssp.assistant.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class SpeakDialog extends Dialog {

    public SpeakDialog(@NonNull Context context) {
        super(context);
    }

}
