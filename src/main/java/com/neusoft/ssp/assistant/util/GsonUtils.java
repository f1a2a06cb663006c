package com.neusoft.ssp.assistant.util;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /** The object the json holds, or null when the json is empty or does not parse. */
    public static <T> T fromJson(String json, Class<T> clz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }
}
