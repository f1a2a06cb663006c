/*
 * Response whose data object becomes an InitData; toString shows that data but not the inherited
 * error fields.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class Init extends BaseBean {
    @Override
    public String toString() {
        return "Init{" +
                "data=" + data +
                '}';
    }

    @SerializedName("data")
    public InitData data;
}
