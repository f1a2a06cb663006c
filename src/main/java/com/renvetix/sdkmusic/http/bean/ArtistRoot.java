/*
 * Gson wrapper for a response carrying an artist, a hotSongs list, a more field, a source and an
 * integer code; toString prints all five.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户信息/歌曲列表
 */
public class ArtistRoot extends BaseBean {

    @SerializedName("code")
    public int code;
    @SerializedName("artist")
    public Artist artist;
    @SerializedName("hotSongs")
    public List<HotSongs> hotSongs;
    /**
     * Kept as a String, so a JSON true or false arrives as the text "true" or "false".
     */
    @SerializedName("more")
    public String more;
    @SerializedName("source")
    public String source;

    @Override
    public String toString() {
        return "ArtistRoot{" +
                "code=" + code +
                ", artist=" + artist +
                ", hotSongs=" + hotSongs +
                ", more='" + more + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
