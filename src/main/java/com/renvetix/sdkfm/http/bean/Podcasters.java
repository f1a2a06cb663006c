/*
 * Podcaster reference holding a user_id and a name, both strings.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class Podcasters {
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("name")
    public String name;

}
