package com.neusoft.ssp.assistant.bean;

/** EventBus event: the user left a group (ret 0 = done). */
public class LeaveGroupBean {
    private final int ret;
    private final int groupID;

    public LeaveGroupBean(int ret, int groupID) {
        this.ret = ret;
        this.groupID = groupID;
    }

    public int getRet() {
        return ret;
    }

    public int getGroupID() {
        return groupID;
    }
}
