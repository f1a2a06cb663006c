/*
 * Carries the result of a user lookup as a mutable bean: a field with the same name for every
 * QdriveUserVo field, plus friend and group flags, vehicle data, city and province, vin and MD5
 * values, and a user number. No field has an initializer, so reference fields, including the boxed
 * Integer ones, stay null and cityId and myFriend read 0 and false until a setter runs. Each field
 * has a plain getter and setter that store and return values unchanged, and carType is the one
 * field with two accessor pairs. toString builds a readable dump of every field.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

/**
 * 用户的基本信息 返回结果
 */
public class UserResultVo extends BaseBean {
    /**
     * Fields are protected, so subclasses and classes in the same package can read and write them
     * directly without going through the setters.
     */
    protected String nickname;
    /**
     * Integer-typed fields such as this one read null when unset, so unboxing a result like
     * getUserSex() into an int before a value is set throws NullPointerException.
     */
    protected Integer userSex;
    protected boolean myFriend;//是否已经是我的好友
    protected String token;
    protected Integer userId;
    protected String carFactory;//车厂
    protected String carType;//车型
    protected String commonUserNum;//共同用户数
    /**
     * Together with myFriend, the only primitive fields, so an unset cityId reads 0 rather than
     * null.
     */
    protected int cityId;
    protected String city;
    protected String province;
    protected String imei;
    protected String wxId;
    protected String wxImageUrl;
    protected String wxNickname;
    protected String address;
    protected Integer vip;//用户等级
    /**
     * Separate from carFactory and hostFactory; each of the three has its own accessors and no
     * method links them.
     */
    protected String factory;
    /**
     * createTime and birthday are plain Strings, so their format is whatever the caller stored;
     * nothing here parses or validates them.
     */
    protected String createTime;
    protected Integer age;
    protected String phoneNumber;
    protected String personalizedSignature;
    /**
     * Stored separately from pwd below; no method copies one into the other, so the two can hold
     * different values.
     */
    protected String password;
    protected String userIcon;//用户头像
    protected String birthday;
    protected String openIdQq;
    protected String nickNameQq;
    protected Integer sexQq;
    protected String iconUrlQq;
    protected String openIdSinawb;
    protected String nickNameSinawb;
    protected Integer sexSinawb;
    protected String iconUrlSinawb;
    protected Integer wxSex;
    protected String wxAddress;
    protected String addressQq;
    protected String addressSinawb;
    protected Integer status;
    protected String pwd;// 密码
    protected String vin;// VIN码
    protected String vinMd5;// Md5加密后VIN码
    protected String pdidMd5;// Md5加密后PDID
    protected Integer inGroupStatus;// 是否在群里面的标识
    protected String userNum;// 用户号码
    protected Integer headPortraitNum;// 头像编码
    protected String hostFactory;

    @Override
    public String toString() {
        // Lists 48 entries: all 46 fields, with nickname printed a second time and carType printed
        // twice, first under the label car_types and later as carType. token is printed without
        // quotes, unlike the other Strings, and any unset reference field prints as null.
        return "UserResultVo{" +
                "nickname='" + nickname + '\'' +
                ", userSex=" + userSex +
                ", myFriend=" + myFriend +
                ", token=" + token +
                ", userId=" + userId +
                ", carFactory='" + carFactory + '\'' +
                ", car_types='" + carType + '\'' +
                ", commonUserNum='" + commonUserNum + '\'' +
                ", cityId=" + cityId +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", imei='" + imei + '\'' +
                ", wxId='" + wxId + '\'' +
                ", wxImageUrl='" + wxImageUrl + '\'' +
                ", wxNickname='" + wxNickname + '\'' +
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
                ", pwd='" + pwd + '\'' +
                ", vin='" + vin + '\'' +
                ", vinMd5='" + vinMd5 + '\'' +
                ", pdidMd5='" + pdidMd5 + '\'' +
                ", inGroupStatus=" + inGroupStatus +
                ", userNum='" + userNum + '\'' +
                ", headPortraitNum=" + headPortraitNum +
                ", hostFactory='" + hostFactory + '\'' +
                '}';
    }

    /**
     * Returns the token exactly as set; nothing in this class builds or checks it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Uses the get prefix for a primitive boolean, which JavaBeans introspection accepts, so the
     * property is still named myFriend; UserVo exposes the same flag as isMyFriend.
     */
    public boolean getMyFriend() {
        return myFriend;
    }

    /**
     * Stores a primitive, so unlike the Integer fields this flag can never be null.
     */
    public void setMyFriend(boolean myFriend) {
        this.myFriend = myFriend;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getUserSex() {
        return userSex;
    }

    /**
     * Named to match getUserSex, so userSex is one read-write property here, unlike QdriveUserVo,
     * where the setter is setSex.
     */
    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    /**
     * Returns Integer, so a never-set id comes back null, whereas QdriveUserVo.getUserId returns 0
     * in that case.
     */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCarFactory() {
        return carFactory;
    }

    public void setCarFactory(String carFactory) {
        this.carFactory = carFactory;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * The count is held as a String, so callers that need a number must parse it and handle null.
     */
    public String getCommonUserNum() {
        return commonUserNum;
    }

    public void setCommonUserNum(String commonUserNum) {
        this.commonUserNum = commonUserNum;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Takes a primitive int, so a caller holding a possibly-null Integer must unbox it first,
     * which throws on null.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getImei() {
        return imei;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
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

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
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
     * A second accessor pair over carType: getCarType and getFactoryType return the same value,
     * and whichever setter runs last wins, e.g. setCarType("A") then setFactoryType("B") leaves
     * getCarType() returning "B".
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

    public Integer getSexQq() {
        return sexQq;
    }

    public void setSexQq(Integer sexQq) {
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

    public Integer getSexSinawb() {
        return sexSinawb;
    }

    public void setSexSinawb(Integer sexSinawb) {
        this.sexSinawb = sexSinawb;
    }

    public String getIconUrlSinawb() {
        return iconUrlSinawb;
    }

    public void setIconUrlSinawb(String iconUrlSinawb) {
        this.iconUrlSinawb = iconUrlSinawb;
    }

    public Integer getWxSex() {
        return wxSex;
    }

    public void setWxSex(Integer wxSex) {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVinMd5() {
        return vinMd5;
    }

    /**
     * Like setPdidMd5, stores the string unchanged; this class computes no MD5, so callers pass a
     * value that is already hashed.
     */
    public void setVinMd5(String vinMd5) {
        this.vinMd5 = vinMd5;
    }

    public String getPdidMd5() {
        return pdidMd5;
    }

    public void setPdidMd5(String pdidMd5) {
        this.pdidMd5 = pdidMd5;
    }

    public Integer getInGroupStatus() {
        return inGroupStatus;
    }

    /**
     * Accepts any Integer, including null; no range is checked.
     */
    public void setInGroupStatus(Integer inGroupStatus) {
        this.inGroupStatus = inGroupStatus;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    /**
     * Integer here, while UserVo stores the same-named value as a primitive int that defaults to
     * 0.
     */
    public Integer getHeadPortraitNum() {
        return headPortraitNum;
    }

    public void setHeadPortraitNum(Integer headPortraitNum) {
        this.headPortraitNum = headPortraitNum;
    }

    public String getHostFactory() {
        return hostFactory;
    }

    public void setHostFactory(String hostFactory) {
        this.hostFactory = hostFactory;
    }
}
