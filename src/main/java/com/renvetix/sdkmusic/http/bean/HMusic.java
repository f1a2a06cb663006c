package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "size": 1710668,
 * "sr": 44100,
 * "gain":0,
 * "peak":0,
 * "id":1,
 * "bitrate":320000
 * }
 */
public class HMusic {
    /**
     * Only id and size are read; sr, gain, peak and bitrate are ignored.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("size")
    public int size;
}
