/*
 * Response whose data array becomes a list of RadioListData entries.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioList extends BaseBean {
    @SerializedName("data")
    public List<RadioListData> data;
}
