/*
 * Stores app settings and cached lists in shared preferences through MSharePreferenceUtil, always
 * with the application context and one fixed string key per value. Single values such as province
 * and city indexes, flags, IMEI and group id are read and written directly; ints default to 0 and
 * booleans to false when unset. Group and friend-apply lists are stored as Gson JSON arrays, and
 * their setters write on ThreadUtils.singleThread, so a read right after a set can still return
 * the previous value. clearInfo removes only some keys and keeps the rest.
 */
package com.neusoft.ssp.assistant.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;

import java.util.ArrayList;
import java.util.List;

public class QDPreferenceUtils {

    private static final String LOGIN_PORTRAIT = "login_portrait";

    /**
     * Holds the JSON array written by setGroupList and read by getGroupList.
     */
    private static final String GROUP_LIST = "groupList";

    /**
     * Holds the JSON array written by setFriendApplyList.
     */
    private static final String APPLY_LIST = "apply_list";

    /**
     * Holds the count copied from UserUtils by saveApplySize.
     */
    private static final String APPLY_SIZE = "apply_size";

    private static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";

    private static final String CITY_INDEX = "CITY_INDEX";

    private static final String PROVINCE_INDEX = "PROVINCE_INDEX";

    private static final String TEST_VIN = "TEST_VIN";

    /*用户信息*/
    private static final String USER_GROUP_ID = "USER_GROUP_ID";

    private static final String USER_IMEI = "USER_IMEI";
    //退出之前的数据
    private static final String SAVE_LOGOUT_BEAN = "SAVE_LOGOUT_BEAN";

    //保存地图收藏列表

    private static final String COLLECT_ADDRESS_LIST = "COLLECT_ADDRESS_LIST";

    /**
     * --------------------------Start 用户设置的城市信息---------------------------
     */
    /**
     * 获取默认省份序号
     */
    public static int getProvinceIndex() {
        return MSharePreferenceUtil.getInstance().getInt(MApplication.getInstance(), PROVINCE_INDEX, 0);
    }

    /**
     * 获取默认城市序号
     */
    public static int getCityIndex() {
        return MSharePreferenceUtil.getInstance().getInt(MApplication.getInstance(), CITY_INDEX, 0);
    }

    /**
     * 保存默认省份序号
     *
     * @param provinceIndex provinceIndex
     */
    public static void saveProvinceIndex(int provinceIndex) {
        MSharePreferenceUtil.getInstance().putInt(MApplication.getInstance(), PROVINCE_INDEX, provinceIndex);
    }

    /**
     * 保存默认城市序号
     *
     * @param cityIndex cityIndex
     */
    public static void saveCityIndex(int cityIndex) {
        MSharePreferenceUtil.getInstance().putInt(MApplication.getInstance(), CITY_INDEX, cityIndex);
    }


