/*
 * Holds one entry of ArtistAlbum's hotAlbums list as parsed by Gson: a singular artist, an artists
 * list, ids, name, picture, size, description, source and type. getId renders a positive id as
 * text and otherwise returns idStr.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专辑 热门专辑
 */
public class HotAlbums {

    //artist
    //    "albumSize":0,
    //            "picId":0,
    //            "img1v1Id_str":"0",
    //            "alias":[],
    //            "picId_str":"0",
    //            "musicSize":0,
    //            "id":"",
    //            "briefDesc":"",
    //            "img1v1Id":0,
    //            "img1v1Url":"",
    //            "picUrl":"",
    //            "trans":"",
    //            "id_str":"",
    //            "name":"",
    //            "alia":[]
    //
    //    "type":"music"
    //    "size":长度
    //    "artists":[
    //        {
    //        "albumSize":0,
    //                "picId":0,
    //                "img1v1Id_str":"0",
    //                "alias":[],
    //                "picId_str":"0",
    //                "musicSize":0,
    //                "id":"-2",
    //                "briefDesc":"",
    //                "img1v1Id":0,
    //                "img1v1Url":"",
    //                "picUrl":"",
    //                "trans":"",
    //                "id_str":"-2",
    //                "name":"KeyTalk",
    //                "alia":[]
    //    },
    //    {
    //        "followed":"","albumSize":0,"picId":0,"img1v1Id_str":"18698517442545089","alias":[],"picId_str":"0","musicSize":0,"id":"2154736",
    //            "briefDesc":"","img1v1Id":18698517442545090,"img1v1Url":"http://pic.qianqian.com/pic/upload/2016-04-05/201640522263.jpg",
    //            "picUrl":"","trans":"","id_str":"2154736","name":"Keytalk","alia":[]
    //    }
    //],
    //"status":0,"songs":[],"id":"78600861","name":"Rock Ways (时间，月光与你)","publishTime":1439222400000,"copyrightId":"0","description":""}

    @SerializedName("artist")
    public Artist artist;
    @SerializedName("artists")
    public List<Artists> artists;
    /**
     * A quoted id such as "78600861" also parses into this long; an empty string makes Gson's
     * parse fail, and a missing key leaves 0.
     */
    @SerializedName("id")
    public long id;
    /**
     * Read by getId only when id is not positive.
     */
    @SerializedName("idstr")
    public String idStr;
    @SerializedName("name")
    public String name;
    /**
     * The only picture URL on the album itself; nothing here falls back to the artists' images.
     */
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("size")
    public int size;

    @SerializedName("description")
    public String description;
    @SerializedName("source")
    public String source;
    @SerializedName("type")
    public String type;

    public String getId() {
        // For id 78600861 the result is "78600861"; for 0 or a negative id such as -2 it is idStr,
        // which stays null when the idstr key is absent.
        if (id > 0) {
            return id + "";
        }
        return idStr;
    }
}
