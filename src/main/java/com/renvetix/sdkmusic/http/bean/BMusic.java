package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "size": 407550,
 * "sr": 44100,
 * "gain":0,
 * "peak":0,
 * "id":1,
 * "bitrate":128000
 * }
 */
public class BMusic {
    /**
     * Only id and size are read; sr, gain, peak and bitrate are ignored.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("size")
    public int size;
}
