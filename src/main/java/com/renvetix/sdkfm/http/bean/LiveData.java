/*
 * One live program entry: a string id, type and times; int channel, program, duration and chat
 * group ids; and nested Detail and MediaInfo blocks read by Gson.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveData  implements Serializable{

    @SerializedName("id")
    public String id;
    @SerializedName("channel_id")
    public int channelId;
    @SerializedName("program_id")
    public int programId;
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("duration")
    public int duration;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("chatgroupId")
    public int chatgroupId;

    /**
     * Both nested blocks stay null when the JSON omits them.
     */
    @SerializedName("detail")
    public Detail detail;

    @SerializedName("mediainfo")
    public MediaInfo mediaInfo;
}
