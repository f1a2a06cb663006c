/*
 * Logging helper over android.util.Log that writes verbose and error entries, under a fixed tag
 * unless a tag is passed in. It logs only while debugEnabled is true.
 */
package com.neusoft.ssp.assistant.imusic;

import android.util.Log;

public class LG {

    private static final String tag = "q2-music";

    /**
     * Nothing in this class changes this flag, so all four methods log on every call.
     */
    private static boolean debugEnabled = true;

    public static boolean M = true;

    public static void v(String info) {
        if (debugEnabled) {
            Log.v(tag, info);
        }
    }


    public static void e(String TAG, String info) {
        if (debugEnabled)
            Log.e(TAG, info);
    }

    public static void e(String info) {
        if (debugEnabled) {
            Log.e(tag, info);
        }
    }

    public static void e(String info, Throwable tr) {
        if (debugEnabled) {
            Log.e(tag, info, tr);
        }
    }

}
