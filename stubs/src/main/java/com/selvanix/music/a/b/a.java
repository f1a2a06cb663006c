package com.selvanix.music.a.b;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/** Stand-in for the online-music SDK (not served by any registry): reads one JSON entity (snake_case keys). */
public class a<T> {

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final Class<T> type;

    public a(Class<T> type) {
        this.type = type;
    }

    public T parse(JsonElement element) {
        return element == null ? null : GSON.fromJson(element, type);
    }
}
