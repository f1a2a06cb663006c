/*
 * Carries one user's profile as a plain mutable bean: account and device identifiers, car maker
 * and model, contact details, QQ, Weibo and WeChat profile fields, group membership and a friend
 * flag. Every accessor stores or returns its value unchanged, with no validation or conversion, so
 * whatever a caller sets is what later reads see. Two accessor pairs share the carType field, and
 * toString builds a one-line dump of most fields. Fields declared as int read as 0 until set,
 * while the Integer user ID and every String read as null.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.social.entity.BaseBean;

/**
 * 用户个人信息VO
 * 
 */
public class CommonQdriveUserVo extends BaseBean
{
    /** token */
    private String token;
    /** 用户ID */
    private Integer userId;
    /** 用户所属汽车厂商 **/
    private String carFactory;
    /** 用户所属汽车型号 **/
    private String carType;
    /** 用户账号 **/
    private String userNum;
    /** 设备IMEI **/
    private String imei;
    /** 微信ID **/
    private String wxId;
    /** 微信头像链接 **/
    private String wxImageUrl;
    /** 微信昵称 **/
    private String wxNickname;
    /** 用户性别 **/
    private int userSex;
    /** 地址 **/
    private String address;
    /** VIP标识 **/
    private int vip;
    /** 用户所属厂家 **/
    private String factory;
    /** 注册时间 **/
    private String createTime;
    /** 年龄 **/
    private int age;
    /** 手机号 **/
    private String phoneNumber;
    /** 个性签名 **/
    private String personalizedSignature;
    /** 密码 **/
    private String password;
    /** 用户昵称 **/
    private String nickname;
    /** 头像 **/
    private String userIcon;
    /** 出生日期 **/
    private String birthday;
    /** QQ OpenID **/
    private String openIdQq;
    /** QQ昵称 **/
    private String nickNameQq;
    /** QQ性别 **/
    private int sexQq;
    /** QQ头像 **/
    private String iconUrlQq;
    /** 微博OpenID **/
    private String openIdSinawb;
    /** 微博昵称 **/
    private String nickNameSinawb;
    /** 微博性别 **/
    private int sexSinawb;
    /** 微博头像 **/
    private String iconUrlSinawb;
    /** 微信性别 **/
    private int wxSex;
    /** 微信地址 **/
    private String wxAddress;
    /** QQ地址 **/
    private String addressQq;
    /** sina地址 **/
    private String addressSinawb;
    /** 账号状态 **/
    private int status;
    /** 具体城市 **/
    private String city;
    /** 密码 **/
    private String pwd;
    /** 用户车辆vin **/
    private String vin;
    /** 用户车辆vinMD5加密 **/
    private String vinMd5;
    /** 设备ID的MD5加密 **/
    private String pdidMd5;
    /** 是否在车队 **/
    private int inGroupStatus;
    /** 默认头像标识 **/
    private int headPortraitNum;
    /** 省份 **/
    private String province;
    /** 城市code **/
    private int cityId;
    /** 宿主APP所属厂商 **/
    private String hostFactory;
    /** 是否是我的好友 **/
    private boolean isMyFriend;
    
