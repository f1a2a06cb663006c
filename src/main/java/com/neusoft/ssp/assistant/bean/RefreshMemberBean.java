/*
 * Pairs a GroupVo with an int ret result code. Both are given to the constructor and can be
 * replaced through setters, and this class defines no values for ret.
 */
package com.neusoft.ssp.assistant.bean;

import com.neusoft.ssp.assistant.netty.vo.GroupVo;

public class RefreshMemberBean {

    private GroupVo groupVo;

    private int ret;

    public RefreshMemberBean(GroupVo groupVo, int ret) {
        this.groupVo = groupVo;
        this.ret = ret;
    }

    public GroupVo getGroupVo() {
        return groupVo;
    }

    public void setGroupVo(GroupVo groupVo) {
        this.groupVo = groupVo;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
