/*
 * Bundles three lists (groups, users and friend applications) into one object; each list is null
 * until its setter runs, and each setter keeps the caller's list reference rather than a copy.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

import java.util.List;

public class SyncVo extends BaseBean {
    private List<GroupVo> groupList;
    private List<UserInfo> userBeanList;
    private List<FriendApplyVo> friendApplyList;

    public List<GroupVo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupVo> groupList) {
        this.groupList = groupList;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<UserInfo> getUserBeanList() {
        return userBeanList;
    }

    public void setUserBeanList(List<UserInfo> userBeanList) {
        this.userBeanList = userBeanList;
    }

    public List<FriendApplyVo> getFriendApplyList() {
        return friendApplyList;
    }

    public void setFriendApplyList(List<FriendApplyVo> friendApplyList) {
        this.friendApplyList = friendApplyList;
    }

}
