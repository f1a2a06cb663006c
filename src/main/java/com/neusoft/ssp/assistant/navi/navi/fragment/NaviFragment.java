/*
 * Runs the main map screen. An AMap view follows the device location and draws the signed-in
 * user's icon marker, plus the icon markers of group members whose positions arrive through
 * SocialPresenter or EventBus. The own position, or a long-pressed point, is reverse-geocoded into
 * a bottom panel that can collect the place or open RouteChooseFragment. Portrait and landscape
 * inflate the same layout but look up and wire different views, so findview, setListener and
 * several handlers branch on isScreenOriatationPortrait. Receivers registered in onCreate and
 * released in onDestroy let tbt-prefixed, login, voice and ecard broadcasts steer the screen. The
 * toecard flow watches call state and the call log, then polls for a destination on a background
 * thread and hands it to RouteChooseFragment.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qrive.netty.client.NettyLife;
import com.selronia.ecarlib.EcarNetMain;
import com.selronia.ecarlib.EcarUtil;
import com.selronia.ecarlib.JsonTool;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.neusoft.logger.Logger;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.TestQDActivity;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.bean.PhoneExitGroup;
import com.neusoft.ssp.assistant.bean.PushGpsBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.mine.acitvity.LoginActivity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo;
import com.neusoft.ssp.assistant.navi.navi.interf.ShowPoiResult;
import com.neusoft.ssp.assistant.navi.navi.utils.NetBroadcastReceiver;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.NoDoubleClickListener;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.presenter.UserGpsView;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.speak.SpeakView;
import com.neusoft.ssp.assistant.util.ECardutil;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.NetLog;
import com.neusoft.ssp.assistant.util.PicassoUtil;
import com.neusoft.ssp.assistant.util.PositionUtil;
import com.neusoft.ssp.assistant.util.QDGps;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RandomUtils;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.EcardDialog;
import com.neusoft.ssp.assistant.widget.GroupSettingDialog;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.NaviBattery;
import com.neusoft.ssp.assistant.widget.ViewSearch;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.neusoft.ssp.assistant.widget.ViewTitleROne;
import com.neusoft.ssp.tbt.SSP_TBT_API;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the long-click, reverse-geocode, POI-search, network-change and group-GPS callbacks
 * itself, so every result comes back into this one object and updates shared fields such as
 * mylocation, mylocationstring, markermap and list_TbTSearchresult. The lifecycle order carries
 * state: onCreate registers receivers and the network callback, onCreateView registers with
 * EventBus, the orientation-specific create method builds the map, and onDestroyView and onDestroy
 * take these down again in roughly reverse order.
 */
public class NaviFragment extends BaseFragment implements View.OnClickListener, NetBroadcastReceiver.NetEvevt, GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapLongClickListener, UserGpsView, PoiSearch.OnPoiSearchListener {
    public static final int MAX_COUNT = 10;
    public static final String TAG = NaviFragment.class.getName();
    public static ShowPoiResult interfaceShowPoisearch;
    public static List<PoiItem> poiList;
    private int itemSize = 0;
    /**
     * Alpha is 0, so the accuracy circle drawn around the location point is fully transparent
     * whatever its RGB parts are.
     */
    private static final int FILL_COLOR = Color.argb(0, 255, 255, 255);
    private static final int[] SCALES = {20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000,
            100000, 200000, 500000, 1000000, 2000000};
    /**
     * Read only through getScaleDesc at index 20 minus the integer zoom level. The first entry
     * therefore belongs to zoom 20 and the eighteenth, index 17, to zoom 3.
     */
    private static final String[] SCALE_DESCS = {"10m", "10m", "25m", "50m", "100m", "200m", "500m", "1km",
            "2km", "5km", "10km", "20km", "30km", "50km", "100km", "200km", "500km", "1000km"};

    private AMap aMap;
    private TextureMapView mMapView;

    private Button btn_nearby;
    private Button btn_voice;
    private EditText meditText;
    public static NaviFragment mNaviFragment;
    private View view;
    private Button btn_status;
    private Button btn_groupSetting;
    private NearbyFragment mNearbyFragment;
    private SearchFragment mSearchFragment;
    private UiSettings mUiSettings;
    private Button btn_returnnearby;
    private Button btn_returnmylocation;
    private RelativeLayout btn_deletenet;
    private Button iv_guideimmediately;
    private Button iv_enlarge;
    private Button iv_reduction;
    private RelativeLayout rl_curlocation;
    private TextView tv_curlocation_detail;
    private TextView tv_curlocation;
    private TextView tv_search_text;
    private TextView searchresult_tv_collect;
    private TextView searchresult_tv_guide;
    private ProgressBar curlocation_progress;
    private RelativeLayout rl_rightguide;
    private LinearLayout ll_portmainmap;
    private ImageView actbt;//领域活动标签

    /**
     * Title for the geocoded point. It is the first POI title of the last reverse-geocode result,
     * or a fixed fallback label when the result has no POIs; the route button passes it on as
     * endlocation.
     */
    String longclickLocation;

    private View v_speak;
    private RelativeLayout rl_network;
    private RelativeLayout ll_mapUIsetting;
    private RelativeLayout yuyin_main;
    private RelativeLayout rl_topandreturn;
    private NaviBattery qd_view_phone_state_batteryview;
    private TextView qd_view_phone_state_sj;
    private TextView tv_scale;
    private ImageView btn_search;

    private TelephonyManager tm;
    //gps测试
    private TextView tv_gpsTest;
    private MyDialog myDialog;
    private boolean havenet;
    private MyDialog canenteryuyindialog;
    private SharedPreferences.Editor editor;
    /**
     * Integer part of the camera zoom, stored after every finished camera change and used to
     * choose the scale text.
     */
    private int loczoom;
    SmoothMoveMarker smoothMarker;


    int otherlistsize = 0;
    private List<Integer> difference = new ArrayList();
    private String myURL;
    /**
     * Address shown as detail text in the panel. Each location fix sets it from the fix, and each
     * successful reverse geocode overwrites it. The collect button stores it as the city field of
     * the collected place and also uses it to find the row to delete.
     */
    private String mylocationstring;


    private List<String> otherURl = new ArrayList<>();
    private int count = 0;
    /**
     * While true, every accepted location fix animates the camera to the new position over 1000
     * ms. getMyLocation sets it; a finger lift, a single tap, the return button's second press and
     * the offline-map jumps clear it.
     */
    private boolean isreturnmylocation = false;

    private AMapLocationClient mLocClient;
    public AMapLocationClientOption mLocationOption = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private AMapLocation mylocation = null;
    private MyLocationStyle myLocationStyle;
    /**
     * Starts from NaviConfig.curCity and is replaced by the city of every accepted fix. It is
     * passed to the nearby and search screens and is the city for tbt keyword searches through
     * NaviConfig.
     */
    private String curCity = NaviConfig.curCity;

    Marker mLocMarker = null;

    private int clickCount = 0;

    private GeocodeSearch mGeoSearch = null;
    private PoiSearch mPoiSearch;//poi搜索
    private Marker mymarker;
    private Marker othermarker;
    /**
     * State of the return-to-my-location button. True means the next press opens the location
     * panel and starts a reverse geocode. False means the panel is open, so the next press, or
     * lifting a finger after any map gesture, closes it. A long press also sets it back to true.
     */
    private Boolean moveanimotion = true;
    /**
     * Tells onRegeocodeSearched which request a result answers. True is the own-position request
     * from getMyLocation, which shows the collect button; false is a long-press request, which
     * shows the route button instead.
     */
    private Boolean locationorlongtouch = true;
    View myLocationIconView;
    /**
     * Scratch list of member ids whose markers left the latest push; refilled on every onUserGps
     * run.
     */
    private List<Integer> list_lesspeople = new ArrayList<>();

