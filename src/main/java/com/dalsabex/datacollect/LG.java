package com.dalsabex.datacollect;

import android.util.Log;

/** The data-collection SDK's log. */
public class LG {
    public static boolean DEBUG = true;

    public static void e(String msg) {
        if (DEBUG) Log.e("DataCollect", msg);
    }
}
