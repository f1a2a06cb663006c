/*
 * Reports a friend deletion, passing the deleted user on success.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

/**
 * 好友删除view
 */
public interface FriendDeleteView {
    /**
     * 删除成功
     *
     * @param userInfo 被删除的用户
     */
    void onFriendDeleteSuccess(UserInfo userInfo);

    /**
     * Failure gives only an error text, not the user.
     */
    void onFriendDeleteFailure(String errMsg);
}