    /**
     * Registered only from portOnCreateView. For the first action the camera centres on the
     * "latmain" parcelable at zoom 16-4, that is 12. For the all-country action it centres on the
     * last fix at zoom 12-8, that is 4, and does nothing before the first fix. Both clear
     * isreturnmylocation so the next fix does not pull the camera back.
     */
    BroadcastReceiver offlinerecevier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if("offinelinemap".equals(intent.getAction())){
                Log.e("DTQ", "收到广播！！");
                Bundle bundle= intent.getExtras();
                LatLng latlng= bundle.getParcelable("latmain");
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng,16-4);
                isreturnmylocation=false;
                aMap.animateCamera(cameraUpdate);
            } else if("offinelinemapallcounty".equals(intent.getAction())){
                if (mylocation != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mylocation.getLatitude(),
                            mylocation.getLongitude()), 12 - 8);
                    isreturnmylocation = false;
                    aMap.animateCamera(cameraUpdate);
                }
            }

        }
    };

    // 我的标注要动的点
    private Map<Integer, LatLng> movelist = new HashMap<>();
    // 别人动的点
    private Map<Integer, LatLng> othermovelist = new HashMap<>();
    /**
     * Set true by showmytouxiang as soon as it starts adding the own marker, even before Picasso
     * has loaded the icon. While mymarker is still null, the location listener then calls
     * movemytouxiang, which calls showmytouxiang again, so the marker is retried on each fix until
     * it exists.
     */
    private Boolean isSuccessAddMymarker = false;
    // 别人的标注
    private Map<Integer, Marker> markermap = new ConcurrentHashMap<>();
    /**
     * End point of the last long press, passed as "endpoint" to RouteChooseFragment. It stays null
     * until the first long press, and until then the portrait route button returns without doing
     * anything.
     */
    private LatLonPoint longclickendpoint;
    Boolean isfirst = true;

    /**
     * Handler on the thread that builds the fragment. It is given to the call-log ContentObserver,
     * so that observer's onChange runs on this thread.
     */
    private Handler mhandler = new Handler();
    private long showTime;
    /**
     * Set true by MyPhoneListener when a call goes off-hook. The call-log observer acts only when
     * both this flag and isECard are true, and then resets it, so one call leads to one
     * destination fetch.
     */
    private boolean onCall = false;
    Intent intent_ek;
    private String strTime;
    private Handler Timehandler;
    private int levelbaterry;
    private BroadcastReceiver batteryLevelReceiver;
    public IntentFilter intentFilter;

    /**
     * Static so that the static PhoneStatReceiver can write it on outgoing calls without holding a
     * fragment instance.
     */
    public static boolean isECard;
    //电话广播
    public PhoneReceiver phonereceiver;
    private NetBroadcastReceiver netbroadcastReceiver;

    private ViewTitleBar titleBar;
    int whichID;
    private EditText edit_search;
    private RelativeLayout top_search;
    private SocialPresenter socialPresenter;
    /**
     * True from onCreate until onDestroyView. The static sendLoginInBroadcast checks it, so the
     * login broadcast is sent only while an instance has its login receiver in place.
     */
    private static boolean isRun;
    int i = 1;
    public LinearLayout layout = null;

    @Override
    public void onUserGps(final List<UserInfo> list) {
        if(list == null){
            return;
        }
        // Without a signed-in user there is no own id to skip, so nothing is drawn.
        if(UserUtils.getInstance().getUserInfo()==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<Integer,UserInfo> infoMap = new HashMap<>();
                list_lesspeople.clear();
                for (int i=0;i<list.size();i++){
                    infoMap.put(list.get(i).userId,list.get(i));
                    if(!markermap.containsKey(list.get(i).userId)){
                        showothertouxiang(list.get(i));
                    }
                }
                for (Integer key : markermap.keySet()) {
                    if(!infoMap.containsKey(key)){
                        list_lesspeople.add(key);
                        markermap.get(key).remove();
                    }
                }
                // Map entries are deleted in a second pass, after the key loop; their markers were
                // already taken off the map inside that loop.
                for(int i = 0;i<list_lesspeople.size();i++){
                    markermap.remove(list_lesspeople.get(i));
                }
                for (int i=0;i<list.size();i++){
                    othermovetouxiang(list.get(i));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        socialPresenter = SocialPresenter.getInstance(context);
        socialPresenter.userGpsView = this;
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NaviInfo.skipRoutechoose = false;
        view = inflater.inflate(R.layout.qd_frag_navi, null);
        mMapView = (TextureMapView) view.findViewById(R.id.navi_amapview);
        mMapView.onCreate(savedInstanceState);
        init();
        boolean netConnect = isNetConnect();
        Log.e("DTQ","netConnect = " + netConnect);
        if(!netConnect){
            Log.e("hou","navifragment中landOnCreateView~~~~~~~~~~");
            showLongToast("网络请求失败，请检查您的网络设置");
        }
        SpeakView sv_one = new SpeakView(getContext(),view);
        sv_one.setTypeTag("SpeakView_1");
        Log.e("初始化SpeakView","SpeakView===landOnCreateView");
        Speak.getInstance().setSv_one(sv_one);
        return view;
    }

    /**
     * Displays picUrl in imageView through a new BitmapUtils created for the given context on each
     * call.
     */
    public static void getMBitmap(Context conext, ImageView imageView, String picUrl) {
        BitmapUtils bitmapUtils = new BitmapUtils(conext);
        bitmapUtils.display(imageView, picUrl);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing the support library's saved fragment key keeps old child fragments from being
        // restored into the new view.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        Log.e("DTQ","NaviFragment 进入竖屏");
        view = inflater.inflate(R.layout.qd_frag_navi, null);
        actbt = (ImageView) view.findViewById(R.id.actbt);
        mMapView = (TextureMapView) view.findViewById(R.id.navi_amapview);
        mMapView.onCreate(savedInstanceState);
        // The "firstbroad" editor exists only in portrait. onMapLoaded writes to it only in
        // portrait, which matches this.
        editor = getActivity().getSharedPreferences("firstbroad",
                Context.MODE_PRIVATE).edit();
        init();
        // havenet decides whether the title-bar voice button opens the voice screen or an offline
        // dialog; onNetChange keeps it current after this first check.
        if(isNetConnect()){
            havenet=true;
            rl_network.setVisibility(View.GONE);
        }else{
            havenet=false;
            rl_network.setVisibility(View.VISIBLE);
        }
        // When the hosting activity was started with a "latbundle", the camera animates to its
        // "latlng" at zoom 16, after init has already placed it at the last stored start location.
        Intent intent = getActivity().getIntent();
        Bundle latbundle = intent.getBundleExtra("latbundle");
        if(latbundle!=null){
            latbundle = intent.getBundleExtra("latbundle");
            LatLng latlong = latbundle.getParcelable("latlng");
            CameraUpdate cameraUpdates = CameraUpdateFactory.newLatLngZoom(latlong,16);// 16是缩放比例。
            aMap.animateCamera(cameraUpdates);
        }
        // onDestroyView unregisters this receiver and catches the IllegalArgumentException thrown
        // when the landscape build never registered it.
        registerOffline();
        SpeakView sv_one = new SpeakView(getContext(),view);
        sv_one.setTypeTag("SpeakView_1");
        Log.e("初始化SpeakView","SpeakView===portOnCreateView");
        Speak.getInstance().setSv_one(sv_one);

        return view;
    }
    private void registerOffline(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("offinelinemap");
        filter.addAction("offinelinemapallcounty");
        getActivity().registerReceiver(offlinerecevier, filter);
    }
    /**
     * Builds the portrait title bar. It adds a right-side nearby text button, and a centre
     * ViewSearch whose voice icon and text field are wired here. The nearby, voice and search
     * handlers each hide the network banner, or check the network, before switching the fragment
     * shown in fl_main_map.
     */
    private void settitlebar() {
        titleBar = (ViewTitleBar) view.findViewById(R.id.qd_frag_navi_title);
        ViewTitleROne viewNaviRight = new ViewTitleROne(getActivity());
        //加入搜索框
        final ViewSearch viewSearch = new ViewSearch(getActivity());
        viewNaviRight.setTv(getString(R.string.nearby_btn), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two guards: actCanClickBtn, and the voice view's clickable state. The voice
                // handler turns that state off when it opens YuYinChatFragment, and only the
                // "yuyinclick" and "yuyinbutton" receivers turn it back on.
                if(!actCanClickBtn()){
                    return;
                }
                Log.e("DTQ", "跳转到附近Activity");
                if(!yuyin_main.isClickable()){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("curcity", curCity);
                Log.e("DTQ","NearbyFragment  NaviConfig.geoName = " + NaviConfig.geoName);
                bundle.putString("location_name", NaviConfig.geoName);
                bundle.putString("location_detail", NaviConfig.geoAddress);
                // NearbyFragment opens only when rl_network was found; the banner is hidden first
                // so it does not overlay the new screen.
                if (rl_network != null) {
                    rl_network.setVisibility(View.GONE);
                    mNearbyFragment = (NearbyFragment) skipFragment(NearbyFragment.class, R.id.fl_main_map, bundle);
                }

            }

        }).setImg(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        titleBar.addRightView(viewNaviRight, null);
        yuyin_main = (RelativeLayout) viewSearch.findViewById(R.id.btn_speak);//语音图标
        yuyin_main.setVisibility(View.VISIBLE);
        // NoDoubleClickListener filters repeated taps. Offline, a dialog explains that the feature
        // needs the network. Online, YuYinChatFragment opens with yuyin_comefrom_port 1 (the
        // landscape button passes 3), MAppUtil.INTERIM_MUTE is set, recording is marked off, and
        // this view stops taking clicks until a voice broadcast re-enables it.
        yuyin_main.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(!havenet){
                    canenteryuyindialog = new MyDialog.MyDialogBuilder(getActivity())
                            .setContextText("当前网络异常,该功能需要在线使用,请连接您的网络重试!")
                            .setLeftButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!actCanClickBtn()) {
                                        return;
                                    }
                                    canenteryuyindialog.dismiss();
                                }
                            }).create();
                    canenteryuyindialog.show();
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("yuyin_comefrom_port",1);
                    MAppUtil.INTERIM_MUTE = true;
                    autoSkipFragment(YuYinChatFragment.class, R.id.fl_main_map, bundle);
                    Speak.getInstance().isRecording = false;
                    yuyin_main.setClickable(false);
                }
            }
        });
        edit_search = (EditText) viewSearch.findViewById(R.id.edit_search);
        viewSearch.setLeftMargin(10);
        titleBar.addCenterView(viewSearch, null);
        meditText = (EditText) viewSearch.findViewById(R.id.edit_search);
        // The field never takes focus, so no keyboard opens here. A tap, or a long press forwarded
        // through callOnClick, opens SearchFragment with the current city instead.
        meditText.setFocusable(false);
        meditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                meditText.callOnClick();
                return true;
            }
        });
        meditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!actCanClickBtn()) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("search_curcity", curCity);
                Log.e("DTQ", "跳转到SearchFragment　curCity　＝" + curCity);
                if (rl_network != null) {
                    rl_network.setVisibility(View.GONE);
                }
                mSearchFragment = (SearchFragment) autoSkipFragment(SearchFragment.class, R.id.fl_main_map, bundle);
            }
        });
    }

    /**
     * Has no effect in landscape, where titleBar is not assigned.
     */
    public void setTitleBarVisible(int visiabel) {
        if (titleBar != null) {
            titleBar.setVisibility(visiabel);
        }
    }

    /**
     * 根据地图缩放等级获取缩放描述
     *
     * @param zoom 地图缩放等级
     * @return 匹配的缩放描述
     */
    public String getScaleDesc(int zoom) {
        // Works for zoom 3 through 20; any other value indexes outside SCALE_DESCS. Example: zoom
        // 16 gives index 4, "100m"; zoom 20 gives index 0, "10m"; zoom 3 gives index 17, "1000km".
        return SCALE_DESCS[20 - zoom];
    }

    /**
     * Gets the AMap once per map view. Records the map and navigation SDK versions in MConstants,
     * and initialises AMapNavi with the application; an AMapException becomes an
     * IllegalStateException that fails view creation. The later steps depend on each other:
     * findview must come before setListener and resetUI, which use the views it finds, and
     * setupLocationStyle starts the location client whose fixes need aMap.
     */
    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            MConstants.MapVersion = aMap.getVersion();
            try {
                AMapNavi.getInstance(MApplication.getInstance());
            } catch (AMapException e) {
                throw new IllegalStateException(e);
            }
            MConstants.NaviVersion = AMapNavi.getVersion();
        }
        smoothMarker = new SmoothMoveMarker(aMap);
        setUpMap();
        // 自定义系统定位蓝点
        setupLocationStyle();
        if (isScreenOriatationPortrait()) {
            settitlebar();
        }
        findview();
        setListener();
        resetUI();
    }

    // 为控件设置监听器
    private void setListener() {
        btn_status.setOnClickListener(this);
        if (!isScreenOriatationPortrait()) {
            btn_nearby.setOnClickListener(this);
            btn_returnnearby.setOnClickListener(this);
            btn_voice.setOnClickListener(this);
        }
        if (isScreenOriatationPortrait()) {
            btn_deletenet.setOnClickListener(this);
        }
        btn_returnmylocation.setOnClickListener(this);
        iv_guideimmediately.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        searchresult_tv_collect.setOnClickListener(this);
        btn_groupSetting.setOnClickListener(this);

        if (!isScreenOriatationPortrait()) {
            btn_search.setOnClickListener(this);
        }
        //设置逆地理编码
        mGeoSearch = new GeocodeSearch(getActivity());
        mGeoSearch.setOnGeocodeSearchListener(this);
        //长按地图事件
        aMap.setOnMapLongClickListener(this);
        // On the first load, the camera moves to the last fix at zoom 16, if there is one. In
        // portrait, while MConstants.isfirstbroadcast is set, a "maploaded" broadcast goes out.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mylocation != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mylocation.getLatitude(),
                            mylocation.getLongitude()), 16);// 16是缩放比例。
                    Log.e("DTQ", "" + isScreenOriatationPortrait() + "ISFIRST1:" + MConstants.isfirstbroadcast);
                    aMap.animateCamera(cameraUpdate);
                }
                Log.e("DTQ", "" + isScreenOriatationPortrait() + "ISFIRST2:" + MConstants.isfirstbroadcast);
                if (isScreenOriatationPortrait() && MConstants.isfirstbroadcast) {
                    Log.e("DTQ", "发高亮广播");
                    // 组装intent
                    Intent intent = new Intent("maploaded");
                    // 发送广播
                    getActivity().sendBroadcast(intent);
                    // Only the "firstbroad" preference is cleared here;
                    // MConstants.isfirstbroadcast itself is not changed.
                    editor.putBoolean("isfirstbroad", false);
                    editor.commit();
                }
            }
        });

        // Only finger-up and single-tap carry behaviour; the other gesture callbacks are empty.
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onUp(float v, float v1) {
                // If the return button opened the panel (moveanimotion false), lifting a finger
                // after any gesture closes the panel, stops camera follow and re-arms the button.
                if (!moveanimotion) {
                    moveanimotion = true;
                    rl_curlocation.setVisibility(View.GONE);
                    isreturnmylocation = false;
                }
            }

            @Override
            public void onSingleTap(float v, float v1) {
                // A single tap always closes the panel and stops follow, and removes the
                // long-press marker if there is one.
                rl_curlocation.setVisibility(View.GONE);
                isreturnmylocation = false;
                if (longmarker != null) {
                    longmarker.remove();
                }
            }

            @Override
            public void onFling(float v, float v1) {

            }

            @Override
            public void onScroll(float v, float v1) {

            }

            @Override
            public void onLongPress(float v, float v1) {

            }

            @Override
            public void onDown(float v, float v1) {

            }

            @Override
            public void onMapStable() {

            }
        });
        // After each camera move, the scale text is rebuilt from the integer zoom through
        // getScaleDesc.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                //缩放等级变化
                loczoom = (int) aMap.getCameraPosition().zoom;
                tv_scale.setText(getScaleDesc(loczoom));
            }

            @Override
            public void onCameraChange(CameraPosition position) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        if (!actCanClickBtn()) {
            return;
        }
        switch (v.getId()) {

            case R.id.btn_status://标注是否需要交通，默认不显示
                // Each tap flips traffic display together with the button's selected state;
                // traffic starts off in setUpMap.
                btn_status.setSelected(!btn_status.isSelected());
                if (btn_status.isSelected()) {
                    aMap.setTrafficEnabled(true);
                } else {
                    aMap.setTrafficEnabled(false);
                }

                // Rapid-tap counter. A tap more than 1000 ms after the last one resets clickCount
                // to 0, and each quicker tap adds one. The tap that lifts it past 10 opens
                // TestQDActivity and resets it: that is the twelfth tap in a row, each under a
                // second after the one before.
                if ((System.currentTimeMillis() - showTime) > 1000) {
                    clickCount = 0;
                    showTime = System.currentTimeMillis();
                } else {
                    showTime = System.currentTimeMillis();
                    clickCount++;

                    if (clickCount > 10) {
                        Intent intent1 = new Intent(getActivity(), TestQDActivity.class);
                        startActivity(intent1);
                        clickCount = 0;

                    }
                }

                break;

            case R.id.btn_group_setting:
                GroupSettingDialog.showDialog(this);
                break;

            // Removes any long-press marker and recentres on the last fix at zoom 16, then toggles
            // the location panel through moveanimotion. After that it refreshes the collect label
            // for NaviConfig.geoAddress.
            case R.id.btn_returnmylocation:
                if (longmarker != null) {
                    longmarker.remove();
                }
                if (mylocation != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(mylocation.getLatitude(),
                            mylocation.getLongitude()), 16);// 16是缩放比例。
                    aMap.animateCamera(cameraUpdate);
                }
                // Opening the panel hides the route button and starts getMyLocation; the
                // reverse-geocode result then fills the panel.
                if (moveanimotion) {
                    searchresult_tv_guide.setVisibility(View.GONE);
                    getMyLocation();
                    moveanimotion = false;
                } else {
                    moveanimotion = true;
                    rl_curlocation.setVisibility(View.GONE);
                    isreturnmylocation = false;
                }
                // Logged out, the local collection table is checked; logged in, the _web table. A
                // count above 0 shows the collected state.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    if (DataBase.getInstance(getActivity()).findmylocation(NaviConfig.geoAddress) > 0) {
                        searchresult_tv_collect.setSelected(true);
                        searchresult_tv_collect.setPressed(true);
                        searchresult_tv_collect.setText("已收藏");
                    } else {
                        searchresult_tv_collect.setSelected(false);
                        searchresult_tv_collect.setPressed(false);
                        searchresult_tv_collect.setText("收藏");
                    }
                } else {
                    if (DataBase.getInstance(getActivity()).findmylocation_web(NaviConfig.geoAddress) > 0) {
                        searchresult_tv_collect.setSelected(true);
                        searchresult_tv_collect.setPressed(true);
                        searchresult_tv_collect.setText("已收藏");
                    } else {
                        Log.e("DTQ", "没查询到");
                        searchresult_tv_collect.setSelected(false);
                        searchresult_tv_collect.setPressed(false);
                        searchresult_tv_collect.setText("收藏");
                    }
                }
                break;
            // Both ids open NearbyFragment with the current city and the name and address of the
            // last fix.
            case R.id.btn_returnnearby:
            case R.id.btn_nearby:
                Bundle bundle = new Bundle();
                bundle.putString("curcity", curCity);
                bundle.putString("location_name", NaviConfig.geoName);
                bundle.putString("location_detail", NaviConfig.geoAddress);
                if (rl_network != null) {
                    rl_network.setVisibility(View.GONE);
                }
                mNearbyFragment = (NearbyFragment) skipFragment(NearbyFragment.class, R.id.fl_main_map, bundle);
                break;
            // Landscape voice entry. It checks connectivity live through isNetworkAvailable rather
            // than havenet, and opens YuYinChatFragment with yuyin_comefrom_port 3.
            case R.id.btn_voice:
                if (!isNetworkAvailable(getActivity())) {
                    canenteryuyindialog = new MyDialog.MyDialogBuilder(getActivity())
                            .setContextText("当前网络异常,该功能需要在线使用,请连接您的网络重试!")
                            .setLeftButton("我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    canenteryuyindialog.dismiss();
                                }
                            }).create();
                    canenteryuyindialog.show();
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("yuyin_comefrom_port", 3);
                    MAppUtil.INTERIM_MUTE = true;
                    Speak.getInstance().isRecording = false;
                    autoSkipFragment(YuYinChatFragment.class, R.id.fl_main_map, bundle1);
                }
                break;
            // Search needs a fix, because the search screen works from curCity, which only a fix
            // sets.
            case R.id.btn_search:
                if (mylocation == null) {
                    showShortToast("定位失败，请稍候再试");
                    return;
                }
                Bundle bundle_search = new Bundle();
                bundle_search.putString("search_curcity", curCity);
                if (rl_network != null) {
                    rl_network.setVisibility(View.GONE);
                }
                mSearchFragment = (SearchFragment) skipFragment(SearchFragment.class, R.id.fl_main_map, bundle_search);
                break;
            case R.id.edit_search:
                if (mylocation == null) {
                    showShortToast("定位失败，请稍候再试");
                    return;
                }
                Bundle bundle_search1 = new Bundle();
                bundle_search1.putString("search_curcity", curCity);
                if (rl_network != null) {
                    rl_network.setVisibility(View.GONE);
                }
                mSearchFragment = (SearchFragment) skipFragment(SearchFragment.class, R.id.fl_main_map, bundle_search1);
                break;
            case R.id.btn_deletenet:
                rl_network.setVisibility(View.GONE);
                break;
            // Starts the ecard call flow; see toecard.
            case R.id.iv_guideimmediately:  //(E卡)
                toecard();

                break;
            case R.id.iv_enlarge://地图缩放
                Log.e("DTQ", "点击加号");
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.iv_reduction:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            // Toggles whether the current own position is collected. The CollectionInfo is built
            // from the last fix, with mylocationstring as its city and a fresh random address id,
            // so mylocation must be non-null here. The selected state of the button decides the
            // direction.
            case R.id.searchresult_tv_collect:
                tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                final CollectionInfo mcollectionInfo = new CollectionInfo();
                mcollectionInfo.setName(mylocation.getPoiName());
                mcollectionInfo.setCity(mylocationstring);
                mcollectionInfo.setLatitude(mylocation.getLatitude() + "");
                mcollectionInfo.setLongitude(mylocation.getLongitude() + "");
                mcollectionInfo.setAddressid(RandomUtils.getItemID());
                // Un-collect path: the label and NaviConfig.isCollect flip at once, before any
                // delete finishes.
                if (searchresult_tv_collect.isSelected()) {
                    NaviConfig.isCollect = false;
                    searchresult_tv_collect.setText("收藏");
                    searchresult_tv_collect.setSelected(false);
                    Log.e("DTQ", "searchresult_tv_collect.isSelected()");
                    // Logged out: the local list is scanned for rows whose city equals
                    // mylocationstring, and the id of the last match is copied in, so
                    // DeleteCollectionItem targets that row.
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        for (CollectionInfo stored : DataBase.getInstance(getActivity()).getCollectionList()) {
                            if (mylocationstring.equals(stored.getCity())) {
                                mcollectionInfo.setId(stored.getId());
                            }
                        }
                        DataBase.getInstance(getActivity()).DeleteCollectionItem(mcollectionInfo);
                    } else {
                        // Logged in: the cached server list is searched for an entry whose
                        // latitude and longitude strings both equal String.valueOf of the fix
                        // coordinates. The first match is deleted on the server; the cache loses
                        // the entry only on success, and a failure shows the server message.
                        final SearchAddressListVo info = GsonUtils.fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
                        if (info.getData() != null && info.getData().size() > 0) {
                            for (int i = 0; i < info.getData().size(); i++) {
                                if (String.valueOf(mylocation.getLatitude()).equals(info.getData().get(i).getLatitude()) && String.valueOf(mylocation.getLongitude()).equals(info.getData().get(i).getLongitude())) {
                                    // Copied to a final local so the anonymous callback can remove
                                    // the same index later.
                                    final int matchIndex = i;
                                    QDriveNettyClient.getInstance().delTripTermini(info.getData().get(i).getId(), new NettyCallBack<BaseBean>() {
                                        @Override
                                        public void onSuccess(BaseBean response) {
                                            info.getData().remove(matchIndex);
                                            QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(info));
                                        }
                                        @Override
                                        public void onFailure(final int code, final String msg) {
                                            ToastUtils.showToast(msg);
                                        }
                                    });
                                    break;
                                }
                            }
                        }

                        // The matching local _web row is deleted only when the TelephonyManager
                        // exists and READ_PHONE_STATE is granted. Without the permission a toast
                        // appears and the method returns with the row left in place.
                        if (tm != null) {
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                showShortToast("请在系统权限中打开相关权限");
                                return;
                            }
                            String imei = tm.getDeviceId();
                            Map<String, String> collect_map = new HashMap<String, String>();
                            if (UserUtils.getInstance().getUserInfo() == null) {
                                DataBase.getInstance(getActivity()).DeleteCollectionItem(mcollectionInfo);
                            } else {
                                collect_map.put("imei",imei);
                                collect_map.put("userId", UserUtils.getInstance().getUserInfo().userId+"");
                                collect_map.put("latitude",""+mylocation.getLatitude());
                                collect_map.put("longitude",""+mylocation.getLongitude());
                                collect_map.put("type","3");
                                DataBase.getInstance(getActivity()).DeleteCollectionItem_web(mcollectionInfo);
                            }
                        }
                    }
                } else {
                    // Collect path: the row is inserted first into the table that matches login
                    // state; a logged-out user stops after this local insert.
                    searchresult_tv_collect.setText("已收藏");
                    searchresult_tv_collect.setSelected(true);
                    Log.e("DTQ","插入的收藏地点是 = " + mylocationstring);
                    if (UserUtils.getInstance().getUserInfo() == null) {
                        DataBase.getInstance(getActivity()).insertCollectionList(mcollectionInfo);
                    } else {
                        DataBase.getInstance(getActivity()).insertCollectionList_web(mcollectionInfo);
                    }
                    NaviConfig.isCollect = true;
                    if(UserUtils.getInstance().getUserInfo() == null) {
                        Log.e("DTQ", "UserUtils.getInstance().getUserInfo() == null");
                        return;
                    }
                    AddAddressPo addAddressPo = new AddAddressPo();
                    addAddressPo.setAddress(mylocationstring);
                    addAddressPo.setLatitude(""+mylocation.getLatitude());
                    addAddressPo.setLongitude(""+mylocation.getLongitude());
                    addAddressPo.setName(mylocation.getPoiName());
                    addAddressPo.setType("3");
                    // For a logged-in user the place is also sent as type "3". On success the
                    // cached list gains an entry carrying the server id, so a later un-collect can
                    // find it; a failure leaves only the local row and shows nothing.
                    QDriveNettyClient.getInstance().addTripTermini(addAddressPo, new NettyCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            // 保存所有地址
                            SearchAddressListVo info = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(), SearchAddressListVo.class);
                            SearchAddressVo searchAddressVo = new SearchAddressVo();
                            searchAddressVo.setAddress(mylocationstring);
                            searchAddressVo.setLatitude(""+mylocation.getLatitude());
                            searchAddressVo.setLongitude(""+mylocation.getLongitude());
                            searchAddressVo.setName(mylocation.getPoiName());
                            searchAddressVo.setType("3");
                            searchAddressVo.setId(response.getId());
                            info.getData().add(searchAddressVo);
                            QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(info));

                        }
                        @Override
                        public void onFailure(final int code, final String msg) {

                        }
                    });
                }

                break;

        }

    }

    /**
     * With any network connected, it starts HttpThread, which checks login, token and SIM and then
     * places the call, and sets the ecar map type. It then attaches a call-log observer and a
     * call-state listener. Off-hook marks onCall and broadcasts the state to PhoneReceiver. A
     * later call-log change with isECard and onCall set shows a loading dialog and starts
     * ConnectThread to fetch the destination. Offline, only a failure dialog appears.
     */
    private void toecard() {
        if (isNetworkAvailable(getActivity())) {
            new Thread(new HttpThread()).start();
            EcarNetMain.setEcarMapType(getActivity(), 1);
            MyPhoneListener myPhoneListener = new MyPhoneListener();
            // Any observer and listener from an earlier press are removed first, so repeated
            // presses keep one of each registered; onDestroy removes the last pair.
            if (ecardObserver != null) {
                getActivity().getContentResolver().unregisterContentObserver(ecardObserver);
            }
            // Runs on mhandler's thread whenever the call log changes, which happens after a call
            // ends. Every change dismisses the off-hook dialog first.
            ecardObserver = new ContentObserver(mhandler) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    Log.e("DTQ", "挂断电话 isECard = " + isECard + "onCall = " + onCall);
                    stopRedialog();
                    if (isECard && onCall) {
                        Log.e("DTQ", "onCall");
                        onCall = false;
                        intent_ek = new Intent("com.neusoft.ecard");
                        intent_ek.putExtra("CALL_STATE", "IDLE");
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent_ek);
                        }
                        sussDialog();
                        if (sussTimer != null) {
                            if (sussTask != null) {
                                sussTask.cancel();
                            }
                            sussTimer.cancel();
                        }
                        // A 60 s timeout: if no destination has opened RouteChooseFragment by
                        // then, loadHandler message 1 stops the timer and dismisses the loading
                        // dialog.
                        sussTimer = new Timer();
                        sussTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                loadHandler.sendMessage(msg);
                            }
                        };
                        sussTimer.schedule(sussTask, 60000);
                        Log.e("DTQ", "!! ConnectThread !!!");
                        // ConnectThread gets the activity as its context, because it casts that
                        // context to Activity to post failure dialogs.
                        new ConnectThread(getActivity()).start();


                    }
                }

                @Override
                public boolean deliverSelfNotifications() {
                    return true;
                }
            };
            // notifyForDescendants is true, so changes to any URI under the call log also trigger
            // the observer.
            getActivity().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, ecardObserver);
            // This local TelephonyManager hides the tm field; the listener is registered only for
            // call-state events.
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

            if (ecardPhoneListener != null) {
                tm.listen(ecardPhoneListener, PhoneStateListener.LISTEN_NONE);
            }
            ecardPhoneListener = myPhoneListener;
            tm.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        } else {
            Log.e("DTQ", "您的网络不给力,通话连接失败");
            netbad_ecardDialog = new EcardDialog.MyDialogBuilder(getActivity())
                    .setContextText("您的网络不给力，连接失败！")
                    .setButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!actCanClickBtn()) {
                                return;
                            }
                            netbad_ecardDialog.dismiss();
                        }
                    }).create();
            netbad_ecardDialog.show();
        }

    }

    /**
     * 获取当前位置
     */
    private void getMyLocation() {
        if (mylocation != null) {
            // The spinner replaces the buttons only while either text is still empty, which is the
            // first request; later requests keep showing the old text until the new result
            // arrives.
            if (TextUtils.isEmpty(tv_curlocation_detail.getText()) || TextUtils.isEmpty(tv_curlocation.getText())) {
                curlocation_progress.setVisibility(View.VISIBLE);
                searchresult_tv_collect.setVisibility(View.GONE);
                searchresult_tv_guide.setVisibility(View.GONE);
            }
            mylocationorlongclick = 0;
            rl_curlocation.setVisibility(View.VISIBLE);
            isreturnmylocation = true;
            // Searches within 200 m of the fix, with results in AMap coordinates.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mylocation.getLatitude(),
                    mylocation.getLongitude()), 200, GeocodeSearch.AMAP);
            locationorlongtouch = true;
            mGeoSearch.getFromLocationAsyn(query);
        } else {
            Toast.makeText(getActivity(), "定位失败，请稍候再试", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Looks up views from the inflated layout. The landscape-only status bar parts (clock,
     * battery, nearby and voice buttons) are looked up, and the clock started, only in landscape;
     * ll_portmainmap only in portrait.
     */
    private void findview() {
        if (!isScreenOriatationPortrait()) {
            btn_nearby = (Button) view.findViewById(R.id.btn_nearby);
            btn_voice = (Button) view.findViewById(R.id.btn_voice);
            btn_returnnearby = (Button) view.findViewById(R.id.btn_returnnearby);
            rl_topandreturn = (RelativeLayout) view.findViewById(R.id.rl_topandreturn);
            qd_view_phone_state_sj = (TextView) view.findViewById(R.id.qd_view_phone_state_sj);
            qd_view_phone_state_batteryview = (NaviBattery) view.findViewById(R.id.qd_view_phone_state_batteryview);
            // The clock starts only in landscape, where qd_view_phone_state_sj was looked up.
            getTime();
        }
        tv_gpsTest = (TextView) view.findViewById(R.id.tv_gps_test);
        v_speak = (View) view.findViewById(R.id.btn_speak);
        btn_groupSetting = (Button) view.findViewById(R.id.btn_group_setting);
        rl_network = (RelativeLayout) view.findViewById(R.id.rl_network);
        btn_deletenet = (RelativeLayout) view.findViewById(R.id.btn_deletenet);
        curlocation_progress = (ProgressBar) view.findViewById(R.id.curlocation_progress);
        searchresult_tv_collect = (TextView) view.findViewById(R.id.searchresult_tv_collect);
        searchresult_tv_guide = (TextView) view.findViewById(R.id.searchresult_tv_guide);
        ll_mapUIsetting = (RelativeLayout) view.findViewById(R.id.ll_mapUIsetting);
        rl_rightguide = (RelativeLayout) view.findViewById(R.id.rl_rightguide);
        btn_returnmylocation = (Button) view.findViewById(R.id.btn_returnmylocation);
        iv_guideimmediately = (Button) view.findViewById(R.id.iv_guideimmediately);
        iv_enlarge = (Button) view.findViewById(R.id.iv_enlarge);
        tv_scale = (TextView) view.findViewById(R.id.tv_scale);
        iv_reduction = (Button) view.findViewById(R.id.iv_reduction);
        tv_curlocation_detail = (TextView) view.findViewById(R.id.tv_curlocation_detail);
        rl_curlocation = (RelativeLayout) view.findViewById(R.id.rl_curlocation);
        tv_curlocation = (TextView) view.findViewById(R.id.tv_curlocation);
        tv_search_text = (TextView) view.findViewById(R.id.tv_search_text);
        if (isScreenOriatationPortrait()) {
            ll_portmainmap = (LinearLayout) view.findViewById(R.id.ll_portmainmap);
        }
        btn_search = (ImageView) view.findViewById(R.id.btn_search);
        btn_status = (Button) view.findViewById(R.id.btn_status);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Tracks battery level as a percentage for the landscape battery view. Example: level 45 with
     * scale 50 gives 45*100/50 = 90. The receiver is registered in onCreate and removed in
     * onDestroy.
     */
    private void initBattery() {
        batteryLevelReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // If either extra is missing (-1) or the scale is 0, levelbaterry keeps its
                // previous value, which starts at 0, so no division by zero can happen.
                if (rawlevel >= 0 && scale > 0) {
                    levelbaterry = (rawlevel * 100) / scale;
                }
                // The battery view exists only in landscape; in portrait the level is tracked but
                // not shown.
                if (qd_view_phone_state_batteryview != null) {
                    qd_view_phone_state_batteryview.setProgress(levelbaterry);
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, filter);
    }

    /**
     * Self-repeating clock: message 1 writes the time as HH:mm and posts itself again after 2000
     * ms. Removing message 1 and nulling Timehandler in onDestroyView or onDestroy ends the loop.
     */
    private void getTime() {
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date curTime = new Date(System.currentTimeMillis());
                    strTime = format.format(curTime);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000);
                    return true;
                }
                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Offline data on, traffic off, built-in zoom buttons and compass hidden, all gestures on,
        // and the own location layer enabled.
        aMap.setLoadOfflineData(true);
        aMap.setTrafficEnabled(false);
        mUiSettings = aMap.getUiSettings();
        // 隐藏放大缩小地图按钮
        mUiSettings.setZoomControlsEnabled(false);
        // 设置地图手势可滑动
        mUiSettings.setScrollGesturesEnabled(true);
        // 设置logo距离边界的距离
        mUiSettings.setLogoBottomMargin(-200);
        // 设置地图手势可缩放
        mUiSettings.setZoomGesturesEnabled(true);
        // 设置地图手势可旋转
        mUiSettings.setRotateGesturesEnabled(true);
        // 隐藏指南针
        mUiSettings.setCompassEnabled(false);
        aMap.setMyLocationEnabled(true);

        // 构造CameraPosition
        CameraPosition cp = new CameraPosition.Builder()
                .target(new LatLng(41.701674, 123.433602)).zoom(16f).bearing(0)
                .tilt(30).build();

        // 地图移到该视角
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
    }

    /**
     * Creates the AMap location client; a creation failure becomes IllegalStateException. It
     * styles the own-location point with a fixed icon, a transparent circle and no border, then
     * starts high-accuracy location with myListener. Fixes keep arriving until onDestroyView stops
     * and destroys the client.
     */
    private void setupLocationStyle() {
        try {
            mLocClient = new AMapLocationClient(getActivity()
                    .getApplicationContext());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.position_icon1));
        myLocationStyle.myLocationType(6);

        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        mLocClient.setLocationListener(myListener);
        // 初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocClient.setLocationOption(option);
        mLocClient.startLocation();
        // NaviConfig holds the coordinates of the latest accepted fix, so a rebuilt view opens
        // where the previous one last was.
        LatLng latLng = new LatLng(NaviConfig.startlocationlatitude,
                NaviConfig.startlocationlongitude);
        Log.e("DTQ", "移动定位点");
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /**
     * Per instance, so each new NaviFragment zooms and centres once on its first accepted fix.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Receives every location fix. It updates mylocation, the shared NaviConfig and NaviInfo
     * statics, the GPS log and the ecar GPS data, and then moves or creates the own icon marker.
     */
    public class MyLocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (loc == null || mMapView == null) {
                return;
            }
            // Fixes with latitude or longitude at or below zero are dropped, which also drops the
            // 0,0 of a failed fix; nothing is updated for them.
            if (loc.getLatitude() <= 0 || loc.getLongitude() <= 0) {
                return;
            }

            // 设置第一次定位
            if (isFirstLoc) {
                // Zoom is set before centring, so the first accepted fix shows the position at
                // zoom 16.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(loc.getLatitude(),
                        loc.getLongitude())));
                isFirstLoc = false;
            }
            mylocation = loc;
            NaviConfig.startlocationlatitude = loc.getLatitude();
            NaviConfig.startlocationlongitude = loc.getLongitude();

            QDGps.writeGps(loc);
            EcarNetMain.setGPSData(loc.getLatitude(), loc.getLongitude(), loc.getAltitude(), (int) loc.getBearing(), loc.getSpeed());
            // The device id is read only with READ_PHONE_STATE granted; tm is assigned in
            // onCreate.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                NaviInfo.getInstance().setIMEI(tm.getDeviceId());
            }
            NaviInfo.getInstance().setLatitude(loc.getLatitude());
            NaviInfo.getInstance().setLongitude(loc.getLongitude());
            NaviInfo.getInstance().setBearing(loc.getBearing());
            NaviInfo.getInstance().setSpeed(loc.getSpeed());
            NaviInfo.getInstance().setAltitude(loc.getAltitude());
            NaviInfo.getInstance().setGps_time(loc.getTime());
            NaviInfo.getInstance().setProvince(loc.getProvince());
            NaviInfo.getInstance().setCity(loc.getCity());
            NaviInfo.getInstance().setDistrict(loc.getDistrict());
            curCity = loc.getCity();
            NaviConfig.curCity = loc.getCity();
            mylocationstring = loc.getAddress();
            NaviConfig.geoName = loc.getPoiName();
            NaviConfig.geoAddress = loc.getAddress();

            // With a marker present it is moved, and the camera follows only while
            // isreturnmylocation is set. Without one, the branch chosen by isSuccessAddMymarker
            // either retries creation through movemytouxiang or creates it with showmytouxiang.
            if (mymarker != null) {
                Log.e("showmytouxiang", "定位监听==mymarker != null");
                Log.e("showmytouxiang", "定位监听==mymarker != nullyzs");
                Log.e("showmytouxiang", "定位监听==mymarker != null=======222222222");
                movemytouxiang(loc.getLatitude(), loc.getLongitude());
                if (isreturnmylocation) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(loc.getLatitude(),
                            loc.getLongitude())), 1000, null);
                }
                Log.e("showmytouxiang", "定位监听==mymarker != nullyzs2222");
            } else {
                Log.e("showmytouxiang", "定位监听==mymarker == null");
                if (isSuccessAddMymarker) {
                    Log.e("showmytouxiang", "定位监听==mymarker == null==========1111111");
                    movemytouxiang(loc.getLatitude(), loc.getLongitude());
                    if (isreturnmylocation) {
                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(loc.getLatitude(),
                                loc.getLongitude())), 1000, null);
                    }
                } else {
                    Log.e("showmytouxiang", "定位监听==mymarker == null==========2222222");
                    showmytouxiang();
                }

            }
        }
    }

    /**
     * Turns iconView into the own-location icon and reapplies the shared style, so the other style
     * settings are kept.
     */
    public void customLocationIcon(View iconView) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(iconView);

        myLocationStyle.myLocationIcon(bitmapDescriptor);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Builds a new own-location style that uses the leader or member layout. When the user has an
     * icon URL, Picasso loads it into the layout and, on success, customLocationIcon applies that
     * layout as the icon; with no URL a default image is set on the view.
     */
    private void updateMyLocationIcon() {
        myLocationStyle = new MyLocationStyle();
        View iconView = null;
        //判断身份
        if (isMaster()) {
            Log.e("myLocationStyle", "添加我的头像  我是队长");
            Logger.e("showmytouxiang", "我是队长");
            iconView = getActivity().getLayoutInflater().inflate(R.layout.mytouxiang_map,
                    null);
        } else {
            Log.e("myLocationStyle", "添加我的头像  我是队员");
            Logger.e("showmytouxiang", "我是队员");
            iconView = getActivity().getLayoutInflater().inflate(R.layout.othertouxiang,
                    null);
        }

        final ImageView img_mytouxiang = (ImageView) iconView.findViewById(R.id.iv_myself);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromView(myLocationIconView));

        //设置头像
        if (UserUtils.getInstance().getUserInfo() != null) {
            if (TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().userIcon)) {
                Log.e("DTQ", "添加我的头像  默认头像");
                Log.e("myLocationStyle", "添加我的头像  111111111111");
                img_mytouxiang.setImageResource(R.mipmap.mydeffalt);
            } else {
                Log.e("myLocationStyle", "添加我的头像  2222222222222");
                myURL = UserUtils.getInstance().getUserInfo().userIcon;
                Log.e("myLocationStyle", "添加我的头像  myURL" + myURL);
                final View finalIconView = iconView;
                Picasso.with(getActivity()).load(UserUtils.getInstance().getUserInfo().userIcon).placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).transform(PicassoUtil.getTransformation(img_mytouxiang)).noFade().into(img_mytouxiang, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        Log.e("myLocationStyle", "添加我的头像  333333333");
                        customLocationIcon(finalIconView);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
        myLocationStyle.myLocationType(6);
        //设置圆内部填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Animates the own marker to the new position along a straight line over 1000 ms, or hands
     * over to showmytouxiang when there is no marker yet. movelist keeps the latest target per
     * user id.
     */
    private void movemytouxiang(double latitude, double longitude) {
        if (mymarker == null) {
            showmytouxiang();
        } else {
            movelist.put(UserUtils.getInstance().getUserInfo().userId,
                    new LatLng(latitude, longitude));

            Animation animation = new TranslateAnimation(new LatLng(latitude, longitude));
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            mymarker.setAnimation(animation);
            mymarker.startAnimation();
            if (movelist.size() == 500) {
                movelist.clear();
            }
        }
    }


    /**
     * True when the signed-in user leads the current group; it picks the layout for the own icon
     * marker.
     */
    private boolean isMaster() {
        return UserUtils.getInstance().isGroupMaster(UserUtils.getInstance().getGroupId());
    }

    /**
     * Rebuilds the own icon marker at the last fix. An existing marker is removed first. The
     * leader and member layouts are swapped relative to showothertouxiang's use of isMaster.
     * Nothing is drawn without a signed-in user or a fix.
     */
    private void showmytouxiang() {
        if (mymarker != null) {
            mymarker.remove();
            mymarker = null;
        }
        View iconView = null;
        //判断身份
        if (isMaster()) {
            Logger.e("showmytouxiang", "我是队长");
            iconView = getActivity().getLayoutInflater().inflate(R.layout.mytouxiang_map,
                    null);
        } else {
            Logger.e("showmytouxiang", "我是队员");
            iconView = getActivity().getLayoutInflater().inflate(R.layout.othertouxiang,
                    null);
        }
        final ImageView img_mytouxiang = (ImageView) iconView.findViewById(R.id.iv_myself);
        if (UserUtils.getInstance().getUserInfo() != null) {
            //设置头像
            if (mylocation != null) {
                // With no icon URL the layout's default image is drawn at once. The anchor puts
                // the marker point at the horizontal centre and 63 percent down the icon.
                if (TextUtils.isEmpty(UserUtils.getInstance().getUserInfo().userIcon)) {
                    Log.e("DTQ", "添加我的头像  默认头像");
                    isSuccessAddMymarker = true;
                    mymarker = aMap.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory
                                    .fromView(iconView)).anchor(0.5f, 0.63f)
                            .position(new LatLng(mylocation.getLatitude(),
                                    mylocation.getLongitude())));
                } else if (mymarker != null) {
                    Log.e("DTQ", "以前添加过了");
                } else {
                    // With an icon URL, isSuccessAddMymarker is set at once, and the marker is
                    // added only when Picasso finishes. Until then, fixes keep calling back into
                    // this method through movemytouxiang.
                    isSuccessAddMymarker = true;
                    myURL = UserUtils.getInstance().getUserInfo().userIcon;
                    final View finalIconView = iconView;
                    Picasso.with(getActivity()).load(UserUtils.getInstance().getUserInfo().userIcon).placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).transform(PicassoUtil.getTransformation(img_mytouxiang)).noFade().into(img_mytouxiang, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Any marker added in the meantime is removed, so one own marker
                            // remains.
                            if (mymarker != null) {
                                mymarker.remove();
                                mymarker = null;
                            }
                            mymarker = aMap.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromView(finalIconView)).anchor(0.5f, 0.63f)
                                    .position(new LatLng(mylocation.getLatitude(), mylocation.getLongitude())));
                            // Z-index 1 draws the own marker above markers left at the default
                            // z-index, such as the member markers.
                            mymarker.setZIndex(1f);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        }
    }

    //添加别人头像
    private void showothertouxiang(final UserInfo userInfo) {
        if (getActivity() == null) {
            return;
        }
        View iconView = null;
        //判断身份
        if (userInfo.isMaster == 0) {
            iconView = getActivity().getLayoutInflater().inflate(R.layout.othertouxiang,
                    null);
        } else {
            iconView = getActivity().getLayoutInflater().inflate(R.layout.mytouxiang_map,
                    null);
        }

        final ImageView img_mytouxiang = (ImageView) iconView.findViewById(R.id.iv_myself);
        if (UserUtils.getInstance().getUserInfo() != null) {
            if (UserUtils.getInstance().getUserInfo() != null) {
                // 设置头像
                if (userInfo.userId == UserUtils.getInstance().getUserInfo().userId) {
                    return;
                }
                // The icon URL is always taken from the cached group member, replacing whatever
                // value the push carried.
                userInfo.userIcon = UserUtils.getGroup(UserUtils
                        .getInstance().getGroupId()).getUser(userInfo.userId).userIcon;
                if (!TextUtils.isEmpty(userInfo.userIcon)) {
                    final View finalIconView = iconView;
                    Picasso.with(getActivity()).load(userInfo.userIcon)
                            .placeholder(R.mipmap.mydeffalt)
                            .error(R.mipmap.mydeffalt).noFade()
                            .into(img_mytouxiang, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    othermarker = aMap.addMarker(new MarkerOptions()
                                            .icon(BitmapDescriptorFactory
                                                    .fromView(finalIconView)).anchor(0.5f, 0.63f)
                                            .position(PositionUtil.transformFromWGSToGCJ(userInfo.latitude, userInfo.longitude)));

                                    markermap.put(userInfo.userId, othermarker);

                                }

                                @Override
                                public void onError() {

                                }
                            });
                } else {
                    // The head portrait number counts from 1 into MAppUtil.getHeadPicList().
                    // Example: number 3 loads the resource at index 2.
                    if (userInfo.getHeadPortraitNum().intValue() > 0) {
                        final View finalIconView1 = iconView;
                        Picasso.with(getActivity()).load(MAppUtil.getHeadPicList().get(userInfo.getHeadPortraitNum().intValue() - 1).getHeadRes())
                                .placeholder(R.mipmap.mydeffalt)
                                .error(R.mipmap.mydeffalt).noFade()
                                .into(img_mytouxiang, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        othermarker = aMap.addMarker(new MarkerOptions()
                                                .icon(BitmapDescriptorFactory.fromView(finalIconView1)).anchor(0.5f, 0.63f)
                                                .position(PositionUtil.transformFromWGSToGCJ(userInfo.latitude, userInfo.longitude)));

                                        markermap.put(userInfo.userId, othermarker);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    } else {
                        // With neither a URL nor a picture number, the layout's default image
                        // becomes the marker at once.
                        othermarker = aMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory
                                        .fromView(iconView)).anchor(0.5f, 0.63f)
                                .position(PositionUtil.transformFromWGSToGCJ(userInfo.latitude, userInfo.longitude)));
                        markermap.put(userInfo.userId, othermarker);
                    }

                }
            }
        }
    }
    /**
     * 将别人的头像标注移动到新坐标
     */
    private void othermovetouxiang(UserInfo userInfo) {
        // Moves an existing member marker to the pushed position over 1000 ms; members without a
        // marker are skipped.
        if (userInfo == null || markermap == null) {
            return;
        }
        Animation animation = new TranslateAnimation(PositionUtil.transformFromWGSToGCJ(userInfo.latitude, userInfo.longitude));
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        if (markermap.get(userInfo.userId) != null) {
            markermap.get(userInfo.userId).setAnimation(animation);
            markermap.get(userInfo.userId).startAnimation();
        }
    }



    /**
     * Delivered on the main thread. In portrait the debug text lists the member count followed by
     * one nickname per line, and the list then goes through onUserGps like presenter updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPushGps(final PushGpsBean pushGpsBean) {
        NetLog.e_link("首页=====getPushGps");
        if(isScreenOriatationPortrait()){
            String str="共"+pushGpsBean.getList().size()+"人\n";
            for(int i=0;i<pushGpsBean.getList().size();i++){
                str=str+pushGpsBean.getList().get(i).nickname+"\n";
            }
            tv_gpsTest.setText(str);
        }
        onUserGps(pushGpsBean.getList());
    }

    private int mylocationorlongclick = -1;//	0:点击定位 1:长按

    /**
     * Fills the location panel from a reverse-geocode answer. One handler serves both the
     * own-position and the long-press requests, with locationorlongtouch choosing which buttons
     * appear. It also rebinds the route button each time, so the button always uses the latest
     * point.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {


            // An empty formatted address means the point has no address. The panel shows fallback
            // texts, and the route button opens RouteChooseFragment with only a start point and
            // "nopoint" 100.
            if (TextUtils.isEmpty(result.getRegeocodeAddress()
                    .getFormatAddress())) {
                tv_curlocation.setText("地图选点");
                tv_curlocation_detail.setText("终点不在支持范围内");
                curlocation_progress.setVisibility(View.GONE);
                searchresult_tv_collect.setVisibility(View.GONE);
                searchresult_tv_guide.setVisibility(View.VISIBLE);
                searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!actCanClickBtn()) {
                            return;
                        }
                        LatLonPoint latLonPoint = new LatLonPoint(NaviConfig.startlocationlatitude,
                                NaviConfig.startlocationlongitude);
                        Bundle bundle = new Bundle();
                        bundle.putInt("nopoint", 100);
                        bundle.putParcelable("startpoint", latLonPoint);
                        NaviConfig.isMainToRoutechoose=false;
                        autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
                    }
                });
            } else {
                // Everything up to and including the first province character is dropped. Example:
                // "A省B市C路" becomes "B市C路"; an address without it is kept whole.
                if (result.getRegeocodeAddress().getFormatAddress().indexOf("省") != (-1)) {
                    mylocationstring = result.getRegeocodeAddress()
                            .getFormatAddress()
                            .substring(
                                    result.getRegeocodeAddress()
                                            .getFormatAddress().indexOf("省") + 1);
                } else {
                    mylocationstring = result.getRegeocodeAddress().getFormatAddress();
                }

                if (result.getRegeocodeAddress().getPois().size() == 0) {
                    longclickLocation = "地图选点";
                } else {
                    longclickLocation = result.getRegeocodeAddress()
                            .getPois().get(0).getTitle();
                }

                // The own position shows a fixed title with the collect button; a long-pressed
                // point shows its POI title with the route button.
                if (locationorlongtouch) {
                    curlocation_progress.setVisibility(View.GONE);
                    tv_curlocation.setText("我的位置");
                    tv_curlocation_detail.setText(mylocationstring);
                    searchresult_tv_collect.setVisibility(View.VISIBLE);
                    searchresult_tv_guide.setVisibility(View.GONE);
                } else {
                    curlocation_progress.setVisibility(View.GONE);
                    tv_curlocation.setText(longclickLocation);
                    tv_curlocation_detail.setText(mylocationstring);
                    searchresult_tv_guide.setVisibility(View.VISIBLE);
                    searchresult_tv_collect.setVisibility(View.GONE);
                }
                searchresult_tv_guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!actCanClickBtn()) {
                            return;
                        }
                        // Portrait checks for a long-press point and an address before routing;
                        // the latLonPoint check can never fail because it was just constructed.
                        if (isScreenOriatationPortrait()) {
                            LatLonPoint latLonPoint = new LatLonPoint(NaviConfig.startlocationlatitude,
                                    NaviConfig.startlocationlongitude);
                            if (latLonPoint == null) {
                                return;
                            }
                            if (longclickendpoint == null) {
                                return;
                            }
                            if (mylocationstring == null) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("endpoint", longclickendpoint);
                            bundle.putParcelable("startpoint", latLonPoint);
                            // When there was no POI title, the address shown in the panel becomes
                            // the end name instead of the fallback label.
                            if (longclickLocation.equals("地图选点")) {
                                longclickLocation = tv_curlocation_detail.getText() + "";
                            }
                            bundle.putString("endlocation", longclickLocation);
                            NaviConfig.isMainToRoutechoose=false;
                            autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
                        } else {
                            LatLonPoint latLonPoint = new LatLonPoint(NaviConfig.startlocationlatitude,
                                    NaviConfig.startlocationlongitude);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("endpoint", longclickendpoint);
                            bundle.putParcelable("startpoint", latLonPoint);
                            bundle.putString("endlocation", longclickLocation);
                            NaviConfig.isMainToRoutechoose=false;
                            autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
                        }
                    }
                });
            }
        } else {
            // On a failed search the spinner stops and the detail text reports failure; the
            // buttons stay hidden as the request left them.
            curlocation_progress.setVisibility(View.GONE);
            tv_curlocation_detail.setText("当前位置获取失败");
        }
    }

    /**
     * Marker for the last long-pressed point; it is replaced on each long press and removed by a
     * single tap or the return button.
     */
    Marker longmarker;

    /**
     * Replaces the long-press marker with a new one that grows in at the pressed point, starts a
     * reverse geocode with locationorlongtouch false, and shows the panel with a spinner until
     * onRegeocodeSearched fills it. It also re-arms the return button by setting moveanimotion
     * true.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        if (longmarker != null) {
            longmarker.remove();
        }
        mylocationorlongclick = 1;
        moveanimotion = true;
        longclickendpoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.navi_icon_locationbluex));
        longmarker = aMap.addMarker(markerOption);
        startGrowAnimation();
        RegeocodeQuery query = new RegeocodeQuery(longclickendpoint, 200,
                GeocodeSearch.AMAP);
        locationorlongtouch = false;
        mGeoSearch.getFromLocationAsyn(query);
        rl_curlocation.setVisibility(View.VISIBLE);

        searchresult_tv_guide.setVisibility(View.GONE);
        searchresult_tv_collect.setVisibility(View.GONE);
        curlocation_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Grows the long-press marker from scale 0 to full size over 300 ms at a constant rate.
     */
    private void startGrowAnimation() {
        if (longmarker != null) {
            Animation animation = new ScaleAnimation(0, 1, 0, 1);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            //设置动画
            longmarker.setAnimation(animation);
            //开始动画
            longmarker.startAnimation();
        }
    }

    /**
     * Shows the activity badge only when isshow is true and both url and iconUrl are non-empty;
     * otherwise it hides it. The work runs on the UI thread, so any thread may call this. Tapping
     * the badge sends a logged-out user to LoginActivity; for others it opens url with "?userId="
     * and the old user id appended.
     */
    public void setActivityIconState(final boolean isshow, final String url, final String iconUrl) {
        if (getActivity() == null) {
            return;
        }
        if (actbt != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isshow && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(iconUrl)) {
                        Picasso.with(getActivity()).load(iconUrl).placeholder(R.mipmap.position_map_icon_start).error(R.mipmap.position_map_icon_start).transform(PicassoUtil.getTransformation(actbt)).noFade().into(actbt);
                        actbt.setVisibility(View.VISIBLE);
                        actbt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(!actCanClickBtn()){
                                    return;
                                }
                                if (UserUtils.getInstance().getUserInfo() == null) {
                                    Intent intent1 = new Intent(getActivity(),LoginActivity.class);
                                    startActivityByAnim(intent1);
                                } else {
                                    ((BaseActivity) getActivity()).skipWebDefault(url + "?userId=" + UserUtils.getInstance().getUserInfo().getOldUserId());
                                }
                            }
                        });
                    } else {
                        actbt.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Sets the main activity's bottom bar from the child fragments. A RouteChooseFragment hides it
     * in portrait and shows it in landscape, and a NewGPSGuideFragment shows it. Order in the list
     * matters: when the guide comes first, a later route fragment is skipped. In landscape the
     * collect label is refreshed as well.
     */
    @Override
    public void reFreshView() {
        super.reFreshView();
        // a page the tab bar has only just added has no child pages yet (support library 28 throws for them)
        List<Fragment> fragments = isAdded() ? getChildFragmentManager().getFragments() : null;
        if (fragments != null) {
            boolean isNewGpsGuideVisibel = false;
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof RouteChooseFragment) {
                    if (isNewGpsGuideVisibel) {
                        continue;
                    }
                    if (getActivity() != null) {
                        if (isScreenOriatationPortrait()) {
                            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                        } else {
                            ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                        }
                    }
                }
                if (fragment instanceof NewGPSGuideFragment) {
                    isNewGpsGuideVisibel = true;
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
                    }
                }
            }
        }
        if (!isScreenOriatationPortrait()) {
            resetUI();
        }
    }

    /**
     * Shows the speak view and group settings only while the user is in a group (group id not 0).
     * It refreshes the collect label, forwards the resume to the map view, and in portrait shows
     * or hides the debug GPS text according to MApplication.showGPSMessage.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume","NaviFragment-----onResume");
        if (UserUtils.getInstance().getGroupId() != 0) {
            v_speak.setVisibility(View.VISIBLE);
            Log.e("NaviFragment","onResume==VISIBLE");
            btn_groupSetting.setVisibility(View.VISIBLE);
        } else {
            v_speak.setVisibility(View.GONE);
            Log.e("NaviFragment","onResume==GONE");
            btn_groupSetting.setVisibility(View.GONE);
        }

        resetUI();

        if (mMapView != null) {
            mMapView.onResume();
        }
        try{
            if (isScreenOriatationPortrait()) {
                if (MApplication.showGPSMessage) {
                    tv_gpsTest.setVisibility(View.VISIBLE);
                    tv_gpsTest.setText("");
                } else {
                    tv_gpsTest.setVisibility(View.GONE);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the collect label and selected state from the local or _web table by
     * NaviConfig.geoAddress; a count above 0 means already collected.
     */
    private void resetUI(){
        if (UserUtils.getInstance().getUserInfo() == null) {
            if (DataBase.getInstance(getActivity()).findmylocation(NaviConfig.geoAddress) > 0) {
                searchresult_tv_collect.setSelected(true);
                searchresult_tv_collect.setPressed(true);
                searchresult_tv_collect.setText("已收藏");
            } else {
                searchresult_tv_collect.setSelected(false);
                searchresult_tv_collect.setText("收藏");
            }
        } else {
            if (DataBase.getInstance(getActivity()).findmylocation_web(NaviConfig.geoAddress) > 0) {
                searchresult_tv_collect.setSelected(true);
                searchresult_tv_collect.setPressed(true);
                searchresult_tv_collect.setText("已收藏");
            } else {
                searchresult_tv_collect.setSelected(false);
                searchresult_tv_collect.setText("收藏");
            }
        }
    }
    /**
     * The TextureMapView needs each pause forwarded, just as onResume and onDestroyView forward
     * theirs.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Undoes what view creation set up: EventBus, the speak view, the offline receiver, the map
     * view, the clock loop, the own marker, the presenter link and the location client. isRun is
     * cleared so sendLoginInBroadcast stops while there is no view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRun =false;
        EventBus.getDefault().unregister(this);
        Speak.getInstance().setSv_one(null);
        try {
            getActivity().unregisterReceiver(offlinerecevier);
        } catch (IllegalArgumentException e) {
            // 横屏时未注册
        }
        mMapView.onDestroy();
        if (Timehandler != null) {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if (mymarker != null) {
            mymarker.remove();
            mymarker = null;
        }
        if (socialPresenter != null) {
            socialPresenter.userGpsView = null;
        }
        if (mLocClient != null) {
            mLocClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            if (myListener != null) {
                mLocClient.unRegisterLocationListener(myListener);
            }
            mLocClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
    }
    /**
     * EventBus registration happens here, before the base class builds the orientation view;
     * onDestroyView unregisters it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Registers everything that outlives a single view: the network callback in
     * NetBroadcastReceiver.events, the guide, login, battery, ecard-state, connectivity, tbt and
     * voice receivers. onDestroy removes them. It finally asks for the login broadcast so
     * collected addresses reload.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRun = true;
        socialPresenter = SocialPresenter.getInstance(getActivity());
        NetBroadcastReceiver.events.put(TAG,this);
        registerBoradcastReceiver();
        registerLoginReceiver();
        initBattery();
        phonereceiver = new PhoneReceiver();
        registerEcardReceiver();
        registernetBoradcastReceiver();
        if (getActivity() != null) {
            tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("yuyinbutton");
        filter.addAction("yuyinclick");
        filter.addAction("tbtgohome");
        filter.addAction("tbtgocompany");
        filter.addAction("tbtkeywordsearch");
        filter.addAction("tbtnotifycalcuroute");
        // All three receivers use the same filter, so each gets all six actions and picks its own
        // by action string.
        getActivity().registerReceiver(TBTReceiver, filter);
        getActivity().registerReceiver(YuyinButtonReceiver, filter);
        getActivity().registerReceiver(YuyinclickReceiver, filter);
        sendLoginInBroadcast();
    }

    /**
     * 调用此方法，NaviFragment中的  on_log_in  action会触发  重新获取收藏地址
     */
    public static void sendLoginInBroadcast(){
        // Sends only while an instance is alive, the netty client is connected and a user is
        // signed in; loginbroadcastReceiver then reloads the collected addresses and the own
        // marker.
        if(isRun){
            if (QDriveNettyClient.NETTY_STATE == NettyLife.SUCCESS && UserUtils.getInstance().getUserInfo() != null) {
                Log.e("获取收藏地址", "sendLoginInBroadcast");
                Intent intent = new Intent("on_log_in");
                MApplication.getInstance().sendBroadcast(intent);
            }
        }
    }

    /**
     * Re-enables the portrait voice button after the voice screen sends "yuyinclick".
     */
    BroadcastReceiver YuyinclickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("yuyinclick")) {
                if (yuyin_main != null) {
                    yuyin_main.setClickable(true);
                }
            }
        }
    };

    /**
     * Same as YuyinclickReceiver, for the "yuyinbutton" action.
     */
    BroadcastReceiver YuyinButtonReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("yuyinbutton")) {
                if (yuyin_main != null) {
                    yuyin_main.setClickable(true);
                }
            }
        }
    };
    /**
     * Handles tbt commands: route home, route to the company, keyword POI search, and route to a
     * POI from the last search. Routes open RouteChooseFragment starting at the last stored fix.
     */
    BroadcastReceiver TBTReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tbtgohome".equals(intent.getAction())) {
                Log.e("DTQ", "收到回家的广播");
                // Logged-out users read the plain "HOME" preferences; logged-in users read
                // "HOME_web" with _web keys, which queryweblist fills.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    SharedPreferences HOME = context.getSharedPreferences(
                            "HOME", Context.MODE_PRIVATE);
                    NaviConfig.homeName = HOME
                            .getString("NAME", "");
                    NaviConfig.homeAddress = HOME.getString(
                            "ADDRESS", "");
                    NaviConfig.homeLatitude = HOME.getString(
                            "LATITUDE", "");
                    NaviConfig.homeLongitude = HOME.getString(
                            "LONGITUDE", "");
                } else {
                    SharedPreferences HOME_web = context.getSharedPreferences(
                            "HOME_web", Context.MODE_PRIVATE);
                    NaviConfig.homeName = HOME_web
                            .getString("NAME_web", "");
                    NaviConfig.homeAddress = HOME_web.getString(
                            "ADDRESS_web", "");
                    NaviConfig.homeLatitude = HOME_web.getString(
                            "LATITUDE_web", "");
                    NaviConfig.homeLongitude = HOME_web.getString(
                            "LONGITUDE_web", "");
                }

                // An empty name means no home is set. NaviConfig.JudgeHomeDistance vetoes a home
                // too near the start. Otherwise the route opens with "tbt" true and
                // isMainToRoutechoose true.
                if (TextUtils.isEmpty(NaviConfig.homeName)) {
                    showShortToast("家庭地址未设置");
                    Log.e("DTQ", "家庭地址未设置");
                } else {
                    if (NaviConfig.JudgeHomeDistance(NaviConfig.homeLatitude,
                            NaviConfig.homeLongitude)) {
                        showShortToast("距离起点太近");
                    } else {
                        LatLonPoint startpoint = new LatLonPoint(NaviConfig.startlocationlatitude,
                                NaviConfig.startlocationlongitude);
                        // The stored coordinates are strings, so they are parsed here.
                        LatLonPoint endpoint = new LatLonPoint(Double.parseDouble(NaviConfig.homeLatitude),
                                Double.parseDouble(NaviConfig.homeLongitude));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("endpoint", endpoint);
                        bundle.putParcelable("startpoint", startpoint);
                        bundle.putString("endlocation",
                                NaviConfig.homeName);
                        bundle.putBoolean("tbt", true);
                        NaviConfig.isMainToRoutechoose = true;
                        dismisDialog();
                        Log.e("DTQ", "TBT回家 跳转到RouteChooseFragment");
                        autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
                    }
                }
            } else if ("tbtgocompany".equals(intent.getAction())) {
                Log.e("DTQ", "收到去公司的广播");
                // Company uses the same split between logged-out and logged-in storage as home,
                // but with the "COMPANY" and "COMPANY_web" files.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    SharedPreferences COMPANY = context.getSharedPreferences(
                            "COMPANY", Context.MODE_PRIVATE);
                    NaviConfig.companyName = COMPANY.getString(
                            "NAME", "");
                    NaviConfig.companyAddress = COMPANY.getString(
                            "ADDRESS", "");
                    NaviConfig.companyLatitude = COMPANY.getString(
                            "LATITUDE", "");
                    NaviConfig.companyLongitude = COMPANY.getString(
                            "LONGITUDE", "");
                } else {
                    SharedPreferences COMPANY_web = context
                            .getSharedPreferences("COMPANY_web",
                                    Context.MODE_PRIVATE);
                    NaviConfig.companyName = COMPANY_web
                            .getString(
                                    "NAME_web", "");
                    NaviConfig.companyAddress = COMPANY_web
                            .getString(
                                    "ADDRESS_web",
                                    "");
                    NaviConfig.companyLatitude = COMPANY_web
                            .getString(
                                    "LATITUDE_web",
                                    "");
                    NaviConfig.companyLongitude = COMPANY_web
                            .getString(
                                    "LONGITUDE_web",
                                    "");
                }

                if (TextUtils.isEmpty(NaviConfig.companyName)) {
                    Log.e("DTQ", "公司地址未设置");
                    showShortToast("公司地址未设置");

                } else {
                    // The company distance check reads NaviConfig itself and takes no arguments,
                    // unlike the home check.
                    if (NaviConfig.JudgeCompanyDistance()) {
                        showShortToast("距离起点太近");
                    } else {
                        LatLonPoint startpoint1 = new LatLonPoint(NaviConfig.startlocationlatitude,
                                NaviConfig.startlocationlongitude);
                        LatLonPoint endpoint1 = new LatLonPoint(Double.parseDouble(NaviConfig.companyLatitude),
                                Double.parseDouble(NaviConfig.companyLongitude));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("endpoint", endpoint1);
                        bundle.putParcelable("startpoint", startpoint1);
                        bundle.putString("endlocation",
                                NaviConfig.companyName);
                        bundle.putBoolean("tbt", true);
                        NaviConfig.isMainToRoutechoose = true;
                        dismisDialog();
                        autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
                    }
                }
            }else if("tbtkeywordsearch".equals(intent.getAction())){
                // Page and page size come from the intent and default to 0. page_tbt is kept so
                // that onPoiSearched can echo the same page in its reply.
                String keyword = intent.getStringExtra("keyword");
                page_tbt = intent.getIntExtra("page",0);
                int size_1 = intent.getIntExtra("count",0);
                Log.e("DTQ","---收到车机的关键字是 = " + keyword);
                PoiSearch.Query mPoiSearchQuery = new PoiSearch.Query(keyword,"",NaviConfig.curCity);
                mPoiSearchQuery.setDistanceSort(false);

                mPoiSearchQuery.setPageSize(size_1);
                mPoiSearchQuery.setPageNum(page_tbt);
                // A new PoiSearch is made for each request with this fragment as listener; the
                // results come back through onPoiSearched.
                mPoiSearch = new PoiSearch(context, mPoiSearchQuery);
                mPoiSearch.setOnPoiSearchListener(NaviFragment.this);
                mPoiSearch.searchPOIAsyn();
            }else if ("tbtnotifycalcuroute".equals(intent.getAction())){
                // Finds the POI whose id equals "whichroute" in the last search results. When
                // several match, the last index wins; with no match it returns without routing.
                String whichID_tbt = intent.getStringExtra("whichroute");
                LatLonPoint latLonPoint = new LatLonPoint(NaviConfig.startlocationlatitude,
                        NaviConfig.startlocationlongitude);
                Bundle bundle = new Bundle();
                whichID = -1;
                for(int i = 0;i < list_TbTSearchresult.size();i++){
                    if(whichID_tbt.equals(list_TbTSearchresult.get(i).getPoiId())){
                        whichID = i;
                    }
                }
                if (whichID < 0) {
                    return;
                }
                bundle.putParcelable("endpoint", list_TbTSearchresult.get(whichID).getLatLonPoint());
                bundle.putParcelable("startpoint", latLonPoint);
                bundle.putString("endlocation", list_TbTSearchresult.get(whichID).getTitle());
                NaviConfig.isMainToRoutechoose = false;
                autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
            }
        }
    };

    /**
     * On "gotoguide", NewGPSGuideFragment is shown and the title bar is hidden.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("gotoguide")){
                autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, new Bundle());
                titleBar.setVisibility(View.GONE);
            }

        }
    };
    /**
     * "on_log_in" reloads collected addresses and redraws the own marker. "on_log_out" removes the
     * own marker and, when othermarker is set, every member marker.
     */
    private BroadcastReceiver  loginbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("on_log_in")){
                Log.e("获取收藏地址", "MConstants.BroadCastKey.ON_LOG_IN");
                queryweblist();
                Log.e("hou","33333333333 展示我的头像");
                showmytouxiang();
            }
            if(action.equals("on_log_out")){
                if(mymarker!=null){
                    mymarker.remove();
                    mymarker = null;
                }
                // Member markers are cleared only when othermarker is non-null, which means at
                // least one member marker was added by this instance.
                if(othermarker!=null ){
                    if(markermap!=null){
                        for(Marker marker : markermap.values()){
                            if(marker!=null){
                                marker.remove();
                            }
                        }
                        markermap.clear();
                    }
                }
            }
        }
    };
    /**
     * Fetches the signed-in user's saved places from the server. On success the raw JSON is
     * cached, and then the _web home, company and collection stores are rebuilt from it. On
     * failure the logged-out stores are wiped instead.
     */
    private void queryweblist() {
        Log.e("获取收藏地址", "queryweblist");
        QDriveNettyClient.getInstance().searchTripTermini(new NettyCallBack<SearchAddressListVo>() {
            @Override
            public void onSuccess(SearchAddressListVo mSearchAddressListVo) {
                Log.e("获取收藏地址", "111111");
                Log.e("获取收藏地址", "=====" + new Gson().toJson(mSearchAddressListVo));
                Log.e("获取收藏地址", "222222");
                List<Map<String, String>> alllist = new ArrayList<Map<String, String>>();
                // This cache is what the collect button searches and updates for a logged-in user.
                QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(mSearchAddressListVo));
                // Each server entry becomes a string map of type, address, name, latitude,
                // longitude and id; DataBase sorts these maps into home, company and collection
                // lists.
                for (int i = 0; i < mSearchAddressListVo.getData().size(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type",
                            mSearchAddressListVo.getData().get(i).getType());
                    map.put("address",
                            mSearchAddressListVo.getData().get(i).getAddress());
                    map.put("name",
                            mSearchAddressListVo.getData().get(i).getName());
                    map.put("latitude",
                            mSearchAddressListVo.getData().get(i).getLatitude());
                    map.put("longitude",
                            mSearchAddressListVo.getData().get(i).getLongitude());
                    map.put("id", mSearchAddressListVo
                            .getData().get(i).getId());
                    alllist.add(map);
                }
                Log.e("DTQ", "alllist.size = " + alllist.size());
                List<Map<String, String>> homelist = DataBase.getInstance(
                        getActivity()).getwebhomelist(alllist);
                // The stored _web home and the static home fields are wiped first, so a server
                // list with no home leaves none; each home entry found is then saved in turn.
                NaviConfig.delete_home_web(getActivity());
                NaviConfig.homeName = "";
                NaviConfig.homeAddress = "";
                NaviConfig.homeLatitude = "";
                NaviConfig.homeLongitude = "";
                for (int j = 0; j < homelist.size(); j++) {
                    NaviConfig.save_home_web(getActivity(),
                            homelist.get(j).get("name"),
                            homelist.get(j).get("address"),
                            homelist.get(j)
                                    .get("latitude"),
                            homelist.get(j).get("longitude"));
                }

                Log.e("DTQ", "homelist.size = " + homelist.size());
                // companylist
                List<Map<String, String>> companylist = DataBase.getInstance(
                        getActivity()).getwebcompanylist(alllist);
                NaviConfig.delete_company_web(getActivity());
                NaviConfig.companyName = "";
                NaviConfig.companyAddress = "";
                NaviConfig.companyLatitude = "";
                NaviConfig.companyLongitude = "";
                for (int k = 0; k < companylist.size(); k++) {
                    NaviConfig
                            .save_company_web(
                                    getActivity(),
                                    companylist.get(k).get(
                                            "name"),
                                    companylist
                                            .get(k)
                                            .get("address"),
                                    companylist
                                            .get(k)
                                            .get("latitude"),
                                    companylist
                                            .get(k)
                                            .get("longitude"));
                }
                Log.e("DTQ", "companylist.size = " + companylist.size());
                List<CollectionInfo> collectlist = DataBase.getInstance(
                        getActivity()).getwebcollectlist(alllist);
                Log.e("DTQ", "collectlist.size = " + collectlist.size());
                // The _web collection table is cleared and refilled, and every row gets a newly
                // generated address id.
                DataBase.getInstance(getActivity()).DeleteCollectList_web();
                for (int j = 0; j < collectlist.size(); j++) {
                    CollectionInfo collectionInfo_web = new CollectionInfo();
                    collectionInfo_web.setName(collectlist.get(j).getName());
                    collectionInfo_web.setCity(collectlist.get(j).getCity());
                    collectionInfo_web.setLatitude(collectlist.get(j).getLatitude());
                    collectionInfo_web.setLongitude(collectlist.get(j).getLongitude());
                    collectionInfo_web.setAddressid(RandomUtils.getItemID());
                    DataBase.getInstance(getActivity()).insertCollectionList_web(
                            collectionInfo_web);
                }
            }
            // On failure the local home, company and collection data are cleared; any exception in
            // that clean-up is swallowed.
            @Override
            public void onFailure(int code, String msg) {
                Log.e("获取收藏地址", "onFailure");
                Log.e("获取收藏地址", "=====" + msg);
                try {
                    NaviConfig.delete_home(getActivity());
                    NaviConfig.homeName = "";
                    NaviConfig.homeAddress = "";
                    NaviConfig.homeLatitude = "";
                    NaviConfig.homeLongitude = "";
                    NaviConfig.delete_company(getActivity());
                    NaviConfig.companyName = "";
                    NaviConfig.companyAddress = "";
                    NaviConfig.companyLatitude = "";
                    NaviConfig.companyLongitude = "";
                    DataBase.getInstance(getActivity()).DeleteCollectList();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * PhoneReceiver receives the ecard call-state broadcasts that toecard's observer and
     * MyPhoneListener send.
     */
    private void registerEcardReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.ecard");//注册广播接收者
        getActivity().registerReceiver(phonereceiver, filter);
    }

    /**
     * Removes what onCreate and toecard set up: the network callback entry, clock loop, receivers,
     * call-log observer and call-state listener. Each field is nulled after removal, so a second
     * pass skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the entry stops NetBroadcastReceiver from calling onNetChange on this destroyed
        // fragment.
        Map<String, NetBroadcastReceiver.NetEvevt> events = NetBroadcastReceiver.events;
        if (events != null && events.containsKey(TAG)) {
            events.remove(TAG);
        }

        if (Timehandler != null) {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (loginbroadcastReceiver != null) {
            getActivity().unregisterReceiver(loginbroadcastReceiver);
            loginbroadcastReceiver = null;
        }
        if (phonereceiver != null) {
            getActivity().unregisterReceiver(phonereceiver);
            phonereceiver = null;
        }
        if (TBTReceiver != null) {
            getActivity().unregisterReceiver(TBTReceiver);
            TBTReceiver = null;

        }
        if (YuyinclickReceiver != null) {
            getActivity().unregisterReceiver(YuyinclickReceiver);
            YuyinclickReceiver = null;

        }
        if (YuyinButtonReceiver != null) {
            getActivity().unregisterReceiver(YuyinButtonReceiver);
            YuyinButtonReceiver = null;

        }
        if (netbroadcastReceiver != null) {
            getActivity().unregisterReceiver(netbroadcastReceiver);
            netbroadcastReceiver = null;
        }
        // The observer and listener exist only after toecard ran at least once.
        if (ecardObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(ecardObserver);
            ecardObserver = null;
        }
        if (ecardPhoneListener != null) {
            ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(ecardPhoneListener, PhoneStateListener.LISTEN_NONE);
            ecardPhoneListener = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Calls reFreshView on every non-null child fragment, treating each as a BaseFragment.
     */
    public void refresh() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

        if (fragmentList != null && fragmentList.size() != 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                //刷新
                ((BaseFragment) fragment).reFreshView();
            }
        }
    }



    /**
     * The receiver reaches this fragment through the NetBroadcastReceiver.events entry added in
     * onCreate, which lands in onNetChange.
     */
    private void registernetBoradcastReceiver() {
        netbroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netbroadcastReceiver, filter);
    }

    private void registerBoradcastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("gotoguide");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }
    /**
     * One receiver is registered twice, once for each action.
     */
    private void registerLoginReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("on_log_in");
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("on_log_out");
        getActivity().registerReceiver(loginbroadcastReceiver, filter);
        getActivity().registerReceiver(loginbroadcastReceiver, filter1);
    }

    /**
     * Portrait shows or hides the network banner and updates havenet; landscape only shows a toast
     * when the network is lost.
     */
    @Override
    public void onNetChange(int netMobile) {
        if (isScreenOriatationPortrait()) {
            if (rl_network != null) {
                if (netMobile == NetUtils.NETWORK_NONE) {
                    havenet=false;
                    rl_network.setVisibility(View.VISIBLE);
                } else {
                    havenet=true;
                    rl_network.setVisibility(View.GONE);
                }
            }
        } else {
            if (netMobile == NetUtils.NETWORK_NONE) {
                Log.e("hou","navifragment中onNetChange~~~~~~~~~~");
                showLongToast("网络请求失败，请检查您的网络设置");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    private MyDialog failDialog = null;

    /**
     * Shows the loading dialog shown while the destination is fetched, after dismissing any
     * previous one. Its cancel button only dismisses the dialog; sussDialog stays non-null, so
     * fetchDestJson can still open the route afterwards.
     */
    private void sussDialog() {
        if (sussDialog != null && getActivity() != null) {
            sussDialog.dismiss();
        }
        if (getActivity() != null) {
            sussDialog = new MyDialog.MyDialogBuilder(getActivity())
                    .setContextText("目的地获取中...")
                    .setLeftButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!actCanClickBtn()) {
                                return;
                            }
                            if (getActivity() != null) {
                                sussDialog.dismiss();
                            }
                        }
                    }).create();
            sussDialog.show();
        }
    }

    /**
     * Cancels the 60 s destination timeout and its task; it is safe to call repeatedly because
     * both fields are nulled.
     */
    private void stopTimer() {
        if (sussTimer != null) {
            sussTimer.cancel();
            sussTimer.purge();
            sussTimer = null;
        }
        if (sussTask != null) {
            sussTask.cancel();
            sussTask = null;
        }
    }

    /**
     * When a failure dialog already exists, this call only dismisses it and shows nothing new.
     * Type 1 and type 2 choose the two messages, and any other type shows an empty text. The
     * timers post message 2, and stopLoading(2) then nulls the field, so the next failure creates
     * a new dialog.
     */
    private void failDialog(int type) {
        String text = "";
        if (failDialog != null && getActivity() != null) {
            failDialog.dismiss();
        } else {
            if (type == 1) {
                text = "获取目的地失败";
            } else if (type == 2) {
                text = "加载失败,请重试!";
            }
            if (getActivity() != null) {
                failDialog = new MyDialog.MyDialogBuilder(getActivity())
                        .setContextText(text)
                        .setLeftButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!actCanClickBtn()) {
                                    return;
                                }
                                failDialog.dismiss();
                            }
                        }).create();
                failDialog.show();
            }
        }
    }
    /**
     * Type 1 dismisses and clears the loading dialog, and type 2 the failure dialog. Exceptions,
     * for example from dismissing after the window is gone, are printed and ignored.
     */
    protected void stopLoading(int type) {
        try {
            if (type == 1) {
                if (sussDialog != null && getActivity() != null) {
                    sussDialog.dismiss();
                    sussDialog = null;
                }
            } else if (type == 2) {
                if (failDialog != null && getActivity() != null) {
                    failDialog.dismiss();
                    failDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state, and false when there is no manager or no network.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private EcardDialog netbad_ecardDialog = null;
    private ContentObserver ecardObserver = null;
    private MyPhoneListener ecardPhoneListener = null;
    public Timer sussTimer = null;
    public TimerTask sussTask = null;
    private Dialog sussDialog = null;
    private MyDialog getdesdialog = null;
    public TimerTask failTask = null;
    public Timer failTimer = null;
    /**
     * Created on the thread that constructs the fragment. Messages from the Timer threads are
     * therefore handled there: 1 ends the loading dialog together with its timeout, and 2 ends the
     * failure dialog.
     */
    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    stopTimer();
                    stopLoading(1);
                    break;
                case 2:
                    stopLoading(2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Polls for the destination after the call. Each pass that finds a connection makes up to 10
     * fetch attempts and then returns. When there is no connection, the pass counter just
     * advances, so up to 10 checks happen back to back with no wait.
     */
    class ConnectThread extends Thread {

        private Context context;

        public ConnectThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            int i = 0;
            while (i < 10) {
                if (EcarUtil.isNetworkConnected(context)) {
                    i++;
                    String getResult = null;
                    int count = 0;
                    try {

                        while (count < 10) {
                            getResult = EcarNetMain.getEcarFetchDest(context);
                            Log.e("DTQ", "~~~~~~~~~getResult=" + getResult);
                            // A null result counts as an attempt and retries at once, without the
                            // one-second pause.
                            if (getResult == null) {
                                count++;
                                continue;
                            }
                            // A usable destination ends the attempts; fetchDestJson has already
                            // scheduled navigation on the UI thread.
                            if (fetchDestJson(getResult, context, count)) {
                                break;
                            }
                            count++;
                            // A non-null result that fetchDestJson rejects waits 1 s, closes the
                            // loading dialog, shows the type-1 failure dialog and schedules its
                            // dismissal 1 s later, then tries again.
                            sleep(1000);
                            stopTimer();
                            stopLoading(1);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("DTQ", "getResult != null 加载失败");
                                    failDialog(1);
                                }
                            });
                            failTask = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    loadHandler.sendMessage(msg);
                                }
                            };
                            if (failTimer != null) {
                                failTimer.cancel();
                            }
                            failTimer = new Timer();
                            failTimer.schedule(failTask, 1000);
                        }
                        // When even the last attempt returned null, the failure dialog is shown
                        // and set to close after 3 s.
                        if (getResult == null) {
                            stopTimer();
                            stopLoading(1);
                            Log.e("DTQ", "getResult == null 加载失败");
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failDialog(1);
                                }
                            });
                            if (failTimer != null) {
                                failTimer.cancel();
                            }
                            failTimer = new Timer();
                            failTask = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    loadHandler.sendMessage(msg);
                                }
                            };
                            failTimer.schedule(failTask, 3000);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                i++;
            }
        }

    }

    /**
     * Parses one fetch result. It returns true only when errorCode is absent or empty and
     * longitude is non-empty; in that case the route to the parsed point is scheduled on the UI
     * thread. Example: errorCode "", longitude "123.4", latitude "41.7" gives an end point at
     * 41.7, 123.4 and true. A result with any errorCode, or with an empty longitude, returns
     * false.
     */
    public boolean fetchDestJson(String json, Context context, final int count) {
        String errorMessage;
        String errorCodeValue;

        String[] keys = {"errorCode", "errorMessage", "longitude", "latitude",
                "poiName"};
        boolean isContinue = false;
        Map<String, String> tempresult = (Map) JsonTool.fetchDestJson(json);
        Log.e("tag", "tempresult:" + tempresult);
        if (tempresult != null) {
            String errorCode = tempresult.containsKey(keys[0]) ? tempresult
                    .get(keys[0]) : null;

            if (errorCode == null || errorCode.length() == 0
                    || errorCode.equals("")) {

                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The route-planning dialog appears only while sussDialog is still set,
                        // which means stopLoading(1) has not cleared it.
                        if (sussDialog != null) {
                            showDialog("路线规划中，请稍候...");
                        }
                    }
                });

                String longitude = tempresult.containsKey(keys[2]) ? tempresult
                        .get(keys[2]) : null;
                if (!TextUtils.isEmpty(longitude)) {
                    String latitude = tempresult.containsKey(keys[3]) ? tempresult
                            .get(keys[3]) : null;
                    String poiName = tempresult.containsKey(keys[4]) ? tempresult
                            .get(keys[4]) : null;

                    LatLonPoint startpoint = new LatLonPoint(NaviConfig.startlocationlatitude,
                            NaviConfig.startlocationlongitude);
                    LatLonPoint endpoint = new LatLonPoint(
                            Double.valueOf(latitude),
                            Double.valueOf(longitude));
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("endpoint", endpoint);
                    bundle.putParcelable("startpoint", startpoint);
                    bundle.putString("endlocation", poiName);
                    Log.e("DTQ", "ecard_end latitude = " + latitude + "ecard_end longitutde = "
                            + longitude + "poiName = " + poiName);
                    NaviConfig.isMainToRoutechoose = false;
                    Log.e("DTQ", "跳转到 RouteChooseFragment");
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismisDialog();
                            Log.e("DTQ", "NaviInfo.skipRoutechoose = " + NaviInfo.skipRoutechoose);
                            // Navigation happens only if the loading dialog still exists; once the
                            // 60 s timeout or a failure path has cleared it, the destination is
                            // dropped.
                            if (sussDialog != null) {
                                sussDialog.dismiss();
                                autoSkipFragment(
                                        RouteChooseFragment.class,
                                        R.id.fl_main_map, bundle);
                            }
                        }
                    });
                    isContinue = true;
                } else {
                    errorMessage = tempresult.containsKey(keys[1]) ? tempresult
                            .get(keys[1]) : null;
                    errorCodeValue = tempresult.containsKey(keys[0]) ? tempresult
                            .get(keys[0]) : null;
                }
            }
        }
        return isContinue;
    }

    /**
     * Treats an empty or null SIM serial number as no SIM card.
     */
    public static boolean ishasSimCard(Context applicationContext) {
        TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE);
        String sub_num = telephonyManager.getSimSerialNumber();
        if (TextUtils.isEmpty(sub_num))
            return false;
        return true;
    }
    private EcardDialog onphone_ecardDialog;

    /**
     * Dismisses the off-hook dialog, if one exists, while an activity is attached.
     */
    private void stopRedialog() {
        if (onphone_ecardDialog != null && getActivity() != null) {
            onphone_ecardDialog.dismiss();
        }
    }

    /**
     * Shows a single off-hook dialog, replacing any earlier one; PhoneReceiver calls it on the
     * OFFHOOK state.
     */
    private void ecardShowdialog() {

        if (onphone_ecardDialog != null && getActivity() != null) {
            onphone_ecardDialog.dismiss();
        }
        onphone_ecardDialog = new EcardDialog.MyDialogBuilder(getActivity())
                .setContextText("翼卡话服员正在为您服务...")
                .setButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!actCanClickBtn()) {
                            return;
                        }
                        if (getActivity() != null) {
                            onphone_ecardDialog.dismiss();
                        }
                    }
                }).create();
        onphone_ecardDialog.show();
    }

    /**
     * Page number of the last tbt keyword search, echoed back in the reply.
     */
    int page_tbt;
    /**
     * Repeats onResume's group-dependent visibility and debug-text handling when the tab becomes
     * visible. In landscape it also shows the bottom bar through the static MainActivity.ma.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        Log.e("NaviFragment", "onFragmentVisible");
        if (UserUtils.getInstance().getGroupId() != 0) {
            v_speak.setVisibility(View.VISIBLE);
            Log.e("NaviFragment","onFragmentVisible==VISIBLE");
            btn_groupSetting.setVisibility(View.VISIBLE);
        } else {
            v_speak.setVisibility(View.GONE);
            Log.e("NaviFragment","onFragmentVisible==GONE");
            btn_groupSetting.setVisibility(View.GONE);
        }
        try{
        if (isScreenOriatationPortrait()) {
            if(MApplication.showGPSMessage){
                tv_gpsTest.setVisibility(View.VISIBLE);
                tv_gpsTest.setText("");
            }else{
                tv_gpsTest.setVisibility(View.GONE);
            }
        }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if (!isScreenOriatationPortrait()) {
            MainActivity.ma.setBottomVisible(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentGone() {
        super.onFragmentGone();
        Log.e("NaviFragment", "onFragmentGone");
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * On leaving the group, voice is stopped and released, and the map is redrawn through
     * refreshMap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitGroup(PhoneExitGroup msg) {
        Speak.getInstance().exitGroup();
        Speak.getInstance().releaseMIC();
        btn_groupSetting.setVisibility(View.GONE);
        refreshMap(new RefreshNaviMapBean());
    }

    /**
     * Redraws the map for the current group state. Every member marker is removed, and
     * aMap.clear() then drops all overlays, including the own icon marker and any long-press
     * marker. The default own-location style is then restored, and the own icon marker is rebuilt
     * for a signed-in user. Members come back with the next GPS push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMap(RefreshNaviMapBean msg) {
        if (UserUtils.getInstance().getGroupId() != 0) {
            v_speak.setVisibility(View.VISIBLE);
            Log.e("NaviFragment","onFragmentVisible==VISIBLE");
            btn_groupSetting.setVisibility(View.VISIBLE);
        } else {
            v_speak.setVisibility(View.GONE);
            Log.e("NaviFragment","onFragmentVisible==GONE");
            btn_groupSetting.setVisibility(View.GONE);
            //队伍结束时关闭队员间对讲
            Speak.getInstance().releaseMIC();
        }

        //先将全部头像清除
        for (Map.Entry<Integer, Marker> entry : markermap.entrySet()) {
            Marker mark = entry.getValue();
            mark.remove();
            markermap.remove(entry.getKey());
        }
        aMap.clear();
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
        }
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.position_icon1));
        myLocationStyle.myLocationType(6);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        if (UserUtils.getInstance().getUserInfo() != null) {
            showmytouxiang();
        }
    }

    /**
     * Runs off the UI thread; every dialog and activity start goes through runOnUiThread or
     * startActivity. A logged-out user goes to login in portrait or sees a dialog in landscape.
     * With an ecard token it uploads location and, with a SIM card and CALL_PHONE, places the
     * call; without a token the dialog's button re-registers ecard.
     */
    class HttpThread implements Runnable {
        @Override
        public void run() {

            try {
                if (UserUtils.getInstance().getUserInfo() == null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isScreenOriatationPortrait()) {
                                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                                ((BaseActivity) getActivity()).startActivityByAnim(intent1);
                            } else {
                                nolognoregister = new MyDialog.MyDialogBuilder(getActivity())
                                        .setContextText("请您使用手机注册/登录萌驾，在重新尝试此功能！")
                                        .setLeftButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!actCanClickBtn()) {
                                                    return;
                                                }
                                                nolognoregister.dismiss();
                                            }
                                        }).create();
                                nolognoregister.show();
                            }
                        }
                    });
                } else {
                    if (MApplication.getInstance().getmEcardInfo().getToken() != null) {
                        new Thread(new updataThread(getActivity())).start();
                        if (ishasSimCard(getActivity())) {
                            // Without CALL_PHONE the thread returns silently, and no call or
                            // dialog follows.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4008005005"));
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            getActivity().startActivity(intent);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nosimCardDialog = new MyDialog.MyDialogBuilder(getActivity())
                                            .setContextText("请插入SIM卡！")
                                            .setLeftButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (!actCanClickBtn()) {
                                                        return;
                                                    }
                                                    nosimCardDialog.dismiss();
                                                }
                                            }).create();
                                    nosimCardDialog.show();
                                }
                            });
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                nolognoregister = new MyDialog.MyDialogBuilder(getActivity())
                                        .setContextText("功能异常，请稍候再试！")
                                        .setLeftButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!actCanClickBtn()) {
                                                    return;
                                                }
                                                nolognoregister.dismiss();
                                                ECardutil.registerEcard(getActivity());
                                            }
                                        }).create();
                                nolognoregister.show();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private MyDialog nolognoregister;
    private MyDialog nosimCardDialog;
    /**
     * Turns the ecard call-state broadcasts into UI: OFFHOOK shows the in-call dialog, and IDLE
     * dismisses it.
     */
    public class PhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ecardstate = intent.getStringExtra("CALL_STATE");
            if("OFFHOOK".equals(ecardstate)){
                ecardShowdialog();
            } else if("IDLE".equals(ecardstate)){
                stopRedialog();
            }
        }
    }

    /**
     * Only the off-hook state has an effect: it sets onCall and broadcasts OFFHOOK, so
     * PhoneReceiver shows the dialog. The call-log observer later uses onCall to start the
     * destination fetch.
     */
    private class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    onCall = true;
                    intent_ek = new Intent("com.neusoft.ecard");
                    intent_ek.putExtra("CALL_STATE", "OFFHOOK");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intent_ek);
                    }
                    break;
            }
        }
    }

    /**
     * Uploads location through EcarNetMain on its own thread when a network is connected; an
     * IOException is printed and dropped.
     */
    class updataThread implements Runnable {

        private Context context;

        public updataThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (EcarUtil.isNetworkConnected(context)) {
                try {
                    EcarNetMain.getEcarUpLoadLation(context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Being static, it holds no fragment reference; its one effect on NaviFragment is the static
     * isECard flag.
     */
    public static class PhoneStatReceiver extends BroadcastReceiver {

        private final String TAG = "PhoneStatReceiver";
        //来电号码
        private String incoming_number = null;
        private boolean incomingFlag = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            //如果是拨打电话
            if (intent.getAction().equals(
                    Intent.ACTION_NEW_OUTGOING_CALL)) {
                incomingFlag = false;
                String phoneNumber = intent
                        .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                // isECard is set only for an outgoing number that equals one of the two literal
                // forms, spaced or unspaced, and is cleared for any other outgoing number.
                if (("400 800 5005".equals(phoneNumber))
                        || ("4008005005".equals(phoneNumber))) {
                    isECard = true;
                } else {
                    isECard = false;
                }
            } else { //如果是来电
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // For other phone-state broadcasts it reads the current call state and, while
                // ringing, records the incoming number.
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        incomingFlag = true;//标识当前是来电
                        incoming_number = intent.getStringExtra("incoming_number");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                }
            }
        }
    }

    /**
     * On success the new result list replaces the old one and is sent with page_tbt through
     * SSP_TBT_API; a failed search sends no reply.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            list_TbTSearchresult = new ArrayList<>();
            list_TbTSearchresult.clear();
            list_TbTSearchresult = result.getPois();
            SSP_TBT_API.getInstance().replySearchResult(page_tbt, list_TbTSearchresult);
        }
    }
       /**
        * POIs from the last successful tbt keyword search; "tbtnotifycalcuroute" picks its route
        * target from this list.
        */
       private ArrayList<PoiItem> list_TbTSearchresult;

}
