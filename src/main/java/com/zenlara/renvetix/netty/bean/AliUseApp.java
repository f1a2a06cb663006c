package com.zenlara.renvetix.netty.bean;

import com.google.gson.Gson;

/** A car app was used through the link. */
public class AliUseApp {
    public String IMEI, AppId, Factory, HU, Models;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
