package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 榜单信息
 */
public class RankRoot extends BaseBean {

    /**
     * {
     * "result": [{
     * "rankingList_code": "kg_hot",
     * "updatetime": 1523503200,
     * "small_image_url": "http://imge.kugou.com/mcommon/163/20180412/20180412190309536321.jpg",
     * "rankingList_name": "酷狗音乐人原创榜",
     * "big_image_url": "http://imge.kugou.com/mcommon/sz/20180412/20180412190511873023.jpg",
     * "id": 1126,
     * "desc": ""
     * }
     * ],
     * "status": 0
     * }
     */

    @SerializedName("result")
    public List<Rank> result;
}
