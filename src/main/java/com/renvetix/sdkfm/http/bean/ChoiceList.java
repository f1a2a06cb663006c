/*
 * Response whose data array Gson maps into recommends, a list of Recommend items.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChoiceList extends BaseBean {
    @SerializedName("data")
    public List<Recommend> recommends;
}
