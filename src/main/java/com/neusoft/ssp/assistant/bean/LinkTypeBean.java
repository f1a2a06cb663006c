package com.neusoft.ssp.assistant.bean;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

/** The chat server's answer to 115: the link of a page. */
public class LinkTypeBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
