/*
 * Builds a single OnlineArtist from a reply's data for an OnlineArtistCallback. A reply that
 * passes the sdk field's isResponseValid check is reported with code 0; otherwise the incoming
 * code goes out with null.
 */
package com.selvanix.sdk;

import com.google.gson.JsonElement;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.music.a.a.a;
import com.selvanix.sdk.callback.OnlineArtistCallback;
import com.selvanix.sdk.entities.OnlineArtist;

class OnlineArtistResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final OnlineArtistCallback callback;

    OnlineArtistResponseHandler(XiamiSDK sdk, OnlineArtistCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            JsonElement data = response.getData();
            // The whole data element is parsed rather than a named member, and the result is cast
            // to OnlineArtist.
            OnlineArtist artist = (OnlineArtist) new com.selvanix.music.a.b.a<>(OnlineArtist.class).parse(data);
            callback.onResponse(0, artist);
        } else {
            callback.onResponse(code, null);
        }
    }
}
