package com.selvanix.sdk.callback;

import java.util.List;

/** Stand-in for the online-music SDK (not served by any registry). */
public interface RadioCategoriesCallback {
    void onResponse(int code, List<com.selvanix.music.model.RadioCategory> result);
}
