package com.selvanix.music.a.a;

import com.selvanix.core.api.ApiResponse;

/** Stand-in for the online-music SDK (not served by any registry): the answer handler type. */
public class a {

    public static abstract class a_2 {
        public abstract void onResponse(int code, ApiResponse response);
    }
}
