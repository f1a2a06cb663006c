/*
 * Reads the "artists" member of a valid reply into OnlineArtist objects and passes them, with the
 * incoming code, to an OnlineArtistsCallback. When the sdk field's isResponseValid check fails,
 * the callback gets the same code and null.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.entities.OnlineArtist;

import java.util.List;

class OnlineArtistsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineArtistsCallback callback;

    OnlineArtistsResponseHandler(XiamiSDK sdk, OnlineArtistsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineArtist> parser = new com.selvanix.music.a.b.a<>(OnlineArtist.class);
            // A missing "artists" member makes JsonObject.get return null, which is handed to
            // f.parseList as is.
            List<OnlineArtist> list = f.parseList(obj.get("artists"), parser);
            callback.onResponse(code, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
