/*
 * Plain Gson bean for one song that implements CommonImpl, so callers can get a string id, a name,
 * a source and a JSON form without knowing the song's JSON layout. Its display helpers fall back
 * across nested Album and Artists beans and return "" rather than null when nothing usable is
 * found.
 */
package com.renvetix.sdkmusic.http.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Song implements CommonImpl {
    @SerializedName("name")
    public String name;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("id")
    public long id;
    @SerializedName("artists")
    public List<Artists> artists;
    @SerializedName("album")
    public Album album;
    @SerializedName("duration")
    public int duration;
    @SerializedName("source")
    public String source;


    /**
     * Prefers the song's own source, then the album's source; only "" when both source and album
     * are null, though album.source itself may still be null.
     */
    @Override
    public String getSource() {
        if (source != null) {
            return source;
        }
        if (album != null) {
            return album.source;
        }
        return "";
    }

    /**
     * Uses at most the first two artists. For example, names A, B and C give "A - B", and a blank
     * second name leaves just "A".
     */
    public String getArtistName() {
        String artistName = "";
        if (this.artists != null && this.artists.size()>0) {
            // 获取第一个Artists
            Artists artists = this.artists.get(0);
            if (artists != null) {
                artistName = artists.name;
                if (this.artists.size()>1)  {
                    // 获取第二个Artists
                    Artists artists1 = this.artists.get(1);
                    if (artists1 != null) {
                        if (!TextUtils.isEmpty(artists1.name)) {
                            artistName+=" - "+artists1.name;
                        }
                    }
                }
            }
        }
        return artistName;
    }

    /**
     * Album picture wins over the first artist's picture; an empty picUrl counts as missing.
     */
    public String getAlbumImage() {
        // 专辑图片，优先取专辑
        if (album != null && !TextUtils.isEmpty(album.picUrl)) {
            return album.picUrl;
        }
        //歌手图片
        if (this.artists != null && this.artists.size() > 0) {
            Artists artists = this.artists.get(0);
            if (artists != null && !TextUtils.isEmpty(artists.picUrl)) {
                return artists.picUrl;
            }
        }
        return "";
    }

    /**
     * A positive numeric id is turned into decimal text; otherwise idStr is returned as-is and may
     * be null. For example, id 0 with idStr "x" gives "x".
     */
    @Override
    public String getId() {
        if (id >0) {
            return id+"";
        }
        return idStr;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Gson writes the public fields under their SerializedName keys, so renaming a key changes
     * this output.
     */
    @Override
    public String toJson() {
        Gson gson = new Gson();
        //转成json
        String josn = gson.toJson(this);
        return josn;
    }

    @Override
    public String toString() {
        return "Song{" +
                "name='" + name + '\'' +
                ", idStr='" + idStr + '\'' +
                ", id=" + id +
                ", artists=" + artists +
                ", album=" + album +
                ", duration=" + duration +
                ", source='" + source + '\'' +
                '}';
    }
}
