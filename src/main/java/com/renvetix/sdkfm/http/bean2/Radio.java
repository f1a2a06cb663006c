/*
 * Gson holder for one radio station entry from a JSON reply, with each field bound to the key in
 * its @SerializedName and a toString for logging. Keys missing from the JSON leave numbers at 0
 * and strings at null.
 */
package com.renvetix.sdkfm.http.bean2;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class Radio {

    @SerializedName("radio_id")
    public int radio_id;
    @SerializedName("radio_name")
    public String radio_name;
    @SerializedName("radio_desc")
    public String radio_desc;
    @SerializedName("program_name")
    public String program_name;
    @SerializedName("schedule_id")
    public int schedule_id;
    /**
     * support_bitrates stays the raw string from the JSON; nothing in this class splits it into
     * separate values.
     */
    @SerializedName("support_bitrates")
    public String support_bitrates;
    @SerializedName("rate24_aac_url")
    public String rate24_aac_url;
    @SerializedName("rate24_ts_url")
    public String rate24_ts_url;
    @SerializedName("rate64_aac_url")
    public String rate64_aac_url;
    @SerializedName("rate64_ts_url")
    public String rate64_ts_url;
    @SerializedName("radio_play_count")
    public int radio_play_count;
    @SerializedName("cover_url_small")
    public String cover_url_small;
    @SerializedName("cover_url_large")
    public String cover_url_large;
    /**
     * updated_at is read into an int, so the JSON value must be a whole number within the int
     * range or Gson fails to parse it.
     */
    @SerializedName("updated_at")
    public int updated_at;
    @SerializedName("type")
    public int type;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null' and looks
        // like the text null, while numeric fields print bare.
        return "Radio{" +
                "radio_id=" + radio_id +
                ", radio_name='" + radio_name + '\'' +
                ", radio_desc='" + radio_desc + '\'' +
                ", program_name='" + program_name + '\'' +
                ", schedule_id=" + schedule_id +
                ", support_bitrates='" + support_bitrates + '\'' +
                ", rate24_aac_url='" + rate24_aac_url + '\'' +
                ", rate24_ts_url='" + rate24_ts_url + '\'' +
                ", rate64_aac_url='" + rate64_aac_url + '\'' +
                ", rate64_ts_url='" + rate64_ts_url + '\'' +
                ", radio_play_count=" + radio_play_count +
                ", cover_url_small='" + cover_url_small + '\'' +
                ", cover_url_large='" + cover_url_large + '\'' +
                ", updated_at=" + updated_at +
                ", type=" + type +
                '}';
    }
}
