/*
 * Gson wrapper for a response with an integer code and two lists, one of DjRadios and one of
 * Result.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 电台列表
 */
public class Djradio extends BaseBean {
    //code int
    //djRadios array[DjRadios]
    //result array[Result]
    @SerializedName("djRadios")
    public List<DjRadios> djRadios;
    @SerializedName("code")
    public int code;
    @SerializedName("result")
    public List<Result> result;
}
