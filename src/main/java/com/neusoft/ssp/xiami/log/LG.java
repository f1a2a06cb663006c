/*
 * Sends error and verbose messages, with an optional throwable, to Android's Log under one fixed
 * tag while the D flag is true.
 */
package com.neusoft.ssp.xiami.log;

import android.util.Log;

public class LG {
    private static boolean D = true;
    private static final String tag = "cong";

    public static void e(String msg) {
        if (D)
            Log.e(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        if (D)
            Log.e(tag, msg, tr);
    }

    public static void v(String msg) {
        if (D)
            Log.v(tag, msg);
    }

}
