/*
 * One play domain record read by Gson, with domain, name, rule and type all kept as strings.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class PlayDomainData {
    @SerializedName("domain")
    public String domain;
    @SerializedName("name")
    public String name;
    @SerializedName("rule")
    public String rule;
    @SerializedName("type")
    public String type;

}
