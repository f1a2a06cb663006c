/*
 * Response whose data array Gson maps into a list of RadioMediaListData items.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioMediaList extends BaseBean {
    @SerializedName("data")
    public List<RadioMediaListData> data;
}
