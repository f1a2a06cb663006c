package com.neusoft.ssp.assistant.bean;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

/** The chat server's answer to 121: the phone's address as the server sees it. */
public class IpBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
