/*
 * Gson wrapper holding a single list of Data under the data key.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RootData extends BaseBean {

    @SerializedName("data")
    public List<Data> data;
}
