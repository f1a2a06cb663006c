/*
 * Gson wrapper whose songs key holds one Data object, not an array.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class InfoData extends BaseBean {

    @SerializedName("songs")
    public Data data;

    @Override
    public String toString() {
        return "InfoData{" +
                "songs=" + data +
                '}';
    }

}
