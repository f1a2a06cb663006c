/*
 * Extracts one OnlineSong from the "song" member of a reply for an OnlineSongCallback, keeping the
 * incoming code. A failed isResponseValid check on the sdk field sends a newly built OnlineSong
 * rather than null, so that branch never yields null.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.entities.OnlineSong;

class OnlineSongResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineSongCallback callback;

    OnlineSongResponseHandler(XiamiSDK sdk, OnlineSongCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            // The parse result is cast to OnlineSong. A reply without a "song" member passes null
            // from JsonObject.get into parse.
            OnlineSong song = (OnlineSong) new com.selvanix.music.a.b.a<>(OnlineSong.class).parse(obj.get("song"));
            callback.onResponse(code, song);
        } else {
            callback.onResponse(code, new OnlineSong());
        }
    }
}
