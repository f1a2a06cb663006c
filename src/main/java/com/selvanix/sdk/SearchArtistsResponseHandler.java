/*
 * Packs an artist search reply into a Pair of a QueryInfo and the OnlineArtist objects under
 * "artists", and passes it with the incoming code to a SearchArtistsCallback. When the sdk field's
 * isResponseValid check fails, the callback gets the code and null rather than a Pair.
 */
package com.selvanix.sdk;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.SearchArtistsCallback;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

class SearchArtistsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final SearchArtistsCallback callback;

    SearchArtistsResponseHandler(XiamiSDK sdk, SearchArtistsCallback callback) {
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
            // The count is set only if "total_number" exists. For {"total_number": 7, "artists":
            // [...]}, getAsInt yields 7 for setResultCount.
            if (totalNumEl != null) {
                info.setResultCount(totalNumEl.getAsInt());
            }

            com.selvanix.music.a.b.a<OnlineArtist> parser = new com.selvanix.music.a.b.a<>(OnlineArtist.class);
            List<OnlineArtist> list = f.parseList(obj.get("artists"), parser);
            callback.onResponse(code, new Pair<>(info, list));
        } else {
            callback.onResponse(code, null);
        }
    }
}
