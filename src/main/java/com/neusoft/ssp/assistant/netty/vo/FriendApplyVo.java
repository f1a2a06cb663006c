package com.neusoft.ssp.assistant.netty.vo;

/** Push 200: a friend request to this user. */
public class FriendApplyVo {
    private int fromUserId;
    private String createTime;
    private boolean added;
    private boolean check;
    private String applyContent;
    private String nickName;
    private String userIcon;
    private Integer headPortraitNum;
    private int userNum;
    private int userSex;
    private String provinceName;
    private String cityName;

    public int getFromUserId() {
        return fromUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public Integer getHeadPortraitNum() {
        return headPortraitNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** One entry per sender. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FriendApplyVo && ((FriendApplyVo) o).fromUserId == fromUserId;
    }

    @Override
    public int hashCode() {
        return fromUserId;
    }
}
