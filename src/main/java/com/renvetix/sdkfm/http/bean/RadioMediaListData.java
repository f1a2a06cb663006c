package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One media item of a radio: ids, text, duration and thumbs as strings, a long timestamp and an
 * int channelId. Here mediainfo is a raw string, not a MediaInfo object. The class is Serializable
 * and has only string and primitive fields, so it can go through Java serialization.
 */
public class RadioMediaListData  implements Serializable {
    @SerializedName("actId")
    public String actId;
    @SerializedName("mediainfo")
    public String mediainfo;
    @SerializedName("duration")
    public String duration;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("source")
    public String source;
    @SerializedName("thumbs")
    public String thumbs;
    @SerializedName("weburl")
    public String weburl;
    @SerializedName("channelId")
    public int channelId;
    @SerializedName("updateTime")
    public String updateTime;

}
