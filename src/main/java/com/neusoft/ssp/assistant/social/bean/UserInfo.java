package com.neusoft.ssp.assistant.social.bean;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user of the chat server: the logged-in user kept by UserUtils, a friend or a group member.
 */
public class UserInfo extends BaseBean {
    public int userId;
    public String token;
    public String imei;
    public String nickname;
    public String phoneNumber;
    public String password;
    public String carType;
    public String factory;
    public String address;
    public String province;
    public String city;
    public String birthday;
    public String personalizedSignature;
    public String userIcon;
    public String userNum;
    public String oldUserId;
    public Integer headPortraitNum;
    public int userSex;
    public int vip;
    public int wifiOn;
    public int regLogType;
    public int kind;
    public int inGroupStatus;
    public int userFriendId;
    public String applyContent;
    /** ids of the users this user has sent a friend request to */
    public List<Integer> sendRequestList = new ArrayList<>();
    public boolean check;
    public SettingInfo settings;
    public Map<String, Object> paramsMap = new HashMap<>();

    public String wxId;
    public String wxUnionId;
    public String wxImageUrl;
    public String wxNickname;
    public String wxAddress;
    public int wxSex;
    public String openIdQq;
    public String qqUnionId;
    public String nickNameQq;
    public String iconUrlQq;
    public String addressQq;
    public int sexQq;
    public String openIdSinawb;
    public String nickNameSinawb;
    public String iconUrlSinawb;
    public String addressSinawb;
    public int sexSinawb;

    public int groupId;
    public int isMaster;
    public boolean isTriping;
    public String remainD;
    public String remainT;
    public String createTime;
    public String create_time;
    public String data;
    public int bit;
    public int samplingRate;
    public int channel;
    public int isApply;
    public int applyReadStatus;
    public int distance;
    public String remarks;
    public double latitude;
    public double longitude;
    public double bearing;
    public float speed;
    public int online;
    public int newMsg;

    public UserInfo() {
    }

    public UserInfo(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getOldUserId() {
        return oldUserId;
    }

    public Integer getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(Integer headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getWifiOn() {
        return wifiOn;
    }

    public void setWifiOn(int wifiOn) {
        this.wifiOn = wifiOn;
    }

    public int getRegLogType() {
        return regLogType;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getInGroupStatus() {
        return inGroupStatus;
    }

    public void setInGroupStatus(int inGroupStatus) {
        this.inGroupStatus = inGroupStatus;
    }

    public int getUserFriendId() {
        return userFriendId;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public List<Integer> getSendRequestList() {
        return sendRequestList;
    }

    public boolean hasSend(int userId) {
        return sendRequestList != null && sendRequestList.contains(userId);
    }

    public void clearSend(int userId) {
        if (sendRequestList != null) {
            sendRequestList.remove(Integer.valueOf(userId));
        }
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public String getOpenIdQq() {
        return openIdQq;
    }

    public String getQqUnionId() {
        return qqUnionId;
    }

    public String getOpenIdSinawb() {
        return openIdSinawb;
    }

    /** One user, by id: friend and member lists are searched with a UserInfo holding only the id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserInfo && ((UserInfo) o).userId == userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }
}
