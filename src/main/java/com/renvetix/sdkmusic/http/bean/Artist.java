/*
 * Holds an artist parsed by Gson: name, ids, two image URLs, a source tag and counts of songs and
 * albums. getId turns a positive numeric id into text and otherwise falls back to idStr.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户
 */
public class Artist {

    //    "albumSize":0,
    //            "picId":0,
    //            "img1v1Id_str":"0",
    //            "alias":[],
    //            "picId_str":"0",
    //            "musicSize":0,
    //            "id":"",
    //            "briefDesc":"",
    //            "img1v1Id":0,
    //            "img1v1Url":"",
    //            "picUrl":"",
    //            "trans":"",
    //            "id_str":"",
    //            "name":"",
    //            "alia":[],
    @SerializedName("name")
    public String name;
    /**
     * A quoted number such as "9084" also parses into this long, but an empty string makes Gson's
     * parse fail.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("img1v1Url")
    public String img1v1Url;
    @SerializedName("source")
    public String source;
    @SerializedName("musicSize")
    public int musicSize;
    @SerializedName("albumSize")
    public int albumSize;

    public String getId() {
        // For id 9084 the result is "9084"; id 0, which a missing key leaves, yields idStr,
        // possibly null.
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }

    @Override
    public String toString() {
        return "Artist{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", idStr='" + idStr + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", img1v1Url='" + img1v1Url + '\'' +
                ", source='" + source + '\'' +
                ", musicSize=" + musicSize +
                ", albumSize=" + albumSize +
                '}';
    }
}
