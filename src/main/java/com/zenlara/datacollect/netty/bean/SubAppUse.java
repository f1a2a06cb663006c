package com.zenlara.datacollect.netty.bean;

/** A car app was used through the link. */
public class SubAppUse extends CollectBean {
    public String appId, hU, factory, models, hUID;

    public SubAppUse() {
        super(CODE_SUB_APP_USE);
    }
}
