package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One recent-play record: an int userId and programType, with recentId, timeStamp, programId and
 * programInfo all read as strings.
 */
public class RecentData {
    @SerializedName("userId")
    public int userId;
    @SerializedName("recentId")
    public String recentId;
    @SerializedName("timeStamp")
    public String timeStamp;
    @SerializedName("programId")
    public String programId;
    @SerializedName("programType")
    public int programType;
    @SerializedName("programInfo")
    public String programInfo;



}
