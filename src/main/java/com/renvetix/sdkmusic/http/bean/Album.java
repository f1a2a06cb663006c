/*
 * Holds an album parsed by Gson, with its artists, songs and source, and picks an image URL for
 * display. Unlike Albums and HotAlbums, the JSON key id fills the String idStr here, so a numeric
 * id such as 2116 arrives as the text "2116".
 */
package com.renvetix.sdkmusic.http.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专辑实体参数
 */
public class Album extends BaseBean {

    //    "type":"music",
    //    "artist":{
    //        "albumSize":0,"picId":0,"img1v1Id_str":"0","alias":[],"picId_str":"0","musicSize":0,"id":"0",
    //        "briefDesc":"","img1v1Id":0,"img1v1Url":"","picUrl":"","trans":"",
    //        "id_str":"","name":"","alia":[]
    //
    //    },
    //    "description":"描述",
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String idStr;
    @SerializedName("type")
    public String type;
    @SerializedName("description")
    public String description;
    @SerializedName("artists")
    public List<Artists> artists;
    /**
     * A single artist object; getAlbumImage reads only the artists list, never this field.
     */
    @SerializedName("artist")
    public Artist artist;
    @SerializedName("songs")
    public List<Songs> songs;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("source")
    public String source;

    /**
     * 获取专辑图片
     */
    public String getAlbumImage() {
        // The fallback runs only when picUrl is null or empty; a non-empty picUrl is returned as
        // is.
        if (TextUtils.isEmpty(picUrl)) {
            if (artists != null && artists.size() > 0) {
                Artists artist = artists.get(0);
                if (artist != null) {
                    // The first artist's picUrl beats its img1v1Url: with picUrl "" and img1v1Url
                    // "x.jpg", the result is "x.jpg".
                    if (!TextUtils.isEmpty(artist.picUrl)) {
                        return artist.picUrl;
                    } else if (!TextUtils.isEmpty(artist.img1v1Url)) {
                        return artist.img1v1Url;
                    }
                }
            }
        }
        // Also reached when no fallback applies, so an empty picUrl comes back unchanged and may
        // be null.
        return picUrl;
    }

    @Override
    public String toString() {
        return "Album{" +
                "name='" + name + '\'' +
                ", idStr='" + idStr + '\'' +
                ", type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", artists=" + artists +
                ", artist=" + artist +
                ", songs=" + songs +
                ", picUrl='" + picUrl + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
