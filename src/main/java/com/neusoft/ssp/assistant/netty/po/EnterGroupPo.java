package com.neusoft.ssp.assistant.netty.po;

/** Request to enter a group. */
public class EnterGroupPo {
    private int groupId;
    private int userId;

    public EnterGroupPo(int groupId, int userId) {
        this.groupId = groupId;
        this.userId = userId;
    }
}
