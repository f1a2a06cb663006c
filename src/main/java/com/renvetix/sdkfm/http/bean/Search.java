/*
 * Response whose data array becomes a list of SearchData hits.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Search  extends BaseBean {
    @SerializedName("data")
    public List<SearchData> data;
}
