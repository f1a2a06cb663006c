/*
 * Extends the user result bean with the fields of one friend request: its own ID, the sender and
 * receiver user IDs and the attached message. The inherited profile fields stay as the superclass
 * defines them, and this class only adds accessors for its four fields plus a toString that prints
 * both sets.
 */
package com.neusoft.ssp.assistant.netty.vo;

public class FriendUserVo extends UserResultVo
{
    /**
     * 好友请求ID主键
     */
    private int friendApplyId;
    
    /**
     * fromUserId
     */
    private int fromUserId;
    
    /**
     * toUserId
     */
    private int toUserId;
    
    /**
     * 请求附言信息
     */
    private String applyContent;
    
    /**
     * Reads the inherited fields directly rather than through getters, so they must stay
     * accessible from this subclass; renaming or hiding one in the superclass breaks this method.
     * nickname is printed twice, and carType appears under both car_types and carType.
     */
    @Override
    public String toString()
    {
        return "FriendUserVo{" + "friendApplyId=" + friendApplyId + ", fromUserId=" + fromUserId + ", toUserId="
                + toUserId + ", applyContent='" + applyContent + '\'' + ", nickname='" + nickname + '\''
                + ", userSex=" + userSex + ", userId=" + userId + ", carFactory='" + carFactory + '\''
                + ", car_types='" + carType + '\'' + ", commonUserNum='" + commonUserNum + '\'' + ", cityId=" + cityId
                + ", city='" + city + '\'' + ", province='" + province + '\'' + ", imei='" + imei + '\'' + ", wxId='"
                + wxId + '\'' + ", wxImageUrl='" + wxImageUrl + '\'' + ", wxNickname='" + wxNickname + '\''
                + ", address='" + address + '\'' + ", vip=" + vip + ", factory='" + factory + '\'' + ", createTime='"
                + createTime + '\'' + ", age=" + age + ", phoneNumber='" + phoneNumber + '\''
                + ", personalizedSignature='" + personalizedSignature + '\'' + ", carType='" + carType + '\''
                + ", password='" + password + '\'' + ", nickname='" + nickname + '\'' + ", userIcon='" + userIcon
                + '\'' + ", birthday='" + birthday + '\'' + ", openIdQq='" + openIdQq + '\'' + ", nickNameQq='"
                + nickNameQq + '\'' + ", sexQq=" + sexQq + ", iconUrlQq='" + iconUrlQq + '\'' + ", openIdSinawb='"
                + openIdSinawb + '\'' + ", nickNameSinawb='" + nickNameSinawb + '\'' + ", sexSinawb=" + sexSinawb
                + ", iconUrlSinawb='" + iconUrlSinawb + '\'' + ", wxSex=" + wxSex + ", wxAddress='" + wxAddress + '\''
                + ", addressQq='" + addressQq + '\'' + ", addressSinawb='" + addressSinawb + '\'' + ", status="
                + status + ", pwd='" + pwd + '\'' + ", vin='" + vin + '\'' + ", vinMd5='" + vinMd5 + '\''
                + ", pdidMd5='" + pdidMd5 + '\'' + ", inGroupStatus=" + inGroupStatus + ", userNum='" + userNum + '\''
                + ", headPortraitNum=" + headPortraitNum + ", hostFactory='" + hostFactory + '\'' + '}';
    }
    
    /**
     * The request ID and both user IDs are primitive int, so an unset value reads as 0 rather than
     * null.
     */
    public int getFriendApplyId()
    {
        return friendApplyId;
    }
    
    public void setFriendApplyId(int friendApplyId)
    {
        this.friendApplyId = friendApplyId;
    }
    
    /**
     * fromUserId and toUserId are set independently; no check here ties either one to the
     * inherited userId.
     */
    public int getFromUserId()
    {
        return fromUserId;
    }
    
    public void setFromUserId(int fromUserId)
    {
        this.fromUserId = fromUserId;
    }
    
    public int getToUserId()
    {
        return toUserId;
    }
    
    public void setToUserId(int toUserId)
    {
        this.toUserId = toUserId;
    }
    
    /**
     * Stores the message as given, so it may be null or empty.
     */
    public String getApplyContent()
    {
        return applyContent;
    }
    
    public void setApplyContent(String applyContent)
    {
        this.applyContent = applyContent;
    }
}
