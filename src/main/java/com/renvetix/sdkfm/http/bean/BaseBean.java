/*
 * Gson puts the errorno and errormsg keys of any subclass response into these two protected
 * strings.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class BaseBean{
    @SerializedName("errorno")
    protected String errorNo;

    @SerializedName("errormsg")
    protected String errorMsg;
}
