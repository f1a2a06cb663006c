/*
 * Small Gson bean whose getId prefers a positive int id and otherwise returns idStr, which may be
 * null.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户 bean简单版
 */
public class Ar {

    @SerializedName("id")
    public int id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("name")
    public String name;

    public String getId() {
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }
}
