/*
 * Gson bean with a name, a long id and a description.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public long id;
    @SerializedName("description")
    public String description;
}
