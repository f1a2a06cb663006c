/*
 * Converts a reply into a list of OnlineAlbum objects and hands it to an OnlineAlbumsCallback. The
 * sdk field's isResponseValid check picks the branch, and the callback always receives the
 * incoming code, with null instead of a list when the check fails.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.entities.OnlineAlbum;

import java.util.List;

class OnlineAlbumsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineAlbumsCallback callback;

    OnlineAlbumsResponseHandler(XiamiSDK sdk, OnlineAlbumsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineAlbum> parser = new com.selvanix.music.a.b.a<>(OnlineAlbum.class);
            // JsonObject.get returns null when the data has no "albums" member, and that null is
            // passed on to f.parseList unchanged.
            List<OnlineAlbum> list = f.parseList(obj.get("albums"), parser);
            callback.onResponse(code, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
