/*
 * Gson bean holding only the description key.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class Creator {
    @SerializedName("description")
    public String description;
}
