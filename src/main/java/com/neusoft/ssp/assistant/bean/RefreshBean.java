/*
 * Carries a group id and a refresh_type code, both set in the constructor and replaceable through
 * setters. No constants back the codes, so senders and receivers must agree on the raw numbers 1
 * and 2.
 */
package com.neusoft.ssp.assistant.bean;

/**
 * 群名称修改成功后,刷新listview
 *
 */

public class RefreshBean {

    /**
     * refresh_type
     * 1.群昵称更改,需要刷新群昵称
     * 2.头像更改,需要刷新头像
     */

    private int groupid;
    private int refresh_type;

    public RefreshBean(int groupid, int refresh_type) {
        this.groupid = groupid;
        this.refresh_type = refresh_type;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getRefresh_type() {
        return refresh_type;
    }

    public void setRefresh_type(int refresh_type) {
        this.refresh_type = refresh_type;
    }
}
