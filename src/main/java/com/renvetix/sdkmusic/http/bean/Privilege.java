/*
 * Holds a privilege record from Gson as numeric fields plus two strings, cs and toast.
 */
package com.renvetix.sdkmusic.http.bean;

import com.google.gson.annotations.SerializedName;

public class Privilege {
    //"id":1805606211,
    //"fee":0,
    //"payed":0,
    //"st":0,
    //"pl":320000,
    //"dl":320000,
    //"sp":7,
    //"cp":1415062,
    //"subp":1,
    //"cs":false,
    //"maxbr":320000,
    //"fl":320000,
    //"toast":false,
    //"flag":1028

    @SerializedName("id")
    public long id;
    @SerializedName("fee")
    public int fee;
    @SerializedName("payed")
    public int payed;
    @SerializedName("st")
    public int st;
    @SerializedName("pl")
    public int pl;
    @SerializedName("dl")
    public int dl;
    @SerializedName("sp")
    public int sp;
    @SerializedName("cp")
    public int cp;
    @SerializedName("subp")
    public int subp;
    /**
     * A String field, so a JSON boolean such as false arrives as the text "false".
     */
    @SerializedName("cs")
    public String cs;
    @SerializedName("maxbr")
    public int maxbr;
    @SerializedName("fl")
    public int fl;
    /**
     * Same conversion as cs: a boolean toast becomes "true" or "false".
     */
    @SerializedName("toast")
    public String toast;
    /**
     * A missing key leaves 0 here, as for every int field.
     */
    @SerializedName("flag")
    public int flag;
}
