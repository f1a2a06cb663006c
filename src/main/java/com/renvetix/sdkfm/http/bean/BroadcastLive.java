/*
 * Gson bean for one live radio station entry: ids, city code, names, current program, schedule,
 * update time, play count, covers, and rate24 and rate64 AAC and TS stream URLs. Fields set to ""
 * keep that value when the JSON lacks the key, because the implicit no-arg constructor runs their
 * initializers; the other fields stay null or 0.
 */
package com.renvetix.sdkfm.http.bean;

import com.google.gson.annotations.SerializedName;

public class BroadcastLive  extends BaseBean{

    @SerializedName("fm_id")
    public String fmId = "";
    @SerializedName("radio_id")
    public String radioId;
    @SerializedName("city_code")
    public int cityCode;
    /**
     * This field has no SerializedName, and neither does result below, so Gson reads each under
     * its own field name.
     */
    public String city = "";
    @SerializedName("radio_name")
    public String radioName = "";
    @SerializedName("radio_desc")
    public String radioDesc;
    @SerializedName("program_name")
    public String programName = "";
    @SerializedName("schedule_id")
    public int scheduleId;
    @SerializedName("type")
    public int type;
    @SerializedName("updated_at")
    public String updatedAt = "";
    public int result;
    @SerializedName("radio_play_count")
    public String radioPlayCount = "";
    @SerializedName("cover_url_small")
    public String coverUrlSmall = "";
    @SerializedName("cover_url_large")
    public String coverUrlLarge;
    @SerializedName("support_bitrates")
    public String supportBitrates;
    @SerializedName("rate24_aac_url")
    public String rate24AacUrl;
    @SerializedName("rate64_aac_url")
    public String rate64AacUrl;
    @SerializedName("rate24_ts_url")
    public String rate24TsUrl;
    @SerializedName("rate64_ts_url")
    public String rate64TsUrl;
}
