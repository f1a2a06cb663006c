package com.neusoft.ssp.assistant.bean;

/** Push 110 and EventBus event: the account signed in on another device. */
public class RemoteLoginBean {
    private String loginTime;
    private String deviceName;

    public String getLoginTime() {
        return loginTime;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
