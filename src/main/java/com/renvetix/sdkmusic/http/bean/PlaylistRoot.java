/*
 * Gson wrapper for a response with an integer code and a list of Result; toString prints both.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户歌单信息
 */
public class PlaylistRoot extends BaseBean {

    @SerializedName("code")
    public int code;
    @SerializedName("result")
    public List<Result> result;

    @Override
    public String toString() {
        return "PlaylistRoot{" +
                "code=" + code +
                ", result=" + result +
                '}';
    }
}
