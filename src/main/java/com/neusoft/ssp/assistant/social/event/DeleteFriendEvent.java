package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

/**
 * 删除好友成功时发布的事件
 */
public class DeleteFriendEvent {
    private final UserInfo userInfo;

    public DeleteFriendEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
