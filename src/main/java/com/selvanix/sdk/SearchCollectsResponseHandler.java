/*
 * Builds a Pair of a QueryInfo and the OnlineCollect objects from a reply's "collects" member for
 * a SearchCollectsCallback, keeping the incoming code. A reply that the sdk field's
 * isResponseValid check rejects yields that code with null and no Pair.
 */
package com.selvanix.sdk;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.SearchCollectsCallback;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

class SearchCollectsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final SearchCollectsCallback callback;

    SearchCollectsResponseHandler(XiamiSDK sdk, SearchCollectsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            QueryInfo info = new QueryInfo();
            JsonElement totalNumEl = obj.get("total_number");
            if (totalNumEl != null) {
                // A reply like {"total_number": 15, "collects": [...]} sets a result count of 15.
                // When the member is absent, setResultCount is skipped.
                info.setResultCount(totalNumEl.getAsInt());
            }

            com.selvanix.music.a.b.a<OnlineCollect> parser = new com.selvanix.music.a.b.a<>(OnlineCollect.class);
            List<OnlineCollect> list = f.parseList(obj.get("collects"), parser);
            // The Pair holds the QueryInfo first and the parsed list second.
            callback.onResponse(code, new Pair<>(info, list));
        } else {
            callback.onResponse(code, null);
        }
    }
}
