/*
 * Answers an album search for a SearchAlbumsCallback with a Pair of a QueryInfo and the
 * OnlineAlbum objects from the reply's "albums" member, under the incoming code. The QueryInfo's
 * result count comes from "total_number" when that member is present. A failed isResponseValid
 * check on the sdk field sends the code with null.
 */
package com.selvanix.sdk;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.SearchAlbumsCallback;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.QueryInfo;

import java.util.List;

class SearchAlbumsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final SearchAlbumsCallback callback;

    SearchAlbumsResponseHandler(XiamiSDK sdk, SearchAlbumsCallback callback) {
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
            // Without "total_number" the QueryInfo keeps its constructed state. With data such as
            // {"total_number": 42, "albums": [...]}, the count is set to 42.
            if (totalNumEl != null) {
                info.setResultCount(totalNumEl.getAsInt());
            }

            com.selvanix.music.a.b.a<OnlineAlbum> parser = new com.selvanix.music.a.b.a<>(OnlineAlbum.class);
            List<OnlineAlbum> list = f.parseList(obj.get("albums"), parser);
            callback.onResponse(code, new Pair<>(info, list));
        } else {
            callback.onResponse(code, null);
        }
    }
}
