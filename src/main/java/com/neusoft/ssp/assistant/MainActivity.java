/*
 * Runs the app's main screen, where one bottom tab bar switches pages that share a single
 * container. hideAndShowFragment finds a fragment by class name or builds one by reflection and
 * records that name in currentFragment, which onResume and several broadcasts use to re-show the
 * page. onCreate registers broadcast receivers for navigation and car-link requests and registers
 * with EventBus, whose subscribers toggle the bar, open the route page and show a remote-login
 * dialog. The first portrait start plays a welcome animation and a three-second countdown before
 * the main layout appears. Server checks for a newer phone app or car-side package lead to dialogs
 * that start downloads.
 */
package com.neusoft.ssp.assistant;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neu.ssp.mirror.screencap.utils.MiUtil;
import com.neusoft.logger.Logger;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.EventBottomVisibleBean;
import com.neusoft.ssp.assistant.bean.ExitGroupBean;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.MainBottomVisibleBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.bean.SwitchRoutePageBean;
import com.neusoft.ssp.assistant.connection.ConnectActivity;
import com.neusoft.ssp.assistant.connection.MaskFreshBean;
import com.neusoft.ssp.assistant.connection.WIFIHelper;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.entity.APPInfoEntity;
import com.neusoft.ssp.assistant.entity.LinkUpGradeEntity;
import com.neusoft.ssp.assistant.entity.MessageDaoBean;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.imusic.MusicFragment;
import com.neusoft.ssp.assistant.mine.MineFragment;
import com.neusoft.ssp.assistant.mine.acitvity.LoginActivity;
import com.neusoft.ssp.assistant.mine.fragment.AppFragment;
import com.neusoft.ssp.assistant.mine.fragment.LoginFragment;
import com.neusoft.ssp.assistant.mine.manager.MessageDaoManager;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.phone.PhoneFragment;
import com.neusoft.ssp.assistant.qbox.QboxFragment;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.ui.SocialImpl;
import com.neusoft.ssp.assistant.social_new.ui.MainFragment;
import com.neusoft.ssp.assistant.speech.SpeechFragment;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.QDGps;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.ActivityDialog;
import com.neusoft.ssp.assistant.widget.LinkUpGradeProgressDialog;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.MyDialogHongBao2;
import com.neusoft.ssp.assistant.widget.MyDownLoadOrUpdateDialog;
import com.neusoft.ssp.assistant.widget.ProgressDialog;
import com.neusoft.ssp.assistant.widget.UpdateDialog;
import com.neusoft.ssp.assistant.widget.ViewPhoneState;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.AnimUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.neusoft.ssp.qdrive.QD_LinkManager;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;
import com.dalsabex.datacollect.data.DataCollectService;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.OvalLightShape;
import zhy.com.highlight.view.HightLightView;

public class MainActivity extends MainBaseActivity implements SetWritePermissionResponse {
    private static final String TAG = "hou";
    /**
     * Static handle to the running instance. initLink sets it during onCreate and onDestroy sets
     * it back to null, so it is null before the first onCreate and after the activity is
     * destroyed.
     */
    public static MainActivity ma;
    private HighLight mHightLight;
    private RelativeLayout rl_maincover;
    private ImageView id_iv_tip;
    private Button qd_act_main_sociality_bt_big;
    private boolean hasStop = false;
    /**
     * Id of the bottom button chosen last. onSaveInstanceState saves it under the bottom-item key,
     * initView reads it back from a restored bundle, and initBottomState sets it to the default
     * tab.
     */
    private int selectedItemId = 0;// 底部选中项id
    /**
     * Width of one slider slot, set in initView to the screen width divided by four. On a screen
     * 1080 pixels wide each slot is 270 pixels, and slideBottom multiplies it by the slot index
     * from landBottomPosition.
     */
    private int vWidth = 0; // 每一项的宽度
    private int xWith = 0;
    /**
     * showOthersLoginDialog sets this in landscape just before it forces portrait. It is saved as
     * "isreset" so the recreated activity calls that method again from onResume, and the portrait
     * branch clears it.
     */
    private boolean isReset = false;// 有重复账号登陆时此状态为true
    /**
     * Starts on the navi button and is updated at the end of every bottom click that gets past the
     * login checks. isNaviSeleted compares against it.
     */
    private int lastSelectId = R.id.qd_act_main_navi_bt;
    /**
     * Holds the id of the tab whose click led to a login screen. onResume sets it back to -1, a
     * value that matches no button id.
     */
    private int chooseToLoginFragment;
    private ViewPhoneState titleStateBar;

    private boolean isShowHongbao = false;
    private Context context;
    /**
     * 最后一次点击返回键的时间
     */
    private long mExitTime;
    /**
     * Fully qualified class name of the page on show. hideAndShowFragment writes it, and the
     * offline-navi receivers set it before they switch pages. onResume turns it back into a class
     * with Class.forName and shows that page again.
     */
    public String currentFragment = "";
    private Handler handler;

    /**
     * Battery percentage from the receiver built in initBattery. It is 0 until the first broadcast
     * arrives and -1 when a broadcast lacks a usable level or scale.
     */
    public int batteryLevel = 0;
    private BroadcastReceiver batteryLevelReceiver;
    // 数据同步
    private List<GroupVo> syncGroupList = new ArrayList<GroupVo>();// 要进行好友信息更新的组列表
    private List<GroupVo> noMasterGroupList = new ArrayList<GroupVo>();//非团队队长的组
    private GroupVo masterGroupvo;
    private MyDialog loginOutDialog;
    XmlUtil xml;

    private RelativeLayout layout_welcome;
    private RelativeLayout layout_tip;
    private Button btn_ok;
    private TextView faw_txt;
    /**
     * onSaveInstanceState sets this to true, and onResume and onDestroy clear it. When a destroy
     * follows a state save, onDestroy sees true and leaves the current group id and its in-group
     * count alone.
     */
    private boolean isOriChange=false;

