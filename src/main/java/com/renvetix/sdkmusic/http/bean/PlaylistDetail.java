package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 播放列表详情
 */
public class PlaylistDetail extends BaseBean {

    /**
     * {
     * "code": 200,
     * "playlist": {
     * "subscribed": false,
     * "ordered": false,
     * "creator": null,
     * "privacy": 0,
     * "recommendText": null,
     * "userId": 25304647,
     * "title": "网易云音乐热歌榜",
     * "commentCount": 0,
     * "coverImgId_str": "109951163555770952",
     * "id": 3778678,
     * "status": 0,
     * "tags": [],
     * "coverImgUrl": "http://p3.music.126.net/nobiBw46YVZjGo4kPOy3mw==/109951163555770952.jpg",
     * "updateTime": 0,
     * "copywriter": "心情不好听点嗨曲",
     * "description": null,
     * "playCount": 0,
     * "subscribeCount": 0,
     * "createTime": 1509336512013,
     * "trackCount": 38,
     * "sharedUser": null,
     * "board": 1
     * }
     * }
     */

    @SerializedName("code")
    public int code;
    /**
     * playlist is null when absent. code is an int, and the sample's 200 reads straight in.
     * Playlist fields missing from the payload keep Java defaults: null for objects, 0 for
     * numbers.
     */
    @SerializedName("playlist")
    public Playlist playlist;
}
