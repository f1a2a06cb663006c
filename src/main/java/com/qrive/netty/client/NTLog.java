package com.qrive.netty.client;

import android.util.Log;

/** The chat client's log. */
public class NTLog {
    public static boolean DEBUG = true;
    private static final String TAG = "QriveNetty";

    public static void e(String msg) {
        if (DEBUG) Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        if (DEBUG) Log.e(TAG, msg, t);
    }
}
