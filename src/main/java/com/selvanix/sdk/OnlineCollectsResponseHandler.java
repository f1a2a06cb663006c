/*
 * Hands an OnlineCollectsCallback the entries of a reply's "collects" member as OnlineCollect
 * objects. The sdk field's isResponseValid check decides the branch, and both branches report the
 * incoming code; the failing one sends null instead of a list.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.entities.OnlineCollect;

import java.util.List;

class OnlineCollectsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineCollectsCallback callback;

    OnlineCollectsResponseHandler(XiamiSDK sdk, OnlineCollectsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            // getAsJsonObject throws IllegalStateException if the data is not a JSON object, for
            // example an array or a primitive.
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineCollect> parser = new com.selvanix.music.a.b.a<>(OnlineCollect.class);
            List<OnlineCollect> list = f.parseList(obj.get("collects"), parser);
            callback.onResponse(code, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
