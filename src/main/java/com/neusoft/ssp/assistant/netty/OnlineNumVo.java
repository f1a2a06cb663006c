package com.neusoft.ssp.assistant.netty;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

/** The chat server's count of a group's members online. */
public class OnlineNumVo extends BaseBean {
    private int count;

    public int getCount() {
        return count;
    }
}
