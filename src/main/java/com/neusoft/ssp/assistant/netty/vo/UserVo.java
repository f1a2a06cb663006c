/*
 * Carries a user's summary (id, nickname, city and province, vehicle and VIN, group id, user
 * number, sex, avatar number, friend flag, microphone parameters and token) and treats two
 * instances as equal when their userId matches. equals and hashCode both read only userId, so a
 * HashSet or HashMap holds at most one UserVo per id, whatever the other fields hold.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.netty.po.MicParamPo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

public class UserVo extends BaseBean {
    private int userId;//用户ID
    private String nickname;//昵称
    private String city;       //所属城市
    private String carType;  //车型
    private String carFactory; //所属车厂
    private String vin;//vin码
    private int groupId;//群ID
    private String userNum;//用户号码
    private String hostFactory;
    private String province;//省
    private int userSex;//用户性别
    private int headPortraitNum;//头像编码
    private boolean isMyFriend; //是否已经是我的好友
    private MicParamPo micParam;//麦克风参数
    private String token;

    /**
     * Fills the six given fields, storing car_types into carType; every other field keeps its
     * default of 0, false or null.
     */
    public UserVo(int userId, String nickname, String city, String car_types, String carFactory, String vin) {
        this.userId = userId;
        this.nickname = nickname;
        this.city = city;
        this.carType = car_types;
        this.carFactory = carFactory;
        this.vin = vin;
    }

    public UserVo() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getHostFactory() {
        return hostFactory;
    }

    public void setHostFactory(String hostFactory) {
        this.hostFactory = hostFactory;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(int headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    /**
     * Sets only userId, which is all equals and hashCode need, so such an instance works as a
     * lookup key; build calls it.
     */
    public UserVo(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarFactory() {
        return carFactory;
    }

    public void setCarFactory(String carFactory) {
        this.carFactory = carFactory;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    /**
     * The accessors isMyFriend and setMyFriend make bean tools see a property named myFriend,
     * while the backing field is named isMyFriend.
     */
    public boolean isMyFriend() {
        return isMyFriend;
    }

    public void setMyFriend(boolean myFriend) {
        isMyFriend = myFriend;
    }

    @Override
    public boolean equals(Object obj) {
        // Any UserVo, including a subclass, matches on userId alone, e.g. new UserVo(7) equals
        // build(7) even if their nicknames differ; other types go to the superclass equals.
        if (obj instanceof UserVo) {
            return this.userId == ((UserVo) obj).getUserId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returns userId itself, e.g. 42 for user 42, matching equals; changing userId while the
        // object sits in a hash-based collection leaves it filed under its old hash.
        return this.userId;
    }

    public MicParamPo getMicParam() {
        return micParam;
    }

    public void setMicParam(MicParamPo micParam) {
        this.micParam = micParam;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Labels the output UserBean and prints only userId, nickname, city, carType (as
        // car_types), carFactory, vin and userNum.
        return "UserBean{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", city='" + city + '\'' +
                ", car_types='" + carType + '\'' +
                ", carFactory='" + carFactory + '\'' +
                ", vin='" + vin + '\'' +
                ", userNum='" + userNum + '\'' +
                '}';
    }

    public static UserVo build(int userId){
        return new UserVo(userId);
    }
}
