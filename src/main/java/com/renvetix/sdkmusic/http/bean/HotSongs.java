package com.renvetix.sdkmusic.http.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

public class HotSongs implements CommonImpl {

    //{
    //    "no":0,
    //        "artist":null,
    //        "music":{"size":1710668,"sr":44100,"gain":0,"peak":0,"id":1,"bitrate":320000},
    //    "bMusic":{"size":407550,"sr":44100,"gain":0,"peak":0,"id":1,"bitrate":128000},
    //    "lMusic":{"size":212967,"sr":44100,"gain":0,"peak":0,"id":1,"bitrate":64000},
    //    "url":"http://m2.music.126.net/qumtsIE8NBPIrdz63-Mstg==/987083777653452.mp3",
    //        "exclusive":false,
    //        "mvid":10719630,
    //        "lyrics":"[00:00.040]作词 : 铭瑄",
    //    "album":{
    //        "subType":"",
    //                "artist":null,"status":"","id":"","name":"",
    //                "publishTime":1440259200000,
    //                "copyrightId":"0","description":""
    //    },
    //    "id":"",
    //    "name":"",
    //    "copyrightId":"0",
    //    "starred":false,
    //    "ringtone":"",
    //    "copyFrom":"",
    //    "playedNum":0,
    //    "t":0,
    //    "artistRate":0,
    //    "hearTime":0,
    //    "state":0,
    //    "disc":"",
    //    "ralateVidCount":0,
    //    "alias":[],
    //    "encodedId":"",
    //    "starredNum":0,
    //    "duration":204940,
    //    "subType":"",
    //    "popularity":27,
    //    "bpm":0,
    //    "score":0,
    //    "rtUrls":[],
    //    "copyright":1,
    //    "mp3Url":"http://m2.music.126.net/qumtsIE8NBPIrdz63-Mstg==/987083777653452.mp3",
    //    "bypass":false,
    //    "transName":"",
    //    "rUrl":null,
    //    "mvType":0,
    //    "audition":null,
    //    "fee":0,
    //    "bitrate":0,
    //    "sc":100,
    //    "h":{
    //        "size":1710668,
    //            "sr":44100,
    //            "gain":0,
    //            "peak":0,
    //            "id":1,
    //            "bitrate":320000
    //    },
    //    "l":{
    //        "size":212967,
    //            "sr":44100,
    //            "gain":0,
    //            "peak":0,
    //            "id":1,
    //            "bitrate":64000
    //    },
    //    "brInfo":{
    //        "size":0,
    //            "file":{
    //            "vd":0,
    //                    "sr":0,
    //                    "bt":0,
    //                    "size":0,
    //                    "sc":0
    //        },
    //        "sr":0,
    //                "bt":0
    //    },
    //    "hopeMp3Url":"",
    //            "songNum":0,
    //            "mvid_str":"",
    //            "picId_str":"0",
    //            "mp3UrlSize":0,
    //            "ac3":0,
    //            "artistName":"",
    //            "downloadTime":0,
    //            "qualityVersion":0,
    //            "qualityFee":0,
    //            "score100":0,
    //            "albumName":"",
    //            "altName":"",
    //            "albumPicStr":"0",
    //            "rsAlbum":0,
    //            "time":"0",
    //            "albumSubType":"","disableLyrics":1,"gainType":8,"gainTypeStr":"8",
    //            "startTime":0,"endTime":0,"sq":{},"sqUrl":"","volume":0,"album_str":"",
    //            "description":"","pic_str":"","gainTime":1,"playTime":0,"songName":""
    //}

    @SerializedName("album")
    public Album album;
    /**
     * Stays null, not empty, until Gson fills it, so every reader checks for null first.
     */
    @SerializedName("artists")
    public List<Artists> artists = null;
    /**
     * A quoted id such as "123" still parses into this long; an empty "" reads as 0.
     */
    @SerializedName("id")
    @JsonAdapter(EmptyAsZero.class)
    public long id;
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("name")
    public String name;
    /**
     * duration is an int; the sample value 204940 fits, but values above 2147483647 do not.
     */
    @SerializedName("duration")
    public int duration;
    @SerializedName("source")
    public String source;

    /**
     * Joins at most the first two artist names, as in "A - B"; later artists are dropped. An empty
     * or null list gives "".
     */
    public String getArtistName() {
        String artistName = "";
        if (artists != null && artists.size() > 0) {
            Artists one = artists.get(0);
            if (one != null) {
                artistName = one.name;
                // The second name is appended only when it is non-empty, so a blank second artist
                // leaves just the first name.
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

    /**
     * Order is album picUrl, then the first artist's picUrl; img1v1Url is never consulted. Never
     * returns null; returns "" when nothing is set.
     */
    public String getAlbumImage() {
        if (album != null && !TextUtils.isEmpty(album.picUrl)) {
            return album.picUrl;
        } else {
            if (artists != null && artists.size() > 0) {
                Artists one = artists.get(0);
                if (one != null && !TextUtils.isEmpty(one.picUrl)) {
                    return one.picUrl;
                }
            }
        }
        return "";
    }

    /**
     * A positive id wins. An id of 0, which is also the default when the key is missing or empty,
     * returns idStr, which may be null.
     */
    @Override
    public String getId() {
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * source is returned as stored; it is null when the payload had none.
     */
    @Override
    public String getSource() {
        return source;
    }

    /**
     * Serializes this object's fields with a fresh default Gson, so null fields such as an unset
     * album are left out of the JSON.
     */
    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    /** Reads an empty id string as 0, which Gson's own long parsing rejects; writes the number. */
    static class EmptyAsZero implements JsonDeserializer<Long>, JsonSerializer<Long> {
        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return "".equals(json.getAsString()) ? 0L : json.getAsLong();
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    @Override
    public String toString() {
        return "HotSongs{" +
                "artists=" + artists +
                ", album=" + album +
                ", duration=" + duration +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", idStr='" + idStr + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
