/*
 * Passes OnlineSong objects read from the "songs" member of an accepted reply to an
 * OnlineSongsCallback with code 0. If the sdk field's isResponseValid check rejects the reply, the
 * incoming code goes out with null.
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

class OnlineSongsZeroCodeResponseHandlerAlt extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineSongsCallback callback;

    OnlineSongsZeroCodeResponseHandlerAlt(XiamiSDK sdk, OnlineSongsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            // Gson's getAsJsonObject throws IllegalStateException for data that is not a JSON
            // object, and that exception propagates out of onResponse.
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<>(OnlineSong.class);
            List<OnlineSong> list = f.parseList(obj.get("songs"), parser);
            callback.onResponse(0, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
