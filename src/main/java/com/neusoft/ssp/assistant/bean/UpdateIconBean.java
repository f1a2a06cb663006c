package com.neusoft.ssp.assistant.bean;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

/** The chat server's answer to a change of the user's data: the user's icon. */
public class UpdateIconBean extends BaseBean {
    private String userIcon;

    public String getUserIcon() {
        return userIcon;
    }
}
