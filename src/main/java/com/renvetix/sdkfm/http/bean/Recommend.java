package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One recommended item: an int id and categoryId, a long timestamp, and strings for the titles,
 * name, source, thumb, update time, and parent id and name. It does not extend BaseBean, so it has
 * no error fields of its own.
 */
public class Recommend {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("name")
    public String name;
    @SerializedName("source")
    public String source;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("categoryId")
    public int categoryId;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("parentId")
    public String parentId;
    @SerializedName("parentName")
    public String parentName;

}
