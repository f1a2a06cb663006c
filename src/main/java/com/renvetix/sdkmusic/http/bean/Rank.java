/*
 * Holds one ranking list entry from Gson, with code, name, two image URLs, id, description and
 * source.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 榜单
 */
public class Rank {

    //        "rankingList_code": "kg_hot",
    //            "updatetime": 1523503200,
    //            "small_image_url": "http://imge.kugou.com/mcommon/163/20180412/20180412190309536321.jpg",
    //            "rankingList_name": "酷狗音乐人原创榜",
    //            "big_image_url": "http://imge.kugou.com/mcommon/sz/20180412/20180412190511873023.jpg",
    //            "id": 1126,
    //            "desc": ""
    @SerializedName("rankingList_code")
    public String rankingList_code;
    /**
     * Kept as a String, so a numeric updatetime such as 1523503200 arrives as "1523503200".
     */
    @SerializedName("updatetime")
    public String updateTime;
    @SerializedName("small_image_url")
    public String smallImageUrl;

    @SerializedName("rankingList_name")
    public String rankingList_name;
    @SerializedName("big_image_url")
    public String bigImageUrl;

    /**
     * A missing id leaves 0; there is no idStr fallback here.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("desc")
    public String desc;

    @SerializedName("source")
    public String source;
}
