/*
 * Plain holder with public fields: a message text, a boolean flag and two int codes, also exposed
 * through getters and setters. The no-argument constructor leaves message null, msgcome false and
 * both int codes at -1. The four-argument constructor sets all four fields at once and replaces
 * those defaults.
 */
package com.neusoft.ssp.assistant.navi.navi.entity;

public class YuYinBean {

    public String message;
    public boolean msgcome;
    public int nomessage = -1;
    public int yuyin_homeorcompany = -1;

    public YuYinBean() {
    }

    public YuYinBean(String message, boolean msgcome,int nomessage, int yuyin_homeorcompany) {
        this.message = message;
        this.msgcome = msgcome;
        this.nomessage = nomessage;
        this.yuyin_homeorcompany = yuyin_homeorcompany;
    }

    public int getYuyin_homeorcompany() {
        return yuyin_homeorcompany;
    }

    public void setYuyin_homeorcompany(int yuyin_homeorcompany) {
        this.yuyin_homeorcompany = yuyin_homeorcompany;
    }

    public boolean isMsgcome() {
        return msgcome;
    }

    public int getNomessage() {
        return nomessage;
    }

    public void setNomessage(int nomessage) {
        this.nomessage = nomessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgcome(boolean msgcome) {
        this.msgcome = msgcome;
    }


}
