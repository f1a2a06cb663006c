package com.neusoft.ssp.assistant.bean;

import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

import java.util.List;

/** The chat server's list of users. */
public class UserFriendsVo extends BaseBean {
    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }
}