    /**
     * qd 获取群组
     */
    public static synchronized List<GroupVo> getGroupList() {
        // Returns an empty list, not null, when nothing is stored.
        List<GroupVo> realList = new ArrayList<GroupVo>();
        String groupInList = "";
        groupInList = MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), GROUP_LIST);
        if (StringUtils.isEmpty(groupInList)) {
            return realList;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds GroupVo
        // objects and not maps. Each call returns a new list, so changes made to it are not saved.
        realList = new Gson().fromJson(groupInList, new TypeToken<List<GroupVo>>() {
        }.getType());
        return realList;
    }

    /**
     * qd 保存群组
     */
    public static synchronized void setGroupList(final List<GroupVo> list) {
        // Null or empty input is ignored, so an empty list never overwrites a saved one;
        // clearGroupList is the way to remove it.
        if (null == list || list.size() <= 0) {
            return;
        }
        // The write runs later on the single worker thread, and synchronized covers only
        // scheduling it. The copy and the JSON are made when the task runs, so changes the caller
        // makes to list before then are saved as well.
        ThreadUtils.singleThread.execute(new Runnable() {
            @Override
            public void run() {
                List<GroupVo> realList = new ArrayList<GroupVo>();
                realList.addAll(list);
                String groupInList = new Gson().toJson(realList);
                MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), GROUP_LIST, groupInList);
            }
        });
    }

    /**
     * qd 清除群组
     */
    public static synchronized void clearGroupList() {
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), GROUP_LIST);
    }

    //----------------------------------申请列表-----------------------------------

    /**
     * qd 保存申请列表
     */
    public static void setFriendApplyList(final List<FriendApplyVo> list) {
        // Same rules as setGroupList: null or empty input leaves the stored list unchanged, and
        // the write happens later on the worker thread.
        if (null == list || list.size() <= 0) {
            return;
        }
        ThreadUtils.singleThread.execute(new Runnable() {
            @Override
            public void run() {
                List<FriendApplyVo> realList = new ArrayList<>();
                realList.addAll(list);
                String applyInList = new Gson().toJson(realList);
                MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), APPLY_LIST, applyInList);
            }
        });

    }

    /**
     * qd 获取申请列表
     */
    public static List<FriendApplyVo> getFriendApplyList() {
        List<FriendApplyVo> realList = new ArrayList<FriendApplyVo>();
        String applyInList = "";
        applyInList = MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), APPLY_LIST);
        // An empty stored string gives a new empty list instead of parsing.
        if (StringUtils.isEmpty(applyInList)) {
            return realList;
        }
        realList = new Gson().fromJson(applyInList, new TypeToken<List<FriendApplyVo>>() {
        }.getType());
        return realList;
    }

    /**
     * 清空申请列表
     */
    public static void clearFriendApplyList() {
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), APPLY_LIST);
    }


    /**
     * 是否注册
     */
    private static final String QD_REGISTER = "QD_REGISTER";

    /**
     * 是否在注册
     */
    public static boolean isRegister() {
        // Reads false until setRegister runs; removeRegister deletes the key, so it reads false
        // again.
        return MSharePreferenceUtil.getInstance().getBoolean(MApplication.getInstance(), QD_REGISTER, false);
    }

    public static void setRegister() {
        MSharePreferenceUtil.getInstance().putBoolean(MApplication.getInstance(), QD_REGISTER, true);
    }

    public static void removeRegister() {
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), QD_REGISTER);
    }

    /**
     * 判断提示音是否关闭
     */
    private static final String QD_MUTE = "QD_MUTE";

    /**
     * 是否关闭
     */
    public static boolean isMute() {
        return MSharePreferenceUtil.getInstance().getBoolean(MApplication.getInstance(), QD_MUTE, false);
    }

    public static void setMute(boolean isMute) {
        MSharePreferenceUtil.getInstance().putBoolean(MApplication.getInstance(), QD_MUTE, isMute);
    }

    //-----------------------登录头像-------------------------
    public static void savePortrait(int portrait) {
        MSharePreferenceUtil.getInstance().putInt(MApplication.getInstance(), LOGIN_PORTRAIT, portrait);
    }

    public static int getApplySize() {
        // Reads 0 when saveApplySize has never run or the key was removed.
        int size = MSharePreferenceUtil.getInstance().getInt(MApplication.getInstance(), APPLY_SIZE, 0);
        Log.e("DK", "===" + size);
        return size;
    }

    public static void saveApplySize() {
        // Saves the current count from UserUtils; later changes there are not stored until this is
        // called again.
        MSharePreferenceUtil.getInstance().putInt(MApplication.getInstance(), APPLY_SIZE, UserUtils.getInstance().getApplySize());
        Log.e("jiang", "===applysize");
    }


    //-----------------------User-------------------------
    //user
    private static final String user = "dfxk_user";

    public static void saveUserPo() {
        // Serializes the whole current user object from UserUtils to JSON; getUserPo returns that
        // raw string for the caller to parse.
        MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), user, new Gson().toJson(UserUtils.getInstance().getUserInfo()));
    }

    public static String getUserPo() {
        return MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), user);
    }

    /**
     * 登陆是否成功
     */
    public static boolean isLoginSuccess() {
        return MSharePreferenceUtil.getInstance().getBoolean(MApplication.getInstance(), LOGIN_SUCCESS, false);
    }

    public static synchronized void setLoginSuccess(boolean isSuccess) {
        MSharePreferenceUtil.getInstance().putBoolean(MApplication.getInstance(), LOGIN_SUCCESS, isSuccess);
    }


    public static void saveTESTVIN(String vin) {
        MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), TEST_VIN, vin);
    }

    public static String getTESTVIN() {
        return MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), TEST_VIN);
    }

    public static void saveGroupId(int groupId) {
        MSharePreferenceUtil.getInstance().putInt(MApplication.getInstance(), USER_GROUP_ID, groupId);
    }

    public static int getGroupId() {
        return MSharePreferenceUtil.getInstance().getInt(MApplication.getInstance(), USER_GROUP_ID, 0);
    }

    //注销清除信息
    public static void clearInfo() {
        // Removes the group list, login flag, apply list and the province and city indexes. User
        // JSON, IMEI, group id, register and mute flags, apply size, portrait, test VIN, logout
        // data and collected addresses stay stored.
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), GROUP_LIST);
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), LOGIN_SUCCESS);
        clearFriendApplyList();
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), PROVINCE_INDEX);
        MSharePreferenceUtil.getInstance().removeByKey(MApplication.getInstance(), CITY_INDEX);


    }

    //保存Imei值
    public static void saveImei(String imei) {
        MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), USER_IMEI, imei);
    }

    //获取imei
    public static String getImei() {
        return MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), USER_IMEI);
    }


    //保存注销的数据
    public static void saveLogout(String logout) {
        // Stores the string as given; its format is up to the caller.
        MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), SAVE_LOGOUT_BEAN, logout);
    }

    //获取注销的数据
    public static String getLogout() {
        return MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), SAVE_LOGOUT_BEAN);
    }

    //保存地图收藏列表
    public static void saveCollectAddressList(String collectList) {
        MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), COLLECT_ADDRESS_LIST, collectList);
    }

    //获取保存的地图收藏列表
    public static String getCollectAddressList() {
        return MSharePreferenceUtil.getInstance().getString(MApplication.getInstance(), COLLECT_ADDRESS_LIST);
    }
}
