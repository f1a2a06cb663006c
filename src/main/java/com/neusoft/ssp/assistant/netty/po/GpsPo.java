package com.neusoft.ssp.assistant.netty.po;

/** Request and push 300: a member's position (lng in log) and how to show him. */
public class GpsPo {
    private String city;
    private String log;
    private String lat;
    private int userId;
    private int groupId;
    private Integer headPortraitNum;
    private String iconUrl;
    private int isMaster;
    private String userName;
    private String wxNickname;
    private String wxImageUrl;
    private String nickNameQq;
    private String iconUrlQq;
    private String nickNameSinawb;
    private String iconUrlSinawb;

    public GpsPo() {
    }

    public GpsPo(String city, String log, String lat, int userId) {
        this.city = city;
        this.log = log;
        this.lat = lat;
        this.userId = userId;
    }

    public String getCity() {
        return city;
    }

    public String getLog() {
        return log;
    }

    public String getLat() {
        return lat;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Integer getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(Integer headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public String getWxImageUrl() {
        return wxImageUrl;
    }

    public String getNickNameQq() {
        return nickNameQq;
    }

    public String getIconUrlQq() {
        return iconUrlQq;
    }

    public String getNickNameSinawb() {
        return nickNameSinawb;
    }

    public String getIconUrlSinawb() {
        return iconUrlSinawb;
    }
}
