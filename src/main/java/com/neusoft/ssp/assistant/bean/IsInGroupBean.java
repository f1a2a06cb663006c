/*
 * Carries the outcome of a group membership check as a ret code plus two group ids, one for a
 * group the user is outside of and one for a group the user is in. All three are set together in
 * the constructor and stay mutable through setters. Which ids hold real values depends on ret, as
 * the field notes below say.
 */
package com.neusoft.ssp.assistant.bean;

/**
 * 校验是否在某些群里
 *
 */

public class IsInGroupBean {

    /**
     * ret 0:有没在的群,1:有没在的群也有在的群,2:都在的群
     */

    private int ret;

    /**
     * outGroupId ret为0,1时有值
     */
    private int outGroupId;

    /**
     * inGroupId ret为1时有值
     */
    private int inGroupId;

    public IsInGroupBean(int ret, int outGroupId, int inGroupId) {
        this.ret = ret;
        this.outGroupId = outGroupId;
        this.inGroupId = inGroupId;
    }

    public int getOutGroupId() {
        return outGroupId;
    }

    public void setOutGroupId(int outGroupId) {
        this.outGroupId = outGroupId;
    }

    public int getInGroupId() {
        return inGroupId;
    }

    public void setInGroupId(int inGroupId) {
        this.inGroupId = inGroupId;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
