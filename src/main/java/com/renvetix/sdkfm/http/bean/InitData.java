/*
 * Data block holding the openId string; toString prints it wrapped in single quotes.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class InitData {
    @SerializedName("openId")
    public String openId;

    @Override
    public String toString() {
        return "InitData{" +
                "openId='" + openId + '\'' +
                '}';
    }
}
