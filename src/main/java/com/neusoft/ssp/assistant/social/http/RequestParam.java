/*
 * Collects query parameters through a Builder and renders them as a URL query string. Builder.add
 * stores each pair as a Param in a HashSet, and build hands that set to a RequestParam. formatUrl
 * joins the non-empty pairs with & after a leading ?. Param does not override equals or hashCode,
 * so adding the same name twice keeps both entries, and the order of the pairs in the output is
 * not fixed.
 */
package com.neusoft.ssp.assistant.social.http;

import android.text.TextUtils;

import com.neusoft.ssp.assistant.social.LG;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Http请求参数
 */
public class RequestParam {

    private Set<Param> params;
    private Builder builder;

    static class Param {
        String name;
        String value;
        /**
         * Defaults to true; an empty value on a required param is logged and then left out.
         */
        boolean required = true;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public Param(String name, String value, boolean required) {
            this.name = name;
            this.value = value;
            this.required = required;
        }
    }

    public RequestParam(Set<Param> params, Builder builder) {
        this.params = params;
        this.builder = builder;
    }

    /**
     * Returns "" for a null set and "?" when nothing is appended. For example, a=1 and an empty b
     * build "?a=1&", and cutting the trailing & gives "?a=1".
     */
    public String formatUrl() {
        if (params == null) {
            return "";
        }
        Iterator<Param> iterator = params.iterator();
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        while (iterator.hasNext()) {
            Param param = iterator.next();
            if (TextUtils.isEmpty(param.value)) {
                if (param.required) {
                    LG.e("params name:" + param.name, new NullPointerException("required param is null"));
                }
                continue;
            }
            builder.append(param.name).append("=").append(param.value).append("&");

            LG.e("参数：name:"+param.name+" value:"+param.value);
        }
        return builder.length() > 1 ? builder.subSequence(0, builder.length() - 1).toString() : builder.toString();
    }

    @Override
    public String toString() {
        return "RequestParam{"
                + "params=" + params
                + '}';
    }

    public static final class Builder {
        Set<Param> params = new HashSet<>();

        public Builder() {
        }

        public Builder add(String name, String value) {
            params.add(new Param(name, value));
            return this;
        }

        public Builder add(String name, String value, boolean required) {
            params.add(new Param(name, value, required));
            return this;
        }

        public RequestParam build() {
            return new RequestParam(this.params, this);
        }

    }
}
