/*
 * Delivers OnlineCollect objects taken from the "collects" member of a reply to an
 * OnlineCollectsCallback, keeping the incoming code. If the sdk field's isResponseValid check
 * rejects the code and response, the callback receives that code with null.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.entities.OnlineCollect;

import java.util.List;

class OnlineCollectsResponseHandlerAlt extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineCollectsCallback callback;

    OnlineCollectsResponseHandlerAlt(XiamiSDK sdk, OnlineCollectsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<OnlineCollect> parser = new com.selvanix.music.a.b.a<>(OnlineCollect.class);
            // JsonObject.get gives null when there is no "collects" member, and that null is what
            // f.parseList then receives.
            List<OnlineCollect> list = com.selvanix.core.c.f.parseList(obj.get("collects"), parser);
            callback.onResponse(code, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
