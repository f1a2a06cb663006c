/*
 * Gson wrapper for a search response: one Result object plus an integer code.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索
 */
public class Search extends BaseBean {

    @SerializedName("result")
    public Result result;
    @SerializedName("code")
    public int code;
}
