/*
 * Static toast helper whose show method takes a context and text but has an empty body.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast toast;

    public static void show(Context context, String text) {
    }
}
