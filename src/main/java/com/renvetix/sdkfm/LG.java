/*
 * Wraps android.util.Log with one fixed tag, writing error and verbose messages only while the
 * static flag D is true and silently dropping null messages.
 */
package com.renvetix.sdkfm;

import android.util.Log;

public class LG {

    private static final String tag = "sdk-fm";
    public static boolean S = false;
    public static boolean D = true;

    public static void e(String message) {
        if (message == null) return;

        if(D){
            Log.e(tag, message);
        }
    }
    public static void e(String message, Throwable throwable) {
        if (message == null) return;
        if(D){
            Log.e(tag, message, throwable);

        }
    }
    public static void v(String message) {
        if (message == null) return;
        if(D) {
            Log.v(tag, message);
        }
    }


    public static void json(String message) {
        // JSON output is disabled
    }

    /**
     * Logs the whole message, then the text before the first '{' and the text after the last '}';
     * for "a{x}b" it logs "a{x}b", then "a", then "b". When no '{' appears, only the whole message
     * is logged.
     */
    public static void json_middle(String message) {
        if(D) {
            e(message);
            int left = message.indexOf('{');
            if (left < 0) return;
            e(message.substring(0, left));

            int right = message.lastIndexOf('}') + 1;
            e(message.substring(right, message.length()));

            String jsonStr = message.substring(left, right);
        }
    }
}
