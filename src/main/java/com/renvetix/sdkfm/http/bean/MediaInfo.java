/*
 * Media block with an int id and channel_id, plus a list of BitratesUrl stream variants.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaInfo {
    @SerializedName("id")
    public int id;
    @SerializedName("channel_id")
    public int channel_id;
    @SerializedName("bitrates_url")
    public List<BitratesUrl> bitratesUrl;
}
