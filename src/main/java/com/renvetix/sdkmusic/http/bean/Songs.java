/*
 * Gson bean for a song in list and search replies, carrying the same fields as Song plus whatever
 * BaseBean adds. It implements CommonImpl with the same id and artist rules as Song, but its
 * source and picture lookups differ. getSource rewrites one fixed Chinese label to "qie" inside
 * the object itself, so later reads and toJson see the rewritten value.
 */
package com.renvetix.sdkmusic.http.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Songs extends BaseBean implements CommonImpl {
    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("name")
    public String name;
    @SerializedName("artists")
    public List<Artists> artists;
    @SerializedName("album")
    public Album album;
    @SerializedName("duration")
    public int duration;
    @SerializedName("source")    // 歌曲的来源
    public String source;

    /**
     * The label is rewritten in place on this bean, or on its album, not on a copy. A second call
     * therefore already finds "qie" and returns it unchanged.
     */
    @Override
    public String getSource() {
        if (source != null) {
            if (source.equals("企鹅FM")) {
                source = "qie";
            }
            return source;
        }
        if (album != null) {
            // Guards the equals call below, because album.source can be null even when album is
            // not.
            if (album.source == null) return "";
            if (album.source.equals("企鹅FM")) {
                album.source = "qie";
            }
            return album.source;
        }
        return "";
    }

    /**
     * Same rule as Song: the first artist's name, plus " - " and the second artist's name when
     * that is nonempty.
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
     * Order is the reverse of Song: the first artist's getPicUrl is tried first, then
     * album.getAlbumImage, and "" comes back if neither gives a nonempty value.
     */
    public String getAlbumImage() {
        if (artists != null && artists.size() > 0) {
            Artists artists = this.artists.get(0);
            if (artists != null) {
                String picUrl = artists.getPicUrl();
                if (!TextUtils.isEmpty(picUrl)) {
                    return picUrl;
                }
            }
        }
        // 艺人图片没有时取专辑图片
        if (album != null) {
            String picUrl = album.getAlbumImage();
            if (!TextUtils.isEmpty(picUrl)) {
                return picUrl;
            }
        }
        return "";
    }

    /**
     * A positive id gives its decimal text; zero or a negative id falls back to idStr, which can
     * be null.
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

    @Override
    public String toJson() {
        Gson gson = new Gson();
        //转成json
        String josn = gson.toJson(this);
        return josn;
    }

    @Override
    public String toString() {
        return "Songs{" +
                "id=" + id +
                ", idStr='" + idStr + '\'' +
                ", name='" + name + '\'' +
                ", artists=" + artists +
                ", album=" + album +
                ", duration=" + duration +
                ", source='" + source + '\'' +
                '}';
    }
}
