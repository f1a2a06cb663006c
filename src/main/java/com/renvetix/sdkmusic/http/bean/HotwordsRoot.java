/*
 * Gson bean for a response with two Data lists, a state and a message.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索热词
 */
public class HotwordsRoot extends BaseBean {

    @SerializedName("data")
    public List<Data> datas;
    @SerializedName("state")
    public int state;
    @SerializedName("songs")
    public List<Data> songs;
    @SerializedName("msg")
    public String msg;

    @Override
    public String toString() {
        // Labels the data list as songs= and omits both the songs list and msg.
        return "HotwordsRoot{" +
                "songs=" + datas +
                ", state=" + state +
                '}';
    }
}
