package com.tencent.mm.sdk.platformtools;

import android.content.Context;

/** WeChat SDK stand-in: the application context the SDK was created with. */
public class MMApplicationContext {
    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
