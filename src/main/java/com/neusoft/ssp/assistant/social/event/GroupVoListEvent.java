package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.social.bean.Group;

import java.util.List;

/**
 * 车友群列表获取成功时发布的事件
 */
public class GroupVoListEvent {
    private final List<Group> groupList;

    public GroupVoListEvent(List<Group> groupList) {
        this.groupList = groupList;
    }

    public List<Group> getGroupList() {
        return groupList;
    }
}
