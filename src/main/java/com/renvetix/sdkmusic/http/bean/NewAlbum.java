/*
 * Gson wrapper for a response with an integer code and a list of Albums.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专辑 最新专辑
 */
public class NewAlbum extends BaseBean {

    @SerializedName("code")
    public int code;
    @SerializedName("albums")
    public List<Albums> albums;
}
