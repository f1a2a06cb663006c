/*
 * Response whose data object is a single RecentData record.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class RecentDelete extends BaseBean {
    @SerializedName("data")
    public RecentData data;
}
