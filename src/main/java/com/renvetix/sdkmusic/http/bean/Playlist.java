package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 播放列表
 */
public class Playlist {

    //
    //    "subscribed": false,
    //            "ordered": false,
    //            "creator": null,
    //            "privacy": 0,
    //            "recommendText": null,
    //            "userId": 25304647,
    //            "title": "网易云音乐热歌榜",
    //            "commentCount": 0,
    //            "coverImgId_str": "109951163555770952",
    //            "id": 3778678,
    //            "status": 0,
    //            "tags": [],
    //            "coverImgUrl": "http://p3.music.126.net/nobiBw46YVZjGo4kPOy3mw==/109951163555770952.jpg",
    //            "updateTime": 0,
    //            "copywriter": "心情不好听点嗨曲",
    //            "description": null,
    //            "playCount": 0,
    //            "subscribeCount": 0,
    //            "createTime": 1509336512013,
    //            "trackCount": 38,
    //            "sharedUser": null,
    //            "board": 1

    //tracks listSize == trackCount
    //    "tracks": [{
    //    "no": 0,
    //        "artist": null,
    //        "music": {
    //        "size": 1675243,
    //    },
    //    "bMusic": {
    //        "size": 397323,
    //    },
    //    "lMusic": {
    //        "size": 205646,
    //    },
    //    "url": "http://m2.music.126.net/GYHbU0tN8objL51oz6JKcA==/284844963240446.mp3",
    //    "exclusive": false,
    //    "mvid": 0,
    //    "lyrics": "[00:00.000]作词：",
    //    "album": null,
    //    "id": "",
    //    "name": "",
    //    "copyrightId": "",
    //    "starred": false,
    //    "ringtone": "",
    //    "copyFrom": "",
    //    "playedNum": 0,
    //    "t": 0,
    //    "artistRate": 0,
    //    "hearTime": 0,
    //    "state": 0,
    //    "disc": "",
    //    "ralateVidCount": 0,
    //    "alias": ["一首单身情歌"],
    //    "encodedId": "",
    //    "starredNum": 0,
    //    "duration": 202369,
    //    "subType": "",
    //    "popularity": 72,
    //    "bpm": 0,
    //    "score": 0,
    //    "rtUrls": [],
    //    "transName": "a Song of spinster",
    //    "rUrl": null,
    //    "mvType": 0,
    //    "audition": null,
    //    "fee": 0,
    //    "bitrate": 0,
    //    "sc": 0,
    //    "h": {
    //        "size": 1675243,
    //    },
    //    "l": {
    //        "size": 205646,
    //    },
    //    "brInfo": {"size": 0,},
    //    "hopeMp3Url": "",
    //    "songNum": 0,
    //},
    //]

    @SerializedName("coverImgUrl")
    public String coverImgUrl;
    /**
     * name is read from "name"; the sample's "title" key is not mapped.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public long id;
    @SerializedName("idstr")
    public String idStr;
    /**
     * trackCount is read as sent and is not checked against tracks.size().
     */
    @SerializedName("trackCount")
    public int trackCount;
    /**
     * tracks and data come from different keys, "tracks" and "songs", and hold different types;
     * either may be null.
     */
    @SerializedName("tracks")
    public List<Tracks> tracks;
    @SerializedName("songs")
    public List<Data> data;
    /**
     * source is whatever the payload sends; it is null when absent.
     */
    @SerializedName("source")
    public String source;

    /**
     * A positive id wins, so 3778678 gives "3778678"; 0 or a negative id returns idStr, which may
     * be null.
     */
    public String getId() {
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }
}
