/*
 * Gson wrapper whose songs key holds a single Songs object rather than a list.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class ShowData extends BaseBean {

    @SerializedName("songs")
    public Songs songs;

    @Override
    public String toString() {
        return "InfoData{" +
                "songs=" + songs +
                '}';
    }
}
