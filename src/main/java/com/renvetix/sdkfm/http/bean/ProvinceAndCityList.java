/*
 * Response whose data array Gson maps into ProvinceAndCityListValues entries, kept in values.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceAndCityList  extends BaseBean {
    @SerializedName("data")
    public List<ProvinceAndCityListValues> values;
}
