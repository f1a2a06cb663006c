package com.dalsabex.datacollect.netty.bean;

import com.zenlara.datacollect.netty.bean.CollectBean;

/** A car app was used through the link. */
public class SubAppUse extends CollectBean {
    public String appId, hU, factory, models, hUID;

    public SubAppUse() {
        super(CODE_SUB_APP_USE);
    }
}
