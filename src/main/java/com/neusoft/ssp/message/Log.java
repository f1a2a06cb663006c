/*
 * Wraps android.util.Log with the same method names and arguments, and passes each call through
 * only while isDebug is true. One flag therefore switches off all logging from code that uses this
 * class.
 */
package com.neusoft.ssp.message;

public class Log {

    /**
     * Public, non-final and read on every call, so any code can turn logging off or on at run
     * time. It starts as true.
     */
    public static boolean isDebug = true;

    /**
     * While isDebug is false, messages are dropped, not buffered.
     */
    public static void e(String tag, String msg) {
        if (isDebug)
            android.util.Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if(isDebug){
            android.util.Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(isDebug){
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(isDebug){
            android.util.Log.w(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(isDebug){
            android.util.Log.d(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if(isDebug){
            android.util.Log.wtf(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if(isDebug){
            android.util.Log.d(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if(isDebug){
            android.util.Log.e(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if(isDebug){
            android.util.Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if(isDebug){
            android.util.Log.w(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if(isDebug){
            android.util.Log.v(tag, msg, tr);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if(isDebug){
            android.util.Log.wtf(tag, msg, tr);
        }
    }

    /**
     * Throwable-only overloads exist just for wtf and w, matching the android.util.Log methods of
     * those shapes.
     */
    public static void wtf(String tag, Throwable tr) {
        if(isDebug){
            android.util.Log.wtf(tag, tr);
        }
    }

    public static void w(String tag, Throwable tr) {
        if(isDebug){
            android.util.Log.w(tag, tr);
        }
    }
}
