package com.selvanix.core.c;

import com.google.gson.JsonElement;
import com.selvanix.music.a.b.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the online-music SDK (not served by any registry): reads a JSON array into a list. */
public class f {

    public static <T> List<T> parseList(JsonElement array, a<T> parser) {
        List<T> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                list.add(parser.parse(e));
            }
        }
        return list;
    }
}
