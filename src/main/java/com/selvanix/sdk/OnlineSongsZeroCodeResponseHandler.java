/*
 * Parses the "songs" member of a valid reply into OnlineSong objects for an OnlineSongsCallback.
 * On success it reports code 0 whatever code arrived, while a failed isResponseValid check on the
 * sdk field keeps the incoming code and sends null.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.entities.OnlineSong;

import java.util.List;

class OnlineSongsZeroCodeResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineSongsCallback callback;

    OnlineSongsZeroCodeResponseHandler(XiamiSDK sdk, OnlineSongsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<>(OnlineSong.class);
            List<OnlineSong> list = f.parseList(obj.get("songs"), parser);
            // Success is always signalled as 0 here, so the callback never sees the code that came
            // with a valid reply.
            callback.onResponse(0, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
