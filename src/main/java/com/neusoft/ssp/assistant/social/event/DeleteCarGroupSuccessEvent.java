package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.social.bean.Group;

/**
 * 解散车友群成功时发布的事件
 */
public class DeleteCarGroupSuccessEvent {
    private final Group group;

    public DeleteCarGroupSuccessEvent(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
