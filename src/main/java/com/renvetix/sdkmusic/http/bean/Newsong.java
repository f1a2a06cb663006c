/*
 * Gson wrapper for a response with an integer code and a list of Result.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新歌推荐
 */
public class Newsong extends BaseBean {

    @SerializedName("code")
    public int code;

    @SerializedName("result")
    public List<Result> result;

}
