package com.dalsabex.datacollect.netty.bean;

import com.zenlara.datacollect.netty.bean.CollectBean;

/** The link with the head unit ended. */
public class LinkOff extends CollectBean {
    public String appId, end, hUID;

    public LinkOff() {
        super(CODE_LINK_OFF);
    }
}
