/*
 * Gson holder for one province and city record; each field reads the JSON key in its
 * @SerializedName, and absent keys leave 0 or null.
 */
package com.renvetix.sdkfm.http.bean2;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("province_code")
    public int province_code;
    @SerializedName("city_id")
    public int city_id;
    @SerializedName("province_name")
    public String province_name;
    @SerializedName("city_name")
    public String city_name;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("city_code")
    public int city_code;
}
