package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

/**
 * 推送处理view
 */
public interface FriendActionPushView {
    /**
     * 接收到好友关系建立消息
     *
     * @param userInfo
     */
    void onPushFriendAddSuccess(UserInfo userInfo);

    /**
     * 接收到好友关系删除消息
     *
     * @param userInfo
     */
    void onPushFriendDeleteSuccess(UserInfo userInfo);
}
