/*
 * Holds one logged-in user's profile as a flat, mutable bean: a numeric user id, device, contact
 * and vehicle details, a level and status, separate id, nickname, sex, icon and address fields for
 * each of the wx, Qq and Sinawb accounts, and a token. Values go in through setters and come out
 * through getters, with nothing checked or converted in between. Every String field except token
 * starts as an empty string and every int as 0, so a fresh instance returns "" rather than null
 * for those fields.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

/**
 * 登录用户信息
 */
public class QdriveUserVo extends BaseBean {
    /**
     * The only int field without an explicit initializer, yet it still starts at 0 because Java
     * zero-initializes int fields.
     */
    private int userId;
    private String imei = "";
    private String wxId = "";
    private String wxImageUrl = "";
    private String wxNickname = "";
    private int userSex = 0;
    private String address = "";
    private int vip = 0;//用户等级
    private String factory = "";
    private String createTime = "";
    private int age = 0;
    private String phoneNumber = "";
    private String personalizedSignature = "";
    /**
     * Its accessors are getFactoryType and setFactoryType, so accessor-based tools see this value
     * as factoryType while toString labels it carType.
     */
    private String carType = "";
    private String password = "";
    private String nickname = "";//昵称
    private String userIcon = "";//用户头像
    private String birthday = "";
    /**
     * The Qq and Sinawb fields follow the wx fields: an open id, nickname, sex, icon URL and
     * address for each account, each with its own accessors and nothing linking one account's
     * values to another's.
     */
    private String openIdQq = "";
    private String nickNameQq = "";
    private int sexQq = 0;
    private String iconUrlQq = "";
    private String openIdSinawb = "";
    private String nickNameSinawb = "";
    private int sexSinawb = 0;
    private String iconUrlSinawb = "";
    private int wxSex = 0;
    private String wxAddress = "";
    private String addressQq = "";
    private String addressSinawb = "";
    private int status = 0;
    /**
     * The only String field left without an initializer.
     */
    private String token;

    /**
     * Returns the primitive id, so callers always get a number, and 0 stands both for never set
     * and for an explicit id of 0.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Like every String setter here, stores the argument unchanged, so passing null replaces the
     * "" default and the matching getter then returns null.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getWxImageUrl() {
        return wxImageUrl;
    }

    public void setWxImageUrl(String wxImageUrl) {
        this.wxImageUrl = wxImageUrl;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public int getUserSex() {
        return userSex;
    }

    /**
     * Writes userSex even though it is named setSex, so tools that pair accessors by JavaBeans
     * naming see a read-only userSex property and a separate write-only sex property, both backed
     * by this one field.
     */
    public void setSex(int sex) {
        this.userSex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPersonalizedSignature() {
        return personalizedSignature;
    }

    public void setPersonalizedSignature(String personalizedSignature) {
        this.personalizedSignature = personalizedSignature;
    }

    /**
     * Unlike UserResultVo, which offers both getCarType and getFactoryType over the same field,
     * this class reads carType only through this getter.
     */
    public String getFactoryType() {
        return carType;
    }

    public void setFactoryType(String carType) {
        this.carType = carType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOpenIdQq() {
        return openIdQq;
    }

    public void setOpenIdQq(String openIdQq) {
        this.openIdQq = openIdQq;
    }

    public String getNickNameQq() {
        return nickNameQq;
    }

    public void setNickNameQq(String nickNameQq) {
        this.nickNameQq = nickNameQq;
    }

    public int getSexQq() {
        return sexQq;
    }

    public void setSexQq(int sexQq) {
        this.sexQq = sexQq;
    }

    public String getIconUrlQq() {
        return iconUrlQq;
    }

    public void setIconUrlQq(String iconUrlQq) {
        this.iconUrlQq = iconUrlQq;
    }

    public String getOpenIdSinawb() {
        return openIdSinawb;
    }

    public void setOpenIdSinawb(String openIdSinawb) {
        this.openIdSinawb = openIdSinawb;
    }

    public String getNickNameSinawb() {
        return nickNameSinawb;
    }

    public void setNickNameSinawb(String nickNameSinawb) {
        this.nickNameSinawb = nickNameSinawb;
    }

    public int getSexSinawb() {
        return sexSinawb;
    }

    public void setSexSinawb(int sexSinawb) {
        this.sexSinawb = sexSinawb;
    }

    public String getIconUrlSinawb() {
        return iconUrlSinawb;
    }

    public void setIconUrlSinawb(String iconUrlSinawb) {
        this.iconUrlSinawb = iconUrlSinawb;
    }

    public int getWxSex() {
        return wxSex;
    }

    public void setWxSex(int wxSex) {
        this.wxSex = wxSex;
    }

    public String getWxAddress() {
        return wxAddress;
    }

    public void setWxAddress(String wxAddress) {
        this.wxAddress = wxAddress;
    }

    public String getAddressQq() {
        return addressQq;
    }

    public void setAddressQq(String addressQq) {
        this.addressQq = addressQq;
    }

    public String getAddressSinawb() {
        return addressSinawb;
    }

    public void setAddressSinawb(String addressSinawb) {
        this.addressSinawb = addressSinawb;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null on a fresh instance, unlike every other String getter in this class, which
     * returns "" until set.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Concatenates 31 of the 32 fields in declaration order, leaving out only token; String
        // values are wrapped in single quotes and ints printed bare, e.g. userId=5, imei=''. A
        // String set to null prints as 'null'.
        return "QdriveUserVo{" +
                "userId=" + userId +
                ", imei='" + imei + '\'' +
                ", wxId='" + wxId + '\'' +
                ", wxImageUrl='" + wxImageUrl + '\'' +
                ", wxNickname='" + wxNickname + '\'' +
                ", userSex=" + userSex +
                ", address='" + address + '\'' +
                ", vip=" + vip +
                ", factory='" + factory + '\'' +
                ", createTime='" + createTime + '\'' +
                ", age=" + age +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", personalizedSignature='" + personalizedSignature + '\'' +
                ", carType='" + carType + '\'' +
                ", password='" + password + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", birthday='" + birthday + '\'' +
                ", openIdQq='" + openIdQq + '\'' +
                ", nickNameQq='" + nickNameQq + '\'' +
                ", sexQq=" + sexQq +
                ", iconUrlQq='" + iconUrlQq + '\'' +
                ", openIdSinawb='" + openIdSinawb + '\'' +
                ", nickNameSinawb='" + nickNameSinawb + '\'' +
                ", sexSinawb=" + sexSinawb +
                ", iconUrlSinawb='" + iconUrlSinawb + '\'' +
                ", wxSex=" + wxSex +
                ", wxAddress='" + wxAddress + '\'' +
                ", addressQq='" + addressQq + '\'' +
                ", addressSinawb='" + addressSinawb + '\'' +
                ", status=" + status +
                '}';
    }
}
