package com.selvanix.core.api;

import com.google.gson.JsonElement;

/** Stand-in for the online-music SDK (not served by any registry): one answer of its catalogue. */
public class ApiResponse {

    private final JsonElement data;

    public ApiResponse(JsonElement data) {
        this.data = data;
    }

    public JsonElement getData() {
        return data;
    }
}
