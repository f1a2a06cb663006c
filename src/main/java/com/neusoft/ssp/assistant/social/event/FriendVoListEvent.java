/*
 * Event object carrying a list of user records for the friend list; the list reference is stored
 * as given and can be swapped through the setter.
 */
package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.List;

public class FriendVoListEvent {
    private List<UserInfo> userBeanList;
    public FriendVoListEvent( List<UserInfo> userBeanList ) {
        this.userBeanList = userBeanList;
    }

    public List<UserInfo> getUserBeanList() {
        return userBeanList;
    }

    public void setUserBeanList( List<UserInfo> userBeanList ) {
        this.userBeanList = userBeanList;
    }
}
