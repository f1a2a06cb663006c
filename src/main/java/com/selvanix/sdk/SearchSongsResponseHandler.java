/*
 * Reports a song search to a SearchSongsCallback as a Pair of a QueryInfo and the OnlineSong
 * objects under the reply's "songs" member, with the incoming code. Failing the sdk field's
 * isResponseValid check sends that code with null instead of a Pair.
 */
package com.selvanix.sdk;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.SearchSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

class SearchSongsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final SearchSongsCallback callback;

    SearchSongsResponseHandler(XiamiSDK sdk, SearchSongsCallback callback) {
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
            // With {"total_number": 120, "songs": [...]}, getAsInt gives 120 as the result count.
            // A reply without the member leaves the QueryInfo untouched.
            if (totalNumEl != null) {
                info.setResultCount(totalNumEl.getAsInt());
            }

            com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<>(OnlineSong.class);
            List<OnlineSong> list = f.parseList(obj.get("songs"), parser);
            // The QueryInfo comes first in the Pair and the list second.
            callback.onResponse(code, new Pair<>(info, list));
        } else {
            callback.onResponse(code, null);
        }
    }
}
