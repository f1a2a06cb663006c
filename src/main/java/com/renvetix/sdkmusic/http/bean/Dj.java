/*
 * Gson bean holding only a description string.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class Dj {
    @SerializedName("description")
    public String description;
}
