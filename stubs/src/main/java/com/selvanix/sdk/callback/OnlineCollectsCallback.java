package com.selvanix.sdk.callback;

import java.util.List;

/** Stand-in for the online-music SDK (not served by any registry). */
public interface OnlineCollectsCallback {
    void onResponse(int code, List<com.selvanix.sdk.entities.OnlineCollect> result);
}
