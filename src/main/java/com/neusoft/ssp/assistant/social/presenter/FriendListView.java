/*
 * Receives the friend list as UserInfo objects, or an error text on failure.
 */
package com.neusoft.ssp.assistant.social.presenter;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

public interface FriendListView {
    void onFriendsSuccess(List<UserInfo> friends);

    void onFriendsFailed(String errMsg);
}
