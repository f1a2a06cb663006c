/*
 * Gson bean reading only the id key, as an int.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class Params {

    //"in":1,
    //"account_before":970700900,
    //"account":828700900,
    //"id":851937343

    @SerializedName("id")
    public int id;
}
