package com.neusoft.ssp.assistant.social.event;

import com.neusoft.ssp.assistant.social.bean.Group;

/**
 * 创建车友群成功时发布的事件
 */
public class CreateCarGroupSuccessEvent {
    private final Group group;

    public CreateCarGroupSuccessEvent(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
