/*
 * Holds one result object used by Search, Djradio, Newsong and PlaylistRoot, with nested lists of
 * albums, songs, artists and playlists. getArtistName joins up to two artist names, getAlbumImage
 * picks a picture from the first artist or album, and getId prefers a positive numeric id over
 * idStr.
 */
package com.renvetix.sdkmusic.http.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户/搜索/电台详情接口的返回参数
 */
public class Result {

    //官方相似歌单用户详细信息
    //用户详细信息
    //      subscribed	bool
    //      ordered	bool
    //      creator	interface
    //      userId	int64
    //      title	string
    //      commentCount	int
    //      coverImgId_str	string
    //      id	int64
    //      coverImgUrl	string
    //      updateTime	int64
    //      playCount	int
    //      subscribeCount	int
    //      createTime	int64
    //      trackCount	int
    //      sharedUser	interface

    //电台详细信息
    //      subCount	int
    //      programCount	int
    //      name	string
    //      id	int64
    //      picId	int64
    //      desc	string
    //      dj	interface
    //      picUrl	string
    // source string
    // songCount

    @SerializedName("song")
    public Song song;
    @SerializedName("songCount")
    public int songCount;
    @SerializedName("trackCount")
    public int trackCount;
    @SerializedName("type")
    public int type;

    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("name")
    public String name;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("source")
    public String source;

    @SerializedName("albums")
    public List<Albums> albums;
    @SerializedName("songs")
    public List<Songs> songs;
    @SerializedName("artists")
    public List<Artists> artists;
    @SerializedName("playlists")
    public List<Playlist> playlists;

    public String getArtistName() {
        // Starts empty, so callers get "" when there is no usable first artist.
        String artistName = "";
        if (artists != null && artists.size() > 0) {
            Artists one = artists.get(0);
            if (one != null) {
                artistName = one.name;
                // Only the first two artists count; with names "A" and "B" the result is "A - B",
                // and a null or empty second name leaves just "A".
                if (artists.size() > 1) {
                    Artists two = artists.get(1);
                    if (two != null && !TextUtils.isEmpty(two.name)) {
                        artistName += " - " + two.name;
                    }
                }
            }
        }
        return artistName;
    }

    public String getAlbumImage() {
        // Artists take priority: a non-empty list returns the first artist's picUrl as is, even
        // when null or empty, without looking at albums.
        if (artists != null && !artists.isEmpty()) {
            Artists one = artists.get(0);
            return one == null ? "" : one.picUrl;
        }

        // Reached only when artists is null or empty; this object's own picUrl field is never used
        // by this method.
        if (albums != null && !albums.isEmpty()) {
            Albums one = albums.get(0);
            return one == null ? "" : one.picUrl;
        }
        return "";
    }

    public String getId() {
        // Id 0, the default for a missing key, returns idStr, which may be null.
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }

    @Override
    public String toString() {
        return "Result{" +
                "songs=" + songs +
                ", songCount=" + songCount +
                ", song=" + song +
                ", trackCount=" + trackCount +
                ", id=" + id +
                ", idStr='" + idStr + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", source='" + source + '\'' +
                ", albums=" + albums +
                ", artists=" + artists +
                ", playlists=" + playlists +
                '}';
    }
}
