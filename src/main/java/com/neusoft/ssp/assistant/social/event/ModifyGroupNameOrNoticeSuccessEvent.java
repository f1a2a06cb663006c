package com.neusoft.ssp.assistant.social.event;

/**
 * 修改群名称或群公告成功时发布的事件
 */
public class ModifyGroupNameOrNoticeSuccessEvent {
    private final String groupName;
    private final String groupNotice;

    public ModifyGroupNameOrNoticeSuccessEvent(String groupName, String groupNotice) {
        this.groupName = groupName;
        this.groupNotice = groupNotice;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }
}
