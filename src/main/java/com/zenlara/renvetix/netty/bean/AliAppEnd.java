package com.zenlara.renvetix.netty.bean;

import com.google.gson.Gson;

/** The app stopped. */
public class AliAppEnd {
    public String IMEI, AppId, End;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
