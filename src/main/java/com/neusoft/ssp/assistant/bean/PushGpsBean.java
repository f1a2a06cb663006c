package com.neusoft.ssp.assistant.bean;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

/** EventBus event: the pushed positions of the group's members. */
public class PushGpsBean {
    private final List<UserInfo> list;

    public PushGpsBean(List<UserInfo> list) {
        this.list = list;
    }

    public List<UserInfo> getList() {
        return list;
    }
}
