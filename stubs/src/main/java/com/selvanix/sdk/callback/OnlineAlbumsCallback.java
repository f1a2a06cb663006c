package com.selvanix.sdk.callback;

import java.util.List;

/** Stand-in for the online-music SDK (not served by any registry). */
public interface OnlineAlbumsCallback {
    void onResponse(int code, List<com.selvanix.sdk.entities.OnlineAlbum> result);
}
