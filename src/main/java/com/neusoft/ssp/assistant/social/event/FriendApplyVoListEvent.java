/*
 * Event object that carries a list of friend-application user records; the list is stored as given
 * and can be replaced through the setter.
 */
package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

public class FriendApplyVoListEvent {
    private List<UserInfo> friendApplyList;
    public FriendApplyVoListEvent( List<UserInfo> friendApplyList ) {
        this.friendApplyList = friendApplyList;
    }

    public List<UserInfo> getFriendApplyList() {
        return friendApplyList;
    }

    public void setFriendApplyList( List<UserInfo> friendApplyList ) {
        this.friendApplyList = friendApplyList;
    }
}
