package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program {

    //versionId int
    //songId int
    //createTime int64
    //zhiyin string
    //remarkShopId  int
    //platformDescription string
    //secondPurchased bool
    //descreibeImage string
    //songs array[Songs]
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public long id;
    /**
     * songs is null when absent; description and name are plain strings, and id is a long.
     */
    @SerializedName("songs")
    public List<Songs> songs;
    @SerializedName("description")
    public String description;
}
