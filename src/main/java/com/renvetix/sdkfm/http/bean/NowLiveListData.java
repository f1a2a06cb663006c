package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a now-live list: id, thumb, title, subTitle and detail, all strings. Here detail is
 * text, not a Detail object.
 */
public class NowLiveListData implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("detail")
    public String detail;
}
