package com.zenlara.renvetix.netty.bean;

import com.google.gson.Gson;

/** The link with a head unit started. */
public class AliLinkStart {
    public String IMEI, AppId, Factory, HU, HUID, Models, Version;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
