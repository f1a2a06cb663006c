/*
 * Wraps one mutable int visibility value, given at construction and read or replaced through its
 * getter and setter.
 */
package com.neusoft.ssp.assistant.bean;

public class EventBottomVisibleBean {

    private int visiblity;

    public EventBottomVisibleBean(int visiblity) {
        this.visiblity = visiblity;
    }

    public int getVisiblity() {
        return visiblity;
    }

    public void setVisiblity(int visiblity) {
        this.visiblity = visiblity;
    }
}
