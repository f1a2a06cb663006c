package com.neusoft.ssp.assistant.util;

import android.util.Log;

/** Logs of the chat-server connection. */
public class NetLog {
    public static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) Log.e("NetLog", msg);
    }

    public static void e_link(String msg) {
        if (isDebug) Log.e("NetLog_link", msg);
    }
}
