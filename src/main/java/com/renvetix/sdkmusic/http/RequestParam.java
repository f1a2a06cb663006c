/*
 * Collects name/value pairs through Builder and renders them as a query string that starts with
 * "?". Param does not override equals or hashCode, so the HashSet keeps every add, even with a
 * repeated name. The order of pairs in the output is not fixed.
 */
package com.renvetix.sdkmusic.http;

import android.net.Uri;
import android.text.TextUtils;

import com.renvetix.sdkmusic.LG;

import java.util.HashSet;
import java.util.Set;

public class RequestParam {

    private Set<Param> params;
    private Builder builder;

    public RequestParam(Set<Param> params, Builder builder) {
        this.params = params;
        this.builder = builder;
    }

    /**
     * Example: id="5", key="" (required) and source="a b" give "?id=5&source=a%20b", with the
     * pairs in any order and key only logged. The trailing "&" is cut off; with nothing added the
     * result is just "?".
     */
    public String formatUrl() {
        if (params == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("?");
        for (Param param : params) {
            // Null or empty values are left out. A required one is only logged, never rejected.
            // Values are URL-encoded; names are appended as given.
            if (TextUtils.isEmpty(param.value)) {
                if (param.required) {
                    LG.e("params name:" + param.name, new NullPointerException("required param is null"));
                }
            } else {
                builder.append(param.name).append("=");
                builder.append(Uri.encode(param.value)).append("&");
                LG.e("参数：name:" + param.name + " value:" + param.value);
            }
        }
        return builder.length() > 1 ? builder.subSequence(0, builder.length() - 1).toString() : builder.toString();
    }

    @Override
    public String toString() {
        return "RequestParam{" +
                "params=" + params +
                '}';
    }

    static final class Builder {

        Set<Param> params = new HashSet<>();

        public Builder() {
        }

        public Builder add(String name, String value) {
            params.add(new Param(name, value));
            return this;
        }

        /**
         * The int becomes its decimal text, so 0 is sent rather than skipped.
         */
        public Builder add(String name, int value) {
            params.add(new Param(name, "" + value));
            return this;
        }

        public Builder add(String name, String value, boolean required) {
            params.add(new Param(name, value, required));
            return this;
        }

        /**
         * The new RequestParam shares this builder's set, so an add after build() also changes the
         * earlier result.
         */
        public RequestParam build() {
            return new RequestParam(params, this);
        }
    }

    static class Param {
        boolean required;
        String name;
        String value;

        public Param(String name, String value) {
            required = false;
            this.name = name;
            this.value = value;
        }

        public Param(String name, String value, boolean required) {
            this.required = required;
            this.name = name;
            this.value = value;
        }
    }
}
