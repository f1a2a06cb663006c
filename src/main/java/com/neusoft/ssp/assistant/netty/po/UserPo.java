package com.neusoft.ssp.assistant.netty.po;

import com.neusoft.ssp.assistant.social.bean.UserInfo;

/** A user, by id. */
public class UserPo {
    private int userId;

    public UserPo(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    /** Equal to a UserPo or a UserInfo of the same user, so a friend list can be searched with it. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserPo) return ((UserPo) o).userId == userId;
        if (o instanceof UserInfo) return ((UserInfo) o).userId == userId;
        return false;
    }

    @Override
    public int hashCode() {
        return userId;
    }
}
