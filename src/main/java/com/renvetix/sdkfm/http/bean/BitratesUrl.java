/*
 * One stream variant: an int bitrate with its file_path and qetag strings, filled by Gson.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class BitratesUrl {
    @SerializedName("bitrate")
    public int bitrate;
    @SerializedName("file_path")
    public String file_path;
    @SerializedName("qetag")
    public String qetag;
}
