package com.neusoft.ssp.assistant.netty.po;

import com.neusoft.ssp.assistant.social.bean.UserInfo;
import java.util.List;

/** Requests 40x: a group, its name, notice and members. */
public class GroupApplyPo {
    private String groupId;
    private String groupName;
    private String groupNotice;
    private List<UserInfo> userList;

    public GroupApplyPo() {
    }

    public GroupApplyPo(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
