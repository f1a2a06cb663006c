/*
 * Runs a voice-assistant chat screen in which a speech SDK speaks prompts and listens to the user,
 * and each recognized action becomes a chat reply, a POI search, or a jump to a guidance or
 * route-choice screen. Recognition results arrive in responseSearchingStation; interim text and
 * greetings are posted to handler_text, while other actions call the UI helpers directly.
 * keyWordSearch and nearbySearch run searches, and onPoiSearched uses searchtowhere to list
 * results, navigate directly or open route choice. The mapisshow flag routes replies either to the
 * scrolling chat list or to the bottom text area shown beside results. responseStartSpeaking
 * restarts recognition after each successful prompt unless isstopyuyin or exityuyin blocks it, and
 * curpage, maxpage and isturnpage limit results to two pages of five.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.sdk.iflytek.iflyteksdk.CallBackIflytekSDK;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDK;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.audio.MyAudioFocus;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.ExitGroupBean;
import com.neusoft.ssp.assistant.bean.MainBottomVisibleBean;
import com.neusoft.ssp.assistant.navi.navi.activity.YuYinHelpAvtivity;
import com.neusoft.ssp.assistant.navi.navi.adapter.YuYinChatAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.YuYinSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.YuYinBean;
import com.neusoft.ssp.assistant.navi.navi.interf.YuyinSearchItemCallback;
import com.neusoft.ssp.assistant.navi.navi.utils.NetBroadcastReceiver;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.navi.navi.view.PoiOverlay;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.PicassoUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.CircleImageView;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that acts as its own click listener, POI search listener, search-item callback
 * (stopyuyin) and network-change listener, so all of these events come back into the shared fields
 * below.
 */
public class YuYinChatFragment extends BaseFragment implements View.OnClickListener, PoiSearch.OnPoiSearchListener, YuyinSearchItemCallback, NetBroadcastReceiver.NetEvevt {

    /**
     * Every view field is bound in landOnCreateView or portOnCreateView; both inflate the same
     * layout id but look up different views, so some fields stay null in one orientation.
     */
    private TextView tv_yuyin_leftmessage, tv_yuyin_rightmessage;
    private TextView tv_yuyin_rightmessage_null;
    private CircleImageView headview, headviewright;
    private RelativeLayout rl_yuyintext;
    private ImageView iv_speak;
    private ImageView iv_soundwave1, iv_soundwave2, iv_soundwave3;
    //广播
    private HindBottomYuyin hindbottomcast;
    private Button btn_yuyinhelp, btn_exitchat;
    private MyDialog yuyinnetdialog;
    private ListView yuyinsearch_listview, yuyinchat_listview;
    private View landview, portview;
    /**
     * mMapView, aMap and ll_yuyin_map are bound only in portrait, so code that touches them first
     * checks isScreenOriatationPortrait.
     */
    private TextureMapView mMapView;
    private AMap aMap;
    /**
     * ll is overwritten by each marker-drawing loop, and selectll holds the point of the currently
     * highlighted result.
     */
    private LatLonPoint ll;
    private LatLonPoint selectll;
    // 语音识别结果对应类型
    private int NAVIGATIONMAP = 1;
    /**
     * Action codes handed to setPersonSpeak and kept in yuyintype; codes 1 to 4 start a fresh
     * search and reset paging, 7 and 8 turn pages, and any other value passed there (9, 10 or 100)
     * falls through every branch.
     */
    private int SEARCHSTATION = 2;
    private int NAVIGATIONPLANNING = 3;
    private int NEARBYSEARCHSTATION = 4;
    private int NEXT = 7;
    private int PRO = 8;
    private int RETURNCOUNT = 9;
    private int SURE = 10;
    /**
     * This one is final, like the handler_text message types below, because it is used as a switch
     * case label, and Java case labels must be compile-time constants.
     */
    private final int SAYHELLO = 11;
    //获取我家和公司的地址 从本地

    private int NAVIGATIONMAP_COMPANY = 12;
    /**
     * Codes 12 and 13 make checkcompanyaddress and checkhomeaddress start guidance directly; any
     * other code, such as 14 or 15, sends them to route choice instead.
     */
    private int NAVIGATIONMAP_GOHOME = 13;

    private int NAVIGATIONPLANNINGCOMPANY = 14;
    private int NAVIGATIONGOHOME = 15;

    /**
     * Last action code given to setPersonSpeak; setMoreSearchList only compares it against NEXT to
     * choose an adapter constructor.
     */
    private int yuyintype = -1;
    private int searchtowhere = -1;// 0是显示搜索列表 1是直接导航 2是进入路线选择
    private int cantlistencount = 0;
    private int clickiv_speak;
    /**
     * Set to 4 when several results are listed and to 2 when one result is found; when mapisshow
     * is true, setspeakbutton treats any value other than 2 as 4.
     */
    private int talktype = 1;// 1是连续对话  2是本地识别  4是在线识别
    /**
     * Values read from the "returntype" bundle key by handler_text, not from Message.what.
     */
    private final int StartAnnimation = 20;
    private final int BottomNULLUI = 21;
    private final int ChatNULLUI = 22;
    private final int ReturnWordForword = 23;


    /**
     * exityuyin is set by the help and exit buttons so that the next successful playback does not
     * restart recognition; responseStartSpeaking then clears it again.
     */
    private boolean sayhello = false;
    private boolean exityuyin;
    private boolean isaudiofocus;

    /**
     * Backing list of the chat adapter; it starts with two assistant rows from setdefaultUI, so it
     * is never empty when showPersonSpeak replaces its last element.
     */
    private List<YuYinBean> messgelist = new ArrayList<YuYinBean>();

    private YuYinChatAdapter yuyinAdapter;
    private YuYinSearchAdapter searchAdapter;
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;
    /**
     * Wave 2 starts OFFSET (800 ms) after wave 1 and wave 3 after 1600 ms, which staggers the
     * three expanding rings.
     */
    private static final int MSG_WAVE2_ANIMATION = 2;
    private static final int MSG_WAVE3_ANIMATION = 3;
    private static final int OFFSET = 800;

    private View view;
    /**
     * Only starts the delayed second and third wave animations; clearWaveAnimation removes pending
     * messages so a wave cannot start after the rings are cleared.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    iv_soundwave2.startAnimation(mAnimationSet2);
                    break;
                case MSG_WAVE3_ANIMATION:
                    iv_soundwave3.startAnimation(mAnimationSet3);
                    break;
            }
        }

    };
    // POI 搜索结果
    private ArrayList<PoiItem> poiItemsList;
    /**
     * True while the search-result layout is shown; it is set in setsearchyuyinUI and set back to
     * false only when a home or company address is missing.
     */
    private boolean mapisshow = false;
    // 是否正在识别
    private boolean isunderstand;
    /**
     * Created in setdefaultUI, which both view-creation paths call, so every method using it
     * assumes a view has already been created.
     */
    private IflytekSDK iflytekSDK;
    private LinearLayout ll_yuyin_map;
    private UiSettings mUiSettings;
    /**
     * When true, a successful playback does not restart recognition, which ends the spoken
     * exchange after the current prompt.
     */
    private boolean isstopyuyin = false;
    /**
     * True once the user has paged forward; it shifts spoken numbers 6 to 10 onto list indices 0
     * to 4 and draws markers with icons 6 to 10.
     */
    private boolean isturnpage = false;
    private int HiQdriveIndex = 0;// 播放成功的次数，大于0时点击语音按钮才开始识别
    private PoiSearch mPoiSearch = null;
    private String searchtext;
    private String search_text;
    /**
     * curpage stays within 1 to 2 after each page turn, and maxpage is the result page count
     * capped at 2 by onPoiSearched.
     */
    private int curpage = 1;
    private int searchtype = -1;// 0 是从关键字搜索  1 是从周边搜索
    private int maxpage = -1;
    /**
     * Where the screen was opened from, taken from the arguments or saved state; a value of 1
     * makes the exit and back paths show the main bottom bar in portrait.
     */
    private int yuyin_comefrom = -1;
    /**
     * Restored as true after any saved state, which makes setdefaultUI skip the spoken greeting on
     * recreation.
     */
    boolean stop_speak;


    /**
     * Registers with EventBus, restores the saved flags, registers the broadcast receiver and adds
     * itself to the network callback map; onDestroyView undoes the EventBus and map entries, and
     * onDestroy undoes the receiver and the static reference.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            stop_speak = savedInstanceState.getBoolean("stop_speak", false);
            yuyin_comefrom = savedInstanceState.getInt("yuyin_comefrom");
        }
        registeryuyinbroadcast();
        NetBroadcastReceiver.events.put(YuYinChatFragment.class.getName(), this);
        event = this;
    }

    /**
     * Static reference to the latest instance; onDestroy clears it only when it still points to
     * that same instance.
     */
    public static NetBroadcastReceiver.NetEvevt event;


