/*
 * Parses the "albums" member of a valid reply into OnlineAlbum objects and reports them to an
 * OnlineAlbumsCallback with code 0 rather than the incoming code. A reply can fail the sdk field's
 * isResponseValid check, or its data can break parsing with an IllegalStateException; either way
 * the callback gets the incoming code and null.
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

class OnlineAlbumsZeroCodeResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineAlbumsCallback callback;

    OnlineAlbumsZeroCodeResponseHandler(XiamiSDK sdk, OnlineAlbumsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            try {
                JsonElement data = response.getData();
                JsonObject obj = data.getAsJsonObject();
                com.selvanix.music.a.b.a<OnlineAlbum> parser = new com.selvanix.music.a.b.a<>(OnlineAlbum.class);
                List<OnlineAlbum> list = f.parseList(obj.get("albums"), parser);
                callback.onResponse(0, list);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                callback.onResponse(code, null);
            }
        } else {
            callback.onResponse(code, null);
        }
    }
}
