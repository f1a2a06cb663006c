package com.zenlara.datacollect.netty.bean;

/** The link with the head unit ended. */
public class LinkOff extends CollectBean {
    public String appId, end, hUID;

    public LinkOff() {
        super(CODE_LINK_OFF);
    }
}
