/*
 * Gson wrapper pairing an artist object with a list of hot albums and an integer code.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtistAlbum extends BaseBean {

    @SerializedName("code")
    public int code;
    @SerializedName("hotAlbums")
    public List<HotAlbums> hotAlbums;

    @SerializedName("artist")
    public Artist artist;
}
