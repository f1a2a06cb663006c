/*
 * Gson wrapper for a response carrying one album object and an integer code.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 专辑歌曲
 */
public class Albumsongs extends BaseBean {
    @SerializedName("album")
    public Album album;
    @SerializedName("code")
    public int code;
}
