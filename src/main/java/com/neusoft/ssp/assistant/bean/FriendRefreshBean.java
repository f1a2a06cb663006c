/*
 * Pairs a UserInfo with a change type, ADD_FRIEND (1) or DELETE_FRIEND (2). Both are fixed at
 * construction and only read back, and the constructor accepts any int without checking it against
 * the two constants.
 */
package com.neusoft.ssp.assistant.bean;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

/**
 * 添加或删除好友,刷新好友列表eventbus消息(主要用于resume时)
 *
 */

public class FriendRefreshBean {
    public static final int ADD_FRIEND = 1;
    public static final int DELETE_FRIEND = 2;
    UserInfo userInfo;
    private int type;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getType() {
        return type;
    }

    public FriendRefreshBean(UserInfo userInfo, int type) {
        this.userInfo = userInfo;
        this.type = type;
    }
}
