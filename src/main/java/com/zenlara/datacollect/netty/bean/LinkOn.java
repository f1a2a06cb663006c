package com.zenlara.datacollect.netty.bean;

/** The phone linked with a head unit. */
public class LinkOn extends CollectBean {
    public String appId, factory, hU, hUID, models, version;

    public LinkOn() {
        super(CODE_LINK_ON);
    }
}
