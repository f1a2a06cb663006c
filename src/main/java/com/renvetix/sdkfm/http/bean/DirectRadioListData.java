/*
 * One radio list entry: string ids and text, a MediaInfo and a Thumb set, plus mediaInfoStr,
 * picUrl and radioType, which have no SerializedName.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectRadioListData  implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("category_id")
    public String category_id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("source")
    public String source;
    @SerializedName("audience_count")
    public String audienceCount;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("mediainfo")
    public MediaInfo mediaInfo;
    @SerializedName("thumbs")
    public Thumb thumbs;


    public String mediaInfoStr;
    public String picUrl = "";
    public int radioType;


    /**
     * Returns thumbs.thumb_200 whenever thumbs exists, even if that value is null; picUrl, which
     * defaults to "", is used only when thumbs is absent.
     */
    public String getPicUrl(){
        if(thumbs==null){
            return picUrl;
        }
        return thumbs.thumb_200;
    }




}
