/*
 * Gson bean for a response with two Data lists, hot songs, a message, a state, a more field and a
 * source.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收藏bean
 */
public class Collect extends BaseBean {

    /**
     * msg : 参数错误
     */
    @SerializedName("data")
    public List<Data> collectDataList;
    @SerializedName("msg")
    public String msg;

    @SerializedName("hotSongs")
    public List<HotSongs> hotSongs;
    /**
     * The JSON key songs fills this field named data, while the key data fills collectDataList
     * above.
     */
    @SerializedName("songs")
    public List<Data> data;
    @SerializedName("state")
    public int state;
    @SerializedName("more")
    public String more;
    @SerializedName("source")
    public String source;

    @Override
    public String toString() {
        // collectDataList is left out of this text, and songs= shows the field data.
        return "Collect{" +
                "msg='" + msg + '\'' +
                ", hotSongs=" + hotSongs +
                ", songs=" + data +
                ", state=" + state +
                ", more='" + more + '\'' +
                ", source='" + source + '\'' +
                '}';
    }
}
