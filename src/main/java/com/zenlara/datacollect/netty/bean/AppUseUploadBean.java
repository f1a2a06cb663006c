package com.zenlara.datacollect.netty.bean;

import java.util.List;

/** The uses of apps, uploaded together. */
public class AppUseUploadBean extends CollectBean {
    public List<AppUseDateBean> list;

    public AppUseUploadBean() {
        super(CODE_APP_USE);
    }
}
