/*
 * One province or city item with string id and name fields.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class ProvinceAndCityListValues {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;

}
