/*
 * Response whose data value is a plain string, alongside the inherited error fields.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class StringData extends BaseBean {

    @SerializedName("data")
    public String data;

}
