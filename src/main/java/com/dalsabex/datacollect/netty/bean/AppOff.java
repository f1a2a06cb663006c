package com.dalsabex.datacollect.netty.bean;

import com.zenlara.datacollect.netty.bean.CollectBean;

/** The app stopped on the phone. */
public class AppOff extends CollectBean {
    public String appId, end;

    public AppOff() {
        super(CODE_APP_OFF);
    }
}
