package com.zenlara.datacollect.netty.bean;

/** How long an app was used. */
public class AppUseDateBean {
    public String packageName;
    public long startTime;
    public long endTime;
}
