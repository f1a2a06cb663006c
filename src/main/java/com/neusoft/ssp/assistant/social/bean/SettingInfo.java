/*
 * Serializable holder of three int settings; friendShield starts at 1 and the other two at 0.
 */
package com.neusoft.ssp.assistant.social.bean;

import java.io.Serializable;

public class SettingInfo implements Serializable {
    public int onlyWifiDownload;
    public int selfStealth;
    public int friendShield = 1;
}
