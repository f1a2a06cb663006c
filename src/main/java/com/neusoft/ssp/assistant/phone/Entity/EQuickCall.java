package com.neusoft.ssp.assistant.phone.Entity;

/**
 * One quick-call slot: the contact's name and number. An empty name marks a free slot. The list
 * of slots is kept as JSON in preferences under "quickcalldata".
 */
public class EQuickCall {

    private String name;
    private String num;

    public EQuickCall(String name, String num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
