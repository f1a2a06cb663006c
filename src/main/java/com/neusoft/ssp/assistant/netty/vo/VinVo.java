/*
 * Holds a vinMd5 string and a vinToken for JSON exchange through Gson; vinId is transient, so Gson
 * and Java serialization both skip it, and vinMd5 is bound to the JSON key vinMd5.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.google.gson.annotations.SerializedName;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

public class VinVo extends BaseBean{
    private transient int vinId;
    @SerializedName(value = "vinMd5")
    private String vinMd5;
    private String vinToken;

    public int getVinId() {
        return vinId;
    }

    public void setVinId(int vinId) {
        this.vinId = vinId;
    }

    public String getVinMd5() {
        return vinMd5;
    }

    public void setVinMd5(String vinMd5) {
        this.vinMd5 = vinMd5;
    }

    public String getVinToken() {
        return vinToken;
    }

    public void setVinToken(String vinToken) {
        this.vinToken = vinToken;
    }

    public void buildVinToken() {
        if (this.vinMd5 == null || "".equals(vinMd5)) {

        }
    }

    @Override
    public String toString() {
        // Prints vinId and vinMd5 only; vinToken is left out.
        return "VinVo{" +
                "vinId=" + vinId +
                ", vinMd5='" + vinMd5 + '\'' +
                '}';
    }
}
