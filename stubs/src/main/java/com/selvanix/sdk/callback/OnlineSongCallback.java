package com.selvanix.sdk.callback;


/** Stand-in for the online-music SDK (not served by any registry). */
public interface OnlineSongCallback {
    void onResponse(int code, com.selvanix.sdk.entities.OnlineSong result);
}
