/*
 * Holds one radio entry from Gson: subCount, name, ids, picture URL and source; getId returns a
 * positive id as text, else idStr.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * djradios 电台列表
 */
public class DjRadios {
    //subCount int
    //name string
    //id int64
    //picUrl string
    @SerializedName("subCount")
    public int subCount;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("source")
    public String source;

    public String getId() {
        // Id 0, the default for a missing key, falls back to idStr.
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }
}
