/*
 * Response whose data array Gson maps into a list of DirectRadioListData entries.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectRadioList extends BaseBean {
    @SerializedName("data")
    public List<DirectRadioListData> data;
}
