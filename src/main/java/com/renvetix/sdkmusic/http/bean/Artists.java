/*
 * Holds one entry of an artists array, with a getId that prefers a positive numeric id and a
 * getPicUrl that picks the first non-empty image URL.
 */
package com.renvetix.sdkmusic.http.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//专辑对应艺术家
public class Artists {

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("img1v1Url")
    public String img1v1Url;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("source")
    public String source;

    public String getId() {
        // Zero or negative ids, such as -2, fall back to idStr.
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }

    public String getPicUrl() {
        // picUrl wins over img1v1Url; when both are null or empty the result is "", never null.
        if (!TextUtils.isEmpty(picUrl)) {
            return picUrl;
        } else if (!TextUtils.isEmpty(img1v1Url)) {
            return img1v1Url;
        }
        return "";
    }

    @Override
    public String toString() {
        return "Artists{" +
                "picUrl='" + picUrl + '\'' +
                ", source='" + source + '\'' +
                ", img1v1Url='" + img1v1Url + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", idStr='" + idStr + '\'' +
                '}';
    }
}
