package com.zenlara.renvetix.netty.bean;

import com.google.gson.Gson;

/** The app started. */
public class AliAppStart {
    public String IMEI, AppId, AppVer, BTMac, Brand, Factory, HU, Models, OS, OSVer, Operators, Start, UserAddr, UserId,
            UserName, WMac;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
