package com.zenlara.datacollect.netty.bean;

/** The app stopped on the phone. */
public class AppOff extends CollectBean {
    public String appId, end;

    public AppOff() {
        super(CODE_APP_OFF);
    }
}
