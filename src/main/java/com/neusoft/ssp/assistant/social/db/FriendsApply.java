/*
 * Holds a list of applicants with an unread count; the two constants are the read-status values.
 */
package com.neusoft.ssp.assistant.social.db;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

/**
 * 好友申请实体
 */
public class FriendsApply {
    public static final int UNREAD_STATUS = 0;
    public static final int READED_STATUS = 1;

    public List<UserInfo> userInfos;
    public int unreadCount;
}
