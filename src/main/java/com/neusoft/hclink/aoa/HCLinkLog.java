/*
 * Wraps android.util.Log so every level writes at error priority, and drops all output while DEBUG
 * is false. Each tag is prefixed with a fixed marker, the time of day and the epoch milliseconds.
 */
package com.neusoft.hclink.aoa;

import android.util.Log;

import java.util.Calendar;

public class HCLinkLog {
    /**
     * Public and mutable, so callers can switch all logging off at runtime.
     */
    public static boolean DEBUG = true;

    private static String TAG = "hclink==";

    /**
     * Like the other level methods, it still logs through Log.e, so only the tag prefix marks the
     * call.
     */
    public static void i (String tag, String msg) {
        if (DEBUG) {
            Log.e(TAG + getCurTime() + "|" + logTime() + tag, msg);
        }
    }

    public static void e (String tag, String msg) {
        if (DEBUG) {
            Log.e(TAG  + getCurTime() + "|" + logTime() + tag, msg);
        }
    }

    public static void e (String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(TAG  + getCurTime() + "|" + logTime() + tag, msg, tr);
        }
    }

    public static void d (String tag, String msg) {
        if (DEBUG) {
            Log.e(TAG  + getCurTime() + "|" + logTime() + tag, msg);
        }
    }

    public static void v (String tag, String msg) {
        if (DEBUG) {
            Log.e(TAG  + getCurTime() + "|" + logTime() + tag, msg);
        }
    }

    public static void w (String tag, String msg) {
        if (DEBUG) {
            Log.e(TAG  + getCurTime() + "|" + logTime()  + tag, msg);
        }
    }


    private static String logTime () {
        return System.currentTimeMillis() + ": ";
    }

    /**
     * Shared static field, overwritten on every getCurTime call.
     */
    private static Calendar cal;

    /**
     * Zero-pads each field to two digits. For example, 9:05:07 becomes "09:05:07", and the full
     * tag becomes "hclink==09:05:07|" followed by the milliseconds, ": " and the caller's tag.
     */
    private static String getCurTime() {

        cal = Calendar.getInstance();

        StringBuffer sb=new StringBuffer();

        if(cal!=null)
        {
            int h=cal.get(Calendar.HOUR_OF_DAY);
            if(h<10)
            {
                sb.append("0");
            }
            sb.append(h+":");

            int m=cal.get(Calendar.MINUTE);
            if(m<10)
            {
                sb.append("0");
            }
            sb.append(m+":");

            int s=cal.get(Calendar.SECOND);
            if(s<10)
            {
                sb.append("0");
            }
            sb.append(s);
        }

        return sb.toString();
    }

}
