/*
 * Reports the OnlineSong objects under a valid reply's "songs" member to an OnlineSongsCallback,
 * always with code 0 on that path. A reply that fails the sdk field's isResponseValid check is
 * reported with its own code and null.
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

class OnlineSongsZeroCodeResponseHandlerAlt2 extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineSongsCallback callback;

    OnlineSongsZeroCodeResponseHandlerAlt2(XiamiSDK sdk, OnlineSongsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineSong> parser = new com.selvanix.music.a.b.a<>(OnlineSong.class);
            // A missing "songs" member makes JsonObject.get return null, which f.parseList
            // receives unchanged before the 0 code is sent.
            List<OnlineSong> list = f.parseList(obj.get("songs"), parser);
            callback.onResponse(0, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
