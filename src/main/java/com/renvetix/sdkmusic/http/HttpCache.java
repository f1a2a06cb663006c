/*
 * Reads and writes strings in a private SharedPreferences file named kaora_http; reading an absent
 * key returns null.
 */
package com.renvetix.sdkmusic.http;

import android.content.Context;
import android.content.SharedPreferences;

public class HttpCache {

    public static String getKaoraHttpValue(Context context, String k) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaora_http",
                Context.MODE_PRIVATE);
        String str= sharedPreferences.getString(k,null);
        return str;// 获得xml中某值
    }
    
    public static boolean saveKaoraHttpXml(Context context, String k, String v) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("kaora_http",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(k, v);
        // commit writes synchronously and returns whether the write succeeded, which becomes the
        // method's result.
        return  editor.commit();// 提交
    }

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";


}
