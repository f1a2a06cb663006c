/*
 * Group application model; Gson binds groupId, remarks and userId to JSON keys of the same names,
 * and equality depends on userId alone.
 */
package com.neusoft.ssp.assistant.social.db;

import com.google.gson.annotations.SerializedName;
import com.neusoft.ssp.assistant.social.bean.UserInfo;

/**
 * 组队申请数据模型
 */
public class GroupApply {
    @SerializedName("groupId")
    public int groupId;
    @SerializedName("remarks")
    public String remarks;
    @SerializedName("userId")
    public int userId;
    public String nickname;
    public UserInfo userInfo;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GroupApply) {
            // Two applications are equal only if they share a positive userId, whatever their
            // groupId. An entry with userId 0 or below equals nothing, not even itself.
            return this.userId > 0 && this.userId == ((GroupApply) obj).userId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: objects that compare equal share userId, so they share this hash.
        return userId;
    }

    @Override
    public String toString() {
        return "GroupApply{" +
                "groupId=" + groupId +
                ", userId=" + userId +
                ", remarks='" + remarks + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
