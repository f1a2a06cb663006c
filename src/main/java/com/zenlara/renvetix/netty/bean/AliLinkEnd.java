package com.zenlara.renvetix.netty.bean;

import com.google.gson.Gson;

/** The link with the head unit ended. */
public class AliLinkEnd {
    public String IMEI, AppId, End, HUID;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