    /**
     * Returns the boxed Integer as stored, so it is null until setUserId is called; a caller that
     * assigns the result to an int unboxes it and gets a NullPointerException in that case.
     */
    public Integer getUserId()
    {
        return userId;
    }
    
    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }
    
    /**
     * carFactory, factory and hostFactory are three independent fields; setting one never changes
     * the others.
     */
    public String getCarFactory()
    {
        return carFactory;
    }
    
    public void setCarFactory(String carFactory)
    {
        this.carFactory = carFactory;
    }
    
    /**
     * carType is also read by getFactoryType, so both getters always return the same value.
     */
    public String getCarType()
    {
        return carType;
    }
    
    /**
     * Writes carType, which setFactoryType also writes; whichever of the two runs last decides the
     * value both getters return. For example, setCarType with one model and then setFactoryType
     * with another leaves the second in place for getCarType too.
     */
    public void setCarType(String carType)
    {
        this.carType = carType;
    }
    
    public String getUserNum()
    {
        return userNum;
    }
    
    public void setUserNum(String userNum)
    {
        this.userNum = userNum;
    }
    
    /**
     * imei is kept as a plain string with no length or digit check, and the same holds for
     * userNum, phoneNumber and the other identifiers.
     */
    public String getImei()
    {
        return imei;
    }
    
    public void setImei(String imei)
    {
        this.imei = imei;
    }
    
    public String getWxId()
    {
        return wxId;
    }
    
    public void setWxId(String wxId)
    {
        this.wxId = wxId;
    }
    
    public String getWxImageUrl()
    {
        return wxImageUrl;
    }
    
    public void setWxImageUrl(String wxImageUrl)
    {
        this.wxImageUrl = wxImageUrl;
    }
    
    public String getWxNickname()
    {
        return wxNickname;
    }
    
    public void setWxNickname(String wxNickname)
    {
        this.wxNickname = wxNickname;
    }
    
    /**
     * Fields such as userSex, sexQq, sexSinawb, wxSex, vip, status and inGroupStatus are primitive
     * int, so reading one cannot tell an unset value apart from an explicit 0.
     */
    public int getUserSex()
    {
        return userSex;
    }
    
    public void setUserSex(int userSex)
    {
        this.userSex = userSex;
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public void setAddress(String address)
    {
        this.address = address;
    }
    
    public int getVip()
    {
        return vip;
    }
    
    public void setVip(int vip)
    {
        this.vip = vip;
    }
    
    public String getFactory()
    {
        return factory;
    }
    
    public void setFactory(String factory)
    {
        this.factory = factory;
    }
    
    /**
     * createTime and birthday are kept as strings, not parsed dates, so their format is whatever
     * the producer supplied and any comparison on them is textual.
     */
    public String getCreateTime()
    {
        return createTime;
    }
    
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    
    /**
     * age is stored separately from birthday and is not computed from it.
     */
    public int getAge()
    {
        return age;
    }
    
    public void setAge(int age)
    {
        this.age = age;
    }
    
    public String getPhoneNumber()
    {
        return phoneNumber;
    }
    
    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }
    
    public String getPersonalizedSignature()
    {
        return personalizedSignature;
    }
    
    public void setPersonalizedSignature(String personalizedSignature)
    {
        this.personalizedSignature = personalizedSignature;
    }
    
    /**
     * Despite its name this returns carType, not factory or carFactory; it is an alias of
     * getCarType.
     */
    public String getFactoryType()
    {
        return carType;
    }
    
    /**
     * Overwrites carType, the same field setCarType writes, and leaves factory and carFactory
     * untouched.
     */
    public void setFactoryType(String carType)
    {
        this.carType = carType;
    }
    
    /**
     * password and pwd are two separate fields; nothing here keeps them in step, so a caller must
     * set the one the reader of this object expects.
     */
    public String getPassword()
    {
        return password;
    }
    
    public void setPassword(String password)
    {
        this.password = password;
    }
    
    public String getNickname()
    {
        return nickname;
    }
    
    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }
    
    public String getUserIcon()
    {
        return userIcon;
    }
    
    public void setUserIcon(String userIcon)
    {
        this.userIcon = userIcon;
    }
    
    public String getBirthday()
    {
        return birthday;
    }
    
    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }
    
    public String getOpenIdQq()
    {
        return openIdQq;
    }
    
    public void setOpenIdQq(String openIdQq)
    {
        this.openIdQq = openIdQq;
    }
    
    public String getNickNameQq()
    {
        return nickNameQq;
    }
    
    public void setNickNameQq(String nickNameQq)
    {
        this.nickNameQq = nickNameQq;
    }
    
    public int getSexQq()
    {
        return sexQq;
    }
    
    public void setSexQq(int sexQq)
    {
        this.sexQq = sexQq;
    }
    
    public String getIconUrlQq()
    {
        return iconUrlQq;
    }
    
    public void setIconUrlQq(String iconUrlQq)
    {
        this.iconUrlQq = iconUrlQq;
    }
    
    /**
     * The QQ, Weibo and WeChat groups of fields are independent of one another and of the main
     * nickname, userIcon and address fields; nothing here picks a preferred source.
     */
    public String getOpenIdSinawb()
    {
        return openIdSinawb;
    }
    
    public void setOpenIdSinawb(String openIdSinawb)
    {
        this.openIdSinawb = openIdSinawb;
    }
    
    public String getNickNameSinawb()
    {
        return nickNameSinawb;
    }
    
    public void setNickNameSinawb(String nickNameSinawb)
    {
        this.nickNameSinawb = nickNameSinawb;
    }
    
    public int getSexSinawb()
    {
        return sexSinawb;
    }
    
    public void setSexSinawb(int sexSinawb)
    {
        this.sexSinawb = sexSinawb;
    }
    
    public String getIconUrlSinawb()
    {
        return iconUrlSinawb;
    }
    
    public void setIconUrlSinawb(String iconUrlSinawb)
    {
        this.iconUrlSinawb = iconUrlSinawb;
    }
    
    public int getWxSex()
    {
        return wxSex;
    }
    
    public void setWxSex(int wxSex)
    {
        this.wxSex = wxSex;
    }
    
    public String getWxAddress()
    {
        return wxAddress;
    }
    
    public void setWxAddress(String wxAddress)
    {
        this.wxAddress = wxAddress;
    }
    
    public String getAddressQq()
    {
        return addressQq;
    }
    
    public void setAddressQq(String addressQq)
    {
        this.addressQq = addressQq;
    }
    
    public String getAddressSinawb()
    {
        return addressSinawb;
    }
    
    public void setAddressSinawb(String addressSinawb)
    {
        this.addressSinawb = addressSinawb;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    public String getCity()
    {
        return city;
    }
    
    public void setCity(String city)
    {
        this.city = city;
    }
    
    /**
     * Independent of password; setting one leaves the other unchanged.
     */
    public String getPwd()
    {
        return pwd;
    }
    
    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }
    
    public String getVin()
    {
        return vin;
    }
    
    public void setVin(String vin)
    {
        this.vin = vin;
    }
    
    /**
     * vinMd5 and pdidMd5 are stored exactly as given; this class computes no digest, so they stay
     * null unless a caller sets them, even when vin or imei is set.
     */
    public String getVinMd5()
    {
        return vinMd5;
    }
    
    public void setVinMd5(String vinMd5)
    {
        this.vinMd5 = vinMd5;
    }
    
    public String getPdidMd5()
    {
        return pdidMd5;
    }
    
    public void setPdidMd5(String pdidMd5)
    {
        this.pdidMd5 = pdidMd5;
    }
    
    public int getInGroupStatus()
    {
        return inGroupStatus;
    }
    
    public void setInGroupStatus(int inGroupStatus)
    {
        this.inGroupStatus = inGroupStatus;
    }
    
    public int getHeadPortraitNum()
    {
        return headPortraitNum;
    }
    
    public void setHeadPortraitNum(int headPortraitNum)
    {
        this.headPortraitNum = headPortraitNum;
    }
    
    public String getProvince()
    {
        return province;
    }
    
    public void setProvince(String province)
    {
        this.province = province;
    }
    
    /**
     * cityId is an int code held apart from the city and province strings; setting one does not
     * update the others.
     */
    public int getCityId()
    {
        return cityId;
    }
    
    public void setCityId(int cityId)
    {
        this.cityId = cityId;
    }
    
    public String getHostFactory()
    {
        return hostFactory;
    }
    
    public void setHostFactory(String hostFactory)
    {
        this.hostFactory = hostFactory;
    }
    
    /**
     * The token is stored and returned verbatim; no expiry or format is checked here.
     */
    public String getToken()
    {
        return token;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    /**
     * The boolean field isMyFriend is exposed through isMyFriend and setMyFriend, so by JavaBeans
     * naming the property is called myFriend; it reads false until set.
     */
    public boolean isMyFriend()
    {
        return isMyFriend;
    }
    
    /**
     * Takes the flag as given; it is not derived from any user ID held in this object.
     */
    public void setMyFriend(boolean isMyFriend)
    {
        this.isMyFriend = isMyFriend;
    }
    
    @Override
    public String toString()
    {
        // Joins fields into one line as name=value pairs, quoting strings in single quotes; a null
        // field prints as the text null. carType is printed twice, first under the label car_types
        // and then as carType, nickname and userSex each also appear twice, and isMyFriend is not
        // included.
        return "CommonQdriveUserVo{" + "token='" + token + '\'' + ", userId=" + userId + ", carFactory='"
                + carFactory + '\''
                + ", car_types='" + carType + '\'' + ", userNum='" + userNum + '\'' + ", imei='" + imei + '\''
                + ", wxId='" + wxId + '\''
                + ", wxImageUrl='" + wxImageUrl + '\'' + ", wxNickname='" + wxNickname + '\'' + ", userSex=" + userSex
                + ", address='" + address + '\'' + ", vip=" + vip + ", factory='" + factory + '\''
                + ", createTime='" + createTime + '\'' + ", age=" + age + ", phoneNumber='" + phoneNumber + '\''
                + ", personalizedSignature='" + personalizedSignature + '\'' + ", carType='" + carType + '\''
                + ", password='"
                + password + '\'' + ", nickname='" + nickname + '\'' + ", userIcon='" + userIcon + '\''
                + ", birthday='" + birthday
                + '\'' + ", openIdQq='" + openIdQq + '\'' + ", nickNameQq='" + nickNameQq + '\'' + ", sexQq=" + sexQq
                + ", iconUrlQq='" + iconUrlQq + '\'' + ", openIdSinawb='" + openIdSinawb + '\''
                + ", nickNameSinawb='" + nickNameSinawb + '\''
                + ", sexSinawb=" + sexSinawb + ", iconUrlSinawb='" + iconUrlSinawb + '\'' + ", wxSex=" + wxSex
                + ", wxAddress='" + wxAddress + '\'' + ", addressQq='" + addressQq + '\'' + ", addressSinawb='"
                + addressSinawb + '\'' + ", status=" + status + ", nickname='" + nickname + '\'' + ", city='" + city
                + '\'' + ", pwd='" + pwd + '\'' + ", vin='" + vin + '\'' + ", vinMd5='" + vinMd5 + '\''
                + ", pdidMd5='"
                + pdidMd5 + '\'' + ", inGroupStatus=" + inGroupStatus + ", userSex=" + userSex + ", headPortraitNum="
                + headPortraitNum + ", province='" + province + '\'' + ", cityId=" + cityId + ", hostFactory='"
                + hostFactory + '\'' + '}';
    }
}
