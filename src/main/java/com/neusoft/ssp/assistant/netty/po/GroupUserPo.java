package com.neusoft.ssp.assistant.netty.po;

import com.neusoft.ssp.assistant.social.bean.UserInfo;
import java.util.List;

/** Requests and pushes 400-402: users joining or leaving a group. */
public class GroupUserPo {
    private int groupId;
    private int userId;
    private List<UserInfo> userList;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }
}
