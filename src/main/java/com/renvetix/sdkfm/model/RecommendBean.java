/*
 * Plain holder of five strings describing one recommended entry.
 */
package com.renvetix.sdkfm.model;

@SuppressWarnings("WeakerAccess")
public class RecommendBean {
    public String parentName;
    public String ablumId;
    public String updateTime;
    public String ablumName;
    public String ablumThumb;
}
