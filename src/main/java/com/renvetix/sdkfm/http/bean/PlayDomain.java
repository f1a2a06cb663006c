/*
 * Response whose data array becomes a list of PlayDomainData records.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayDomain extends BaseBean {
    @SerializedName("data")
    public List<PlayDomainData> data;
}