    /**
     * Asks for RECORD_AUDIO only when it is not granted and no rationale is due; with
     * ActivityCompat.requestPermissions, the result goes to the activity's permission callback
     * with request code 1.
     */
    public void requestPower() {
        String permission = "android.permission.RECORD_AUDIO";
        //判断是否开启了权限
        if (ContextCompat.checkSelfPermission(this.getActivity(), permission) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), permission)) {
            //请求权限
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{permission}, 1);
        }
    }

    /**
     * The receiver is registered on the activity, so it must be unregistered on that activity,
     * which onDestroy does.
     */
    private void registeryuyinbroadcast() {
        hindbottomcast = new HindBottomYuyin();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.yuyin");
        getActivity().registerReceiver(hindbottomcast, intentFilter);
    }

    /**
     * Receives the broadcast registered above; the "yuyincallback" extra is required because it is
     * compared without a null check.
     */
    public class HindBottomYuyin extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String backstring = intent.getStringExtra("yuyincallback");
            // When another screen appears, this hides the user's bottom text; the null check
            // covers a broadcast that arrives before any view is bound.
            if (backstring.equals("cancelbottom")) {// 隐藏底部文字（当出来其他界面的时候）
                if (tv_yuyin_rightmessage != null)
                    tv_yuyin_rightmessage.setVisibility(View.INVISIBLE);
            } else if (backstring.equals("abandonradio")) {
                Log.e("DTQ", "接收到广播,释放音源");
                // Only clears the audio-focus flag (see abandonaudio).
                abandonaudio();
            }
        }
    }

    @Nullable
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("DTQ", "yuyin_landOnCreate");
        // The landscape layout has no map, so results are shown only in yuyinsearch_listview, and
        // headviewright is bound only here.
        landview = inflater.inflate(R.layout.fragment_yu_yin_chat, container, false);
        ((MainActivity) getActivity()).setBottomVisible(View.GONE);
        yuyinchat_listview = (ListView) landview.findViewById(R.id.yuyinchat_listview);
        iv_speak = (ImageView) landview.findViewById(R.id.iv_speak);
        iv_soundwave1 = (ImageView) landview.findViewById(R.id.iv_soundwave1);
        iv_soundwave2 = (ImageView) landview.findViewById(R.id.iv_soundwave2);
        iv_soundwave3 = (ImageView) landview.findViewById(R.id.iv_soundwave3);
        btn_yuyinhelp = (Button) landview.findViewById(R.id.btn_yuyinhelp);
        btn_exitchat = (Button) landview.findViewById(R.id.btn_exitchat);
        tv_yuyin_leftmessage = (TextView) landview.findViewById(R.id.tv_yuyin_leftmessage);
        rl_yuyintext = (RelativeLayout) landview.findViewById(R.id.rl_yuyintext);
        yuyinsearch_listview = (ListView) landview.findViewById(R.id.yuyinsearch_listview);
        tv_yuyin_rightmessage = (TextView) landview.findViewById(R.id.tv_yuyin_rightmessage);
        headview = (CircleImageView) landview.findViewById(R.id.yuyin_headview_search_left);
        headviewright = (CircleImageView) landview.findViewById(R.id.headviewright);
        tv_yuyin_rightmessage_null = (TextView) landview.findViewById(R.id.tv_yuyin_rightmessage_null);
        //加载用户头像
        if (UserUtils.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().userIcon)){
            // Placeholder and error both use the default avatar, so a failed load still shows an
            // image, and the empty callbacks ignore the result.
            Picasso.with(getActivity()).load(UserUtils.getInstance().getUserInfo().userIcon)
                    .placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).transform(PicassoUtil.getTransformation(headviewright)).noFade().into(headviewright, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
        btn_yuyinhelp.setOnClickListener(this);
        btn_exitchat.setOnClickListener(this);
        // getdata runs before setdefaultUI so yuyin_comefrom is set first, and setdefaultUI must
        // follow the findViewById calls because it fills yuyinchat_listview and uses the wave
        // views.
        getdata();
        setdefaultUI();
        iv_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setclickbutton();
            }
        });
        // A "yuyinclick" broadcast is sent on every view creation, including each orientation
        // change.
        Intent intent = new Intent();
        intent.setAction("yuyinclick");
        getActivity().sendBroadcast(intent);
        return landview;
    }

    /**
     * Always saves stop_speak as true, so a recreated fragment does not replay the greeting;
     * yuyin_comefrom is carried over the same way.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stop_speak", true);
        Log.e("DTQ", "存存yuyin_comefrom = " + yuyin_comefrom);
        outState.putInt("yuyin_comefrom", yuyin_comefrom);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("DTQ", "yuyin_portoncreate");
        ((MainActivity) getActivity()).setBottomVisible(View.GONE);
        portview = inflater.inflate(R.layout.fragment_yu_yin_chat, container, false);
        view = portview.findViewById(R.id.view);
        // The spacer view is given the status bar height on KitKat and later, where the layout can
        // draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = MPhoneUtil.getInstance().getStatusBarHeight(getActivity());
            view.setLayoutParams(layoutParams);
        }

        mMapView = (TextureMapView) portview.findViewById(R.id.yuyinsearch_amapview);
        // The map view's onCreate must receive the saved state before setmap calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        yuyinchat_listview = (ListView) portview.findViewById(R.id.yuyinchat_listview);
        iv_speak = (ImageView) portview.findViewById(R.id.iv_speak);
        iv_soundwave1 = (ImageView) portview.findViewById(R.id.iv_soundwave1);
        iv_soundwave2 = (ImageView) portview.findViewById(R.id.iv_soundwave2);
        iv_soundwave3 = (ImageView) portview.findViewById(R.id.iv_soundwave3);
        btn_yuyinhelp = (Button) portview.findViewById(R.id.btn_yuyinhelp);
        btn_exitchat = (Button) portview.findViewById(R.id.btn_exitchat);
        tv_yuyin_leftmessage = (TextView) portview.findViewById(R.id.tv_yuyin_leftmessage);
        rl_yuyintext = (RelativeLayout) portview.findViewById(R.id.rl_yuyintext);
        ll_yuyin_map = (LinearLayout) portview.findViewById(R.id.ll_yuyin_map);
        yuyinsearch_listview = (ListView) portview.findViewById(R.id.yuyinsearch_listview);
        tv_yuyin_rightmessage = (TextView) portview.findViewById(R.id.tv_yuyin_rightmessage);
        headview = (CircleImageView) portview.findViewById(R.id.yuyin_headview_search_left);
        tv_yuyin_rightmessage_null = (TextView) portview.findViewById(R.id.tv_yuyin_rightmessage_null);
        btn_yuyinhelp.setOnClickListener(this);
        btn_exitchat.setOnClickListener(this);
        getdata();
        setdefaultUI();
        // setmap runs only in portrait because only this layout holds the map view.
        setmap();
        iv_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setclickbutton();
            }
        });
        Intent intent = new Intent();
        intent.setAction("yuyinclick");
        getActivity().sendBroadcast(intent);

        return portview;
    }

    /**
     * The speak button toggles recognition: with no network it only shows a toast; while
     * recognizing it removes the placeholder, stops playback and recognition and clears
     * isunderstand; otherwise it starts listening through setspeakbutton.
     */
    private void setclickbutton() {// 语音按钮点击事件
        Log.e("DTQ", "isunderstand = " + isunderstand);
        if (NetUtils.getNetWorkState(getActivity()) == NetUtils.NETWORK_NONE)
            showShortToast("请检查网络后重试！");
        else {

            if (isunderstand) {// 阻止连续对话
                if (mapisshow) {
                    tv_yuyin_rightmessage_null.clearAnimation();
                    tv_yuyin_rightmessage_null.setVisibility(View.INVISIBLE);
                } else {
                    // ArrayList.remove(Object) accepts null and returns false, so this is harmless
                    // when no placeholder was ever created.
                    messgelist.remove(entity_null);
                    yuyinAdapter.notifyDataSetChanged();
                }
                clearWaveAnimation();
                iflytekSDK.stopSpeakingOnDestroy(1);
                iflytekSDK.stopUnderstanding(1);
                isunderstand = false;
            } else {
                setspeakbutton();
            }
        }

    }

    /**
     * Stops any prompt, drops a pending ChatNULLUI so a second placeholder is not queued, then
     * shows waves and a placeholder in the current layout before starting recognition.
     */
    private void setspeakbutton() {
        Log.e("DTQ", "点击了语音按钮 talktype = " + talktype);
        iflytekSDK.stopSpeakingOnDestroy();
        // handler_text is null after onDestroy, so the check avoids touching it then.
        if(handler_text != null)
            handler_text.removeMessages(ChatNULLUI);
        if (entity_null != null) {
            messgelist.remove(entity_null);
            yuyinAdapter.notifyDataSetChanged();
        }
        if (mapisshow) {
            showWaveAnimation();
            setsearchnullUI();
        } else {
            showWaveAnimation();
            setnullmessage();
        }

        Log.e("DTQ", "点击语音按钮开始识别 isunderstand = " + isunderstand);
        // Recognition starts only after at least one playback has reported success; before that,
        // the button shows the listening UI but the SDK is not started.
        if (HiQdriveIndex > 0) {
            if (!isunderstand) {

                // In the result layout, mode 2 is used after a single result and mode 4 for
                // everything else; the chat layout always uses mode 1.
                if (mapisshow) {
                    if (talktype == 2)// 本地识别
                        iflytekSDK.startUnderstandering(2);
                    else
                        iflytekSDK.startUnderstandering(4);// 在线识别
                } else {
                    Log.e("DTQ", "开始识别");
                    iflytekSDK.startUnderstandering(1);
                }

            }
            // Set even when recognition was already running, so a second tap takes the stop branch
            // in setclickbutton.
            isunderstand = true;
        }
    }

    /**
     * A non-zero "yuyin_comefrom_port" argument replaces yuyin_comefrom, and a zero or missing
     * value keeps the restored one; the log line prints the value from before the assignment.
     */
    private void getdata() {
        Bundle bundle = getArguments();

        if (bundle == null)
            return;
        if (bundle.getInt("yuyin_comefrom_port") != 0) {
            Log.e("DTQ", "getdata  yuyin_comefrom = " + yuyin_comefrom);
            yuyin_comefrom = bundle.getInt("yuyin_comefrom_port");
            return;
        }
    }

    /**
     * Builds the map only once, turns on offline data, hides the zoom controls and compass,
     * enables scroll, zoom and rotate gestures, and moves the logo down by 50.
     */
    private void setmap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setLoadOfflineData(true);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setLogoBottomMargin(-50);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);
        // zoomTo sets the absolute zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Loads the company address into NaviConfig, from the "COMPANY" file with plain keys when no
     * user is logged in or from "COMPANY_web" with "_web" keys otherwise. An empty name makes it
     * ask for an address, and a company too close to the start only shows a toast. Code
     * NAVIGATIONMAP_COMPANY starts guidance; any other code opens route choice.
     */
    private void checkcompanyaddress(int navigationtype) {

        if (UserUtils.getInstance().getUserInfo() == null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
            NaviConfig.companyName = sharedPreferences.getString("NAME", "");
            NaviConfig.companyAddress = sharedPreferences.getString("ADDRESS", "");
            NaviConfig.companyLatitude = sharedPreferences.getString("LATITUDE", "");
            NaviConfig.companyLongitude = sharedPreferences.getString("LONGITUDE", "");
        } else {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
            NaviConfig.companyName = sharedPreferences.getString("NAME_web", "");
            NaviConfig.companyAddress = sharedPreferences.getString("ADDRESS_web", "");
            NaviConfig.companyLatitude = sharedPreferences.getString("LATITUDE_web", "");
            NaviConfig.companyLongitude = sharedPreferences.getString("LONGITUDE_web", "");
        }
        // The entity flagged with setYuyin_homeorcompany(1) is a chat row for a missing company
        // address, and isstopyuyin stops listening after the prompt; mapisshow is set to false so
        // later replies go to the chat list.
        if (TextUtils.isEmpty(NaviConfig.companyName)) {
            YuYinBean entity = new YuYinBean();
            entity.setMsgcome(false);
            entity.setNomessage(1);
            entity.setYuyin_homeorcompany(1);
            messgelist.add(entity);
            yuyinAdapter.notifyDataSetChanged();
            isstopyuyin = true;
            mapisshow = false;
            iflytekSDK.startSpeaking("请先设置公司的地址");
            clearWaveAnimation();

        } else if (NaviConfig.JudgeCompanyDistance()) {
            showShortToast("距离起点太近");
            return;
        } else if (navigationtype == NAVIGATIONMAP_COMPANY) {

            Bundle bundle = new Bundle();
            bundle.putInt("yuyin_from",yuyin_comefrom);
            // Once a name is stored, the latitude and longitude strings must parse as doubles,
            // because Double.parseDouble throws on an empty or malformed value.
            bundle.putDouble("endpointlatitiude", Double.parseDouble(NaviConfig.companyLatitude));
            bundle.putDouble("endpointlongitude", Double.parseDouble(NaviConfig.companyLongitude));
            // Audio focus is released before leaving for guidance, whereas route choice receives
            // the flag in its bundle.
            if (isaudiofocus) {
                abandonaudio();
            }
            autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
        } else {
            // Route choice receives a start point taken from NaviConfig's current location, the
            // company point, the company name, and flags marking a voice entry.
            LatLonPoint startll = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            LatLonPoint endll = new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude), Double.parseDouble(NaviConfig.companyLongitude));
            Bundle bundle = new Bundle();
            bundle.putParcelable("endpoint", endll);
            bundle.putParcelable("startpoint", startll);
            bundle.putString("endlocation", NaviConfig.companyName);
            bundle.putBoolean("isyuyin", true);
            bundle.putBoolean("isaudiofocus", isaudiofocus);
            NaviConfig.isMainToRoutechoose = true;
            dismisDialog();
            // 跳转至路线选择界面
            autoSkipFragment(RouteChooseFragment.class,R.id.fl_main_map,bundle);
        }
    }

    /**
     * Mirrors checkcompanyaddress for the home address, using the "HOME" and "HOME_web" files, a
     * row flagged 0, and a distance check that takes the stored coordinates; its route-choice
     * branch does not dismiss the dialog before switching.
     */
    private void checkhomeaddress(int navigationtype) {
        if (UserUtils.getInstance().getUserInfo() == null) {
            SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("HOME", Context.MODE_PRIVATE);
            NaviConfig.homeName = sharedPreferences1.getString("NAME", "");
            NaviConfig.homeAddress = sharedPreferences1.getString("ADDRESS", "");
            NaviConfig.homeLatitude = sharedPreferences1.getString("LATITUDE", "");
            NaviConfig.homeLongitude = sharedPreferences1.getString("LONGITUDE", "");
        } else {
            SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("HOME_web", Context.MODE_PRIVATE);
            NaviConfig.homeName = sharedPreferences1.getString("NAME_web", "");
            NaviConfig.homeAddress = sharedPreferences1.getString("ADDRESS_web", "");
            NaviConfig.homeLatitude = sharedPreferences1.getString("LATITUDE_web", "");
            NaviConfig.homeLongitude = sharedPreferences1.getString("LONGITUDE_web", "");
        }
        if (TextUtils.isEmpty(NaviConfig.homeName)) {
            YuYinBean entity = new YuYinBean();
            entity.setMsgcome(false);
            entity.setNomessage(1);
            entity.setYuyin_homeorcompany(0);
            messgelist.add(entity);
            yuyinAdapter.notifyDataSetChanged();
            isstopyuyin = true;
            mapisshow = false;
            iflytekSDK.startSpeaking("请先设置家的地址");
            clearWaveAnimation();

        } else if (NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude, NaviConfig.homeLongitude)) {
            showShortToast("距离起点太近");
            return;
        } else if (navigationtype == NAVIGATIONMAP_GOHOME) {
            Bundle bundle = new Bundle();
            bundle.putInt("yuyin_from",yuyin_comefrom);
            bundle.putDouble("endpointlatitiude", Double.parseDouble(NaviConfig.homeLatitude));
            bundle.putDouble("endpointlongitude", Double.parseDouble(NaviConfig.homeLongitude));
            if (isaudiofocus) {
                abandonaudio();
            }
            autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
        } else {
            LatLonPoint startll = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            LatLonPoint endll = new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude), Double.parseDouble(NaviConfig.homeLongitude));
            Bundle bundle = new Bundle();
            bundle.putParcelable("endpoint", endll);
            bundle.putParcelable("startpoint", startll);
            bundle.putString("endlocation", NaviConfig.homeName);
            bundle.putBoolean("isyuyin", true);
            bundle.putBoolean("isaudiofocus", isaudiofocus);
            NaviConfig.isMainToRoutechoose = true;
            autoSkipFragment(RouteChooseFragment.class,R.id.fl_main_map,bundle);
        }
    }

    /**
     * Placeholder row for the user's pending utterance: empty text, msgcome true and nomessage 0.
     * showPersonSpeak overwrites it, and the other paths remove it.
     */
    private YuYinBean entity_null;

    /**
     * Adds a placeholder only when the list is empty or its last row is not already an empty user
     * row. If the last row is an assistant reply (msgcome false), one is added; if it is already a
     * placeholder (msgcome true, nomessage 0), nothing changes, so repeated calls never stack.
     */
    private void setnullmessage() {
        if (messgelist.size() == 0) {
            entity_null = new YuYinBean();
            entity_null.setMessage("");
            entity_null.setMsgcome(true);
            entity_null.setNomessage(0);
            messgelist.add(entity_null);
            yuyinAdapter.notifyDataSetChanged();
        } else {
            YuYinBean entity = messgelist.get(messgelist.size() - 1);
            if (!entity.isMsgcome() || entity.getNomessage() != 0) {
                entity_null = new YuYinBean();
                entity_null.setMessage("");
                entity_null.setMsgcome(true);
                entity_null.setNomessage(0);
                messgelist.add(entity_null);
                yuyinAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Assistant reply in the result layout: it replaces the blinking placeholder with the left
     * text and avatar, speaks it, and clears isstopyuyin so listening resumes after playback.
     */
    private void setbottomleftshow(String str) {
        clearWaveAnimation();
        tv_yuyin_rightmessage_null.clearAnimation();
        tv_yuyin_rightmessage_null.setVisibility(View.INVISIBLE);
        tv_yuyin_leftmessage.setVisibility(View.VISIBLE);
        tv_yuyin_rightmessage.setVisibility(View.INVISIBLE);
        headview.setVisibility(View.VISIBLE);
        tv_yuyin_leftmessage.setText(str);
        isstopyuyin = false;
        iflytekSDK.startSpeaking(str);
    }

    /**
     * Assistant reply in the chat layout: it swaps the placeholder for a new assistant row, speaks
     * it, and isstop decides whether listening resumes after playback.
     */
    private void setchatleftshow(String str, boolean isstop) {
        if (entity_null != null) {
            messgelist.remove(entity_null);
            yuyinAdapter.notifyDataSetChanged();
        }
        clearWaveAnimation();
        YuYinBean entity = new YuYinBean();
        entity.setMessage(str);
        entity.setMsgcome(false);
        entity.setNomessage(1);
        messgelist.add(entity);
        yuyinAdapter.notifyDataSetChanged();
        isstopyuyin = isstop;
        iflytekSDK.startSpeaking(str);
    }

    /**
     * Unsupported-function reply in the bottom area; it ends the exchange after speaking.
     */
    private void setcantusefuction() {
        tv_yuyin_rightmessage_null.clearAnimation();
        tv_yuyin_rightmessage_null.setVisibility(View.INVISIBLE);
        tv_yuyin_leftmessage.setVisibility(View.VISIBLE);
        tv_yuyin_rightmessage.setVisibility(View.INVISIBLE);
        headview.setVisibility(View.VISIBLE);
        tv_yuyin_leftmessage.setText("暂不支持该功能");
        isstopyuyin = true;
        iflytekSDK.startSpeaking("暂不支持该功能");
    }

    /**
     * Goodbye reply for CANCEL; isstopyuyin keeps recognition from restarting after it is spoken.
     */
    private void seeyou() {
        tv_yuyin_rightmessage_null.clearAnimation();
        tv_yuyin_rightmessage_null.setVisibility(View.INVISIBLE);
        tv_yuyin_leftmessage.setVisibility(View.VISIBLE);
        tv_yuyin_rightmessage.setVisibility(View.INVISIBLE);
        isstopyuyin = true;
        headview.setVisibility(View.VISIBLE);
        tv_yuyin_leftmessage.setText("再见");
        iflytekSDK.startSpeaking("再见");
        clearWaveAnimation();
    }

    /**
     * Random.nextInt(2) returns 0 or 1, choosing one of the two greetings; the reply always goes
     * to the chat list with listening stopped.
     */
    private void randomresponse() {
        sayhello=true;
        clearWaveAnimation();
        String str = "";
        Random random = new Random();
        int x = random.nextInt(2);
        switch (x) {
            case 0:
                str = "你好";
                break;
            case 1:
                str = "我在呢";
                break;

        }
        setchatleftshow(str, true);
    }

    /**
     * Shows the text recognized so far. In the bottom area it sets the right-hand text; in the
     * chat layout it replaces the last row, which at that point is the placeholder added when
     * listening began.
     */
    private void showPersonSpeak(String str, boolean isbottom) {
        if (isbottom) {
            tv_yuyin_rightmessage_null.clearAnimation();
            tv_yuyin_rightmessage_null.setVisibility(View.INVISIBLE);
            clearWaveAnimation();
            tv_yuyin_rightmessage.setText(str);
            tv_yuyin_rightmessage.setVisibility(View.VISIBLE);
        } else {
            YuYinBean entity = new YuYinBean();
            entity.setMessage(str);
            entity.setMsgcome(true);
            entity.setNomessage(1);
            messgelist.set(messgelist.size() - 1, entity);
            yuyinAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Records the action, removes the placeholder and waves, and resets paging for the four search
     * actions. Navigate, search and plan-route actions run a keyword search, and nearby runs a
     * bounded search; each sets searchtowhere so onPoiSearched knows where to go next.
     */
    private void setPersonSpeak(String str, int searchtype, boolean isshomap) {
        yuyintype = searchtype;
        if (entity_null != null) {
            messgelist.remove(entity_null);
            yuyinAdapter.notifyDataSetChanged();
        }
        clearWaveAnimation();
        if (searchtype == NAVIGATIONMAP || searchtype == SEARCHSTATION || searchtype == NAVIGATIONPLANNING || searchtype == NEARBYSEARCHSTATION) {
            curpage = 1;
            isturnpage = false;
        }
        if (searchtype == NAVIGATIONMAP) {
            searchtowhere = 1;
            this.searchtype = 0;
            searchtext = str;
            keyWordSearch(str, 1);

        } else if (searchtype == SEARCHSTATION) {
            searchtowhere = 0;
            this.searchtype = 0;
            searchtext = str;
            keyWordSearch(str, 1);

        } else if (searchtype == NAVIGATIONPLANNING) {
            searchtowhere = 2;
            this.searchtype = 0;
            searchtext = str;
            keyWordSearch(str, 1);

        } else if (searchtype == NEARBYSEARCHSTATION) {
            searchtowhere = 0;
            this.searchtype = 1;
            searchtext = str;
            nearbySearch(str, 1);

        } else if (searchtype == NEXT) {
            // Next page: with curpage 1 and maxpage 2, curpage becomes 2 and page 2 is fetched; on
            // page 2, it becomes 3, which exceeds maxpage, so the assistant says unsupported and
            // the clamp below restores 2.
            if (mapisshow) {
                curpage++;
                if (curpage > maxpage) {
                    setbottomleftshow("暂不支持该功能");
                } else {
                    if (this.searchtype == 0) {
                        keyWordSearch(searchtext, curpage);
                    } else {
                        nearbySearch(searchtext, curpage);
                    }
                }
                if (curpage > 2)
                    curpage = 2;
            } else {
                setcantusefuction();
            }

        } else if (searchtype == PRO) {
            // Previous page: from page 2, curpage becomes 1 and page 1 is fetched; from page 1, it
            // becomes 0, so the assistant says unsupported and the clamp restores 1.
            if (mapisshow) {
                curpage--;
                if (curpage <= 0) {
                    setbottomleftshow("暂不支持该功能");
                } else {
                    if (this.searchtype == 0) {
                        keyWordSearch(searchtext, curpage);
                    } else {
                        nearbySearch(searchtext, curpage);
                    }
                }
                if (curpage < 1)
                    curpage = 1;
            } else {
                setcantusefuction();
            }

        }

    }

    // 动画集合
    private AnimationSet initAnimationSet() {

        // Each ring scales from 1x to 2.3x around its centre while fading to 0.1 alpha in portrait
        // or 0.5 in landscape, over 2400 ms and repeating forever; three separate sets let each
        // ring start on its own delay.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2.3f, 1, 2.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2400);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimationin;
        if (isScreenOriatationPortrait()) {
            alphaAnimationin = new AlphaAnimation(1, 0.1f);
        } else
            alphaAnimationin = new AlphaAnimation(1, 0.5f);
        alphaAnimationin.setDuration(2400);
        alphaAnimationin.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimationin);
        return animationSet;
    }

    /**
     * Takes a zero-based index from changestringtoint, where 100 means the spoken word was not
     * recognized. It highlights that row, moves the map marker in portrait, and opens route choice
     * only when the index is within the current page; poiItemsList must already hold a search
     * result.
     */
    private void useNumberToRoutechoose(int position) {
        if (position == 100 || position < 0) {
            setbottomleftshow("超出范围了，选第几个呢？");
            return;
        }
        if (searchAdapter != null) {// 多个搜索结果里选择语音条目
            searchAdapter.setSelectedPosition(position);
            searchAdapter.notifyDataSetChanged();
            if (isScreenOriatationPortrait())
                setclickdrawmarker(position);
        }
        if (position < poiItemsList.size()) {
            LatLonPoint startll = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            Bundle bundle = new Bundle();
            bundle.putParcelable("endpoint", poiItemsList.get(position).getLatLonPoint());
            bundle.putParcelable("startpoint", startll);
            // This path names the destination by the POI title, while gotoRoutechooseFragment uses
            // the spoken keyword.
            bundle.putString("endlocation", poiItemsList.get(position).getTitle());
            bundle.putBoolean("isyuyin", true);
            bundle.putBoolean("isaudiofocus", isaudiofocus);
            NaviConfig.isMainToRoutechoose = true;
            autoSkipFragment(RouteChooseFragment.class,R.id.fl_main_map,bundle);
            tv_yuyin_rightmessage_null.clearAnimation();
            tv_yuyin_rightmessage_null.setVisibility(View.INVISIBLE);
            tv_yuyin_rightmessage.setVisibility(View.VISIBLE);
            clearWaveAnimation();
        }
    }

    /**
     * Makes all three rings visible, starts the first now, and schedules the other two through
     * mHandler.
     */
    private void showWaveAnimation() {

        iv_soundwave1.setVisibility(View.VISIBLE);
        iv_soundwave2.setVisibility(View.VISIBLE);
        iv_soundwave3.setVisibility(View.VISIBLE);
        iv_soundwave1.startAnimation(mAnimationSet1);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
    }

    /**
     * Creates and initializes the speech SDK, seeds the chat list with two assistant rows, builds
     * the three wave animations and installs the SDK callback before speaking the greeting, so the
     * greeting's completion reaches the callback.
     */
    private void setdefaultUI() {

        iflytekSDK = new IflytekSDK();
        iflytekSDK.initSpeechUnderstander(getActivity(), "YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY");
        YuYinBean entity = new YuYinBean();
        entity.setMessage("Hi～小萌随时为您效劳");
        entity.setMsgcome(false);
        messgelist.add(entity);
        YuYinBean entity1 = new YuYinBean();
        entity1.setMessage("回家、去公司\n导航到火车站\n附近的加油站");
        entity1.setMsgcome(false);
        messgelist.add(entity1);
        yuyinAdapter = new YuYinChatAdapter(getActivity(), messgelist);
        yuyinAdapter.setmFragment(this);
        yuyinchat_listview.setAdapter(yuyinAdapter);
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();


        // The callback receives recognition results in responseSearchingStation and playback
        // completion in responseStartSpeaking.
        iflytekSDK.setCallBackSdk(new CallBackIflytekSDK() {

            @Override
            public void responseSpeechProgressChanged(String arg0, int arg1) {
            }

            // Results that arrive after onDestroy (handler_text is null) are dropped. An error
            // code of 0 means a result: a "returnwordforword" type carries interim text, and any
            // other type is a final result dispatched by action.
            @Override
            public void responseSearchingStation(ResponseResult result) {
                if(handler_text == null)
                    return;
                if (result.getErrorCode() == 0) {
                    if ("returnwordforword".equals(result.getReturnType())) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("returntext", result.getReturnText());
                        bundle.putInt("returntype", ReturnWordForword);
                        if (mapisshow) {
                            bundle.putBoolean("isbottom", true);
                        } else {
                            bundle.putBoolean("isbottom", false);
                        }
                        msg.setData(bundle);
                        handler_text.sendMessage(msg);
                    } else {
                        // A final result ends the current recognition, so the next playback
                        // completion may start a new one.
                        isunderstand = false;
                        if ("SAYHELLO".equals(result.getAction())) {
                            Message msg = Message.obtain();
                            Bundle bundle = new Bundle();
                            bundle.putString("returntext", result.getReturnText());
                            bundle.putInt("returntype", SAYHELLO);
                            if (mapisshow) {
                                bundle.putBoolean("isbottom", true);
                            } else {
                                bundle.putBoolean("isbottom", false);
                            }
                            msg.setData(bundle);
                            handler_text.sendMessage(msg);
                        } else if ("NAVIGATIONMAP".equals(result.getAction())) {
                            if (mapisshow) {
                                setPersonSpeak(result.getEndStation(), NAVIGATIONMAP, true);
                            } else
                                setPersonSpeak(result.getEndStation(), NAVIGATIONMAP, false);
                        } else if ("SEARCHSTATION".equals(result.getAction())) {
                            if (mapisshow) {
                                setPersonSpeak(result.getEndStation(), SEARCHSTATION, true);
                            } else
                                setPersonSpeak(result.getEndStation(), SEARCHSTATION, false);
                        } else if ("NAVIGATIONPLANNINGCOMPANY".equals(result.getAction())) {
                            // With code 100, setPersonSpeak only records the type and clears the
                            // placeholder and waves; the phrase passed in is not displayed.
                            if (mapisshow)
                                setchatUI();
                            setPersonSpeak("去公司", 100, false);
                            checkcompanyaddress(NAVIGATIONPLANNINGCOMPANY);
                        } else if ("NAVIGATIONGOHOME".equals(result.getAction())) {
                            if (mapisshow) {
                                setchatUI();
                            }
                            setPersonSpeak("回家", 100, false);
                            checkhomeaddress(NAVIGATIONGOHOME);
                        } else if ("NAVIGATIONPLANNING".equals(result.getAction())) {
                            if (mapisshow) {
                                setPersonSpeak(result.getEndStation(), NAVIGATIONPLANNING, true);
                            } else
                                setPersonSpeak(result.getEndStation(), NAVIGATIONPLANNING, false);
                        } else if ("NEARBYSEARCHSTATION".equals(result.getAction())) {
                            if (mapisshow) {
                                setPersonSpeak(result.getEndStation(), NEARBYSEARCHSTATION, true);
                            } else
                                setPersonSpeak(result.getEndStation(), NEARBYSEARCHSTATION, false);
                        } else if ("RETURNCOUNT".equals(result.getAction())) {
                            // Turns the spoken number into a list index and opens route choice; in
                            // the chat layout it replies unsupported and keeps listening.
                            if (mapisshow) {
                                Log.e("DTQ", "isturnpage = " + isturnpage);
                                setPersonSpeak(result.getEndStation(), RETURNCOUNT, true);
                                useNumberToRoutechoose(changestringtoint(result.getEndStation()));
                            } else {
                                setchatleftshow("暂不支持该功能", false);
                            }
                        } else if ("PRO".equals(result.getAction())) {
                            if (mapisshow) {
                                isturnpage = false;
                                setPersonSpeak(result.getEndStation(), PRO, true);
                            } else {
                                setchatleftshow("暂不支持该功能", true);
                            }
                        } else if ("NEXT".equals(result.getAction())) {
                            if (mapisshow) {
                                // Becomes true once a page beyond the current one exists; for
                                // example, curpage 1 with maxpage 2 sets it. Once true it stays
                                // true, and only PRO resets it.
                                isturnpage = isturnpage || curpage < maxpage;
                                setPersonSpeak(result.getEndStation(), NEXT, true);
                            } else {
                                setchatleftshow("暂不支持该功能", true);
                            }
                        } else if ("NOSPEAK".equals(result.getAction())) {
                            // NOSPEAK means nothing usable was heard, so the reply keeps listening
                            // afterwards.
                            if (mapisshow) {
                                setbottomleftshow("抱歉，没有听清，请再说一遍");
                            } else {
                                setchatleftshow("抱歉，没有听清，请再说一遍", false);
                            }
                        } else if ("SURE".equals(result.getAction())) {
                            // Confirmation always picks the first result, so a search must already
                            // have filled poiItemsList; setPersonSpeak with SURE only does
                            // bookkeeping here.
                            setPersonSpeak(poiItemsList.get(0).getTitle(), SURE, true);
                            Bundle bundle = new Bundle();
                            bundle.putInt("yuyin_from",yuyin_comefrom);
                            bundle.putDouble("endpointlatitiude", poiItemsList.get(0).getLatLonPoint().getLatitude());
                            bundle.putDouble("endpointlongitude", poiItemsList.get(0).getLatLonPoint().getLongitude());
                            if (isaudiofocus) {
                                abandonaudio();
                            }
                            autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
                        } else if ("CANCEL".equals(result.getAction())) {
                            seeyou();
                        } else if ("NAVIGATIONMAP_COMPANY".equals(result.getAction())) {
                            checkcompanyaddress(NAVIGATIONMAP_COMPANY);
                        } else if ("NAVIGATIONMAP_GOHOME".equals(result.getAction())) {
                            checkhomeaddress(NAVIGATIONMAP_GOHOME);
                        } else {
                            if (mapisshow) {
                                setbottomleftshow("暂不支持该功能");
                            } else {
                                setchatleftshow("暂不支持该功能", true);
                            }
                        }

                    }
                } else {
                    // isstopyuyin is set after setbottomleftshow because that method clears it;
                    // setting it afterwards ends the exchange.
                    if (mapisshow) {
                        setbottomleftshow("暂不支持该查询");
                        isstopyuyin = true;
                    } else {
                        setchatleftshow("暂不支持该查询", true);
                    }
                }


            }

            // Runs after a prompt is played. A result of 0 counts the playback and, unless the
            // exchange was stopped or is being exited, shows the listening UI and starts
            // recognition in the current talktype mode; other results are only logged.
            @Override
            public void responseStartSpeaking(int result) {
                if (iflytekSDK != null)
                    iflytekSDK.finishAudioManagerSet();
                if (handler_text == null)
                    return;

                // Listening UI goes through handler_text as separate messages: the waves first,
                // then either the bottom placeholder or the chat placeholder.
                if (result == 0) {
                    HiQdriveIndex ++;
                    if (!exityuyin && !isstopyuyin) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putInt("returntype", StartAnnimation);
                        msg.setData(bundle);
                        handler_text.sendMessage(msg);
                        if (mapisshow) {
                            Message msg1 = Message.obtain();
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("returntype", BottomNULLUI);
                            msg1.setData(bundle1);
                            handler_text.sendMessage(msg1);
                        } else {
                            Message msg1 = Message.obtain();
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("returntype", ChatNULLUI);
                            msg1.setData(bundle1);
                            handler_text.sendMessage(msg1);
                        }
                        // Skips starting recognition when it is already running; for example, the
                        // speak button may have started it while the prompt was still playing.
                        if (!isunderstand) {// 当语音播放未结束，阻止又调起识别
                            if (talktype == 4) { // 在线识别
                                Log.e("DTQ", "开始识别startUnderstandering(4)");
                                iflytekSDK.startUnderstandering(4);
                            } else if (talktype == 1) {
                                iflytekSDK.startUnderstandering(1);// 连续对话
                            } else {
                                iflytekSDK.startUnderstandering(2);// 本地识别
                            }
                        }
                        isunderstand = true;
                    }
                    // exityuyin suppresses only one playback and is cleared here with
                    // isunderstand, so later prompts resume normal behavior.
                    if (exityuyin) {
                        isunderstand = false;
                        exityuyin = false;
                    }
                } else {
                    Log.e("DTQ", "非正常播放");
                }
            }
        });
        // A recreated fragment skips the greeting, so HiQdriveIndex stays 0 and the speak button
        // does not start recognition until some later playback succeeds.
        if(stop_speak)
            return;
        iflytekSDK.startSpeaking("Hi！小萌随时为您效劳");
        // Only sets the focus flag when music is already playing; no focus request is made on this
        // path.
        if (ismusic()) {
            Log.e("DTQ", "请求音源7");
            isaudiofocus = true;
        }
    }

    /**
     * Lazily fetched singleton used only by requestaudio.
     */
    private MyAudioFocus instance;

    /**
     * Requests audio focus through the shared MyAudioFocus instance and records that it is held.
     */
    private void requestaudio() {
        if (instance == null) {
            instance = MyAudioFocus.getInstance();
        }
        Log.e("DTQ", "请求音源焦点");
        instance.requestAudioFocus(getActivity());
        isaudiofocus = true;
    }

    /**
     * Only clears the flag; callers test the flag first, and route choice receives its value in
     * the bundle.
     */
    private void abandonaudio() {
        isaudiofocus = false;

    }

    /**
     * AudioManager.isMusicActive reports whether any music stream is currently playing.
     */
    private boolean ismusic() {
        AudioManager am = (AudioManager) (getActivity().getSystemService(Context.AUDIO_SERVICE));
        Log.e("DTQ", "当前音乐是否在播放 = " + am.isMusicActive());
        if (am.isMusicActive())
            return true;
        else
            return false;
    }

    private void setpersonUI(String str) {
        tv_yuyin_rightmessage.setText(str);
    }

    /**
     * Listening state of the bottom area: the assistant text and avatar are hidden and a blinking
     * placeholder is shown; headviewright is checked because only the landscape layout binds it.
     */
    private void setsearchnullUI() {
        headview.setVisibility(View.INVISIBLE);
        tv_yuyin_leftmessage.setVisibility(View.INVISIBLE);
        tv_yuyin_rightmessage_null.setVisibility(View.VISIBLE);
        if(headviewright!=null)
            headviewright.setVisibility(View.VISIBLE);
        tv_yuyin_rightmessage_null.setAnimation(setalphaAnim());
    }


    /**
     * A new set is built on each call, fading from 1.0 to 0.1 alpha in 1000 ms and repeating
     * forever; callers stop it with clearAnimation.
     */
    public AnimationSet setalphaAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimationin = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimationin.setDuration(1000);
        alphaAnimationin.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(alphaAnimationin);
        return animationSet;
    }

    /**
     * Dispatches on the "returntype" bundle value. Any type without its own case, including
     * ReturnWordForword, must carry a "returntext" string, because the value is read and turned
     * into a string with no null check.
     */
    private Handler handler_text = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            int type = bundle.getInt("returntype");
            switch (type) {
                case SAYHELLO:
                    randomresponse();
                    break;
                case StartAnnimation:
                    showWaveAnimation();
                    break;
                case BottomNULLUI:
                    setsearchnullUI();
                    break;
                case ChatNULLUI:
                    setnullmessage();
                    break;
                default:
                    String str = bundle.get("returntext").toString();
                    Log.e("DTQ", "显示右侧文字 = " + str);
                    showPersonSpeak(str, bundle.getBoolean("isbottom"));
                    break;
            }

        }

    };

    /**
     * Runs only when a current city is known; otherwise nothing is searched, spoken or shown. It
     * keeps the keyword for route choice, asks for five results per page in that city, and
     * delivers them asynchronously to onPoiSearched.
     */
    private void keyWordSearch(String key, int num) {
        if (!TextUtils.isEmpty(NaviConfig.curCity)) {
            showDialog("正在加载...");
            search_text = key;
            PoiSearch.Query query = new PoiSearch.Query(key, "", NaviConfig.curCity);
            query.setDistanceSort(false);
            query.setPageSize(5);// 设置每页最多返回多少条poiitem
            Log.e("DTQ", "关键字请求的页数是 = " + num + "key = " + key);
            query.setPageNum(num);
            // A new PoiSearch is built per request with this fragment as its listener, so every
            // page turn is a full new query.
            mPoiSearch = new PoiSearch(getActivity(), query);
            mPoiSearch.setOnPoiSearchListener(this);
            mPoiSearch.searchPOIAsyn();
        }
    }

    /**
     * Searches within 100000 m of the start location, five per page, in the current city; only a
     * null city is excluded here, and search_text is left unchanged.
     */
    private void nearbySearch(String key, int num) {
        if (NaviConfig.curCity != null) {
            showDialog("正在加载...");
            LatLonPoint lp = new LatLonPoint(NaviConfig.startlocationlatitude,
                    NaviConfig.startlocationlongitude);
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(lp, 100000);
            PoiSearch.Query query = new PoiSearch.Query(key, "", NaviConfig.curCity);
            query.setDistanceSort(false);
            query.setPageSize(5);// 设置每页最多返回多少条poiitem
            Log.e("DTQ", "周边检索请求的页数是 = " + num + "key = " + key);
            query.setPageNum(num);
            mPoiSearch = new PoiSearch(getActivity(), query);
            mPoiSearch.setOnPoiSearchListener(this);
            mPoiSearch.setBound(bound);
            mPoiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // On success, it copies the POIs, returns silently on a null list, replies when the list
        // is empty, and caps maxpage at 2; for example, a page count of 5 gives 2 and a page count
        // of 1 gives 1. searchtowhere then picks listing, direct guidance or route choice.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result.getPois() == null) {
                dismisDialog();
                return;
            }
            poiItemsList = new ArrayList<PoiItem>();
            for (PoiItem poiItem : result.getPois()) {
                poiItemsList.add(poiItem);
            }
            dismisDialog();
            if (poiItemsList.size() == 0) {
                if (mapisshow) {
                    setbottomleftshow("没有找到结果");
                } else {
                    setchatleftshow("没有找到结果", false);
                }
            } else {// 返回有值
                if (result.getPageCount() > 2)
                    maxpage = 2;
                else
                    maxpage = result.getPageCount();
                // For guidance or route choice, a single result is used directly, and several
                // results are used only if one title exactly equals the spoken text; otherwise the
                // list is shown so the user can pick.
                if (searchtowhere == 0) {
                    setMoreSearchList(poiItemsList);
                } else if (searchtowhere == 1) {// 从搜索直接进导航
                    if (poiItemsList.size() == 1) {
                        gotoguidefragment(0, poiItemsList);
                    } else {
                        int i = matchYuyintextAndSearchlist(searchtext, poiItemsList);
                        if (i != -1) {

                            gotoguidefragment(i, poiItemsList);
                        } else
                            setMoreSearchList(poiItemsList);
                    }
                } else if (searchtowhere == 2) {// 从搜索进路线规划
                    if (poiItemsList.size() == 1) {
                        gotoRoutechooseFragment(0, poiItemsList);
                    } else {
                        int i = matchYuyintextAndSearchlist(searchtext, poiItemsList);
                        if (i != -1) {

                            gotoRoutechooseFragment(i, poiItemsList);
                        } else
                            setMoreSearchList(poiItemsList);
                    }
                }
            }

        } else {
            // A failed search dismisses the dialog and replies not found; in the chat layout this
            // also stops listening.
            dismisDialog();
            if (mapisshow) {
                setbottomleftshow("没有找到结果");
            } else {
                setchatleftshow("没有找到结果", true);
            }
        }
    }

    /**
     * Required by the listener interface; single-item lookups are not used here.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
    }

    /**
     * Returns the index of the first POI whose title is exactly equal to the spoken text
     * (case-sensitive String.equals), or -1. For example, the title "火车站" matches only when that
     * exact string was recognized.
     */
    private int matchYuyintextAndSearchlist(String searchtext,
                                            ArrayList<PoiItem> poiItemList) {
        for (int i = 0; i < poiItemList.size(); i++) {
            if (searchtext.equals(poiItemList.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Passes the source code and destination coordinates to the guidance screen, releasing the
     * focus flag first.
     */
    private void gotoguidefragment(int number, ArrayList<PoiItem> items) {
        Bundle bundle = new Bundle();
        bundle.putInt("yuyin_from",yuyin_comefrom);
        bundle.putDouble("endpointlatitiude", items.get(number).getLatLonPoint().getLatitude());
        bundle.putDouble("endpointlongitude", items.get(number).getLatLonPoint().getLongitude());
        if (isaudiofocus) {
            abandonaudio();
        }
        autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
        dismisDialog();
    }

    /**
     * Route choice receives the current location as its start and the keyword from the last
     * keyword search as the destination name.
     */
    private void gotoRoutechooseFragment(int number, ArrayList<PoiItem> items) {
        LatLonPoint startll = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
        Bundle bundle = new Bundle();
        bundle.putParcelable("endpoint", items.get(number).getLatLonPoint());
        bundle.putParcelable("startpoint", startll);
        bundle.putString("endlocation", search_text);
        bundle.putBoolean("isyuyin", true);
        bundle.putBoolean("isaudiofocus", isaudiofocus);
        NaviConfig.isMainToRoutechoose = true;
        dismisDialog();
        autoSkipFragment(RouteChooseFragment.class,R.id.fl_main_map,bundle);
    }

    /**
     * Shows the result screen: a single result gets the yes-or-no prompt without paging, and
     * several results get the numbered prompt. NEXT and other actions use different adapter
     * constructors, and portrait also draws the results on the map.
     */
    private void setMoreSearchList(ArrayList<PoiItem> items) {
        Log.e("DTQ", "list.size = " + items.size());
        if (items.size() > 0) {
            if (items.size() == 1) {
                setsearchyuyinUI(false, 1);//如果关键字搜索到的结果只有一个，那它显示不再显示下一页上一页，只显示结果界面

            } else {
                setsearchyuyinUI(true, curpage);
            }
            if (yuyintype == NEXT) {
                if (isScreenOriatationPortrait())
                    searchAdapter = new YuYinSearchAdapter(getActivity(), items, true, true);
                else
                    searchAdapter = new YuYinSearchAdapter(getActivity(), items, true, false);
            } else {
                if (isScreenOriatationPortrait())
                    searchAdapter = new YuYinSearchAdapter(getActivity(), items, true);
                else
                    searchAdapter = new YuYinSearchAdapter(getActivity(), items, false);
            }


            searchAdapter.setFragment(this);
            searchAdapter.setcallback(this);
            yuyinsearch_listview.setAdapter(searchAdapter);
            // Tapping a row highlights it and, in portrait, moves the selected marker there
            // without navigating.
            yuyinsearch_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//当点击listview中某一项的时候回调到这里设置listview选中状态名称变色和地图选中状态

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                                        long id) {
                    searchAdapter.setSelectedPosition(pos);
                    searchAdapter.notifyDataSetChanged();
                    if (isScreenOriatationPortrait())
                        setclickdrawmarker(pos);
                }
            });
            // 竖屏时在地图上绘制搜索结果标记
            if (isScreenOriatationPortrait()) {
                // Clears the map, lets PoiOverlay fit the camera to all results, and draws
                // numbered markers; setclickdrawmarker then clears and redraws them with the first
                // one selected and the page offset applied.
                aMap.clear();
                PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItemsList);
                poiOverlay.removeFromMap();
                poiOverlay.zoomToSpan();// 设置地图显示范围
                for (int i = 0; i < poiItemsList.size(); i++) {
                    ll = poiItemsList.get(i).getLatLonPoint();
                    initOverLay(ll, i, true);
                }
                setclickdrawmarker(0);
            }
        } else {// 当返回为空的时候

            if (mapisshow) {
                setbottomleftshow("没有找到结果，请再说一遍");
            } else {
                setchatleftshow("没有找到结果，请再说一遍", false);
            }
        }
    }

    /**
     * Switches to the result layout and sets mapisshow and isstopyuyin so the spoken prompt's
     * completion starts recognition. Several results use mode 4 and either say the page (page 2
     * reads "已为您翻到第2页,选第几个呢？") or say that several were found; one result uses mode 2 and asks
     * whether to navigate.
     */
    private void setsearchyuyinUI(boolean ismoreresult, int page) {// 语音搜索结果后的界面
        mapisshow = true;
        isstopyuyin = false;
        headview.setVisibility(View.VISIBLE);
        tv_yuyin_leftmessage.setVisibility(View.VISIBLE);
        tv_yuyin_rightmessage.setVisibility(View.INVISIBLE);
        if (ismoreresult) {// 返回多个结果
            talktype = 4;// 用在线识别数字
            if (isturnpage) {
                tv_yuyin_leftmessage.setText("已为您翻到第" + page + "页,选第几个呢？");
                talktype = 4;
                iflytekSDK.startSpeaking("已为您翻到第" + page + "页,选第几个呢？");
            } else {
                tv_yuyin_leftmessage.setText("找到多个结果，选第几个呢？");
                talktype = 4;
                iflytekSDK.startSpeaking("找到多个结果，选第几个呢？");
            }

        } else {
            talktype = 2;// 本地识别



            tv_yuyin_leftmessage.setText("找到目的地，是否导航?");
            iflytekSDK.startSpeaking("找到目的地，是否导航?");
        }
        // Portrait shows the map container and landscape shows the result list; in both, the chat
        // list is hidden and the bottom text area is shown.
        if (isScreenOriatationPortrait())
            ll_yuyin_map.setVisibility(View.VISIBLE);
        else
            yuyinsearch_listview.setVisibility(View.VISIBLE);
        yuyinchat_listview.setVisibility(View.INVISIBLE);
        rl_yuyintext.setVisibility(View.VISIBLE);
    }


    /**
     * Redraws every marker unselected, then draws the selected one on top and animates the camera
     * to it. On the second page both icon numbers are shifted by 5; for example, index 1 draws
     * icon 7. An index past the list asks the user to choose again.
     */
    private void setclickdrawmarker(int index) {

        aMap.clear();// 清理之前的图标
        if (isturnpage) {
            for (int e = 0; e < poiItemsList.size(); e++) {
                ll = poiItemsList.get(e).getLatLonPoint();
                initOverLay(ll, e + 5, true);
            }
        } else {
            for (int e = 0; e < poiItemsList.size(); e++) {
                ll = poiItemsList.get(e).getLatLonPoint();
                initOverLay(ll, e, true);
            }
        }
        if (poiItemsList.size() > 0) {
            if (index >= poiItemsList.size()) {
                setbottomleftshow("超出范围了，选第几个呢？");

            } else {
                selectll = poiItemsList.get(index).getLatLonPoint();
                if (isturnpage)
                    initOverLay(selectll, index + 5, false);
                else
                    initOverLay(selectll, index, false);
                CameraUpdate mCameraUpdate = CameraUpdateFactory
                        .newLatLng(new LatLng(selectll.getLatitude(), selectll.getLongitude()));
                aMap.animateCamera(mCameraUpdate);

            }
        }
    }


    /**
     * Picks icon 1 to 10 from i, using the normal set for unselected markers and the pressed set
     * for the selected one; callers keep i within 0 to 9 (a page index of 0 to 4, plus 5 on the
     * second page).
     */
    private void initOverLay(LatLonPoint ll, int i, boolean isnotsellcet) {

        int drawable = 0;
        BitmapDescriptor bd = null;
        if (isnotsellcet) {
            switch (i) {
                case 0:
                    drawable = R.mipmap.lu_mark1_n;
                    break;
                case 1:
                    drawable = R.mipmap.lu_mark2_n;
                    break;
                case 2:
                    drawable = R.mipmap.lu_mark3_n;
                    break;
                case 3:
                    drawable = R.mipmap.lu_mark4_n;
                    break;
                case 4:
                    drawable = R.mipmap.lu_mark5_n;
                    break;
                case 5:
                    drawable = R.mipmap.lu_mark6_n;
                    break;
                case 6:
                    drawable = R.mipmap.lu_mark7_n;
                    break;
                case 7:
                    drawable = R.mipmap.lu_mark8_n;
                    break;
                case 8:
                    drawable = R.mipmap.lu_mark9_n;
                    break;
                case 9:
                    drawable = R.mipmap.lu_mark10_n;
                    break;
            }
        } else {
            switch (i) {
                case 0:
                    drawable = R.mipmap.lu_mark1_p;
                    break;
                case 1:
                    drawable = R.mipmap.lu_mark2_p;
                    break;
                case 2:
                    drawable = R.mipmap.lu_mark3_p;
                    break;
                case 3:
                    drawable = R.mipmap.lu_mark4_p;
                    break;
                case 4:
                    drawable = R.mipmap.lu_mark5_p;
                    break;
                case 5:
                    drawable = R.mipmap.lu_mark6_p;
                    break;
                case 6:
                    drawable = R.mipmap.lu_mark7_p;
                    break;
                case 7:
                    drawable = R.mipmap.lu_mark8_p;
                    break;
                case 8:
                    drawable = R.mipmap.lu_mark9_p;
                    break;
                case 9:
                    drawable = R.mipmap.lu_mark10_p;
                    break;
            }
        }

        bd = BitmapDescriptorFactory.fromResource(drawable);


        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(ll.getLatitude(), ll.getLongitude()));
        options.icon(bd);
        aMap.addMarker(options);
    }


    /**
     * Besides stopping and hiding the rings, it removes the queued wave starts, since otherwise a
     * delayed message could restart wave 2 or 3 after this call.
     */
    private void clearWaveAnimation() { // 清除所有动画
        iv_soundwave1.clearAnimation();
        iv_soundwave2.clearAnimation();
        iv_soundwave3.clearAnimation();
        iv_soundwave1.setVisibility(View.INVISIBLE);
        iv_soundwave2.setVisibility(View.INVISIBLE);
        iv_soundwave3.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(MSG_WAVE2_ANIMATION);
        mHandler.removeMessages(MSG_WAVE3_ANIMATION);

    }

    /**
     * Stops the speech SDK and unregisters the receiver. Nulling handler_text after removing its
     * messages makes later SDK callbacks return early, and the static reference is cleared only if
     * it still points here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DTQ", "yuyin ondestroy");
        iflytekSDK.stopSpeakingOnDestroy();
        iflytekSDK.stopUnderstanderingOnDestroy();
        if (hindbottomcast != null) {
            getActivity().unregisterReceiver(hindbottomcast);
        }
        if (handler_text != null){
            handler_text.removeCallbacksAndMessages(null);
            handler_text = null;
        }
        if (event == this) {
            event = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yuyinhelp:
                Log.e("DTQ","点击了帮助");
                // exityuyin keeps the next successful playback from restarting recognition while
                // the help screen is open.
                exityuyin = true;
                clearWaveAnimation();
                if (entity_null != null) {
                    messgelist.remove(entity_null);
                    yuyinAdapter.notifyDataSetChanged();
                }
                tv_yuyin_rightmessage_null.clearAnimation();
                iflytekSDK.stopUnderstanding(1);
                iflytekSDK.stopSpeakingOnDestroy(1);
                startActivityByAnim(new Intent(getActivity(), YuYinHelpAvtivity.class));
                break;
            case R.id.btn_exitchat:
                // Exit resets the global interim mute, stops speech and recognition, pops this
                // fragment and broadcasts "yuyinbutton". The bottom bar is then shown in
                // landscape, and in portrait only when the screen was opened from source 1.
                MAppUtil.INTERIM_MUTE =false;
                exityuyin = true;
                dismisDialog();
                iflytekSDK.stopUnderstanding(1);
                iflytekSDK.stopSpeakingOnDestroy(1);
                clearWaveAnimation();
                if (isaudiofocus) {
                    abandonaudio();
                }
                tv_yuyin_rightmessage_null.clearAnimation();
                Log.e("DTQ", "yuyin_comefrom = " + yuyin_comefrom);
                popFragmentStack();
                Intent intent = new Intent();
                intent.setAction("yuyinbutton");
                getActivity().sendBroadcast(intent);
                if (isScreenOriatationPortrait()){
                    if (yuyin_comefrom == 1)
                        ((MainActivity)getActivity()).setBottomVisible( View.VISIBLE );
                    else
                        ((MainActivity)getActivity()).setBottomVisible( View.INVISIBLE );
                } else {
                    ((MainActivity)getActivity()).setBottomVisible( View.VISIBLE );
                }
                break;
        }

    }

    /**
     * Turns a spoken number into a zero-based index: on the first page "1" to "5" give 0 to 4, and
     * on the second "6" to "10" give 0 to 4; for example, "7" with isturnpage set gives 1.
     * Anything else, including a first-page number while on page 2, gives 100, which
     * useNumberToRoutechoose rejects. The input must not be null.
     */
    private int changestringtoint(String string) {// 通过语音转化为数字
        int number = 100;
        if (!isturnpage) {
            if (string.equals("1"))
                number = 0;
            else if (string.equals("2"))
                number = 1;
            else if (string.equals("3"))
                number = 2;
            else if (string.equals("4"))
                number = 3;
            else if (string.equals("5"))
                number = 4;
            else
                number = 100;
        } else {
            if (string.equals("6"))
                number = 0;
            else if (string.equals("7"))
                number = 1;
            else if (string.equals("8"))
                number = 2;
            else if (string.equals("9"))
                number = 3;
            else if (string.equals("10"))
                number = 4;
            else
                number = 100;

        }
        return number;

    }

    /**
     * Uses the same bottom-bar rule as the exit button, but posts it through EventBus, and then
     * lets the base class handle the back press.
     */
    @Override
    public boolean onBackPressed() {
        MAppUtil.INTERIM_MUTE =false;
        Log.e("DTQ", "点返回键 yuyin_comefrom = " + yuyin_comefrom);
        if (isaudiofocus) {
            abandonaudio();
        }

        if (isScreenOriatationPortrait()) {
            Log.e("DTQ","点返回键 yuyin_comefrom = "+yuyin_comefrom );
            if (yuyin_comefrom == 1){
                EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
            }else
                EventBus.getDefault().post(new MainBottomVisibleBean(View.INVISIBLE));
        } else {
            EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
        }

        return super.onBackPressed();
    }


    /**
     * Shows the chat list and hides the result views; mapisshow is left as it is.
     */
    private void setchatUI() {
        yuyinchat_listview.setVisibility(View.VISIBLE);
        rl_yuyintext.setVisibility(View.INVISIBLE);
        if (isScreenOriatationPortrait())
            ll_yuyin_map.setVisibility(View.INVISIBLE);
        else
            yuyinsearch_listview.setVisibility(View.INVISIBLE);
    }

    /**
     * Inverse of setchatUI: hides the chat list and shows the bottom text area together with the
     * map or the result list, depending on orientation.
     */
    private void setbottomUI() {
        yuyinchat_listview.setVisibility(View.INVISIBLE);
        rl_yuyintext.setVisibility(View.VISIBLE);
        if (isScreenOriatationPortrait())
            ll_yuyin_map.setVisibility(View.VISIBLE);
        else
            yuyinsearch_listview.setVisibility(View.VISIBLE);
    }

    /**
     * YuyinSearchItemCallback entry, reachable from the search adapter it is registered on. It
     * stops playback and recognition, hides the bottom texts and avatars, clears the waves, and
     * clears isunderstand so the next tap starts listening again.
     */
    @Override
    public void stopyuyin() {
        iflytekSDK.stopSpeakingOnDestroy(1);
        iflytekSDK.stopUnderstanding(1);
        tv_yuyin_leftmessage.setVisibility(View.INVISIBLE);
        headview.setVisibility(View.INVISIBLE);
          tv_yuyin_rightmessage_null.clearAnimation();
        tv_yuyin_rightmessage_null.setVisibility(View.INVISIBLE);
        if(headviewright!=null)
        headviewright.setVisibility(View.INVISIBLE);
        clearWaveAnimation();

        isunderstand = false;
    }

    /**
     * Only the no-network state is handled: speech and recognition stop and a toast asks the user
     * to retry; other states are ignored.
     */
    @Override
    public void onNetChange(int netMobile) {
        Log.e("DTQ", "netMobile = " + netMobile);
        if (netMobile == NetUtils.NETWORK_NONE) {
            iflytekSDK.stopUnderstanding(1);
            iflytekSDK.stopSpeakingOnDestroy(1);
            showShortToast("请检查网络后重试！");
        }
    }

    /**
     * Releases the map view in portrait, removes this fragment from the network callback map, and
     * unregisters from EventBus, which onCreate registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        Map<String, NetBroadcastReceiver.NetEvevt> events = NetBroadcastReceiver.events;
        if (events != null && events.containsKey(YuYinChatFragment.class.getName())) {
            events.remove(YuYinChatFragment.class.getName());
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        Log.e("DTQ","onPause");
        super.onPause();
        // The map view must receive pause and resume from its host, so they are forwarded in
        // onPause and onResume.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        Log.e("DTQ","onStop");
        super.onStop();

    }
@Subscribe(threadMode = ThreadMode.MAIN)
    public void getPushGps(ExitGroupBean bean){

}
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Asks the main screen to hide its bottom bar each time this fragment resumes.
        EventBus.getDefault().post(new MainBottomVisibleBean(View.INVISIBLE));
    }
}
