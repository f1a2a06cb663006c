package com.selvanix.sdk.callback;

import android.util.Pair;
import com.selvanix.sdk.entities.QueryInfo;
import java.util.List;

/** Stand-in for the online-music SDK (not served by any registry). */
public interface SearchCollectsCallback {
    void onResponse(int code, Pair<QueryInfo, List<com.selvanix.sdk.entities.OnlineCollect>> result);
}
