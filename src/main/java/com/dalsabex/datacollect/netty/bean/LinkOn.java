package com.dalsabex.datacollect.netty.bean;

import com.zenlara.datacollect.netty.bean.CollectBean;

/** The phone linked with a head unit. */
public class LinkOn extends CollectBean {
    public String appId, factory, hU, hUID, models, version;

    public LinkOn() {
        super(CODE_LINK_ON);
    }
}
