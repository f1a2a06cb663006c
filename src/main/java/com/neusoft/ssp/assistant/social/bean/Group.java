/*
 * Serializable group record. Gson fills remarks, userinfoResBean, userinfoBean and dateTime
 * through explicit keys, and the remaining fields, the private groupNumber included, by their
 * field names. The getters and setters read and write the same fields that are also public.
 * Equality and hashing use only groupId, so a Group built from just an id can stand in for a fully
 * loaded one as a collection key. getMapCached lazily creates a per-instance map for extra values.
 */
package com.neusoft.ssp.assistant.social.bean;

import com.google.gson.annotations.SerializedName;
import com.neusoft.ssp.assistant.social.entity.BaseBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Group extends BaseBean implements Serializable {

    public static final int TYPE_REMOVE = -1;
    public static final int TYPE_SET = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_UPDATE = 2;

    @SerializedName("remarks")
    public String remarks;// 分组备注(跟userinfoResBean为空时,使用remarks),登录时使用(分组名)
    @SerializedName("userinfoResBean")
    public UserInfo userInfo;// 如果是分组,userinfoResBean为空
    private String groupNumber;
    public boolean hasChats;
    /**
     * Boxed so that a value absent from the JSON stays null instead of 0; equals and hashCode both
     * handle that null.
     */
    public Integer groupId;
    public String groupName;
    public String groupNotice;
    public Integer groupMasterId;
    public Integer status;
    public List<UserInfo> userList;
    public Integer totalCount;
    public Integer inGroupCount;

    @SerializedName("userinfoBean")
    public UserInfo userinfo2;// 登录时使用
    @SerializedName("dateTime")
    public String dateTime;
    public Integer outTime;
    public Integer count;

    public Integer getOutTime() {
        return outTime;
    }

    public void setOutTime(Integer outTime) {
        this.outTime = outTime;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public Integer getGroupMasterId() {
        return groupMasterId;
    }

    public void setGroupMasterId(Integer groupMasterId) {
        this.groupMasterId = groupMasterId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getInGroupCount() {
        return inGroupCount;
    }

    public void setInGroupCount(Integer inGroupCount) {
        this.inGroupCount = inGroupCount;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public Group() {
    }

    /**
     * Because equality reads only groupId, a group built here with a positive id, such as 7, is
     * found by List.indexOf or HashSet.contains in place of a full group whose id is 7.
     */
    public Group(Integer groupId) {
        this.groupId = groupId;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    public Group(Integer groupId, String groupName, String groupNotice, Integer groupMasterId, Integer status, List<UserInfo> userList, Integer totalCount, Integer inGroupCount, String groupNumber) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.groupMasterId = groupMasterId;
        this.status = status;
        this.userList = userList;
        this.totalCount = totalCount;
        this.inGroupCount = inGroupCount;
        this.groupNumber = groupNumber;
    }

    /**
     * Leaves groupId null, so this group equals no other group until setGroupId gives it a
     * positive id.
     */
    public Group(String groupName, String groupNotice, Integer groupMasterId, Integer status, List<UserInfo> userList, Integer totalCount, Integer inGroupCount, String groupNumber) {
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.groupMasterId = groupMasterId;
        this.status = status;
        this.userList = userList;
        this.totalCount = totalCount;
        this.inGroupCount = inGroupCount;
        this.groupNumber = groupNumber;
    }

    /**
     * volatile makes a newly assigned list reference visible across threads; it says nothing about
     * changes made inside the list, and it is a separate field from userList.
     */
    public volatile List<UserInfo> userInfos;
    public int newMsg;
    /**
     * Created on the first getMapCached call and kept for the life of the group.
     */
    private Map<String, Object> mapCached;

    public Map<String, Object> getMapCached() {
        if (mapCached == null) {
            mapCached = new HashMap<String, Object>();
        }
        return mapCached;
    }

    /**
     * Equal groups share groupId, so they hash alike. A group without an id hashes as 0.
     */
    @Override
    public int hashCode() {
        return groupId == null ? 0 : groupId;
    }

    /**
     * Only a positive groupId can match. Groups with id 0 or below, or none, are unequal to
     * everything, themselves included. Names and members are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Group) {
            Group tg = (Group) o;
            if (this.groupId != null && this.groupId > 0 && this.groupId.equals(tg.groupId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints userList through each element's own toString, so a large member list makes a long
        // string.
        return "Group{" +
                "groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupNotice='" + groupNotice + '\'' +
                ", groupMasterId=" + groupMasterId +
                ", status=" + status +
                ", userList=" + userList +
                ", totalCount=" + totalCount +
                ", inGroupCount=" + inGroupCount +
                ", groupNumber='" + groupNumber + '\'' +
                '}';
    }
}
