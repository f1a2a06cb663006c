/*
 * Gson fills these fields from keys id, idstr, name and picUrl; missing keys leave 0 or null.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 专辑 bean简单版本
 */
public class Al {
    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("name")
    public String name;
    @SerializedName("picUrl")
    public String picUrl;
}
