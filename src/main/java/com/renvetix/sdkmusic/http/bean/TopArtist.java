/*
 * Gson reply holding a result code, which defaults to 0 when the key is absent, and a list of
 * artists.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopArtist extends BaseBean {
    @SerializedName("code")
    public int code = 0;

    @SerializedName("artists")
    public List<Artists> artists;
}
