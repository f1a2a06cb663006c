package com.dalsabex.datacollect.netty.bean;

import com.zenlara.datacollect.netty.bean.CollectBean;

/** The app started on the phone. */
public class AppOn extends CollectBean {
    public String appId, appVer, brand, bTMac, operators, oS, oSVer, start, userAddr, userId, userName, wMac,
            hU, models, factory, pver, hver;

    public AppOn() {
        super(CODE_APP_ON);
    }
}
