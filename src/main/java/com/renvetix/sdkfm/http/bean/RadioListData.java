package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One radio program entry. Unlike DirectRadioListData, thumbs here is a plain string and
 * categoryId is an int. programCount and playcount come as strings, star as an int, and weburl
 * maps to webUrl.
 */
public class RadioListData {

    @SerializedName("id")
    public String id;
    @SerializedName("source")
    public String source;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("programCount")
    public String programCount;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("thumbs")
    public String thumbs;
    @SerializedName("categoryId")
    public int categoryId;
    @SerializedName("weburl")
    public String webUrl;
    @SerializedName("star")
    public int star;
    @SerializedName("playcount")
    public String playCount;

}
