/*
 * Thumbnail URLs keyed 200_thumb, 400_thumb and medium_thumb. The first two keys begin with a
 * digit, so SerializedName maps them to legal field names.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class Thumb {
    @SerializedName("200_thumb")
    public String thumb_200;
    @SerializedName("400_thumb")
    public String thumb_400;
    @SerializedName("medium_thumb")
    public String medium_thumb;
}
