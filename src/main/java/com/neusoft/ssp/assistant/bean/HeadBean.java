/*
 * Holds one avatar entry made of a head id, an int headRes and an isChoose selection flag. All
 * three are given to the constructor, and each can be replaced through its own setter, so a caller
 * can mark or clear the selection on the same object.
 */
package com.neusoft.ssp.assistant.bean;

/**
 * 更改头像时,区分头像与选项
 *
 */

public class HeadBean {

    private int headId;
    private boolean isChoose;
    private int headRes;

    public HeadBean(int headId, boolean isChoose, int headRes) {
        this.headId = headId;
        this.isChoose = isChoose;
        this.headRes = headRes;
    }

    public int getHeadRes() {
        return headRes;
    }

    public void setHeadRes(int headRes) {
        this.headRes = headRes;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
