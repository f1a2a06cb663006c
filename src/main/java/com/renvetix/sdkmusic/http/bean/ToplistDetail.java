/*
 * Gson reply pairing a playlist, read from the capitalised "Playlist" key, with its list of Song
 * beans.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToplistDetail extends BaseBean {

    @SerializedName("Playlist")
    public Playlist playlist;

    @SerializedName("songs")
    public List<Song> songs;
}
