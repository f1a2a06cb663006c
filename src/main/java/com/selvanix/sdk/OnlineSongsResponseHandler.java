/*
 * Converts the "songs" member of a valid reply into OnlineSong objects and passes them, with the
 * incoming code, to an OnlineSongsCallback. If the sdk field's isResponseValid check fails, that
 * code is sent with null instead.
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

class OnlineSongsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineSongsCallback callback;

    OnlineSongsResponseHandler(XiamiSDK sdk, OnlineSongsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            // The data must be a JSON object, because Gson's getAsJsonObject throws
            // IllegalStateException for arrays, primitives and JSON null.
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<>(OnlineSong.class);
            List<OnlineSong> list = f.parseList(obj.get("songs"), parser);
            callback.onResponse(code, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
