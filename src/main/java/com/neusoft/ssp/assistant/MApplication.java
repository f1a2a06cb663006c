/*
 * Serves as the process-wide Application: onCreate turns on the map SDK privacy flags, sets
 * library log switches, loads cached link settings, builds the xUtils database and Volley queue,
 * registers a network receiver and connects the two netty clients. After onCreate sets it,
 * getInstance() gives other code this object, which holds user, e-card, location, download, mirror
 * and desktop-manager state. syncData drives group and friend-request merging: refreshGroupData
 * calls orderMasterGroupList, which fills masterGroupvo and noMasterGroupList, then hasOutOfGroup
 * merges those with the stored list before saving to UserUtils and QDPreferenceUtils.
 * refreshApplyData then merges friend requests and deleteAddedApply prunes them. getDb,
 * addToRequestQueue and getInstance depend on onCreate having run first.
 */
package com.neusoft.ssp.assistant;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.NaviSetting;
import com.cn.dormeza.ssp.weather.service.ACache;
import com.lidroid.xutils.http.HttpHandler;
import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.logger.Logger;
import com.neusoft.ssp.assis2.core.AssisLog;
import com.neusoft.ssp.assistant.connection.ConnectActivity;
import com.neusoft.ssp.assistant.connection.QdriveConnService;
import com.neusoft.ssp.assistant.connection.h264.MirrorData;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.ECardEntity;
import com.neusoft.ssp.assistant.entity.MConfig;
import com.neusoft.ssp.assistant.entity.MessageDaoBean;
import com.neusoft.ssp.assistant.entity.NaviEntity;
import com.neusoft.ssp.assistant.bean.NettyStateBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.UserPo;
import com.neusoft.ssp.assistant.netty.vo.FriendApplyVo;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.netty.vo.SyncVo;
import com.neusoft.ssp.assistant.receiver.NetworkReceiver;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.NetworkUtils;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.wxapi.WXEntryActivity;
import com.neusoft.ssp.qdrive.QD_LinkManager;
import com.neusoft.ssp.qdrive.util.QD_DBUtil;
import com.neusoft.ssp.qdrive.util.QD_ForegroundCallbacks;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;
import com.neusoft.ssp.service.Logc;
import com.neusoft.utils.SSPLibContant;
import com.zenlara.datacollect.netty.DataCollectUtils;
import com.dalsabex.datacollect.netty.YunNettyClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MApplication extends Application {

    // 本地数据库版本
    public static final String LOCALDBVERSION = "1804.2601";
    public static final String MAPPID = "2627";

    public static final int GROUPMEMBER_MAX = 20; // 群最大仅20人

    public static boolean isConnInit = false; // 作为底层建链初始化标志
    private static MApplication myApplication;

    /**
     * Maps a string key to an xUtils download handler for files; onCreate creates it and
     * getDownLoadTaskMap recreates it lazily if it was set to null.
     */
    private HashMap<String, HttpHandler<File>> downLoadTaskMap;
    // 当前的esn号
    private String esn = "";
    public static boolean fromLauncher;
    private static final String PROCESS_NAME = "com.test";
    /**
     * Shared between orderMasterGroupList, which sets it, and hasOutOfGroup, which reads it;
     * hasOutOfGroup must run after orderMasterGroupList on the same sync data or it will use an
     * older master group.
     */
    private GroupVo masterGroupvo;
    public static List<FriendApplyVo> friendApplyVoList = new ArrayList<>();

    // 当前同步后组列表
    private List<GroupVo> syncGroupList = new ArrayList<>();
    /**
     * Holds the server groups the current user does not own, refilled by each orderMasterGroupList
     * call; refreshGroupData passes this list, not the returned one, into hasOutOfGroup.
     */
    private List<GroupVo> noMasterGroupList = new ArrayList<>();

    private MirrorData mirrorData;
    /**
     * Static so getQD_DBUtil can return the same helper that onCreate builds; it is created from
     * the raw linkmanager resource with LOCALDBVERSION.
     */
    public static QD_DBUtil dbu;
    public static String factoryID = "";
    public static String carID = "";
    public static boolean isRun;
    public static int tempCount = 0;
    public static boolean islink = false;
    public static boolean showGPSMessage = false;
    public static int CODE_FOR_WRITE_PERMISSION = 123;
    public static int screenOriatationState = 5;
    private static String TAG = "hou";
    public static String PACKAGE_NAME;
    public static String ACTIVITYID = "null";
    public IWXAPI wxapi;

    // 云端数据采集服务地址
    static {
        // Runs once when the class loads, before onCreate, so the cloud data-collection client
        // already has its host and port when initLink connects it.
        YunNettyClient.YUN_HOST = HostSetting.host("203.0.113.10");
        YunNettyClient.YUN_PORT = 50010;
        LG.D = false;
    }

    /**
     * Returns null until onCreate stores the instance, so callers that run earlier get nothing.
     */
    public static MApplication getInstance() {
        return myApplication;
    }

    /**
     * 刷新队列
     *
     * @param list
     */
    public void refreshGroupData(List<GroupVo> list) {
        // Replaces the in-memory and stored group lists with one merged view of the server list
        // and the previously stored list.
        Log.e(TAG, "refreshGroupData中的list.size()====" + list.size());

        // Called for its side effects: it sets masterGroupvo and fills noMasterGroupList, and it
        // removes the master group from the caller's list.
        orderMasterGroupList(list);

        if (syncGroupList != null) {
            syncGroupList.clear();
        }
        // The merged order is master group first, then groups new on the server, then previously
        // stored groups, which are updated or flagged as left.
        syncGroupList.addAll(hasOutOfGroup(noMasterGroupList));
        UserUtils.getInstance().setUserGroupList(syncGroupList);
        Log.e(TAG, "UserUtils.getInstance().getUserGroupList().size()====" + UserUtils.getInstance().getUserGroupList().size());
        // Persisting here makes this result the stored list that the next hasOutOfGroup call
        // compares against.
        QDPreferenceUtils.setGroupList(syncGroupList);
    }

    /**
     * Returns the user's own group first, then the other groups. It changes the passed list by
     * removing the master group from it, and the rest are copied into noMasterGroupList.
     */
    public List<GroupVo> orderMasterGroupList(List<GroupVo> list) {
        Log.e(TAG, "orderMasterGroupList中的list.size()========" + list.size());
        List<GroupVo> allGroupList = new ArrayList<>();
        masterGroupvo = getIsMasterGroup(list);
        if (noMasterGroupList.size() > 0) {
            noMasterGroupList.clear();
        }
        Log.e(TAG, "masterGroupvo=======" + masterGroupvo);

        // getIsMasterGroup never returns null when no group matches; it returns a new GroupVo, so
        // a non-positive id is treated here as having no master group.
        if (masterGroupvo != null && masterGroupvo.getGroupId() > 0) {
            allGroupList.add(masterGroupvo);
            for (int i = 0; i < list.size(); i++) {
                if (masterGroupvo.getGroupId() == list.get(i).getGroupId()) {
                    // Only the first entry with the master id is removed; the loop breaks so
                    // removing during index iteration does not skip elements.
                    list.remove(i);
                    break;
                }
            }
        }
        // For example, with groups [A(owned), B, C], noMasterGroupList becomes [B, C] and the
        // result is [A, B, C].
        noMasterGroupList.addAll(list);
        allGroupList.addAll(list);
        Log.e(TAG, "allGroupList.size()===" + allGroupList.size());
        return allGroupList;
    }

    /**
     * Compares the logged-in user id with each group's master id and keeps the last match, not the
     * first; with no match it returns an empty new GroupVo.
     */
    public GroupVo getIsMasterGroup(List<GroupVo> list) {
        GroupVo masterGroup = new GroupVo();
        for (int i = 0; i < list.size(); i++) {
            if (UserUtils.getInstance().getUserInfo().getUserId() == list.get(i).getGroupMasterId()) {
                masterGroup = list.get(i);
            }
        }
        return masterGroup;
    }

    /**
     * 检查是否有群已经退出的群
     * <p>
     * 如果有但是本地已经有了，就给这个群设置一个标志位
     * <p>
     * 如果有但是本地还没，就需要将这个群拉下来显示，也是设置一个标志位
     *
     * @param list
     */
    public List<GroupVo> hasOutOfGroup(List<GroupVo> list) {
        if (list != null) {
            int size = list.size();
        }
        // Sorts the passed list in place, in reverse natural order of getInGroupTime; this order
        // carries into the groups new on the server in the result.
        Collections.sort(list, new Comparator<GroupVo>() {

            @Override
            public int compare(GroupVo groupVo, GroupVo other) {
                Log.e("sort", "groupVo.getInGroupTime()==" + groupVo.getInGroupTime());
                Log.e("sort", "other.getInGroupTime()==" + other.getInGroupTime());
                int flag = groupVo.getInGroupTime().compareTo(other.getInGroupTime());
                Log.e("sort", "flag==" + flag);
                return -flag;
            }
        });
        // The list saved by the previous refreshGroupData; on first use nothing is stored yet, so
        // an empty list stands in and every server group counts as new.
        List<GroupVo> currentList = QDPreferenceUtils.getGroupList();
        // 为了判断方便，当前的currentList是QDPreferenceUtils.getGroupList() 第一次获取的是空的
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        List<GroupVo> returnList = new ArrayList<>();

        returnList.addAll(list);

        List<GroupVo> tempList = new ArrayList<>();

        // Every stored group is first flagged as removed, then cleared and refreshed with the
        // server's members, name, notice, count and join time if the server still lists its id.
        for (int currentCount = 0; currentCount < currentList.size(); currentCount++) {
            currentList.get(currentCount).setRemoveUser(true);

            for (int serverCount = 0; serverCount < list.size(); serverCount++) {
                if (currentList.get(currentCount).getGroupId() == list.get(serverCount).getGroupId()) {
                    currentList.get(currentCount).setRemoveUser(false);
                    currentList.get(currentCount).setUserList(list.get(serverCount).getUserList());
                    currentList.get(currentCount).setGroupName(list.get(serverCount).getGroupName());
                    currentList.get(currentCount).setGroupNotice(list.get(serverCount).getGroupNotice());
                    currentList.get(currentCount).setInGroupCount(list.get(serverCount).getInGroupCount());
                    currentList.get(currentCount).setInGroupTime(list.get(serverCount).getInGroupTime());
                    break;
                }
            }
        }

        // Collects server entries whose id is already stored; those are represented by the stored
        // objects and so are dropped from returnList below.
        for (int allCount = 0; allCount < returnList.size(); allCount++) {
            for (int currentCount = 0; currentCount < currentList.size(); currentCount++) {
                if (returnList.get(allCount).getGroupId() == currentList.get(currentCount).getGroupId()) {
                    tempList.add(returnList.get(allCount));
                }
            }
        }

        // What remains in returnList are groups new since the last save, which are never flagged
        // as removed.
        for (int i = 0; i < tempList.size(); i++) {
            returnList.remove(tempList.get(i));
        }

        // Example: stored [A, B], server [B, C] with no master group gives returnList [C]; after
        // appending, the result is [C, A(removed), B(updated)].
        for (int k = 0; k < returnList.size(); k++) {
            returnList.get(k).setRemoveUser(false);

        }

        // The master group is placed at index 0 and dropped from the stored list, so it appears
        // only once even if it was stored before.
        if (masterGroupvo != null && masterGroupvo.getGroupId() > 0) {
            returnList.add(0, masterGroupvo);
            masterGroupvo.setRemoveUser(false);

            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i).getGroupId() == masterGroupvo.getGroupId()) {
                    currentList.remove(i);
                    break;
                }
            }
        }

        // Stored groups keep their stored order, including those the user has left, which stay in
        // the list with their removed flag set.
        returnList.addAll(currentList);

        return returnList;
    }

    /**
     * 同步群、好友和好友申请，完成后刷新列表
     */
    public void syncData() {
        // Asks the netty client for a full sync. On success it updates groups, friends and friend
        // requests, sets the sync flags and posts NettyStateBean(1) on the default EventBus.
        QDriveNettyClient.getInstance().syncData(new NettyCallBack<SyncVo>() {
            @Override
            public void onSuccess(SyncVo syncVo) {
                refreshGroupData(syncVo.getGroupList());
                // The friend list must be replaced before refreshApplyData, because that method
                // skips and prunes requests by checking the friend list.
                UserUtils.getInstance().setUserFriendList(syncVo.getUserBeanList());
                refreshApplyData(syncVo.getFriendApplyList());
                // These flags and the event are only set after all three lists are updated, so
                // listeners never see a partial sync.
                MAppUtil.SYNC_FINISH = true;
                MAppUtil.inited = true;
                EventBus.getDefault().post(new NettyStateBean(1));
            }

            // On failure nothing is updated, and SYNC_FINISH keeps whatever value it had.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 刷新好友申请
     *
     * @param list
     */
    private void refreshApplyData(List<FriendApplyVo> list) {
        // Prepends new or newer friend requests from the server to UserUtils' request list, then
        // prunes and persists it. If the local list is empty, every server entry is taken as is.
        Log.e("hou", "friendList.size()======" + list.size());
        List<FriendApplyVo> addList = new ArrayList<>();
        // 本地list
        if (UserUtils.getInstance().getUserFriendApplyList() != null && UserUtils.getInstance().getUserFriendApplyList().size() > 0) {
            Log.e("hou", "UserUtils.getInstance().getUserFriendApplyList().size()==" + UserUtils.getInstance().getUserFriendApplyList().size());
            List<FriendApplyVo> friendListTemp = new ArrayList<>();
            friendListTemp.addAll(list);
            // 从尾部遍历，最新的放在头部
            for (int i = friendListTemp.size() - 1; i >= 0; i--) {
                // Walking from the tail and inserting each kept item at index 0 keeps addList in
                // the server's order; addAll(0, ...) below then places the batch ahead of older
                // local entries.
                FriendApplyVo friendApplyVoI = friendListTemp.get(i);
                // A request from someone who is already a friend is skipped; the match relies on
                // UserPo equality built from the sender id.
                if (UserUtils.getInstance().getUserFriendList().contains(new UserPo(friendApplyVoI.getFromUserId()))) {
                    continue;
                }
                // Presence is decided by FriendApplyVo equality, not by reference.
                if (!UserUtils.getInstance().getUserFriendApplyList().contains(friendApplyVoI)) {
                    addList.add(0, friendApplyVoI);
                } else {
                    int index = UserUtils.getInstance().getUserFriendApplyList().indexOf(friendApplyVoI);
                    FriendApplyVo friendApplyVoJ = UserUtils.getInstance().getUserFriendApplyList().get(index);
                    String storedTime = friendApplyVoJ.getCreateTime();
                    // A stored request is replaced only when its createTime string sorts lower
                    // than the incoming one; if the stored time is null, the stored entry stays
                    // and the incoming one is dropped.
                    if (storedTime != null && storedTime.compareTo(friendApplyVoI.getCreateTime()) < 0) {
                        // 删除旧的数据
                        UserUtils.getInstance().getUserFriendApplyList().remove(index);
                        addList.add(0, friendApplyVoI);
                    }
                }
            }
        } else {
            Log.e("hou", "UserUtils.getInstance().getUserFriendApplyList().size() = null");
            // With nothing local, there are no duplicates to check, so even requests from existing
            // friends are added here.
            addList.addAll(list);
        }
        // Writes into the list object that UserUtils returns, so the change is seen through
        // UserUtils without a setter call.
        UserUtils.getInstance().getUserFriendApplyList().addAll(0, addList);
        deleteAddedApply();
    }

    /**
     * 删除已经通过的申请，断网后可能会出现这种问题
     */
    private void deleteAddedApply() {
        // Removes requests marked as added whose sender is not in the friend list, then saves the
        // request list to preferences.
        List<FriendApplyVo> deleteList = new ArrayList<>();
        // Iterates over a copy so that removing from the live list does not shift the indexes
        // being walked.
        deleteList.addAll(UserUtils.getInstance().getUserFriendApplyList());
        for (int i = 0; i < deleteList.size(); i++) {
            FriendApplyVo friendApplyVo = deleteList.get(i);
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(friendApplyVo.getFromUserId());
            // Friend membership is tested by UserInfo equality, built from the request's sender
            // id.
            if (friendApplyVo.isAdded() && !UserUtils.getInstance().getUserFriendList().contains(userInfo)) {
                UserUtils.getInstance().getUserFriendApplyList().remove(friendApplyVo);
            }
        }

        // Saved even when nothing was removed, so the stored list also picks up the additions from
        // refreshApplyData.
        QDPreferenceUtils.setFriendApplyList(UserUtils.getInstance().getUserFriendApplyList());

    }


    public static boolean MUTE = false;
    private NaviEntity mNaviEntity;

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public Bundle mBundle;

    /**
     * Creates the Bundle on first access and returns the same instance afterwards.
     */
    public Bundle getmBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    /**
     * Recreates the helper if the static field is null; onCreate normally sets it already.
     */
    public QD_DBUtil getQD_DBUtil() {
        if (dbu == null) {
            dbu = QD_DBUtil.getInstance(this, R.raw.linkmanager, LOCALDBVERSION);
        }
        return dbu;
    }

    /**
     * Runs once per process. The instance is stored early because removeUser below is reached
     * through getInstance(), and daoConfig must be built before db or getDb can work.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PACKAGE_NAME = getPackageName();
        Log.e(TAG, "MApplication~~~~~~~onCreate");
        myApplication = this;
        // AMap 10.x answers no map, location or navigation call before its privacy notice is shown and agreed.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
        NetworkUtils.link_netty = true;
        fromLauncher = true;
        com.neusoft.ssp.message.Log.isDebug = false;
        com.neusoft.ssp.service.Log.isDebug = false;
        Logc.isDebug = false;
        // Each process start begins with login marked as not successful.
        QDPreferenceUtils.setLoginSuccess(false);

        requestPermissionOkDo();

        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        // A stored user with an empty token is treated as logged out and all user data is cleared.
        if (userInfo != null && StringUtils.isEmpty(userInfo.getToken())) {
            MApplication.getInstance().removeUser();
        }
        UserUtils.getInstance().setGroupID(0);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        com.dalsabex.datacollect.LG.DEBUG = false;

        downLoadTaskMap = new HashMap<>();
        wxapi = WXEntryActivity.initWeiXin(MApplication.this, "YOUR_WECHAT_APP_ID");

        x.Ext.init(this);
        x.Ext.setDebug(false); // 输出debug日志
        // The database lives under the path returned by getDatabasePath("qdriveapp") and targets
        // schema version 3.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("qdrive_assistant_db") //数据库名称
                .setDbVersion(3) //设置数据库版本,每次启动应用时将会检查该版本号,发现数据库版本低于这里设置的值将进行数据库升级并触发DbUpgradeListener
                .setDbDir(getDatabasePath("qdriveapp"))
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // Each upgrade step adds the message columns that the old schema lacks. A
                    // failed addColumn is only printed, and the upgrade carries on.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // 进行数据库升级
                        if (oldVersion == 1) {
                            // A version-1 database lacks both columns, so both are added here; the
                            // separate version-2 branch adds only "show" so it is never added
                            // twice.
                            try {
                                //新字段名
                                db.addColumn(MessageDaoBean.class, "order_state");
                                db.addColumn(MessageDaoBean.class, "show");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        if (oldVersion == 2) {
                            try {
                                //新字段名
                                db.addColumn(MessageDaoBean.class, "show");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                });

        // Opened directly rather than through getDb, so the upgrade and open listeners run during
        // startup.
        db = x.getDb(daoConfig);
        dbu = QD_DBUtil.getInstance(this, R.raw.linkmanager, LOCALDBVERSION);
        mQueue = Volley.newRequestQueue(this);
        // Network changes from connectivity, Wi-Fi state and signal strength all reach one
        // NetworkReceiver; it stays registered for the life of the process.
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        netFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(new NetworkReceiver(), netFilter);
        // Runs last, after the database, queue and receiver exist, so the netty clients start with
        // the rest of the app ready.
        initLink();
    }

    /**
     * Registers the foreground listener, then loads link and logging settings from ACache into
     * static fields. Any exception in the outer block falls back to integrator server 2, control
     * version 28 and HCLink logging off.
     */
    public void requestPermissionOkDo() {
        initActivityLife();
        try {
            MConstants.aCache = ACache.get(this);
            if (MConstants.aCache != null) {
                String integrator_server = MConstants.aCache.getAsString("IntegratorServer");
                String controlAndroidVersion = MConstants.aCache.getAsString("ControlAndroidVersion");
                String hclogmode = MConstants.aCache.getAsString("test");
                // A stored value that is not a number makes parseInt throw, which lands in the
                // outer fallback.
                if (integrator_server != null) {
                    HCLink.integratorServer = Integer.parseInt(integrator_server);
                    // On API 28 and above, a cached "test" value is the only case that keeps a
                    // stored server value other than 2. Otherwise 2 is forced and written back to
                    // the cache.
                    if (Build.VERSION.SDK_INT >= 28 && !"test".equals(hclogmode)) {
                        HCLink.integratorServer = 2;
                        MConstants.aCache.put("IntegratorServer", String.valueOf(HCLink.integratorServer));
                    }
                } else {
                    // With nothing cached, the current HCLink default is kept below API 28 or in
                    // test mode; in either case, the value used is then cached.
                    if (Build.VERSION.SDK_INT >= 28 && !"test".equals(hclogmode)) {
                        HCLink.integratorServer = 2;
                    }
                    MConstants.aCache.put("IntegratorServer", String.valueOf(HCLink.integratorServer));
                }

                // The stored control version wins; if none is stored, the current default is
                // written so later starts read it back.
                if (controlAndroidVersion != null) {
                    HCLink.controlAndroidVersion = Integer.parseInt(controlAndroidVersion);
                } else {
                    MConstants.aCache.put("ControlAndroidVersion", String.valueOf(HCLink.controlAndroidVersion));
                }

                Boolean readHclinkLog;
                try {
                    // If the key is absent or not a Boolean, the cast or unboxing throws and the
                    // catch below turns logging off.
                    readHclinkLog = (Boolean) MConstants.aCache.getAsObject("HclinkLogSwtich");
                    if (readHclinkLog) {
                        HCLinkLog.DEBUG = true;
                        QD_LogUtil.logSwitch = true;
                        com.neusoft.ssp.assis2.core.AssisLog.DEBUG = true;
                        com.neusoft.utils.SSPLibContant.logFlag = true;
                    } else {
                        HCLinkLog.DEBUG = false;
                        QD_LogUtil.logSwitch = false;
                        com.neusoft.ssp.assis2.core.AssisLog.DEBUG = false;
                        com.neusoft.utils.SSPLibContant.logFlag = false;
                    }
                } catch (Exception e) {
                    // Writing false here means later starts find a valid Boolean, and the catch
                    // path runs only once.
                    MConstants.aCache.put("HclinkLogSwtich", Boolean.valueOf(false));
                    HCLinkLog.DEBUG = false;
                    QD_LogUtil.logSwitch = false;
                    com.neusoft.ssp.assis2.core.AssisLog.DEBUG = false;
                    com.neusoft.utils.SSPLibContant.logFlag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // These fallbacks can override values already applied above, for example a parsed
            // server value, if a later step throws.
            HCLink.integratorServer = 2;
            HCLink.controlAndroidVersion = 28;
            HCLinkLog.DEBUG = false;
        }
    }

    public void shareToWX() {
        SendMessageToWX.Req req = new SendMessageToWX.Req();

    }


    /**
     * Each client is given its lifecycle hooks before connect() is called; the app's own netty
     * client starts first, then the data-collection client.
     */
    private void initLink() {
        QD_LogUtil.i("onCreate");
        QDriveNettyClient.getInstance().setNettyLife();
        QDriveNettyClient.getInstance().connect();
        DataCollectUtils.getInstance().setNettyLife();
        DataCollectUtils.getInstance().connect();
    }

    /**
     * 将请求加入队列
     *
     * @param req
     */
    public void addToRequestQueue(Request<?> req) {
        // mQueue is created in onCreate, so calling this earlier fails on a null queue.
        mQueue.add(req);
    }

    private RequestQueue mQueue;

    private MConfig mConfig;

    /**
     * Loads the config from shared preferences on the first call, or creates and stores a default
     * one when none is saved; later calls return the cached object and ignore the context.
     */
    public MConfig getConfig(Context context) {
        if (mConfig == null) {
            mConfig = (MConfig) MSharePreferenceUtil.getInstance().getObj(context, "config_information", MConfig.class);
            if (mConfig == null) {
                mConfig = new MConfig();
                // Storing the default at once means the next process start reads the same object
                // back instead of building a new one.
                MSharePreferenceUtil.getInstance().putObj(context, "config_information", mConfig);
            }
            return mConfig;
        }
        return mConfig;
    }

    /**
     * 判断是不是UI主进程，因为有些东西只能在UI主进程初始化
     */

    public static boolean isAppMainProcess() {
        // Returns true when the process name equals the package name, ignoring case. It also
        // returns true if the name cannot be found or any exception occurs, so a failed lookup
        // counts as the main process.
        try {
            int pid = android.os.Process.myPid();
            MApplication application = getInstance();
            String process = getAppNameByPID(application, pid);
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (application.getPackageName().equalsIgnoreCase(process)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Scans running processes for the pid and returns its name, or an empty string when no entry
     * matches.
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo processInfo : mActivityManager.getRunningAppProcesses()) {

            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    private ECardEntity mEcardInfo;

    public void setEcardInfo(ECardEntity userInfo) {
        mEcardInfo = userInfo;
        MSharePreferenceUtil.getInstance().putObj(this, "ecard_info", mEcardInfo);
    }

    /**
     * Returns the cached e-card entry or reads it from preferences; when nothing is stored, a new
     * empty entity is returned but not cached, so the next call checks preferences again.
     */
    public ECardEntity getmEcardInfo() {
        if (mEcardInfo == null) {
            mEcardInfo = (ECardEntity) MSharePreferenceUtil.getInstance().getObj(this, "ecard_info", ECardEntity.class);
        }
        // no stored record: the user has not registered at the e-card platform yet, so there is no token
        return mEcardInfo != null ? mEcardInfo : new ECardEntity(null, null);
    }

    /**
     * Clears the e-card, esn, the user, friend, request and group data in UserUtils, and the
     * stored user and e-card keys. It also resets the sync flag and marks that a login must be
     * sent again.
     */
    public void removeUser() {
        Logger.e("====================removeUser");
        mEcardInfo = null;
        esn = "";
        UserUtils.getInstance().clearUserInfo();
        UserUtils.getInstance().clearUserFriendInfo();
        UserUtils.getInstance().clearUserFriendApplyInfo();
        UserUtils.getInstance().clearUserGroupInfo();
        MAppUtil.SYNC_FINISH = false;
        MAppUtil.needSendLogin = true;
        UserUtils.getInstance().setGroupID(0);
        MSharePreferenceUtil.getInstance().removeByKey(this, "user_info");
        MSharePreferenceUtil.getInstance().removeByKey(this, "ecard_info");
        QDPreferenceUtils.clearInfo();
        Log.e("applyList", "removeUser====clearInfo");
    }


    // 全局的数据库操作类
    private DbManager db;
    private DbManager.DaoConfig daoConfig;

    /**
     * Re-opens the database from daoConfig if needed; daoConfig exists only after onCreate, so
     * this must not be called before then.
     */
    public DbManager getDb() {
        if (db == null) {
            db = x.getDb(daoConfig);
        }
        return db;
    }



    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * be loaded on older platforms.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitide(double latitide) {
        this.latitide = latitide;
    }

    /**
     * The coordinates stay at 0.0 until the setters are called; nothing in this class updates them
     * by itself.
     */
    private double longitude;//经度

    private double latitide;//纬度

    public double getLongitude() {
        return longitude;
    }

    public double getLatitide() {
        return latitide;
    }


    /**
     * Never returns null: it builds a new empty map if the field was cleared through the setter.
     */
    public HashMap<String, HttpHandler<File>> getDownLoadTaskMap() {
        if (downLoadTaskMap == null) {
            downLoadTaskMap = new HashMap<>();
        }
        return downLoadTaskMap;
    }

    public void setDownLoadTaskMap(HashMap<String, HttpHandler<File>> downLoadTaskMap) {
        this.downLoadTaskMap = downLoadTaskMap;
    }

    /**
     * Reads "service_version" with a default of 0, so the result is true when the key is missing
     * and false only for a negative stored value.
     */
    public boolean isNewApp() {
        int dlApp = MSharePreferenceUtil.getInstance().getInt(this, "service_version", 0);
        if (dlApp >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the string stored under the key exactly as spelled here.
     */
    public String getDlAppAddress() {
        return MSharePreferenceUtil.getInstance().getString(this, "dwonload_addr");
    }

    // 智能桌面管理者
    private ScmanagerServer scmanagerServer;

    public ScmanagerServer getScmanagerServer() {
        return scmanagerServer;
    }

    public void setScmanagerServer(ScmanagerServer scmanagerServer) {
        this.scmanagerServer = scmanagerServer;
    }

    public MirrorData getMirrorData() {
        return mirrorData;
    }

    public void setMirrorData(MirrorData mirrorData) {
        this.mirrorData = mirrorData;
    }

    /**
     * Starts QdriveConnService with the Bluetooth MAC as the "BTMac" extra. The static flag allows
     * only one start until uninitConn clears it.
     */
    public void initConn() {
        QD_LogUtil.i("start");
        if (!isConnInit) {
            isConnInit = true;
            QD_LogUtil.i("ininin");
            Intent serviceIntent = new Intent(this, QdriveConnService.class);
            serviceIntent.putExtra("BTMac", getBT());
            startService(serviceIntent);
        }
    }

    /**
     * Stops the link, finishes the main and connect activities, clears the link flags and then
     * ends the process with System.exit(0).
     */
    public void uninitConn(boolean appXian) {
        QD_LogUtil.i("MApplication uninitConn  end");
        islink = false;
        isConnInit = false;
        if (QD_LinkManager.qdlm != null) {
            QD_LinkManager.qdlm.stopLink();
        }
        if (MainActivity.ma != null) {
            MainActivity.ma.finish();
        }
        if (ConnectActivity.ma != null) {
            ConnectActivity.ma.finish();
        }
        QD_LogUtil.i("MApplication uninitConn  end end");
        isRun = false;
        // Nothing after this call runs, so any cleanup has to happen before it.
        System.exit(0);
    }

    public boolean isInit() {
        QD_LogUtil.i("isConnInit==" + isConnInit);
        return isConnInit;
    }

    /**
     * Returns the device Bluetooth MAC address in upper case. It may be empty if there is no
     * adapter, or null if the source returns null.
     */
    private String getBT() {
        int index_Android_SDK;
        String mac = "";
        // 获取Android版本
        index_Android_SDK = Build.VERSION.SDK_INT;
        Log.e("luning", "Android SDK === " + index_Android_SDK);

        // 如果小于6.0
        if (index_Android_SDK < 23) {
            // Below API 23 the address comes from the default adapter; a device without Bluetooth
            // leaves it as the empty string.
            Log.e("luning", "Android SDK === " + index_Android_SDK + " < 23");
            // Android默认获取bluetooth mac的方式
            BluetoothAdapter mBlueAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBlueAdapter != null) {
                if (!mBlueAdapter.isEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                }

                mac = mBlueAdapter.getAddress();
            }
        } else {
            // From API 23 the address is read from the secure setting "bluetooth_address" instead
            // of the adapter.
            mac = Settings.Secure.getString(getContentResolver(), "bluetooth_address");
        }

        // The null check keeps a missing address as null instead of throwing; otherwise a
        // lower-case address such as "aa:bb" is returned as "AA:BB".
        if (mac != null)
            mac = mac.toUpperCase();

        Log.e("luning", "return " + mac);

        return mac;
    }


    /**
     * Returns null if the package lookup throws, so callers must handle a missing version name.
     */
    public String getVersionName() {
        String packageName = getPackageName();
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
        }
        return versionName;

    }

    /**
     * Called from requestPermissionOkDo during onCreate; it sets QD_LinkManager.isForeground to 0
     * when the app comes to the foreground and 1 when it goes to the background.
     */
    private void initActivityLife() {
        QD_ForegroundCallbacks.init(this);
        QD_ForegroundCallbacks.get().addListener(new QD_ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                QD_LinkManager.isForeground = 0;
                QD_LogUtil.i("当前程序切换到前台");
            }

            @Override
            public void onBecameBackground() {
                QD_LinkManager.isForeground = 1;
                QD_LogUtil.i("当前程序切换到后台");
            }
        });
    }


    /**
     * Clears the run and netty flags, but Android calls onTerminate only in emulated environments,
     * so on devices these resets do not happen here.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        isRun = false;
        NetworkUtils.link_netty = false;
        Logger.e("==========onTerminate");
    }
}
