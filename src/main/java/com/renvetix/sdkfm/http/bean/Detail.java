/*
 * Nested detail block holding broadcaster profiles and a MediaInfo; it does not extend BaseBean,
 * so it has no error fields.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Detail {

    @SerializedName("broadcasters")
    public List<Broadcasters> broadcasters;
    @SerializedName("mediainfo")
    public MediaInfo mediainfo;

    /**
     * One broadcaster: an int id, a thumb, the qq and weibo name and id strings, and username
     * mapped to userName.
     */
    public static class Broadcasters {
        @SerializedName("id")
        public int id;
        @SerializedName("thumb")
        public String thumb;
        @SerializedName("qq_name")
        public String qqName;
        @SerializedName("qq_id")
        public String qqId;
        @SerializedName("weibo_name")
        public String weiboName;
        @SerializedName("weibo_id")
        public String weiboId;
        @SerializedName("username")
        public String userName;
    }
}
