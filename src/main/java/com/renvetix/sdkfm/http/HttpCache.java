/*
 * Reads and writes string values in the private "kaora_http" shared-preferences file.
 */
package com.renvetix.sdkfm.http;

import android.content.Context;
import android.content.SharedPreferences;

public class HttpCache {
    public static final String CLIENT_ID = "MjNkNzFjMGEtYmRkOS0xMWU2LTkyM2YtMDAxNjNlMDAyMGFk";

    /**
     * 根据sharedpreferences配置信息
     */
    public static String getKaoraHttpValue(Context context, String key) {
        String retVal;
        // Returns null when the key has never been saved.
        retVal = context.getSharedPreferences("kaora_http", Context.MODE_PRIVATE).getString(key, null);
        return retVal;
    }

    /**
     * 保存到shardpreferences
     */
    public static boolean saveKaoraHttpXml(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences("kaora_http", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage, so callers
        // can detect a failed save.
        return editor.commit();
    }
}
