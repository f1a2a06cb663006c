/*
 * Response whose data array becomes a RecentData list named datas.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentList extends BaseBean {
    @SerializedName("data")
    public List<RecentData> datas;
}
