/*
 * Turns the "result" member of a valid reply into HotWord objects for an OnlineHotWordsCallback
 * and passes the incoming code along. A reply that fails the sdk field's isResponseValid check
 * yields the same code and null.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineHotWordsCallback;
import com.selvanix.sdk.entities.HotWord;

import java.util.List;

class OnlineHotWordsResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineHotWordsCallback callback;

    OnlineHotWordsResponseHandler(XiamiSDK sdk, OnlineHotWordsCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            JsonObject obj = data.getAsJsonObject();

            com.selvanix.music.a.b.a<HotWord> parser = new com.selvanix.music.a.b.a<>(HotWord.class);
            // The entries sit under "result" rather than under a name matching the type. A reply
            // without that member gives f.parseList a null element.
            List<HotWord> list = f.parseList(obj.get("result"), parser);
            callback.onResponse(code, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
