/*
 * Keeps the signed-in user's state in one process-wide instance. The user profile is cached in
 * memory and persisted through MSharePreferenceUtil under the key "user_info", while the friend,
 * friend-request, pending friend-refresh and group lists live only in memory. The list getters
 * create an empty list whenever a clear method or setter has left one null, so they never return
 * null. Group id and IMEI go straight through QDPreferenceUtils, and the static helpers find
 * groups and mastership by comparing ids with getUserInfo().
 */
package com.neusoft.ssp.assistant.util;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.bean.FriendRefreshBean;
import com.neusoft.ssp.assistant.netty.po.TripPo;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.bean.SettingInfo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {
    /**
     * Set by calling getInstance(), which finds the field still null during class setup and
     * creates the single instance.
     */
    private static UserUtils userUtils = getInstance();
    private int applySize = 0;
    private volatile List<UserInfo> userFriendList = new ArrayList<UserInfo>();
    private volatile List<FriendRefreshBean> userFriendRefreshs = new ArrayList<>();
    private volatile List<FriendApplyVo> userFriendApplyList = new ArrayList<FriendApplyVo>();
    private volatile List<GroupVo> userGroupList;
    /**
     * Static, so the trip and the master flag are shared by all callers.
     */
    public static TripPo tripPo;
    public static boolean hasMaster = false;
    private UserInfo userInfo;
    /**
     * Starts as an empty GroupVo, so getPushGroupVo() returns non-null until a caller sets null.
     */
    public GroupVo pushGroupVo=new GroupVo();

    public static UserUtils getInstance() {
        if (userUtils == null) {
            userUtils = new UserUtils();
            return userUtils;
        }
        return userUtils;
    }

    public UserInfo getUserInfo() {
        // Reloads from preferences whenever the cache is null, on the first call or after
        // clearUserInfo(); the loaded value is kept for later calls.
        if (userInfo == null) {
            userInfo = (UserInfo) MSharePreferenceUtil.getInstance().getObj(MApplication.getInstance(),  "user_info", UserInfo.class);
        }
        return userInfo;
    }

    /**
     * Drops only the in-memory copy; the stored profile stays, so the next getUserInfo() reloads
     * it.
     */
    public void clearUserInfo() {
        userInfo = null;
    }
    /**
     * Nulling the list makes the next getUserFriendList() hand out a fresh empty list; the other
     * clear methods work the same way.
     */
    public void clearUserFriendInfo() {
        userFriendList = null;
    }
    public void clearUserFriendApplyInfo() {
        userFriendApplyList = null;
    }
    public void clearUserGroupInfo() {
        userGroupList = null;
    }
    /**
     * 保存用户信息
     */
    public void setUserInfo(UserInfo info) {
        // info must be non-null. Missing settings get a default SettingInfo and paramsMap is
        // cleared before the same object is cached and persisted.
        if (info.settings == null){
            info.settings = new SettingInfo();
        }
        userInfo = info;
        userInfo.paramsMap = null;
        MSharePreferenceUtil.getInstance().putObj(MApplication.getInstance(), "user_info",info);
    }

    /**
     * Re-persists the cached profile after callers change it in place, loading it from preferences
     * first if the cache is empty.
     */
    public void saveUserInfo(){
        setUserInfo(getUserInfo());
    }
    public void setApplySize(int size) {
        applySize = size;
    }

    public synchronized List<GroupVo> getUserGroupList() {
        if (userGroupList == null) {
            userGroupList = new ArrayList<>();
            return userGroupList;
        }
        return userGroupList;
    }
    /**
     * 获取好友列表
     */
    public synchronized List<UserInfo> getUserFriendList() {
        if (userFriendList == null) {
            userFriendList = new ArrayList<>();
            return userFriendList;
        }
        return userFriendList;
    }
    public synchronized List<FriendRefreshBean> getTempPushFriend() {
        if (userFriendRefreshs == null) {
            userFriendRefreshs = new ArrayList<>();
            return userFriendRefreshs;
        }
        return userFriendRefreshs;
    }
    public synchronized List<FriendApplyVo> getUserFriendApplyList() {
        if (userFriendApplyList == null) {
            userFriendApplyList = new ArrayList<>();
            return userFriendApplyList;
        }
        return userFriendApplyList;
    }

    public synchronized void setUserGroupList(List<GroupVo> userGroupList) {
        this.userGroupList = userGroupList;
    }
    /**
     * 保存好友列表
     */
    public synchronized void setUserFriendList(List<UserInfo> userFriendList) {
        this.userFriendList = userFriendList;
    }
    public synchronized void setUserFriendApplyList(List<FriendApplyVo> userFriendApplyList) {
        this.userFriendApplyList = userFriendApplyList;
    }

    public int getGroupId(){
        return QDPreferenceUtils.getGroupId();
    }

    public void setGroupID(int groupId){
        QDPreferenceUtils.saveGroupId(groupId);
    }

    public int getApplySize() {
        return applySize;
    }

    public static GroupVo getGroup(int groupId){
        // Linear scan for a matching id that returns the first match, or null when none matches:
        // id 7 with groups [3, 7] returns the second group.
        GroupVo groupVo = null;
        for (int i = 0; i < UserUtils.getInstance().getUserGroupList().size(); i++) {
            if (groupId==UserUtils.getInstance().getUserGroupList().get(i).getGroupId()) {
                groupVo = UserUtils.getInstance().getUserGroupList().get(i);
                return groupVo;
            }
        }
        return groupVo;
    }

    public static boolean isIncludeMySelf(GroupVo groupVo) {
        // True when any member's userId equals the current user's id; needs a non-null group and a
        // loaded user profile.
        for (int i = 0; i < groupVo.getUserList().size(); i++) {
            if (UserUtils.getInstance().getUserInfo().getUserId() == groupVo.getUserList().get(i).userId) {
                return true;
            }
        }
        return false;
    }

    public static TripPo getTripPo() {
        return tripPo;
    }

    public static void setTripPo(TripPo tripPo) {
        UserUtils.tripPo = tripPo;
    }

    public static boolean isHasMaster() {
        // Resets the static flag, then checks every group and sets the flag when the current user
        // is master of at least one.
        hasMaster = false;
        for (int i = 0; i < UserUtils.getInstance().getUserGroupList().size(); i++) {
            if (UserUtils.getInstance().getUserInfo().getUserId()
                    == UserUtils.getInstance().getUserGroupList().get(i).getGroupMasterId()){
                hasMaster=true;

            }
        }
        return hasMaster;
    }

    public static void setHasMaster(boolean hasMaster) {
        UserUtils.hasMaster = hasMaster;
    }
    public GroupVo getPushGroupVo() {
        return pushGroupVo;
    }

    public void setPushGroupVo(GroupVo pushGroupVo) {
        this.pushGroupVo = pushGroupVo;
    }

    public boolean isGroupMaster(int groupId) {
        // Id 0 means no group and returns false at once. Otherwise the group must be in the cached
        // list and its master id must equal the current user's id.
        if (groupId == 0) {
            return false;
        } else {
            GroupVo group = getGroup(groupId);
            if (group != null && group.getGroupMasterId() ==UserUtils.getInstance().getUserInfo().userId) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void saveImei(String imei) {
        QDPreferenceUtils.saveImei(imei);
    }

    public String getImei() {
        // Returns an empty string when StringUtils.isEmpty rejects the stored IMEI. Otherwise it
        // reads the stored value again and returns it.
        return StringUtils.isEmpty(QDPreferenceUtils.getImei()) ? "" : QDPreferenceUtils.getImei();
    }



}
