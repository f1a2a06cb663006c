/*
 * Parses a valid reply's data directly into RadioCategory objects for a RadioCategoriesCallback
 * and reports code 0 on success. A failed isResponseValid check on the sdk field sends the
 * incoming code with null.
 */
package com.selvanix.sdk;

import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.f;
import com.selvanix.music.a.a.a;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.callback.RadioCategoriesCallback;

import java.util.List;

class RadioCategoriesResponseHandler extends a.a_2 {

    final XiamiSDK sdk;
    final RadioCategoriesCallback callback;

    RadioCategoriesResponseHandler(XiamiSDK sdk, RadioCategoriesCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, ApiResponse response) {
        if (sdk.isResponseValid(code, response)) {
            com.selvanix.music.a.b.a<RadioCategory> parser = new com.selvanix.music.a.b.a<>(RadioCategory.class);
            // The data element itself goes to f.parseList, with no getAsJsonObject step or member
            // lookup.
            List<RadioCategory> list = f.parseList(response.getData(), parser);
            callback.onResponse(0, list);
        } else {
            callback.onResponse(code, null);
        }
    }
}
