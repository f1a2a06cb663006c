package com.zenlara.datacollect.netty.bean;

/** A position of the phone (GPS) or a sensor sample, uploaded as it comes. */
public class UpBaseBean extends CollectBean {
    public String hUID, appId, lng, lat, speed, time, sensor;

    public UpBaseBean(int code) {
        super(code);
    }
}
