/*
 * Describes one group of users, with its name, notice, master ID, status, capacity and member
 * count, member list, destination and a flag for whether members may be removed. Several
 * constructors fill different subsets of these fields, and getUserList creates an empty list on
 * first read so callers never get null from it. isShowIcon and getUser look outside the object, at
 * the current user and group held by UserUtils. Equality and hashing use only groupId, so two
 * instances with the same ID match in sets and maps even when every other field differs.
 */
package com.neusoft.ssp.assistant.netty.vo;

import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车队信息
 * 
 */
public class GroupVo extends BaseBean
{
    /**
     * 车队id
     */
    private int groupId;
    /**
     * 车队名字
     */
    private String groupName;
    /**
     * 车队公告
     */
    private String groupNotice;
    /**
     * 车队master
     */
    private int groupMasterId;
    /**
     * 入车队时间
     */
    private String inGroupTime;
    /**
     * 车队状态
     */
    private Integer status;
    /**
     * 主车队上限数量
     */
    private Integer totalCount;
    /**
     * 现车队数量
     */
    private Integer inGroupCount = 0;
    /** 车队编号 */
    private String groupNumber;
    /**
     * 队员
     */
    private List<UserInfo> userList;
    /**
     * 目的地名字
     */
    private String destination;
    /**
     * Boxed and not initialised, so it reads null until set; none of the constructors assign it.
     */
    private Integer outTime;
    /**
     * 创建人数
     */
    private Integer count;
    /**
     * 是否能否删除用户
     */
    private boolean removeUser = true;

    public String getInGroupTime()
    {
        return inGroupTime;
    }

    public void setInGroupTime(String inGroupTime)
    {
        this.inGroupTime = inGroupTime;
    }

    /**
     * removeUser starts true, so a group built by any constructor allows removal until
     * setRemoveUser(false) is called.
     */
    public boolean isRemoveUser()
    {
        return removeUser;
    }

    public void setRemoveUser(boolean removeUser)
    {
        this.removeUser = removeUser;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public Integer getOutTime()
    {
        return outTime;
    }

    public void setOutTime(Integer outTime)
    {
        this.outTime = outTime;
    }

    public Integer getCount()
    {
        return count;
    }

    public void setCount(Integer count)
    {
        this.count = count;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupNotice()
    {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice)
    {
        this.groupNotice = groupNotice;
    }

    public int getGroupMasterId()
    {
        return groupMasterId;
    }

    public void setGroupMasterId(int groupMasterId)
    {
        this.groupMasterId = groupMasterId;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Integer getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * Starts at 0 for constructors that do not take it; the two constructors that do take it store
     * the argument as given, which may be null.
     */
    public Integer getInGroupCount()
    {
        return inGroupCount;
    }

    public void setInGroupCount(Integer inGroupCount)
    {
        this.inGroupCount = inGroupCount;
    }

    public String getGroupNumber()
    {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber)
    {
        this.groupNumber = groupNumber;
    }

    /**
     * Creates and keeps an empty ArrayList when the field is null, so later adds to the returned
     * list land in this object; a list passed in through a constructor or setUserList is returned
     * as the same reference.
     */
    public List<UserInfo> getUserList()
    {
        if (userList == null)
        {
            userList = new ArrayList<>();
        }
        return userList;
    }

    public void setUserList(List<UserInfo> userList)
    {
        this.userList = userList;
    }

    public GroupVo()
    {
    }

    public GroupVo(int groupId)
    {
        this.groupId = groupId;
    }

    /**
     * masterID is an Integer unboxed into the int field, so passing null throws a
     * NullPointerException; the same holds for groupMasterId in the two larger constructors and
     * masterId in the three-argument one.
     */
    public GroupVo(String groupName, String groupNotice, List<UserInfo> userList,
            Integer masterID)
    {
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.userList = userList;
        this.groupMasterId = masterID;
    }

    /**
     * Leaves groupMasterId and groupId at 0.
     */
    public GroupVo(String groupName, String groupNotice, List<UserInfo> userList)
    {
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.userList = userList;
    }

    public GroupVo(String groupName, String groupNotice, Integer groupMasterId, Integer status,
            List<UserInfo> userList, Integer totalCount, Integer inGroupCount, String groupNumber)
    {
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.groupMasterId = groupMasterId;
        this.status = status;
        this.userList = userList;
        this.totalCount = totalCount;
        this.inGroupCount = inGroupCount;
        this.groupNumber = groupNumber;
    }

    public GroupVo(int groupId, String groupName, String groupNotice, Integer groupMasterId,
            Integer status, List<UserInfo> userList, Integer totalCount,
            Integer inGroupCount, String groupNumber)
    {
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

    public GroupVo(String groupName, String groupNotice, Integer masterId)
    {
        this.groupName = groupName;
        this.groupNotice = groupNotice;
        this.groupMasterId = masterId;
    }

    @Override
    public String toString()
    {
        // Lists groupId through userList; destination, outTime, count and removeUser are not
        // printed, and inGroupTime is printed without quotes.
        return "GroupVo{" + "groupId=" + groupId + ", groupName='" + groupName + '\'' + ", groupNotice='"
                + groupNotice + '\'' + ", groupMasterId=" + groupMasterId + ", inGroupTime="
                + inGroupTime + ", status=" + status + ", totalCount=" + totalCount + ", inGroupCount="
                + inGroupCount + ", groupNumber='" + groupNumber + '\'' + ", userList="
                + userList + '}';
    }

    /**
     * Returns true when the ID of the user held by UserUtils.getInstance() equals groupMasterId,
     * so the result depends on who is current, not on the group alone.
     */
    public boolean isShowIcon()
    {
        return ((UserUtils.getInstance().getUserInfo()
                .getUserId() == groupMasterId) ? true : false);
    }

    /**
     * Ignores this object's own userList: it fetches the group for the current group ID in
     * UserUtils and scans that group's list in order. It returns the first member whose userId
     * equals the argument, or null when none matches; for example, members with IDs 5 and 9 and an
     * argument of 9 return the second entry.
     */
    public UserInfo getUser(int UserId)
    {
        List<UserInfo> userList =
        UserUtils.getGroup(UserUtils.getInstance().getGroupId()).getUserList();
        UserInfo user = null;
        for (int i = 0; i < userList.size(); i++)
        {
            if (userList.get(i).getUserId() == UserId)
            {
                user = userList.get(i);
                break;
            }
        }
        return user;
    }
    
    @Override
    public boolean equals(Object o)
    {
        // Two GroupVo objects are equal when their groupIds match; any other type falls back to
        // the superclass equals.
        if(o instanceof GroupVo) 
        {
            GroupVo v = (GroupVo) o;
            return groupId == v.getGroupId();
        }
        
        return super.equals(o);
    }
    
    @Override
    public int hashCode()
    {
        // Returning groupId keeps hashCode consistent with equals for GroupVo instances.
        return groupId;
    }
}