    public String getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared isonResume flag that onResume sets, so the link code reads whether
        // this screen is in front.
        QD_LinkManager.isonResume = false;
        Log.e("yby", isReset + "onpause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the GPS helper again on every resume. Without a car link the Wi-Fi helper also
        // gets the current car type.
        QDGps.getInstance().init();
        if (!MApplication.getInstance().islink) {
            WIFIHelper.WifiSkip(UtilCarType.getCurrentCarType());
        }
        // fromLauncher is cleared here, after initBottomState has read it during creation. A later
        // recreation therefore no longer picks the mine tab as the landscape start page.
        MApplication.fromLauncher = false;
        QD_LinkManager.isonResume = true;
        isOriChange = false;
        Log.e("yby", isReset + "onResume");
        // -1 matches no button id, so a tab noted before an earlier login screen does not carry
        // over into this visit.
        chooseToLoginFragment = -1;
        // When the requested orientation is not yet the app-wide screenOriatationState, the method
        // returns here. This skips the page restore, the other-login check, the message refresh
        // and the link replies.
        if (getRequestedOrientation() != MApplication.screenOriatationState) {
            return;
        }
        if (!TextUtils.isEmpty(currentFragment)) {
            Log.e("onResume", "currentFragment=========" + currentFragment);
            Log.e("onResume", "MainActivity-----onResume");
            try {
                // The navi page runs with the title bar hidden, just as the navi tab click leaves
                // it, so the bar is hidden before that page is shown again.
                if (titleStateBar != null && currentFragment.equals(NaviFragment.class.getName())) {
                    titleStateBar.setVisibility(View.GONE);
                }
                hideAndShowFragment(Class.forName(currentFragment));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A true value here means state came from the landscape branch of showOthersLoginDialog.
        // Calling it again, now in portrait, runs its portrait branch, which resets the pages and
        // clears the flag.
        if (isReset) {
            showOthersLoginDialog();

        }

        // New messages are fetched only in portrait while no car link is active. With a link,
        // sendResume delivers any reply waiting from onNewIntent instead.
        if (isScreenOriatationPortrait()) {
            if (!MApplication.getInstance().islink) {
                refreMessage();
            }
        }
        if (MApplication.getInstance().islink) {
            sendResume();
        }
        MiUtil.mContext = this;
        // Both flags hold only when the connecting screen was on show and onStop ran afterwards.
        // Both are cleared, and the home launcher is started, which moves this app into the
        // background.
        if (MConstants.isShowConnecting && MConstants.ConnectingShowStop) {
            MConstants.ConnectingShowStop = false;
            MConstants.isShowConnecting = false;
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Fetches the messages that are newer than the latest one stored for the signed-in user and
     * does nothing when no one is signed in. A non-empty reply sets the "new_message" preference,
     * broadcasts "onnewmessage" and stores the list. Network errors are ignored.
     */
    public void refreMessage() {
        if (UserUtils.getInstance().getUserInfo() == null) {
            return;
        }
        final String userId = String.valueOf(UserUtils.getInstance().getUserInfo().userId);
        // The newest stored message time becomes the request timestamp, so the server is asked
        // only for messages after it.
        Long timeStamp = MessageDaoManager.queryLatestTime(userId);
        Map<String, String> params = new HashMap<>();
        params.put("key", "QDriveAndroid");
        params.put("userId", userId);
        params.put("timestamp", String.valueOf(timeStamp));
        RequestUtil.getInstance().volleyStringGet(MUrls.URL_GET_MSG_NEW_LIST, params, this, new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                if (gson == null) {
                    return;
                }
                // The reply is read as a plain JSON array of messages, using a TypeToken because
                // the element type of a generic list is erased at runtime.
                List<MessageDaoBean> list = gson.fromJson(response, new TypeToken<List<MessageDaoBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    MSharePreferenceUtil.getInstance().putBoolean(MainActivity.this, "new_message", true);
                    MainActivity.this.sendBroadcast(new Intent("onnewmessage"));
                    MessageDaoManager.saveMessageDaoBeanList(list);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the application as running before anything else.
        MApplication.isRun = true;
        // If the signed-in user has an empty token, this signs the user out, refreshes the navi
        // map and broadcasts "on_log_out".
        getActivity();
        // isUdp is set before initLink, which stores ma, registers startAReceiver once and asks
        // the application to start its connection.
        QD_LinkManager.isUdp = 1;
        initLink();
        // Restores the other-login flag so onResume can show that state again after a recreation.
        if (savedInstanceState != null) {
            isReset = savedInstanceState.getBoolean("isreset", false);
        }
        if (isScreenOriatationPortrait()) {
            if (!MApplication.getInstance().islink) {
            }
        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Log.e("DTQ", "mainactivtiy onCreate");

        context=this;

        // One receiver handles six actions: two offline-map requests, three tab jumps and a
        // sign-in notice.
        IntentFilter filter = new IntentFilter();
        filter.addAction("offlinenavi");
        filter.addAction("offlinenavicounty");
        filter.addAction(MConstants.BroadCastKey.SKIP_TO_NAVI);
        filter.addAction(MConstants.BroadCastKey.SKIP_TO_SOCIAL);
        filter.addAction(MConstants.BroadCastKey.SKIP_TO_CALL);
        filter.addAction(MConstants.BroadCastKey.ON_LOG_IN);
        offlinemaprecever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // An "offlinenavi" intent must carry a LatLng under "navipoint", and without one
                // it is ignored. The navi page is selected and shown first, and then the point is
                // broadcast again as "latmain" in an "offinelinemap" intent for the map pages.
                if ("offlinenavi".equals(intent.getAction())) {
                    LatLng latlng = (LatLng) intent.getExtras().getParcelable("navipoint");
                    if (latlng == null) {
                        return;
                    }
                    currentFragment = NaviFragment.class.getName();
                    if (btNavi != null) {
                        clearBottomState();
                        btNavi.setSelected(true);
                    }
                    try {
                        hideAndShowFragment(Class.forName(currentFragment));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent mapIntent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putParcelable("latmain", latlng);
                    mapIntent.putExtras(extras);
                    mapIntent.setAction("offinelinemap");
                    Log.e("DTQ", "Mian 发广播！！");
                    sendBroadcast(mapIntent);

                } else if (MConstants.BroadCastKey.SKIP_TO_NAVI.equals(intent.getAction()) && btNavi != null) {
                    btNavi.performClick();
                } else if (MConstants.BroadCastKey.SKIP_TO_SOCIAL.equals(intent.getAction()) && btSociality != null) {
                    btSociality.performClick();
                } else if (MConstants.BroadCastKey.SKIP_TO_CALL.equals(intent.getAction()) && btPhone != null) {
                    btPhone.performClick();
                } else if (MConstants.BroadCastKey.ON_LOG_IN.equals(intent.getAction()) && MAppUtil.needSendLogin) {
                    // a sign-in on a live chat connection: the sync that follows it when the connection comes up
                    MAppUtil.needSendLogin = false;
                    MApplication.getInstance().syncData();
                } else if ("offlinenavicounty".equals(intent.getAction())) {
                    currentFragment = NaviFragment.class.getName();
                    if (btNavi != null) {
                        clearBottomState();
                        btNavi.setSelected(true);
                    }
                    try {
                        hideAndShowFragment(Class.forName(currentFragment));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent mintext = new Intent();
                    mintext.setAction("offinelinemapallcounty");
                    Log.e("DTQ", "Mian 发广播！！");
                    sendBroadcast(mintext);
                }

            }
        };
        // Unregistered in onDestroy together with the other receivers built in this method.
        registerReceiver(offlinemaprecever, filter);
        // The car's turn-by-turn (TBTService): its wake-up and its map requests bring the map tab up, whose pages answer them.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switches only when navi is not already the current page, so repeated wake-ups do
                // not reset a navi page already on show. Before initView, btNavi is null and the
                // request is dropped.
                if (btNavi != null && !NaviFragment.class.getName().equals(currentFragment)) {
                    switchNaviPage();
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(MConstants.BroadCastKey.TBT_WakeUp));
        // Delegates to receiver, so going home, going to work, keyword search and route
        // calculation all bring up the navi page the same way a wake-up does.
        TBTReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiver.onReceive(context, intent);
            }
        };
        IntentFilter tbtFilter = new IntentFilter(MConstants.BroadCastKey.TBT_GOHOME);
        tbtFilter.addAction(MConstants.BroadCastKey.TBT_GOCOMPANY);
        tbtFilter.addAction(MConstants.BroadCastKey.TBT_KEYWORDSEARCH);
        tbtFilter.addAction(MConstants.BroadCastKey.NotifyCalcRoute);
        registerReceiver(TBTReceiver, tbtFilter);
        checkUsagePermission();
    }

    /**
     * Gets the single top running task from ActivityManager and compares its top activity's
     * package with this app's package. It returns false when the task list is null or empty.
     */
    public boolean IsForeground(Context context) { //判断当前运行的app是否是本包名
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            if (tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private BroadcastReceiver offlinemaprecever;

    @Override
    public boolean getBundleBoolean(String key) {
        MApplication mApplication = (MApplication) this.getApplication();
        if (mApplication != null) {
            return mApplication.getmBundle().getBoolean(key);
        } else {
            LG.e("getBundle mApplication is null");
        }
        return false;
    }

    /**
     * Shared by all eight bottom buttons. Each case clears every selection, marks one button and
     * shows one page class. Some pairs differ from the button names: the car button shows
     * QboxFragment and the qbox button shows MineFragment.
     */
    View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // canClickBtn comes from the base class. When it refuses the click, nothing changes,
            // not even the slider.
            if(!canClickBtn()){
                return;
            }
            // The qbox and car tabs need a signed-in user. Without one, the tab id is noted and
            // LoginActivity opens, and no selection or page change happens.
            if (v.getId() == R.id.qd_act_main_qbox_bt) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    chooseToLoginFragment = R.id.qd_act_main_qbox_bt;
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityByAnim(loginIntent);
                    return;
                }
            }
            if (v.getId() == R.id.qd_act_main_car_bt) {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    chooseToLoginFragment = R.id.qd_act_main_car_bt;
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityByAnim(loginIntent);
                    return;
                }
            }
            // The title bar is shown by default, and the navi case hides it again further down.
            if (titleStateBar != null) {
                titleStateBar.setVisibility(View.VISIBLE);
            }
            selectedItemId = v.getId();
            switch (v.getId()) {
                case R.id.qd_act_main_car_bt:
                    clearBottomState();
                    btCarState.setSelected(true);
                    // Opening the car tab clears the "has_update" flag that the upgrade checks set
                    // and hides the red dot. It then sends the stored app versions to the server
                    // for the next update check.
                    MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(),"has_update","false");
                    view_red_point.setVisibility(View.INVISIBLE);
                    getUpDateAPPList();
                    hideAndShowFragment(QboxFragment.class);
                    break;
                case R.id.qd_act_main_mine_bt:// 个人信息
                    // Without a user, the mine tab shows LoginFragment in its place.
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        hideAndShowFragment(LoginFragment.class);
                    } else {
                        hideAndShowFragment(MineFragment.class);
                    }
                    clearBottomState();
                    btMine.setSelected(true);
                    break;
                case R.id.qd_act_main_music_bt:// 音乐
                    clearBottomState();
                    btMusic.setSelected(true);
                    hideAndShowFragment(MusicFragment.class);
                    break;
                case R.id.qd_act_main_navi_bt:// 导航
                    Log.e(TAG, "点击了导航~~~~~~~~~");
                    clearBottomState();
                    btNavi.setSelected(true);
                    // Casts the shown page to BaseFragment to refresh it, so this relies on
                    // NaviFragment extending BaseFragment and on hideAndShowFragment returning
                    // non-null.
                    BaseFragment naviFragment = (BaseFragment) hideAndShowFragment(NaviFragment.class);
                    naviFragment.reFreshView();
                    if (titleStateBar != null) {
                        titleStateBar.setVisibility(View.GONE);
                    }
                    SocialPresenter.getInstance(MainActivity.this).getRunTrip();
                    break;
                case R.id.qd_act_main_phone_bt:// 手机
                    hideAndShowFragment(PhoneFragment.class);
                    clearBottomState();
                    btPhone.setSelected(true);
                    break;
                case R.id.qd_act_main_qbox_bt:// QBox
                    hideAndShowFragment(MineFragment.class);
                    clearBottomState();
                    btQBox.setSelected(true);
                    break;
                case R.id.qd_act_main_sociality_bt:// 车友圈
                    Log.e(TAG, "点击了车友圈~~~~~~~~~");
                    // In portrait without a user, LoginActivity opens and the social tab is not
                    // selected. In landscape, LoginFragment is shown inside the tab instead.
                    chooseToLoginFragment = R.id.qd_act_main_sociality_bt;
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        if (isScreenOriatationPortrait()) {
                            Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                            MainActivity.this.startActivityByAnim(loginIntent);
                        } else {
                            hideAndShowFragment(LoginFragment.class);
                            clearBottomState();
                            btSociality.setSelected(true);
                        }
                    } else {
                        hideAndShowFragment(MainFragment.class);
                        clearBottomState();
                        btSociality.setSelected(true);
                    }
                    break;
                case R.id.qd_act_main_speech_bt:// 语音
                    hideAndShowFragment(SpeechFragment.class);
                    clearBottomState();
                    btMic.setSelected(true);
                    break;
                default:
                    break;
            }
            // Runs for every case that reaches the switch, including the portrait social login, so
            // the slider may move to a tab whose page did not change.
            lastSelectId = v.getId();
            slideBottom(v);
        }
    };
    public int getBatteryLevel() {
        return batteryLevel;
    }

    private Timer timer;
    private MediaPlayer mMediaPlayer;

    private BroadcastReceiver TBTReceiver;

    /**
     * Plays one alert sound chosen by resultCode. Each of seven known code strings maps to an
     * index from 1 to 7 in MConstants.tsMP3. An unknown code leaves rid at 0 and nothing plays.
     * Any earlier player is reset and released first, so at most one alert plays at a time.
     */
    private void startAlert(String resultCode) {

        if(mMediaPlayer != null)
        {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }

        int rid = 0;
        if("电瓶电压".equals(resultCode))
        {
            rid = MConstants.tsMP3.get(1);
        }
        if("碰撞".equals(resultCode))
        {
            rid = MConstants.tsMP3.get(2);
        }
        if("电瓶电量".equals(resultCode))
        {
            rid = MConstants.tsMP3.get(3);
        }
        if("震动".equals(resultCode))
        {
            rid = MConstants.tsMP3.get(4);
        }
        if("点火".equals(resultCode))
        {
            rid = MConstants.tsMP3.get(5);
        }
        if("点火异常".equals(resultCode))
        {
            rid = MConstants.tsMP3.get(6);
        }
        if("熄火".equals(resultCode))
        {
            rid = MConstants.tsMP3.get(7);
        }

        if(rid == 0)
            return;

        mMediaPlayer = MediaPlayer.create(this, rid);
        mMediaPlayer.start();
    }

    private MyDialogHongBao2 hongbaoDialog2;

    /**
     * Shows the dialog once for each time isShowHongbao is set. The flag is cleared before
     * showing, and the dialog is built on first use and reused after that. It cannot be cancelled
     * by back or by a touch outside.
     */
    private void showHongbaoDialog() {
        if (isShowHongbao) {
            isShowHongbao = false;
            if (hongbaoDialog2 == null) {
                hongbaoDialog2 = new MyDialogHongBao2.MyDialogBuilder(this).create();
            }
            hongbaoDialog2.setCanceledOnTouchOutside(false);
            hongbaoDialog2.setCancelable(false);
            hongbaoDialog2.show();
        }
    }

    private UpdateDialog dialog = null;

    /**
     * Asks the server for the newest phone app entry. The appId header depends on whether a marker
     * file exists under the SD path, and factory and type are the same either way. An installed
     * version that is equal or newer goes on to the car-package check in getLinkUpGradeInfo. An
     * older one shows an update dialog.
     */
    private void requestPhoneVersion() {
        String sdPath = MUrls.getSDPath();
        File flagFile = new File(sdPath + "/phoneassis/jwcl_zh");
        Map<String, String> headerparams = new HashMap<>();
        try {
            if (!flagFile.exists()) {
                headerparams.put("vehicleFactoryName", "SSP");
                headerparams.put("vehicleType", "QDrive");
                headerparams.put("appId", "2627");
            } else {
                headerparams.put("appId", "261");
                headerparams.put("vehicleFactoryName", "SSP");
                headerparams.put("vehicleType", "QDrive");

            }
        } catch (Exception e) {
            headerparams.put("vehicleFactoryName", "SSP");
            headerparams.put("vehicleType", "QDrive");
            headerparams.put("appId", "2627");

        }
        // On every non-update path (a status other than "200", a null list, a JSON error or a
        // network error), getLinkUpGradeInfo runs next. After an update dialog, only the optional
        // dialog's exit button leads there.
        RequestUtil.getInstance().volleyStringGet(MUrls.URL_GET_VERSION, headerparams, this, new RequestUtil.MResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("phoneversion", "response:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("200")) {
                        String result = obj.getString("result");
                        Gson gson = new Gson();

                        List<APPInfoEntity> entitys = gson.fromJson(result, new TypeToken<List<APPInfoEntity>>() {
                        }.getType());
                        if (entitys != null) {
                            for (final APPInfoEntity data : entitys) {
                                // The code treats a result below zero as "installed version older
                                // than the server's" and zero or above as up to date. For example,
                                // with installed 2.1.0 and server 2.2.0 it takes the update
                                // branch.
                                int versionCompare = MPhoneUtil.compareVersionName(MPhoneUtil.getVersionName(MainActivity.this), data.getVersion());

                                if (versionCompare == 0) {
                                    getLinkUpGradeInfo(isScreenOriatationPortrait());
                                } else if (versionCompare > 0) {
                                    getLinkUpGradeInfo(isScreenOriatationPortrait());
                                } else {
                                    // Stores the negative comparison result under
                                    // "service_version" before any dialog is shown.
                                    MSharePreferenceUtil.getInstance().putInt(MApplication.getInstance(), "service_version", versionCompare);
                                    // A car entry whose process name is set and is not "0" gets an
                                    // optional dialog, whose exit goes on to the car-package
                                    // check. Otherwise the dialog built below has an exit button
                                    // that broadcasts "exit_app".
                                    if (!TextUtils.isEmpty(data.getPackageInfo().getCar().getProcessName())
                                            && !"0".equals(data.getPackageInfo().getCar().getProcessName())) {
                                        dialog = new UpdateDialog.MyDialogBuilder(MainActivity.this).isNeedUpgradge(false).setContextText(data.getSummary())
                                                .setExitButton(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (!canClickBtn()) {
                                                            return;
                                                        }
                                                        dialog.dismiss();
                                                        getLinkUpGradeInfo(isScreenOriatationPortrait());

                                                    }
                                                }).setUpdateButton(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        if (!canClickBtn()) {
                                                            return;
                                                        }
                                                        if (dialog != null) {
                                                            dialog.dismiss();
                                                        }
                                                        // On Wi-Fi the download starts at once. Off Wi-Fi, a
                                                        // user with getWifiOn() equal to 1, or no user at
                                                        // all, is first asked through showWIFIDialog. Any
                                                        // other user downloads over mobile data without a
                                                        // prompt.
                                                        if (MPhoneUtil.isWiFiActive(MainActivity.this)) {
                                                            downloadQdrive(data);
                                                        } else {
                                                            UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                                                            if (userInfo != null) {
                                                                Log.e(TAG, "userInfo.getCarBean().getWifiOn()=====" + userInfo.getWifiOn());
                                                                if (userInfo.getWifiOn() == 1) {
                                                                    showWIFIDialog(data);
                                                                } else {
                                                                    downloadQdrive(data);
                                                                }
                                                            } else {
                                                                showWIFIDialog(data);
                                                            }
                                                        }

                                                    }
                                                }).create();

                                        dialog.show();
                                    } else {
                                        MainActivity.this.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                dialog = new UpdateDialog.MyDialogBuilder(MainActivity.this).setContextText(data.getSummary())
                                                        .setExitButton(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (!canClickBtn()) {
                                                                    return;
                                                                }
                                                                sendBroadcast(new Intent("exit_app"));
                                                            }
                                                        }).setUpdateButton(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                if (!canClickBtn()) {
                                                                    return;
                                                                }
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                                if (MPhoneUtil.isWiFiActive(MainActivity.this)) {
                                                                    downloadQdrive(data);
                                                                } else {
                                                                    UserInfo userInfo = UserUtils.getInstance().getUserInfo();
                                                                    if (userInfo != null) {
                                                                        Log.e(TAG, "userInfo.getCarBean().getWifiOn()=====" + userInfo.getWifiOn());
                                                                        if (userInfo.getWifiOn() == 1) {
                                                                            showWIFIDialog(data);
                                                                        } else {
                                                                            downloadQdrive(data);
                                                                        }
                                                                    } else {
                                                                        showWIFIDialog(data);
                                                                    }
                                                                }
                                                            }

                                                        }).create();
                                                dialog.show();
                                            }
                                        });

                                    }
                                }
                            }
                        } else {
                            getLinkUpGradeInfo(isScreenOriatationPortrait());
                        }
                    } else {
                        getLinkUpGradeInfo(isScreenOriatationPortrait());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getLinkUpGradeInfo(isScreenOriatationPortrait());
                }
                Log.e("phoneversion", response + "");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("phoneversion", "error");
                getLinkUpGradeInfo(isScreenOriatationPortrait());

            }
        });
    }

    /**
     * Checks the server for a car-side package for the current car, and does nothing without a car
     * type. The local database record decides the prompt. With no record or no downloaded file, a
     * download dialog appears. With a file whose stored car version is empty, the download-style
     * dialog appears again. When the local version is older than the server's, the upgrade dialog
     * appears.
     */
    private void getLinkUpGradeInfo(final boolean isPort) {
        final VehicleEntity currentVehicleEntity = UtilCarType.getCurrentCarType();
        if (currentVehicleEntity == null) {
            return;
        }
        String vehiclefactoryName = currentVehicleEntity.getVehiclefactoryName();
        String carType = currentVehicleEntity.getCarType();
        MUrls.skipServiceAddress();
        Map<String, String> headerparams = new HashMap<>();
        headerparams.put("vehicleFactoryName", vehiclefactoryName);
        headerparams.put("vehicleType", carType);
        // The phone app's version code is sent so the server can pick a package that fits this
        // build.
        headerparams.put("versionCode", "" + MPhoneUtil.getVersionCode(MainActivity.this));
        Log.e("linkconn", "startrequest" + MUrls.URL_GET_LINK_UPGRADE_INFO + "?vehicleFactoryName=" + vehiclefactoryName + "&vehicleType=" + carType + "&versionCode=" + MPhoneUtil.getVersionCode(MainActivity.this));
        RequestUtil.getInstance().volleyStringGet(MUrls.URL_GET_LINK_UPGRADE_INFO, headerparams, this, new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                try {

                    Log.e("linkconn", "response:" + response);
                    Gson gson = new Gson();
                    LinkUpGradeEntity entity = gson.fromJson(response, LinkUpGradeEntity.class);
                    if (entity.getData() != null && !"".equals(entity.getData())) {
                        final LinkUpGradeEntity.LinkUpGradeBean data = entity.getData();
                        // 版本更新逻辑
                        final APPDaoBean linkUpgradePackageByCarAndFactory = DaoUtil
                                .queryAllLinkUpgradePackageByCarAndFactory(currentVehicleEntity.getCarType(), currentVehicleEntity.getVehiclefactoryName());
                        if (linkUpgradePackageByCarAndFactory != null) {
                            // The record's file path for the downloaded state shows whether the
                            // package is already on the device. That choice separates the upgrade
                            // prompt from the download prompt.
                            if (new File(DownLoadManager.generatePath(linkUpgradePackageByCarAndFactory, DownLoadManager.STATE_OK_LOADING)).exists()) {
                                // 提醒升级界面
                                if (data.getVersion_no() != null && !"".equals(data.getVersion_no())) {
                                    if (linkUpgradePackageByCarAndFactory.getCar_version() != null && !"".equals(linkUpgradePackageByCarAndFactory.getCar_version())) {
                                        // Both version strings pass through deleteSurplus before
                                        // they are compared, and local older than server means an
                                        // upgrade.
                                        String curLocalVersion = QD_LinkManager.deleteSurplus(linkUpgradePackageByCarAndFactory.getCar_version());
                                        String curServiceVersion = QD_LinkManager.deleteSurplus(data.getVersion_no());
                                        if (MPhoneUtil.compareVersionName(curLocalVersion, curServiceVersion) < 0) {
                                            // 服务器有新的
                                            if (linkUpgradePackageByCarAndFactory.getState() != null && !"".equals(linkUpgradePackageByCarAndFactory.getState())) {
                                                // Only records in the downloaded, installed, update
                                                // or retry states are switched to STATE_UPDATE with
                                                // their current size reset to 0 and saved, and only
                                                // then is "has_update" set. The car tab click clears
                                                // that flag again.
                                                if (linkUpgradePackageByCarAndFactory.getState().equals(DownLoadManager.STATE_OKDL) || linkUpgradePackageByCarAndFactory.getState().equals(DownLoadManager.STATE_OK) ||
                                                        linkUpgradePackageByCarAndFactory.getState().equals(DownLoadManager.STATE_UPDATE) || linkUpgradePackageByCarAndFactory.getState().equals(DownLoadManager.STATE_RETRYDL)) {
                                                    MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), "has_update", "true");
                                                    linkUpgradePackageByCarAndFactory.setState(DownLoadManager.STATE_UPDATE);
                                                    linkUpgradePackageByCarAndFactory.setCar_current_size(0L);
                                                    DaoUtil.saveAPPDaoBean(linkUpgradePackageByCarAndFactory);
                                                }
                                            } else {
                                                // A record with an empty state becomes STATE_DLING
                                                // in memory only, without being saved here.
                                                linkUpgradePackageByCarAndFactory.setState(DownLoadManager.STATE_DLING);
                                            }
                                            // The server's URL, file name, version, checksum,
                                            // size, name, icon and type are copied onto the
                                            // record, so the upgrade download uses the new
                                            // package.
                                            linkUpgradePackageByCarAndFactory.setCar_dl_url(data.getApk_url());
                                            linkUpgradePackageByCarAndFactory.setCar_doc_name(data.getPack_name());
                                            linkUpgradePackageByCarAndFactory.setCar_service_version(data.getVersion_no());
                                            linkUpgradePackageByCarAndFactory.setCar_md5(data.getApk_check());
                                            linkUpgradePackageByCarAndFactory.setCar_size(data.getPack_size());
                                            linkUpgradePackageByCarAndFactory.setCar_app_name(data.getApp_name());
                                            linkUpgradePackageByCarAndFactory.setCar_icon_url(data.getApp_photo());
                                            linkUpgradePackageByCarAndFactory.setType_id(data.getType_id());
                                            if (MainActivity.this != null) {
                                                MainActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        remindLinkUpgradePortView(linkUpgradePackageByCarAndFactory, isPort, true);
                                                    }
                                                });
                                            }

                                        } else {
                                            // 不提醒
                                            Log.e("linkconn", "服务器不存在高版本的新的链路升级包");
                                        }
                                    } else {
                                        // 服务器有新的
                                        linkUpgradePackageByCarAndFactory.setCar_dl_url(data.getApk_url());
                                        linkUpgradePackageByCarAndFactory.setCar_doc_name(data.getPack_name());
                                        linkUpgradePackageByCarAndFactory.setCar_service_version(data.getVersion_no());
                                        linkUpgradePackageByCarAndFactory.setCar_md5(data.getApk_check());
                                        linkUpgradePackageByCarAndFactory.setCar_size(data.getPack_size());
                                        linkUpgradePackageByCarAndFactory.setCar_app_name(data.getApp_name());
                                        linkUpgradePackageByCarAndFactory.setCar_icon_url(data.getApp_photo());
                                        linkUpgradePackageByCarAndFactory.setType_id(data.getType_id());
                                        if (MainActivity.this != null) {

                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    remindLinkUpgradePortView(linkUpgradePackageByCarAndFactory, isPort, false);
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    Log.e("linkconn", "服务器获取链路升级包版本号==null");
                                }
                            } else {
                                // 提醒下载界面
                                linkUpgradePackageByCarAndFactory.setCar_dl_url(data.getApk_url());
                                linkUpgradePackageByCarAndFactory.setCar_doc_name(data.getPack_name());
                                linkUpgradePackageByCarAndFactory.setCar_service_version(data.getVersion_no());
                                linkUpgradePackageByCarAndFactory.setCar_md5(data.getApk_check());
                                linkUpgradePackageByCarAndFactory.setState(DownLoadManager.STATE_DLING);
                                linkUpgradePackageByCarAndFactory.setCar_size(data.getPack_size());
                                linkUpgradePackageByCarAndFactory.setCar_app_name(data.getApp_name());
                                linkUpgradePackageByCarAndFactory.setCar_icon_url(data.getApp_photo());
                                linkUpgradePackageByCarAndFactory.setType_id(data.getType_id());
                                if (MainActivity.this != null) {
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            remindLinkUpgradePortView(linkUpgradePackageByCarAndFactory, isPort, false);
                                        }
                                    });
                                }
                            }

                        } else {
                            // 提醒下载界面
                            final APPDaoBean bean = new APPDaoBean();
                            // With no local record, a new bean is built from the server data with
                            // app type "2" and STATE_DLING. It exists only for the dialog and the
                            // download and is not saved here.
                            bean.setApp_id((long) data.getApp_id());
                            bean.setApp_type("2");
                            bean.setCar_type(data.getVehicle_type_name());
                            bean.setCar_factory(data.getVehicle_factory_name());
                            bean.setCar_dl_url(data.getApk_url());
                            bean.setCar_doc_name(data.getPack_name());
                            bean.setCar_service_version(data.getVersion_no());
                            bean.setCar_md5(data.getApk_check());
                            bean.setCar_size(data.getPack_size());
                            bean.setState(DownLoadManager.STATE_DLING);
                            bean.setCar_app_name(data.getApp_name());
                            bean.setCar_icon_url(data.getApp_photo());
                            bean.setType_id(data.getType_id());
                            if (MainActivity.this != null) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        remindLinkUpgradePortView(bean, isPort, false);
                                    }
                                });
                            }
                        }

                    } else {
                        Log.e("linkconn", "服务器获取链路升级包信息==null");
                    }
                } catch (IllegalStateException e1) {
                    Log.e("linkconn", "服务器获取链路升级包信息==null");
                }

            }


            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("linkconn", "服务器获取链路升级包信息==" + "err");
            }
        });
    }

    /**
     * Asks before downloading over mobile data. If myDialog is already on show, the call is
     * ignored, so only one such prompt exists at a time. Continue downloads, cancel only closes
     * the dialog, and back or an outside touch cannot dismiss it.
     */
    private void showWIFIDialog(final APPInfoEntity data) {
        if (myDialog != null && myDialog.isShowing()) {
            return;
        }
        myDialog = new MyDialog.MyDialogBuilder(this)
                .setContextText(getString(R.string.dangqianwangluowuwifi))
                .setLeftButton(getString(R.string.jixu), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!canClickBtn()) {
                            return;
                        }
                        myDialog.dismiss();
                        downloadQdrive(data);
                    }
                }).setrightButton(getString(R.string.quxiao), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!canClickBtn()) {
                            return;
                        }
                        myDialog.dismiss();
                    }
                }).create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    private ProgressDialog mQDriveProgressDialog;

    /**
     * Downloads the phone app's APK with a progress dialog and installs it on success. The file
     * goes under QdriveCache/dlapk and its name is the current milliseconds plus the package name,
     * so repeated attempts never overwrite each other. A failure offers a retry that calls this
     * method again, or a cancel that broadcasts "exit_app".
     */
    private void downloadQdrive(final APPInfoEntity data) {
        mQDriveProgressDialog = new ProgressDialog(this,R.style.MyProgressDialog);
        mQDriveProgressDialog.show();

        String path = Environment.getExternalStorageDirectory().getPath()+"/QdriveCache";
        File tfile = new File(path + "/dlapk/");
        if (!tfile.exists()) {
            tfile.mkdirs();
        }
        // Builds the file name from the current time plus the phone package name from the server
        // entry.
        final String file = tfile + "/" + System.currentTimeMillis() + data.getPackageInfo().getPhone().getPackageName();
        DownLoadManager.downLoad(
                data.getPackageInfo().getPhone().getUrl(),
                file,
                new RequestCallBack<File>() {

                    // 下载完成.
                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        // The dialog is dismissed only while the activity is not finishing, and
                        // installation then starts from the saved path.
                        if (mQDriveProgressDialog != null && !isFinishing()) {
                            mQDriveProgressDialog.dismiss();
                        }
                        MAppUtil.installApkPath(MainActivity.this, file);
                    }

                    // 下载进度
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Sizes are converted to megabytes and rounded to one decimal place. For a
                        // total of 10,485,760 bytes with 5,452,595 received, progress is
                        // 545,259,500 / 10,485,760 = 52 and the label reads "5.2M/10.0M".
                        final float totalFloa = (float) (total / 1024.0 / 1024.0);
                        final float currentFloa = (float) (current / 1024.0 / 1024.0);
                        int progress = (int) (current * 100 / total);
                        if (mQDriveProgressDialog != null) {
                            mQDriveProgressDialog.setState("升级中...(" + String.valueOf(progress) + "%)", "(" + String.valueOf(Math.round(currentFloa * 10) / 10F) + "M/"
                                    + String.valueOf(Math.round(totalFloa * 10) / 10F) + "M)", progress);

                        }


                    }

                    // 下载失败.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (mQDriveProgressDialog != null) {
                            mQDriveProgressDialog.dismiss();
                        }
                        // myDialog is replaced with the retry dialog, which also makes
                        // showWIFIDialog refuse new prompts while it is on show.
                        myDialog = new MyDialog.MyDialogBuilder(MainActivity.this).setContextText(getString(R.string.shengjishibaijianchawangluo))
                                .setLeftButton(getString(R.string.chongshi), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!canClickBtn()) {
                                            return;
                                        }
                                        myDialog.dismiss();
                                        downloadQdrive(data);
                                    }
                                }).setrightButton(getString(R.string.quxiao), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (!canClickBtn()) {
                                            return;
                                        }
                                        sendBroadcast(new Intent("exit_app"));
                                    }
                                }).create();
                        myDialog.setCancelable(false);
                        myDialog.setCanceledOnTouchOutside(false);
                        myDialog.show();
                    }

                });

    }

    /**
     * Downloads a car-side package through the shared DownLoadManager. The progress dialog is
     * local to this call and is dismissed on success or failure while the activity is not
     * finishing. There is no retry path here.
     */
    private void downLoadLinkUpGrade(final APPDaoBean appdaobean) {
        final LinkUpGradeProgressDialog linkUpGradeProgressDialog = new LinkUpGradeProgressDialog(MainActivity.this,R.style.MyProgressDialog);
        linkUpGradeProgressDialog.show();

        DownLoadManager.getInstance().downLoad(appdaobean,
                new RequestCallBack<File>() {

                    // 下载完成.
                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        if (linkUpGradeProgressDialog != null && !isFinishing()) {
                            linkUpGradeProgressDialog.dismiss();
                        }
                    }

                    // 下载进度
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        final float totalFloa = (float) (total / 1024.0 / 1024.0);
                        final float currentFloa = (float) (current / 1024.0 / 1024.0);
                        // Percent and megabytes are worked out the same way as in downloadQdrive,
                        // for example 52% and "5.2M/10.0M" for 5,452,595 of 10,485,760 bytes.
                        int progress = (int) (current * 100 / total);
                        if (linkUpGradeProgressDialog != null) {

                            linkUpGradeProgressDialog.setState("车机助手下载中...(" + String.valueOf(progress) + "%)", "(" + String.valueOf(Math.round(currentFloa * 10) / 10F) + "M/"
                                    + String.valueOf(Math.round(totalFloa * 10) / 10F) + "M)", progress);

                        }
                    }

                    // 下载失败.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (linkUpGradeProgressDialog != null && !isFinishing()) {
                            linkUpGradeProgressDialog.dismiss();
                        }

                    }

                });


    }

    private void updateWX() {
        if (UserUtils.getInstance().getUserInfo() == null) {
            return;
        }
        Map<String, String> headerparams = new HashMap<>();
    }


    /**
     * 竖版布局初始化
     * @param savedInstanceState
     */
    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // When ActivityControl reports a positive size, the main layout is built straight away.
        // Otherwise the welcome layout runs first: the round animation plays for
        // LOAD_DISPLAY_TIME, and then the countdown tip replaces it. The main layout appears after
        // the tip.
        Log.e("mainactivity", "portOnCreate");
        if (ActivityControl.getInstance().getSize() > 0) {
            setContentView(R.layout.qd_act_main);

            faw_txt = (TextView) findViewById(R.id.faw_txt);
            setLinkText();
            initView(savedInstanceState);

        } else {

            setContentView(R.layout.activity_welcome);
            xml = new XmlUtil(this, "is_first");
            // When XmlUtil returns an empty value for "is_first", the assistant's cache folder is
            // deleted before the welcome animation starts.
            if ("".equals(xml.get("is_first"))) {

                Log.e("chuxl", "删除文件夹 start");
                AppUtil.deleteFile(new File(FileCacheUtil.sdFawAssistantPath));
                Log.e("chuxl", "删除文件夹 end");
            }

            layout_welcome = (RelativeLayout) findViewById(R.id.layout_welcome);
            addRoundView(layout_welcome);

            // After the delay, the animations are cleared and the welcome layout is emptied before
            // the tip view is added to it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    roundCenter.clearAnimation();
                    img_item1.clearAnimation();
                    img_item2.clearAnimation();
                    img_item3.clearAnimation();
                    layout_welcome.removeAllViews();
                    addLinkWelcomeView(layout_welcome);

                }
            }, LOAD_DISPLAY_TIME);

        }

    }

    /**
     * Adds the countdown tip. Characters 7 to 12 of the tip text are coloured green, since the
     * span's end index 13 is exclusive. The first call schedules the shared TimerTask once. A
     * TimerTask cannot be scheduled twice, which is why timer is checked for null. Pressing the
     * button and the countdown reaching zero both build the main layout and show the navi page.
     */
    public void addLinkWelcomeView(RelativeLayout parent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_tip = (RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.tip_main, null);
        btn_ok = (Button) layout_tip.findViewById(R.id.btn_ok);
        tiptxt = (TextView) layout_tip.findViewById(R.id.tip_txt);
        SpannableString str = new SpannableString(getResources().getString(R.string.secure_tip1));
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_txt)), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tiptxt.setText(str);
        if(timer == null) {
            timer = new Timer();
            // With recLen at 3 and a one-second period, the ticks at 1 s and 2 s show 2 and 1 on
            // the button, and the tick at 3 s reaches 0 and opens the main layout.
            recLen = 3;
            timer.schedule(task, 1000, 1000);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timer.cancel();
                setContentView(R.layout.qd_act_main);
                faw_txt = (TextView) findViewById(R.id.faw_txt);
                setLinkText();
                initView(null);
                hideAndShowFragment(NaviFragment.class);

            }
        });
        parent.addView(layout_tip, params);

        startAnamition();
    }

    private int recLen = 3;

    /**
     * This Handler is created while the activity is constructed on the main thread, so its
     * messages run there. That lets the TimerTask hand UI changes over from the timer thread.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Zero means the countdown has ended: the timer stops and the same steps as the button
            // click run. Any other value only updates the button label.
            if (recLen == 0) {
                timer.cancel();
                setContentView(R.layout.qd_act_main);
                faw_txt = (TextView) findViewById(R.id.faw_txt);
                setLinkText();
                initView(null);
                hideAndShowFragment(NaviFragment.class);
            } else {
                btn_ok.setText("确 定 (" + recLen + ")");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the Timer's own thread. It only decrements recLen and posts a message, and
     * countdownHandler then reads the new value on the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            recLen--;
            countdownHandler.obtainMessage().sendToTarget();

        }
    };

    /**
     * Inflates the round welcome layout into the parent and keeps its images in fields, so that
     * startAnamition and the delayed runnable in portOnCreate can reach them.
     */
    public void addRoundView(RelativeLayout parent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_round = (RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.round_main, null);
        roundCenter = (ImageView) layout_round.findViewById(R.id.roundCenter);
        roundBig = (ImageView) layout_round.findViewById(R.id.roundBig);
        img_item1 = (ImageView) layout_round.findViewById(R.id.img_item1);
        img_item2 = (ImageView) layout_round.findViewById(R.id.img_item2);
        img_item3 = (ImageView) layout_round.findViewById(R.id.img_item3);
        parent.addView(layout_round, params);

        startAnamition();


    }

    private RelativeLayout layout_round;
    private ImageView roundCenter;
    private ImageView roundBig;
    private ImageView img_item1;
    private ImageView img_item2;
    private ImageView img_item3;

    private TextView tiptxt;
    /**
     * Welcome animation time in milliseconds, 3000, before the countdown tip replaces it.
     */
    private int LOAD_DISPLAY_TIME = 3 * 1000;

    /**
     * Needs roundCenter and the three item images from addRoundView. Calling it before that would
     * throw a NullPointerException.
     */
    public void startAnamition() {

        roundCenter.startAnimation(AnimUtil.getClockwiseRoundAnim());

        img_item1.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(280, -80, 1200));
        img_item2.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(120, -240, 1200));
        img_item3.startAnimation(AnimUtil.getAnticlockwiseRoundAnim(240, -120, 1200));

    }


    /**
     * Shows the first-run overlay over the big social button. The "isfirst" value in the "is"
     * preferences defaults to true and is written false with commit as soon as the overlay
     * appears, so it shows only once even if the user never taps it.
     */
    private void guidehelp() {
        qd_act_main_sociality_bt_big = (Button) findViewById(R.id.qd_act_main_sociality_bt_big);

        SharedPreferences sp = getSharedPreferences("is", MODE_PRIVATE);
        MConstants.isfrist = sp.getBoolean("isfirst", true);
        SharedPreferences.Editor editor = sp.edit();

        if (MConstants.isfrist) {
            rl_maincover.setVisibility(View.VISIBLE);
            qd_act_main_sociality_bt_big.setVisibility(View.VISIBLE);
            qd_act_main_sociality_bt_big.setVisibility(View.VISIBLE);
            id_iv_tip.setVisibility(View.VISIBLE);

            editor.putBoolean("isfirst", false);
            editor.commit();
            //显示引导新手遮罩

            qd_act_main_sociality_bt_big.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!canClickBtn()){
                        return;
                    }
                    qd_act_main_sociality_bt_big.setVisibility(View.GONE);
                    rl_maincover.setVisibility(View.GONE);

                    // The overlay button repeats the social tab logic. In portrait without a user
                    // it opens LoginActivity and returns while the overlay is already hidden.
                    chooseToLoginFragment = R.id.qd_act_main_sociality_bt;
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        if (isScreenOriatationPortrait()) {
                            Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                            MainActivity.this.startActivityByAnim(loginIntent);
                            return;
                        } else {
                            hideAndShowFragment(LoginFragment.class);
                            clearBottomState();
                            btSociality.setSelected(true);

                        }
                    } else {
                        hideAndShowFragment(MainFragment.class);
                        clearBottomState();
                        btSociality.setSelected(true);
                    }

                }
            });

        } else {
            rl_maincover.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "resultCode==" + resultCode);
        // Only a cancelled result is checked. On Android versions above Lollipop, the usage-stats
        // app-op is read for this uid and package, and DataCollectService starts only when the
        // mode is allowed.
        if (resultCode == RESULT_CANCELED) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                boolean granted = false;
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                        getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    granted = true;
                }
                Log.e("onActivityResult", "granted==" + granted);
                if (granted) {
                    startService(new Intent(this, DataCollectService.class));
                }
            }
        }
    }

    /**
     * Shows or hides the new-group dot. It needs initView to have bound view_group_new first.
     */
    public void showGroupNewRed(boolean flag) {
        if (flag) {
            view_group_new.setVisibility(View.VISIBLE);
        } else {
            view_group_new.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a HighLight mask anchored on container_layout. Once the layout is measured, the big
     * social button gets a circle highlight, with the tip placed one highlight height plus
     * px2dip(150) above the bottom. A tap hides the overlay views and steps to the next highlight.
     */
    private void showNextTipViewOnCreated() {
        mHightLight = new HighLight(this)
                .anchor(findViewById(R.id.container_layout)) // 当前xml中的container_layout作为锚点view,将会置顶.
                .autoRemove(false)
                .enableNext()
                .maskColor(Color.parseColor("#60000000"))
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        mHightLight
                                .addHighLight(R.id.qd_act_main_sociality_bt_big,
                                        R.layout.info_gravity_left_down,
                                        new HighLight.OnPosCallback() {
                                            @Override
                                            public void getPos(float rightMargin,
                                                               float bottomMargin,
                                                               RectF rectF,
                                                               HighLight.MarginInfo marginInfo) {
                                                marginInfo.bottomMargin =
                                                        rectF.height() + MPhoneUtil.getInstance().px2dip(MainActivity.this, 150);
                                            }
                                        }, new CircleLightShape());
                        mHightLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        qd_act_main_sociality_bt_big.setVisibility(View.GONE);
                        rl_maincover.setVisibility(View.GONE);
                        mHightLight.next();
                    }
                });
    }

    /**
     * Highlights the given view with an oval shape and a tip below it, on a lighter mask, with
     * autoRemove off so the mask stays until remove is called. The callbacks are empty.
     */
    public void showNextKnownTipView(View view) {
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .intercept(false)
                .maskColor(Color.parseColor("#80000000"))
                .enableNext()
                .anchor(findViewById(R.id.container_layout)) // 当前xml中的container_layout作为锚点view,将会置顶.
                .addHighLight(view,
                        R.layout.info_gravity_left_down,
                        new OnBottomPosCallback(10f),
                        new OvalLightShape(5f, 5f, 20))
                .setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
                    @Override
                    public void onRemove() {
                    }
                }).setOnShowCallback(new HighLightInterface.OnShowCallback() {
                    @Override
                    public void onShow(HightLightView hightLightView) {
                    }
                }).setOnNextCallback(new HighLightInterface.OnNextCallback() {
                    @Override
                    public void onNext(HightLightView hightLightView, View targetView, View tipView) {

                    }
                });
        mHightLight.show();
    }

    /**
     * Needs one of the two show methods to have run first, because mHightLight is null until then.
     * The overlay views are hidden only when the big social button was bound.
     */
    public void remove(View v) {
        mHightLight.remove();
        if (null != qd_act_main_sociality_bt_big) {
            qd_act_main_sociality_bt_big.setVisibility(View.GONE);
            rl_maincover.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部Tab显示/隐藏
     *
     * @param visible {View.VISIBLE, View.INVISIBLE}
     */
    public void setBottomVisible(final int visible) {
        // Sets the bar and its line to the same visibility and posts EventBottomVisibleBean so
        // other listeners can follow. Passing View.GONE also works, since it goes straight to
        // setVisibility.
        Logger.e("bottomVisible", "设置底部Tab显示===" + visible);
        LG.e("setBottomVisible:" + visible);
        LG.e_m("setBottomVisible", "com.neusoft.ssp.assistant", 4);
        bottomView.setVisibility(visible);
        bottomLineView.setVisibility(visible);
        EventBus.getDefault().post(new EventBottomVisibleBean(visible));
    }

    public Boolean isBottomVisible() {
        return bottomView.getVisibility() == View.VISIBLE;
    }

    /**
     * Every selection path calls this first, so at most one bottom button is selected at a time.
     * It needs initView to have run first, because the buttons are null before that.
     */
    private void clearBottomState() {
        btNavi.setSelected(false);
        btMusic.setSelected(false);
        btSociality.setSelected(false);
        btCarState.setSelected(false);
        btQBox.setSelected(false);
        btPhone.setSelected(false);
        btMine.setSelected(false);
        btMic.setSelected(false);
    }

    //更新应用列表
    public void getUpDateAPPList() {
        // Sends the server the id and car version of every stored app for the current car, for
        // example [{"appId":12,"versionNo":"1.0.3"}], along with the factory and type. It does
        // nothing without a car type.
        final VehicleEntity vehicle = UtilCarType.getCurrentCarType();
        if (vehicle == null) {
            return;
        }
        List<APPDaoBean> mList = DaoUtil.queryALLbyCarAndFactory(vehicle.getCarType(), vehicle.getVehiclefactoryName());
        JsonArray jsonArray = new JsonArray();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                JsonObject jsonob = new JsonObject();
                jsonob.addProperty("appId", mList.get(i).getApp_id());
                jsonob.addProperty("versionNo", mList.get(i).getCar_version());
                jsonArray.add(jsonob);
            }
        }
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("factory", vehicle.getVehiclefactoryName());
        headerParams.put("type", vehicle.getCarType());
        headerParams.put("appList", jsonArray.toString());
        RequestUtil.getInstance().volleyFormPost(MUrls.URL_GET_UPDATE, headerParams, MApplication.getInstance(), new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("yangbiyao-------", response);
                    JSONArray responseArray = new JSONObject(response).getJSONArray("list");
                    if (responseArray != null) {
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject object = responseArray.getJSONObject(i);
                            // Each entry in "list" is matched to its local record by app_id.
                            APPDaoBean bean = DaoUtil.queryByAppId(object.getLong("app_id"));
                            if (bean == null) {
                                return;
                            }
                            // Only records in the downloaded, installed, update or retry states
                            // are marked STATE_UPDATE. They get the new car checksum and URL, the
                            // phone checksum and URL (which default to empty strings), a reset
                            // size and the server version, and are then saved.
                            if (bean.getState().equals(DownLoadManager.STATE_OKDL) || bean.getState().equals(DownLoadManager.STATE_OK) ||
                                    bean.getState().equals(DownLoadManager.STATE_UPDATE) || bean.getState().equals(DownLoadManager.STATE_RETRYDL)) {
                                // 服务器有新的
                                bean.setState(DownLoadManager.STATE_UPDATE);
                                bean.setCar_md5(object.getString("apk_check"));
                                bean.setCar_dl_url(object.getString("apk_url"));
                                bean.setPhone_md5(object.optString("android_apk_check", ""));
                                bean.setPhone_dl_url(object.optString("android_apk_url", ""));
                                bean.setCar_current_size(0L);
                                bean.setCar_service_version(object.getString("version_no"));
                                DaoUtil.saveAPPDaoBean(bean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Opens the route-choice page inside the navi tab with the given bundle, after selecting the
     * navi button and moving the slider.
     */
    @Override
    public void switchRoutePage(final Bundle bundle) {
        clearBottomState();
        btNavi.setSelected(true);
        slideBottom(btNavi);
        Fragment fragment = hideAndShowFragment(NaviFragment.class);
        if (fragment instanceof NaviFragment) {
            NaviFragment naviFragment = (NaviFragment) fragment;
            // When the navi fragment is not yet added, for example when it was just created in a
            // transaction still pending, the method stops after showing it and the route page does
            // not open.
            if (!naviFragment.isAdded()) return;
            FragmentManager fm = naviFragment.getChildFragmentManager();
            int count = fm.getBackStackEntryCount();
            // Pops every child back-stack entry including itself, so the route page starts on an
            // empty stack inside fl_main_map.
            for (int x = 0; x < count; x++) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(x);
                fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            naviFragment.skipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
        }
        if (titleStateBar != null) {
            titleStateBar.setVisibility(View.GONE);
        }
    }

    /**
     * Selects and shows the navi page with the title bar hidden, and posts RefreshNaviMapBean so
     * the map redraws. The wake-up receivers and showOthersLoginDialog call it.
     */
    public void switchNaviPage() {
        Log.e("MainActivity", "switchNaviPage");
        clearBottomState();
        btNavi.setSelected(true);
        slideBottom(btNavi);
        hideAndShowFragment(NaviFragment.class);
        if (titleStateBar != null) {
            titleStateBar.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new RefreshNaviMapBean());
    }

    /**
     * Selects the social tab and shows MainFragment directly, without the login check that the tab
     * click does.
     */
    public void switchSocialPage() {
        Log.e("MainActivity", "switchSocialPage");
        clearBottomState();
        btSociality.setSelected(true);
        slideBottom(btSociality);
        hideAndShowFragment(MainFragment.class);
        if (titleStateBar != null) {
            titleStateBar.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView(qd_act_main), because every field it sets comes from that
     * layout. The three callers are portOnCreate, landOnCreate and the countdown end, and each
     * passes its bundle or null.
     */
    private void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedItemId = savedInstanceState.getInt(MConstants.IntentKey.MAIN_ACTIVITY_BOTTOM_CHOOSED_ITEM, 0);
        }
        btNavi = findViewById(R.id.qd_act_main_navi_bt);
        btMusic = findViewById(R.id.qd_act_main_music_bt);
        btSociality = findViewById(R.id.qd_act_main_sociality_bt);
        btCarState = findViewById(R.id.qd_act_main_car_bt);
        btQBox = findViewById(R.id.qd_act_main_qbox_bt);
        btPhone = findViewById(R.id.qd_act_main_phone_bt);
        btMine = findViewById(R.id.qd_act_main_mine_bt);
        btMic = findViewById(R.id.qd_act_main_speech_bt);
        bottomView = findViewById(R.id.qd_act_main_bottom);
        bottomLineView = findViewById(R.id.qd_act_main_bottom_line);
        view_bottom = (ImageView) findViewById(R.id.qd_act_main_bottom_slider);
        titleStateBar = (ViewPhoneState) findViewById(R.id.qd_act_main_title_state);
        rl_maincover = (RelativeLayout) findViewById(R.id.rl_maincover);
        id_iv_tip = (ImageView) findViewById(R.id.id_iv_tip);
        view_red_point = findViewById(R.id.qd_act_main_red_point);
        view_group_new = findViewById(R.id.qd_act_main_group_new);
        qd_act_main_sociality_bt_big = (Button) findViewById(R.id.qd_act_main_sociality_bt_big);
        xWith = MPhoneUtil.getInstance().dip2px(this, 130);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The slider assumes four slots across the screen, which matches landBottomPosition's
        // range of 0 to 3.
        vWidth = width / 4;
        btNavi.setOnClickListener(bottomClickListener);
        btMusic.setOnClickListener(bottomClickListener);
        btSociality.setOnClickListener(bottomClickListener);
        btCarState.setOnClickListener(bottomClickListener);
        btQBox.setOnClickListener(bottomClickListener);
        btMic.setOnClickListener(bottomClickListener);
        btPhone.setOnClickListener(bottomClickListener);
        btMine.setOnClickListener(bottomClickListener);
        initBottomState();

    }

    /**
     * Moves the slider under the given button. The new margin is slot index times vWidth. The view
     * only takes that position at the next layout, so getX still returns the old spot. The
     * animation starts at that spot and ends at the new one over 100 ms.
     */
    private void slideBottom(View bottom) {
        FrameLayout.LayoutParams layoutParamTem = (FrameLayout.LayoutParams) view_bottom.getLayoutParams();
        layoutParamTem.setMargins(vWidth * landBottomPosition(bottom.getId()), 0, 0, 0);
        layoutParamTem.width = vWidth;
        view_bottom.setLayoutParams(layoutParamTem);
        float btX = bottom.getX() + vWidth / 2;
        float imgX = view_bottom.getX() + view_bottom.getWidth() / 2;
        Animation upAnimation;
        // Example with 270-pixel slots: the slider sits at x 0 (centre 135) and the music button
        // at x 270 (centre 405). The animation starts 270 pixels to the left of the new margin,
        // which is the old slot, and slides right.
        upAnimation = new TranslateAnimation(imgX - btX, 0, 0, 0);
        upAnimation.setDuration(100);
        upAnimation.setRepeatCount(0);
        view_bottom.startAnimation(upAnimation);
        // The two end slots each have their own image, and the middle slots share a third one.
        if (landBottomPosition(bottom.getId()) == 3) {
            view_bottom.setImageResource(R.mipmap.common_tab_bar_btn_p_2);
        } else if (landBottomPosition(bottom.getId()) == 0) {
            view_bottom.setImageResource(R.mipmap.common_tab_bar_btn_p_3);
        } else {
            view_bottom.setImageResource(R.mipmap.common_tab_bar_btn_p_1);

        }
    }

    /**
     * Chooses the starting tab. Portrait always starts on navi without moving the slider.
     * Landscape starts on mine only when "isfirststart" is empty and the launch came from the
     * launcher. currentFragment is set here, and onResume shows that page later.
     */
    private void initBottomState() {
        currentFragment = NaviFragment.class.getName();
        if (isScreenOriatationPortrait()) {
            btNavi.setSelected(true);
            selectedItemId = btNavi.getId();
        } else {
            if (TextUtils.isEmpty(MSharePreferenceUtil.getInstance().getString(MainActivity.this, "isfirststart"))
                    && MApplication.fromLauncher) {
                currentFragment = MineFragment.class.getName();
                btMine.setSelected(true);
                selectedItemId = btMine.getId();
                slideBottom(findViewById(selectedItemId));
            } else {
                btNavi.setSelected(true);
                selectedItemId = btNavi.getId();
                slideBottom(findViewById(selectedItemId));
            }
        }
    }

    /**
     * Removes every attached fragment whose class name matches. The commit allows state loss, so
     * calling it after the state has been saved does not throw.
     */
    public void removeFragment(Class<?> classz) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        int count = 0;
        if (fragments != null) {
            count = fragments.size();
            for (int i = 0; i < count; i++) {
                if (fragments.get(i) != null && fragments.get(i).getClass().getName().equals(classz.getName())) {
                    fragmentTransaction.remove(fragments.get(i));
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * @param classz 要显示的Fragment类
     */
    public Fragment hideAndShowFragment(Class<?> classz) {
        // Shows the page of the given class and hides every other page except those implementing
        // SocialImpl. An existing instance is reused and tagged by class name. Otherwise the first
        // public constructor is called with no arguments, so page classes need a public
        // no-argument constructor. It returns null if creation fails.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment = null;
        List<Fragment> fragments = fm.getFragments();
        int count = 0;
        boolean isAttached = false;
        if (fragments != null) {
            count = fragments.size();
            for (int i = 0; i < count; i++) {
                Fragment fg = fragments.get(i);
                if (fg != null) {
                    if (fg.getClass().getName().equals(classz.getName())) {
                        fragmentTransaction.show(fg);
                        fragment = fg;
                        // The shown page becomes the back-press handler through the base class.
                        setmBackHandedFragment(fg);
                        isAttached = true;
                    } else if (!(fg instanceof SocialImpl)) {
                        fragmentTransaction.hide(fg);
                    }
                }
            }
            if (!isAttached) {// 无创建过
                try {
                    fragment = (Fragment) classz.getConstructors()[0].newInstance();
                    fragmentTransaction.add(R.id.qd_act_main_fragment_ly, fragment, classz.getName());
                    fragmentTransaction.show(fragment);
                    setmBackHandedFragment(fragment);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } else {// fragments == null
            try {
                fragment = (Fragment) classz.getConstructors()[0].newInstance();
                fragmentTransaction.add(R.id.qd_act_main_fragment_ly, fragment, classz.getName());
                fragmentTransaction.show(fragment);
                setmBackHandedFragment(fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // currentFragment is set even when creation failed, so onResume tries that class again.
        currentFragment = classz.getName();
        // 必须不能为StateException
        fragmentTransaction.commitAllowingStateLoss();
        // Every switch broadcasts "skip_page" and posts MainBottomVisibleBean with VISIBLE, so
        // changing pages always brings the bottom bar back.
        Intent hideInputBoard = new Intent("skip_page");
        sendBroadcast(hideInputBoard);
        EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
        return fragment;
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        // Landscape skips the welcome sequence and builds the main layout straight away.
        setContentView(R.layout.qd_act_main);
        faw_txt = (TextView) findViewById(R.id.faw_txt);
        setLinkText();
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tab, page name and other-login flag. isOriChange is set after super returns,
        // so a destroy that follows keeps group state.
        outState.putInt(MConstants.IntentKey.MAIN_ACTIVITY_BOTTOM_CHOOSED_ITEM, selectedItemId);
        outState.putString(MConstants.IntentKey.MAIN_ACTIVITY_CURRENT_FRAGMENT, currentFragment);
        outState.putBoolean("isreset", isReset);
        Log.e("ybyonSaveInstanceState", isReset + "showinlogin");
        super.onSaveInstanceState(outState);
        isOriChange=true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private View view_group_new;
    private View view_red_point;
    private View btNavi;
    private View btMusic;
    private View btSociality;
    private View btCarState;
    private View btQBox;
    private View btPhone;
    private View btMine;
    private View btMic;
    private ImageView view_bottom;
    private View bottomView;
    private View bottomLineView;
    private BroadcastReceiver receiver;
    Dialog mRemindDialog;

    /**
     * Listens for battery changes. The level is raw × 100 / scale, for example 45 × 100 / 50 = 90.
     * A missing value or a scale of zero gives -1. The result goes to the title bar and
     * batteryLevel.
     */
    private void initBattery() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1; // percentage, or -1 for unknown
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                if (titleStateBar != null) {
                    titleStateBar.setBatteryProgress(level);
                }
                batteryLevel = level;
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    /**
     * Updates the title bar clock in HH:mm form every 2000 ms by sending message 1 to itself
     * again. onDestroy removes the pending message, which ends the loop.
     */
    private void getTime() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    final Date date = new Date(System.currentTimeMillis());
                    String time = dateFormat.format(date);
                    if (titleStateBar != null) {
                        titleStateBar.setTime(time);
                    }
                    handler.sendEmptyMessageDelayed(1, 2000);
                    return true;
                }
                return false;
            }
        });
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reminder dialog is dismissed here, because a dialog left open would leak the
        // destroyed window.
        if (mRemindDialog != null && mRemindDialog.isShowing()) {
            mRemindDialog.dismiss();
            mRemindDialog = null;
        }
        if(handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        if (batteryLevelReceiver != null) {
            unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
        // All four receivers registered in onCreate and initLink are unregistered. Each must have
        // been registered, or unregisterReceiver throws IllegalArgumentException.
        unregisterReceiver(receiver);
        unregisterReceiver(startAReceiver);
        unregisterReceiver(TBTReceiver);
        unregisterReceiver(offlinemaprecever);
        ma = null;
        // The sync flags return to their starting values, so the next instance's sign-in broadcast
        // can set off a sync again.
        MAppUtil.SYNC_FINISH = false;
        MAppUtil.needSendLogin = true;
        Log.e("hou", "isOriChange===="+isOriChange);
        // Unless a state save came first, leaving the screen also leaves the current group: its
        // in-group count is set to 0 and the group id is cleared.
        if(!isOriChange && UserUtils.getInstance().getGroupId() > 0) {
            UserUtils.getGroup(UserUtils.getInstance().getGroupId()).setInGroupCount(0);
            UserUtils.getInstance().setGroupID(0);
        }
        isOriChange = false;
        Log.e("hou", "MainActivity~~~~~~~~onDestroy");
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Stops the data collection service that onActivityResult may have started.
        stopService(new Intent(context,DataCollectService.class)); //数据采集
    }

    private OnWritePermissionResponse onWritePermissionResponse;

    @Override
    public void setWritePermissionResponse(OnWritePermissionResponse onWritePermissionResponse) {
        this.onWritePermissionResponse = onWritePermissionResponse;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reports a grant only for the write-permission request code, and only when the first
        // result is granted. An empty result array, as from a cancelled request, reports false.
        if (requestCode == MApplication.CODE_FOR_WRITE_PERMISSION && onWritePermissionResponse != null) {
            onWritePermissionResponse.onWritePermissionResponse(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Ensures that initLink registers startAReceiver only once for each instance.
     */
    private boolean registerReceiver = false;

    /**
     * Signs out after another device logged in. It broadcasts "on_log_out" with "zhhc" set to true
     * and removes the user. In landscape it sets isReset and forces portrait for the whole app,
     * and onResume then calls it again after the recreation. In portrait it resets every page,
     * which must each be a BaseFragment, and returns to navi with the bar visible.
     */
    public void showOthersLoginDialog() {
        Log.e("ybyhuchi", isReset + "showinlogin");
        Intent intent = new Intent("on_log_out");
        intent.putExtra("zhhc", true);
        sendBroadcast(intent);
        MApplication.getInstance().removeUser();
        if (!isScreenOriatationPortrait()) {
            isReset = true;
            MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setRequestedOrientation(MApplication.screenOriatationState);
        } else {
            isReset = false;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.resetFragmentStatic();
                }
            }
            EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
            switchNaviPage();
        }
    }

    public boolean isNaviSeleted() {
        return lastSelectId == R.id.qd_act_main_navi_bt;
    }

    /**
     * One-shot guard, so the USB start request opens ConnectActivity at most once for each
     * instance.
     */
    private boolean isReceived = false;

    //广播接收消息

    private BroadcastReceiver startAReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            QD_LogUtil.i("MainActivity onReceive");
            if (intent != null) {
                String actionStr = intent.getAction();
                QD_LogUtil.i("MainActivity onReceive action:" + actionStr);
                if ("ACTION_SURPPORT_START_USBA".equalsIgnoreCase(actionStr)) {
                    if (!isReceived) {
                        QD_LogUtil.i("startUSBActivity ininin");
                        startUSBActivity();
                        isReceived = true;
                    }
                }
            } else {
                QD_LogUtil.i("intent is null !!!");
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
        }
    }

    /**
     * First broadcasts "ACTION_SURPPORT_MAINRECEIVED" as an acknowledgement, then starts
     * ConnectActivity with the same USB action. REORDER_TO_FRONT brings an existing
     * ConnectActivity in the task forward instead of stacking a new one.
     */
    private void startUSBActivity() {
        final Intent i = new Intent();
        i.setAction("ACTION_SURPPORT_MAINRECEIVED");
        sendBroadcast(i);

        final Intent jumpIntent = new Intent();
        jumpIntent.setClass(MainActivity.this, ConnectActivity.class);
        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        jumpIntent.setAction("ACTION_SURPPORT_START_USBA");
        startActivity(jumpIntent);
    }

    /**
     * 初始化与车机的链接
     */
    private void initLink() {

        // ma is set here, during onCreate, so other code can reach this instance as early as
        // possible.
        ma = MainActivity.this;

        if (!registerReceiver) {
            registerReceiver = true;
            IntentFilter itf = new IntentFilter();
            itf.addAction("ACTION_SURPPORT_START_USBA");
            itf.addAction("wifi_connect");
            registerReceiver(startAReceiver, itf);
        }


        // The application's connection setup is started only when the application instance is
        // present.
        if (MApplication.getInstance() != null) {
            MApplication.getInstance().initConn();
        }
    }


    /**
     * Static like the reply fields below, so a request kept from onNewIntent survives a recreation
     * of the activity.
     */
    private static boolean openMirrorApp = false; // start app flag

    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps the upgrade result intent, the mirror-support result intent or a mirror-open
        // request. sendResume sends them on the next resume while a car link is up.
        super.onNewIntent(intent);
        if (intent != null) {
            QD_LogUtil.i("MainActivity onNewIntent Action==" + intent.getAction());
            if ("ACTION_UPGRADERET_START_MAINA".equalsIgnoreCase(intent.getAction())) {
                QD_LogUtil.i("MainActivity onNewIntent 11111111111111");
                replyUpgradeIntent = intent;
                replyUpgradeRet = true;
            } else if ("ACTION_MIRROR_SURPPORT_RESULT".equalsIgnoreCase(intent.getAction())) {
                QD_LogUtil.i("MainActivity onNewIntent 22222222222222");
                replySupportIntent = intent;
                replySupportRet = true;
            } else if ("android.intent.action.notify.startMainAct.mirror".equalsIgnoreCase(intent.getAction())) {
                if (intent.getBooleanExtra("OpenMirrorApp", false)) {
                    openMirrorApp = true;
                }
            } else if ("upgradeNotification".equalsIgnoreCase(intent.getAction())) {
                // start main activity, but do nothing
            }
        }
    }

    private static boolean replyUpgradeRet = false;
    private static Intent replyUpgradeIntent;

    private static boolean replySupportRet = false;
    private static Intent replySupportIntent;

    /**
     * Sends at most one kept reply per resume, checking in this order: upgrade result, H.264
     * support result, then mirror open. Each flag is cleared before its work starts, so a second
     * resume cannot send it twice. A flag that was not reached waits for a later resume.
     */
    private void sendResume() {
        if (replyUpgradeRet) {
            replyUpgradeRet = false;
            new Thread(new Runnable() {
                public void run() {
                    if (QD_LinkManager.qdlm != null && replyUpgradeIntent != null) {
                        // Runs on a new thread and sends the "result" extra, or 5 when it is
                        // missing.
                        QD_LinkManager.qdlm.replyUpgradeRet(replyUpgradeIntent.getIntExtra("result", 5));
                        replyUpgradeIntent = null;
                    }
                }
            }).start();
        } else if (replySupportRet) {
            replySupportRet = false;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The support reply waits 3000 ms on its own thread before it reads the
                        // boolean "result", which defaults to false.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (replySupportIntent != null) {
                        boolean isH264 = replySupportIntent.getBooleanExtra("result", false);
                        QD_LogUtil.i("MainActivity replySupportIntent " + isH264);
                        if (QD_LinkManager.qdlm != null) {
                            QD_LinkManager.qdlm.replyH264Support(isH264);
                        }
                        replySupportIntent = null;
                    }
                }
            }).start();
        } else if (openMirrorApp) {
            openMirrorApp = false;
            if (QD_LinkManager.qdlm != null) {
                // Mirror open runs on the main thread, and only when the link manager exists.
                QD_LinkManager.qdlm.openAppMirror();
            }
        }
    }

    /**
     * Checks that a signed-in user still has a token. With an empty token it removes the user,
     * refreshes the navi map and broadcasts "on_log_out". Without a user it does nothing.
     */
    private void getActivity() {
        Map<String, String> headerparams = new HashMap<>();
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            if (StringUtils.isEmpty(userInfo.getToken())) {
                MApplication.getInstance().removeUser();
                EventBus.getDefault().post(new RefreshNaviMapBean());
                sendBroadcast(new Intent("on_log_out"));
                return;
            }
            headerparams.put("user_id", String.valueOf(userInfo.userId));
        }
    }

    /**
     * Passes the icon state to every attached NaviFragment, and does nothing when the fragment
     * list is null.
     */
    private void refreshActivityIcon(String text, boolean isImage, String loadedImage) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof NaviFragment) {
                NaviFragment naviFragment = (NaviFragment) fragment;
                naviFragment.setActivityIconState(isImage, loadedImage, text);
            }
        }
    }


    private ActivityDialog actDialog;
    private MyDialog myDialog;

    /**
     * Asks whether a newer car-side package exists for the current car. When the status is 1, the
     * "app" version is newer than the local record, and the record is in the downloaded,
     * installed, update or retry state, the record is saved as STATE_UPDATE with size 0 and
     * "has_update" is set.
     */
    public void getLinkUpDateAppList(boolean isPort) {
        final VehicleEntity vehicle = UtilCarType.getCurrentCarType();
        if (vehicle == null) {
            return;
        }

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("factory", vehicle.getVehiclefactoryName());
        headerParams.put("type", vehicle.getCarType());
        headerParams.put("versionCode", "" + MPhoneUtil.getVersionCode(MainActivity.this));
        Log.e("yangbiyao-------", "getLinkUpDateAppList" + MUrls.URL_GET_WEATHER_HAVE_LINKUP + "factory ==" + vehicle.getVehiclefactoryName() + "type==" + vehicle.getCarType());
        RequestUtil.getInstance().volleyFormPost(MUrls.URL_GET_WEATHER_HAVE_LINKUP, headerParams, MApplication.getInstance(), new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("yangbiyao-------", response);

                    JSONObject obj = new JSONObject(response);
                    int status = obj.getInt("status");
                    if (status == 1) {

                        JSONObject object = obj.getJSONObject("app");
                        if (!object.equals("") && object != null) {
                            APPDaoBean linkUpGrade = DaoUtil.queryAllLinkUpgradePackageByCarAndFactory(vehicle.getCarType(), vehicle.getVehiclefactoryName());
                            String new_version = object.getString("version_no");
                            if (linkUpGrade != null) {
                                if (new_version != null && !"".equals(new_version)) {
                                    String curLocalVersion = QD_LinkManager.deleteSurplus(linkUpGrade.getCar_version());
                                    String curServiceVersion = QD_LinkManager.deleteSurplus(new_version);
                                    if (MPhoneUtil.compareVersionName(curLocalVersion, curServiceVersion) < 0) {
                                        if (linkUpGrade.getState().equals(DownLoadManager.STATE_OKDL) || linkUpGrade.getState().equals(DownLoadManager.STATE_OK) ||
                                                linkUpGrade.getState().equals(DownLoadManager.STATE_UPDATE) || linkUpGrade.getState().equals(DownLoadManager.STATE_RETRYDL)) {
                                            MSharePreferenceUtil.getInstance().putString(MApplication.getInstance(), "has_update", "true");

                                            linkUpGrade.setState(DownLoadManager.STATE_UPDATE);
                                            linkUpGrade.setCar_current_size(0L);
                                            DaoUtil.saveAPPDaoBean(linkUpGrade);
                                        }
                                        if (MainActivity.this != null) {
                                            MainActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });

                                        }
                                    }
                                }
                            } else {
                                if (MainActivity.this != null) {

                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    Log.e("yangbiyao-------", e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Shows the car-package reminder and gives up while mPirateDialog is on show. isUpgrade picks
     * the upgrade title and text or the download ones. Any earlier reminder is dismissed before
     * the new one replaces it, so only one exists. The left button starts downLoadLinkUpGrade with
     * the bean. isPort is only logged.
     */
    public void remindLinkUpgradePortView(APPDaoBean appDaoBean, boolean isPort, boolean
                                                  isUpgrade) {
        if (mPirateDialog != null && mPirateDialog.isShowing()) {
            return;
        }
        Log.e("yangbiyao-------", "remindLinkUpgradePortViewisPort=" + isPort + "isUpgrade=" + isUpgrade + "appDaoBean=" + appDaoBean.toString());
        LayoutInflater layoutInflaterDialog = LayoutInflater.from(this);
        View v = layoutInflaterDialog.inflate(R.layout.layout_linkupgrade_remind_upgrade, null);
        View downloadView = layoutInflaterDialog.inflate(R.layout.layout_linkupgrade_remind_download, null);
        if (isUpgrade) {
            //升级
            if (mRemindDialog != null) {
                mRemindDialog.dismiss();
            }
            mRemindDialog = new MyDownLoadOrUpdateDialog.MyDialogBuilder(this).setTitleView(v).
                    setContextText("更新车机助手，使用互联新功能。").
                    setLeftButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRemindDialog.dismiss();
                            downLoadLinkUpGrade(appDaoBean);
                        }
                    }).
                    setrightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRemindDialog.dismiss();
                        }
                    }).create();
            mRemindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            // The reminder can be closed by touching outside it, and then nothing is downloaded.
            mRemindDialog.setCanceledOnTouchOutside(true);
            mRemindDialog.show();

        } else {
            // 下载
            if (mRemindDialog != null) {
                mRemindDialog.dismiss();
            }
            mRemindDialog = new MyDownLoadOrUpdateDialog.MyDialogBuilder(this).setTitleView(downloadView).
                    setContextText("下载车机助手，体验更多互联功能。").
                    setLeftButton("下载", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRemindDialog.dismiss();
                            downLoadLinkUpGrade(appDaoBean);
                        }
                    }).
                    setrightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRemindDialog.dismiss();
                        }
                    }).create();
            mRemindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

            mRemindDialog.setCanceledOnTouchOutside(true);
            mRemindDialog.show();
        }
    }

    /**
     * 设置连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPushGps(MaskFreshBean bean) {
        if (faw_txt != null) {

            setLinkText();
        }
    }

    /*设置文字 wifi/usb*/
    private void setLinkText() {

        // Shows the waiting text when connectState is 0 and the linked text for any other value.
        // The label is always set on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MConstants.connectState == 0) {
                    faw_txt.setText("等待连接");
                } else {
                    faw_txt.setText("互联中");
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPushGps(ExitGroupBean bean) {

    }

    /*
    * 设置底部Tab显示/隐藏
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainBottomVisible(MainBottomVisibleBean bean) {
        int visible = bean.getVisible();
        bottomView.setVisibility(visible);
        bottomLineView.setVisibility(visible);
        EventBus.getDefault().post(new EventBottomVisibleBean(visible));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchRoutePage(SwitchRoutePageBean bean) {
        Log.e("MainActivity", "switchRoutePage");
        switchRoutePage(bean.getBundle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(RemoteLoginBean bean) {
        QDPreferenceUtils.saveLogout("");
        Log.e("MainActivity", "RemoteLoginBean");
        loginOutDialog = new MyDialog.MyDialogBuilder(MainActivity.this)
                .setContextText("您的账号于" + bean.getLoginTime() + "在" + bean.getDeviceName() + "上登录，如果非本人操作，请注意修改密码")
                .setLeftButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MApplication.getInstance().screenOriatationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            MApplication.getInstance().screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            MainActivity.this.setRequestedOrientation(MApplication.getInstance().screenOriatationState);
                            EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                            EventBus.getDefault().post(new LinkScreenBean());
                        }
                        loginOutDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent("on_log_out");
                                MApplication.getInstance().sendBroadcast(intent);
                            }
                        }, 500);
                    }
                }).create();
        loginOutDialog.show();
    }


    @Override
    public void onStartMirror() {

    }

    @Override
    public void onStopMirror() {

    }

    @Override
    public void onRequestError(String error) {

    }

    @Override
    public void onRequestCount(int count) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Lets the view take focus, including in touch mode, and then requests it.
     */
    private void viewRequestFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the activity has stopped, so onResume can see that the connecting screen was
        // left and send the app home.
        MConstants.ConnectingShowStop = true;
    }

    // 底部按钮对应的滑块位置
    private int landBottomPosition(int id) {
        int targetPos = 0;
        switch (id) {
            case R.id.qd_act_main_music_bt: {
                targetPos = 1;
                break;
            }
            case R.id.qd_act_main_phone_bt: {
                targetPos = 2;
                break;
            }
            case R.id.qd_act_main_sociality_bt: {
                targetPos = 1;
                break;
            }
            case R.id.qd_act_main_mine_bt: {
                targetPos = 3;
                break;
            }
            case R.id.qd_act_main_navi_bt:
            case R.id.qd_act_main_qbox_bt:
            case R.id.qd_act_main_car_bt:
            case R.id.qd_act_main_speech_bt: {
                targetPos = 0;
                break;
            }
        }
        return targetPos;
    }

    private boolean checkUsagePermission() {
        return true;
    }


}
