/*
 * Plans driving routes between a start and an end point, shows up to three alternatives and hands
 * the chosen one to NewGPSGuideFragment for guidance. Both orientation builders read the arguments
 * in getintentdata, frame the map and call startCalcRoute. onCalculateRouteSuccess then fills the
 * route panels and posts the ids to drawLineHandler, which draws the overlays and selects the
 * first through changeRoute. Voice-started pages run the same flow through handler_route,
 * landscape adds a ten-second auto-start countdown, and broadcast receivers let a TBT client
 * switch routes, reload, start or leave. Start and end are kept in parallel fields that each
 * handler updates together.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.traffic.TrafficStatusEvaluation;
import com.neusoft.sdk.iflytek.iflyteksdk.CallBackIflytekSDK;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDK;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.audio.MyAudioFocus;
import com.neusoft.ssp.assistant.bean.MainBottomVisibleBean;
import com.neusoft.ssp.assistant.bean.NettyStateBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.activity.InsuranceActivity;
import com.neusoft.ssp.assistant.navi.navi.adapter.EnterSearchAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.SearchHistoryAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;
import com.neusoft.ssp.assistant.navi.navi.utils.GPSUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.NoDoubleClickListener;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.netty.po.TripPo;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.social.utils.BitmapUtil;
import com.neusoft.ssp.assistant.social_new.ui.NewGPSGuideFragment;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.ToastUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.NaviBattery;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.neusoft.ssp.tbt.RouteImgBean;
import com.neusoft.ssp.tbt.SSP_TBT_API;
import com.neusoft.ssp.tbt.TBTBean;
import com.neusoft.ssp.tbt.TBTService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 路线选择页面
 */
public class RouteChooseFragment extends BackHandledFragment implements View.OnClickListener, Inputtips.InputtipsListener, AMapNaviListener, AMap.OnMapScreenShotListener {

    private static final String TAG = "RouteChooseFragment";
    private TextureMapView mRouteMapView;
    private AMap mAmap;
    private AMapNavi mAMapNavi;
    private UiSettings mUiSettings;
    private ViewTitleBar titleBar;
    /**
     * Single-entry start and end lists plus a way-point list that nothing here fills.
     * startCalcRoute refills the start and end lists before each calculateDriveRoute call, and
     * onDestroy clears all three.
     */
    private List<NaviLatLng> startList = new ArrayList<>();
    private List<NaviLatLng> endList = new ArrayList<>();
    private List<NaviLatLng> wayList = new ArrayList<>();
    /**
     * Overlays drawn for the current calculation, keyed by route id. SparseArray keeps its keys
     * sorted, so the positions 0, 1 and 2 that changeRoute receives map to ids in ascending order.
     * clearRoute empties it before every new calculation.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<>();
    private SparseArray<RouteOverLay> routeOverlays_bottom = new SparseArray<>();
    /**
     * Identifier sent with each map screenshot in onMapScreenShot. The values 12, 13 and 14 are
     * set when the first, second or third route is selected, and they match the ids that the TBT
     * change-route broadcast sends.
     */
    private int routeIndex = 12;//标识被选中的路线
    Bitmap bm2;
    /**
     * 导航起点坐标
     */
    private LatLonPoint startpoint;
    /**
     * startpoint_choose and endpoint_choose hold the points picked in the search panel. The *_move
     * pair is scratch space used while the swap animation runs, and it is copied back into the
     * *_choose pair only if the swap is accepted.
     */
    private LatLonPoint startpoint_choose;
    private LatLonPoint startpoint_move;
    /**
     * The same start point in navigation (NaviLatLng) and map (LatLng) form. start and end feed
     * the camera bounds in setfromandtoMarker and getLatLngBounds, so both must be set before
     * either of those runs.
     */
    private NaviLatLng startLatlng;
    private LatLng start;
    /**
     * 导航终点坐标
     */
    private LatLonPoint endpoint;
    private LatLonPoint endpoint_choose;
    private LatLonPoint endpoint_move;
    private NaviLatLng endLatlng;
    private LatLng end;
    /**
     * Destination name passed to NewGPSGuideFragment, the TBT route reply and group trip sharing.
     * settitlebar may shorten it in place.
     */
    private String endlocation;
    private String strTime;
    private TrafficStatusEvaluation trafficStatusEvaluation;
    /**
     * Route ids from the last successful calculation, in the order the SDK reported them.
     * setSum*Route, gettrafficlightcount and getdistance all index into it, so they may only run
     * after onCalculateRouteSuccess has assigned it.
     */
    private int[] route;
    /**================控件=================*/
    private RelativeLayout rl_routesum1, rl_method_1, rl_method_2, rl_method_3;
    private LinearLayout ll_routesum2, ll_routesum3;
    private TextView tv_method1, tv_method2, tv_method3,
            tv_distance1, tv_distance2, tv_distance3,
            tv_trafficlight1, tv_trafficlight2, tv_trafficlight3,
            tv_time1, tv_time2, tv_time3;
    private TextView tv_trafficlight_1;
    private TextView tv_guide_time1, tv_guide_time21, tv_guide_time22, tv_guide_time31, tv_guide_time32, tv_guide_time33;
    private TextView tv_guide_distance1, tv_guide_distance21, tv_guide_distance22, tv_guide_distance31, tv_guide_distance32, tv_guide_distance33;

    private TextView tv_trafficlight, tv_scale;
    private Button iv_enlarge, iv_reduction, btn_return, btn_returnmylocation;
    private View view;
    private ImageView iv_line1, iv_line2, iv_line3;
    private RelativeLayout btn_startnavi;
    private TextView tv_startnavi, tv_method21, tv_method22, tv_method31, tv_method32, tv_method33;
    private Button btn_status;
    private RelativeLayout rl_cannotcalculate;
    private Button btn_reload;
    private LinearLayout ll_nopoint, ll_method, ll_nopoint_land;
    private RelativeLayout rl_routemethod_second21, rl_routemethod_second22, rl_routemethod_second31, rl_routemethod_second32, rl_routemethod_second33;
    private LinearLayout ll_route_method;
    private RelativeLayout rl_routebotttom;
    private TextView tv_trafficlight_count21, tv_trafficlight_count22, tv_trafficlight_count31, tv_trafficlight_count32, tv_trafficlight_count33;
    private EditText edit_start, edit_end, edit_start_bottom, edit_end_bottom;//搜索框
    private RelativeLayout rl_choosestartorend;
    private ListView ll_list;//联想词显示列表
    private RelativeLayout rl_trafficlight_count;
    /*收藏的点*/
    private TextView tv_mylocation, tv_mycollect, tv_mapchoosepoint;
    String newText;
    /*起点搜索时用到的变量*/
    private SearchHistoryAdapter historyAdapter;//起点选择历史搜索的Adapter
    private EnterSearchAdapter esAdapter;//当输入搜索起点and终点时显示的条例及adapter
    private ArrayList<HashMap<String, String>> listString;//联想词选择项
    private List<Tip> list_tip;
    private View footerView;
    private LinearLayout ll_searchhistory_footerview;
    private List<SearchHistory> historylist;
    private ArrayList<CollectionInfo> collectlist;
    private MyDialog myDialog, gpsDialog;
    private RelativeLayout btn_returnback;//导航栏的返回键
    private RelativeLayout btn_exchangestartandend;
    private RelativeLayout rl_route;
    private RouteOverlayOptions options;
    private RouteOverlayOptions optionsbottom;
    private IflytekSDK iflytekSDK_route;
    private Button btn_insurance;
    /**
     * AMapNaviPath objects in the same order as route, rebuilt on each successful calculation. The
     * labels in the route panels and the path list in the TBT reply are taken from it.
     */
    private ArrayList<AMapNaviPath> naviPathArrayList;
    private RelativeLayout rl_routechoosetitlebar;//路径规划导航栏
    private LinearLayout ll_routechoose;
    private RelativeLayout ll_land_routemethod;
    /**
     * Running social trip, read from SocialPresenter when the arguments carry no start point. Its
     * coordinates become the destination and its address becomes endlocation.
     */
    private volatile Trip mtrip;
    private BroadcastReceiver batteryLevelReceiver;//电池状态
    private NaviBattery qd_view_phone_state_batteryview;//电池
    private int levelbaterry;//电池的值
    private TextView qd_view_phone_state_sj;//当前的时间
    private Handler Timehandler;//时间handler
    private MyAudioFocus instance;
    private int loczoom;
    /**
     * Ids most recently drawn by drawLineHandler.
     */
    private int[] routes;
    private Handler drawLineHandler;
    /**
     * True when onCreateView finds the flag that onSaveInstanceState writes, meaning the page is
     * rebuilt from saved state. It keeps the layout builders from destroying the navigation
     * singleton, and in landscape it cancels the auto-start countdown.
     */
    private boolean isChangeScreen = false; // 屏幕切换
    /**
     * Increasing z-index handed to the selected overlay in changeRoute, so the most recently
     * selected route is drawn above the others.
     */
    private int zindex = 1;
    /**
     * Countdown handler for message 520, created only by the landscape builder. In portrait it
     * stays null, so callers either check for null or run only on landscape branches.
     */
    private Handler handler;


    /**
     * Seconds left in the landscape auto-start countdown. Only the countdown handler changes it,
     * by decrementing, so a countdown started again later continues from the value that was left.
     */
    private int leftTime = 10;
    /**
     * Cleared once guidance starts, so yuyin_from is put into the guidance bundle only once.
     */
    private boolean isyuyin = false;//语音发起路线规划页面
    private boolean isaudiofocus = false;//获得焦点
    /**
     * 0 after showhistoryList installs the history adapter and 1 after onGetInputtips installs the
     * tips adapter; -1 before either. The list's item click handler branches on this value to know
     * which list it is reading.
     */
    private int listtype = -1;//当前的联想词列表类型
    private Intent yuyincallback;
    /**
     * Read from the arguments. When it equals 100 the page only shows the current location and
     * never calls startCalcRoute, and in landscape the route rows and start button are hidden.
     */
    private int nopoint;
    /**
     * Field the search panel is filling: 0 for start, 1 for end, set by the focus listeners. While
     * it is still -1, tapping tv_mylocation changes nothing.
     */
    private int startorend = -1;

    /**
     * Trip and logout observers, attached in onAttach and detached in onDestroyView. A logout
     * always closes this page.
     */
    private Observer logoutObserver = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            exitShowTitleAndBottom();
        }
    };

    /**
     * Arms notNaviTripClose, so that the next trip_close_success event closes the page. A success
     * event that arrives without this earlier event is ignored.
     */
    private Observer closeNotNavi = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            notNaviTripClose = true;
        }
    };

    /**
     * Closes the page only if trip_close_not_navi came first, and disarms the flag, so each arming
     * closes the page at most once. Returns early if the fragment has left its activity.
     */
    private Observer closeTripObserver = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            if (getActivity() == null) {
                return;
            }
            if (notNaviTripClose) {
                notNaviTripClose = false;
                exitShowTitleAndBottom();
            }
        }
    };

    /**
     * Closes the page whenever it fires, as long as the fragment is still attached to an activity.
     */
    private Observer closeTripObserver2 = new Observer() {
        @Override
        protected void onUpdate(QBundle bundle) {
            if (getActivity() == null) {
                return;
            }
            exitShowTitleAndBottom();
        }
    };

    /**
     * Leaves this page and tells the main screen through EventBus to show its bottom bar again.
     */
    private void exitShowTitleAndBottom() {
        LG.e("exitShowTitleAndBottom");
        popFragmentStack();
        EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
    }

    private boolean notNaviTripClose;
    private Trip lastTrip;

    /**
     * Reads the trip to restore on back navigation as soon as the arguments are set. args must not
     * be null, because getSerializable is called on it directly.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        lastTrip = (Trip) args.getSerializable("lastTrip");
    }

    @Override
    public void onAttach(Context context) {
        // The observers are registered as soon as the fragment attaches, before any view exists.
        // exitShowTitleAndBottom can therefore run in any state until onDestroyView detaches them.
        super.onAttach(context);
        attachObserver("trip_close_success", closeTripObserver);
        attachObserver("logout_success", logoutObserver, true);
        attachObserver("trip_close_not_navi", closeNotNavi);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus accepts this registration only because the class declares the zhanwei
        // subscriber at its end. onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        // Reset so that a refresh flag left from earlier does not cancel the countdown after this
        // page's first landscape calculation.
        NaviConfig.isclickrefresh = false;

        // onSaveInstanceState always stores true here, so a recreated page skips the spoken "route
        // planned" prompt it has already given.
        if (savedInstanceState != null) {
            stop_speak = savedInstanceState.getBoolean("stop_speak", false);
        }

        // The TBT and point-picking receivers stay registered for the fragment's whole life, not
        // just its view's, and onDestroy unregisters them. Each one checks the intent action again
        // before acting.
        IntentFilter filter = new IntentFilter();
        filter.addAction("tbtreturnbutton");
        getActivity().registerReceiver(TBTReturnReceiver, filter);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("tbtstartnavi");
        getActivity().registerReceiver(TBTstartNaviReceiver, filter2);
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("tbtchangeroute");
        getActivity().registerReceiver(TBTchangerouteReceiver, filter3);
        IntentFilter filter4 = new IntentFilter();
        filter4.addAction("tbtreload");
        getActivity().registerReceiver(TBTReload,filter4);
        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("choosestartorend");
        getActivity().registerReceiver(ChooseStartorEnd,filter5);

        // Message 770 asks the map for a screenshot, which is delivered to onMapScreenShot. The
        // handler is built without a Looper argument, so it binds to the thread running onCreate.
        handler_shotscreen = new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                if (msg.what == 770) {
                    mAmap.getMapScreenShot(RouteChooseFragment.this);
                }
                return false;
            }
        });

        // Draws overlays for the route ids posted by onCalculateRouteSuccess. Posting defers the
        // drawing until that callback has finished rebuilding route and naviPathArrayList. Ids
        // with no path in the SDK's map are skipped, and changeRoute(0) then highlights the first
        // drawn route.
        drawLineHandler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (bundle.getIntArray("ints") != null) {
                    routes = bundle.getIntArray("ints");
                    HashMap<Integer, AMapNaviPath> pathHashMap = mAMapNavi.getNaviPaths();
                    for (int i = 0; i < routes.length; i++) {
                        AMapNaviPath aMapNaviPath = pathHashMap.get(routes[i]);
                        if (aMapNaviPath != null) {
                            drawRoutes(routes[i], aMapNaviPath);
                        }
                    }
                    changeRoute(0);
                }
            }
        };
    }

    private boolean zoom = true, zoom_un = true;
    /**
     * Last text returned by the voice service, logged when speech starts.
     */
    private String yuyintext = "--";
    /**
     * Message types for handler_route. 206 has no case of its own and falls to the default branch,
     * as does any unknown value.
     */
    private final int RouteReturnWordForword = 202;//返回文本
    private final int RouteCompleteword = 203;//完整的一句话
    private final int RouteSure = 204;//确定,开始导航
    private final int RouteCancel = 205;//取消,
    private final int RouteDefalt = 206;//空白，未识别
    private final int RouteCant = 207;//暂不支持该查询
    private final int Complete = 208;
    /**
     * Keeps the listen-again loop running: responseStartSpeaking restarts recognition only while
     * this is true. Cancel and unsupported results set it to false, and the default branch sets it
     * back to true.
     */
    private boolean iscontinue = true;//判断一句话是否没说完
    /**
     * The speech callbacks only build messages, and this handler applies them to the views on the
     * thread it was created on. The "type" key in the message bundle picks the branch.
     */
    private Handler handler_route = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (bundle.getInt("type")) {
                case RouteReturnWordForword:
                    titleBar.setCenterTv(bundle.getString("text"));//返回文字词
                    break;
                // Reached only from responseStartSpeaking. Shows the listening animation and
                // starts a new recognition round.
                case RouteCompleteword:
                    Log.e("DTQ", "完整的一句话,开始动画");
                    titleBar.startannimationshow();
                    iflytekSDK_route.startUnderstandering(2);
                    break;
                // A spoken "SURE" starts guidance the way the start button does, but without group
                // trip sharing and with yuyin_from always set to 1.
                case RouteSure:
                    titleBar.stopannimation();
                    if (iflytekSDK_route != null) {
                        iflytekSDK_route.stopSpeakingOnDestroy(1);
                        iflytekSDK_route.stopUnderstanderingOnDestroy();
                    }
                    /*判断Gps是否打开*/
                    if (!GPSUtils.isOPen(getActivity())) {
                        showgpsdialog();
                    } else {
                        // The voice side is asked to give up its audio focus only when the caller
                        // passed isaudiofocus.
                        if (isaudiofocus) {
                            yuyincallback = new Intent("com.neusoft.yuyin");
                            yuyincallback.putExtra("yuyincallback", "abandonradio");
                            Log.e("DTQ", "发送音源广播");
                            getActivity().sendBroadcast(yuyincallback);
                        }
                        isyuyin = false;
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("yuyin_from", 1);
                        bundle2.putString("endlocation", endlocation);
                        autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle2);
                        Hashtable hashTable = TBTService.hash;
                    }
                    break;
                // Ends the conversation. With iscontinue false, finishing the goodbye does not
                // restart recognition.
                case RouteCancel:
                    titleBar.stopannimation();
                    iscontinue = false;
                    iflytekSDK_route.startSpeaking("下次见");
                    titleBar.setCenterTv("下次见！");
                    break;
                case RouteCant:
                    titleBar.stopannimation();
                    iscontinue = false;
                    iflytekSDK_route.startSpeaking("暂不支持该查询");
                    titleBar.setCenterTv("暂不支持该查询");
                    break;
                case Complete:
                    titleBar.stopannimation();
                    break;
                // Any unrecognised result asks the user to repeat and keeps the loop listening.
                default:
                    titleBar.stopannimation();
                    titleBar.setCenterTv("抱歉，没有听清，请再说一遍");
                    iscontinue = true;
                    iflytekSDK_route.startSpeaking("抱歉，没有听清，请再说一遍");
                    break;
            }
        }
    };


    /**
     * Reads a flag from the application-wide bundle. TBTstartNaviReceiver calls it with the
     * guidance fragment's simple name to learn whether guidance is already running.
     */
    @Override
    public boolean getBundleBoolean(String name) {
        MApplication mApplication = (MApplication) getActivity().getApplication();
        if (mApplication != null) {
            return mApplication.getmBundle().getBoolean(name);
        } else {
            LG.e("getBundle mApplication is null");
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset before reading saved state, so a fresh creation always leads the layout builders
        // to destroy and re-fetch the navigation singleton.
        isChangeScreen = false;
        if (savedInstanceState != null) {
            isChangeScreen = savedInstanceState.getBoolean("ischangescreen", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the landscape layout: map, navigation instance and widgets, then either the
     * location-only mode or a route calculation. findView must run before getintentdata and
     * setclick, because both use the widgets it looks up. The countdown handler is assigned after
     * startCalcRoute returns, and it must exist when onCalculateRouteSuccess is delivered, because
     * that callback uses it.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        landview = inflater.inflate(R.layout.fragment_route_choose, container, false);

        NaviInfo.skipRoutechoose = true;
        showDialog("路线规划中...");
        mRouteMapView = ((TextureMapView) landview.findViewById(R.id.navi_route_amapNaviview));
        // The map view needs its lifecycle calls forwarded: onCreate here, onSaveInstanceState and
        // onDestroy further down.
        mRouteMapView.onCreate(savedInstanceState);
        try {
            // On a fresh start the singleton is destroyed and fetched again, so the page begins
            // with a new navigation instance. After a rotation the existing instance is kept.
            mAMapNavi = AMapNavi.getInstance(MApplication.getInstance());
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }
        //如果没有发生屏幕旋转
        if (!isChangeScreen) {
            mAMapNavi.destroy();
        }
        try {
            mAMapNavi = AMapNavi.getInstance(MApplication.getInstance());
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }
        setmap();
        findView();
        // getArguments() must not be null here. A missing nopoint reads as 0, which takes the
        // route-calculating path.
        nopoint = getArguments().getInt("nopoint");
        if (nopoint == 100) {
            dismisDialog();
            getMyLocation();
            ll_nopoint_land.setVisibility(View.VISIBLE);
            ll_land_routemethod.setVisibility(View.INVISIBLE);
            btn_startnavi.setVisibility(View.INVISIBLE);
        }
        /******判断传过来的value是否妥当*******/
        getintentdata();

        setclick();//设置监听事件

        if (nopoint != 100) {
            // The landscape start button disables itself when tapped; it is enabled here and again
            // by onInitNaviSuccess and onStartNavi.
            btn_startnavi.setClickable(true);
            /*设置开始和结束标志*/
            setfromandtoMarker();
            startCalcRoute(startLatlng, endLatlng);

            // Each message 520 shows the remaining seconds and re-posts itself one second later.
            // When leftTime reaches 0 it opens guidance itself, or shows the GPS dialog if GPS is
            // off. Starting from 10, the label reads 10s, 9s … 1s over ten seconds, and the
            // eleventh message navigates. Route taps, TBT broadcasts and the start button cancel
            // it with removeMessages(520).
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 520) {
                        if (leftTime > 0) {
                            // Stops the chain without re-posting once the fragment has left its
                            // activity, since getString needs one.
                            if (getActivity() == null) {
                                return true;
                            }
                            tv_startnavi.setText(getString(R.string.daohangdaojishi, String.valueOf(leftTime + "s")));
                            leftTime--;
                            handler.sendEmptyMessageDelayed(520, 1000);
                        } else {
                            tv_startnavi.setText("开始导航");
                            if (!GPSUtils.isOPen(getActivity())) {
                                showgpsdialog();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("endlocation", endlocation);
                                autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
                                Hashtable hashTable = TBTService.hash;
                                if (hashTable != null) {
                                    boolean isTBT = MConstants.isTBT;
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }
        return landview;
    }

    //规划路径
    private void startCalcRoute(NaviLatLng naviStart, NaviLatLng naviEnd) {
        // Starts an asynchronous drive calculation from naviStart to naviEnd. Results come back
        // through onCalculateRouteSuccess or onCalculateRouteFailure, because this fragment is
        // registered as the navigation listener. Old overlays are removed first, so no stale route
        // stays on the map while the new ones are computed.
        showDialog("路线规划中...");
        startList.clear();
        endList.clear();
        startList.add(naviStart);
        endList.add(naviEnd);
        clearRoute();
        int strategy = 0;
        if (getActivity() == null) {
            return;
        }

        // The four saved route preferences are combined into an SDK strategy, and the final true
        // asks for multiple routes, which is why up to three panels exist. If the conversion
        // throws, strategy stays 0 and the calculation still runs.
        boolean iscongestion = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "iscongestion", false);
        boolean iscost = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "iscost", false);
        boolean isavoidhightspeed = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "isavoidhightspeed", false);
        boolean ishightspeed = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "ishightspeed", false);
        try {
            strategy = mAMapNavi.strategyConvert(iscongestion, iscost, isavoidhightspeed, ishightspeed, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A negative strategy skips the request altogether.
        if (strategy >= 0) {
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
        }
    }

    //清除线路
    private void clearRoute() {
        // Each overlay is removed from the map before the arrays are cleared; clearing the arrays
        // alone would leave their polylines on screen.
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            routeOverlay.removeFromMap();
        }
        for (int i = 0; i < routeOverlays_bottom.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays_bottom.valueAt(i);
            routeOverlay.removeFromMap();
        }
        routeOverlays.clear();
        routeOverlays_bottom.clear();
    }

    //设置起始点和结束点
    private void setfromandtoMarker() {
        // Frames start and end with 20dp padding; no marker is added, since the start and end
        // icons come from the overlays in drawRoutes. Both orientation branches do the same thing,
        // and start and end must not be null.
        if (isScreenOriatationPortrait()) {//竖屏
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(start)
                    .include(end)
                    .build();
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, MPhoneUtil.getInstance().dip2px(getActivity(), 20));
            mAmap.moveCamera(mCameraUpdate);
        } else {//横屏
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(start)
                    .include(end)
                    .build();
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, MPhoneUtil.getInstance().dip2px(getActivity(), 20));
            mAmap.moveCamera(mCameraUpdate);
        }
    }

    /*控件设置监听*/
    private void setclick() {
        // Wires the landscape widgets and registers this fragment as the navigation listener,
        // which is how calculation results reach it. setPortclick does the same for portrait.
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        mAMapNavi.addAMapNaviListener(this);
        rl_method_1.setOnClickListener(this);
        rl_method_2.setOnClickListener(this);
        rl_method_3.setOnClickListener(this);
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The zoom is truncated to an int before getScaleDesc: for example, zoom 15.7
                // gives 15, index 5 and the label 200m.
                loczoom = (int) mAmap.getCameraPosition().zoom; //当前地图的级别
                tv_scale.setText(getScaleDesc(loczoom));
                if (MConstants.isTBT) {
                    Log.e("DTQ", "onCameraChangeFinish  去截图");
                }
            }
        });
        //开始导航
        btn_startnavi.setOnClickListener(new NoDoubleClickListener() {
            // Disables itself to block repeated taps and stops any voice session, then requires
            // GPS. Group sharing and the audio focus handoff come before guidance opens in
            // fl_main_map with endlocation. Afterwards the countdown is cancelled, so it cannot
            // start guidance a second time.
            @Override protected void onNoDoubleClick(View view) {
                btn_startnavi.setClickable(false);
                if (iflytekSDK_route != null) {
                    iflytekSDK_route.stopSpeakingOnDestroy();
                    iflytekSDK_route.stopUnderstanderingOnDestroy();
                }
                /*判断Gps是否打开*/
                if (!GPSUtils.isOPen(getActivity())) {
                    showgpsdialog();
                } else {
                    Bundle bundle = new Bundle();
                    /*语音发起*/
                    if (isyuyin) {
                        bundle.putInt("yuyin_from", 1);
                        isyuyin = false;
                    }

                    Log.e("分享行程", "setOnClickListener111111111");
                    // The destination is shared only when the user has a non-zero group id and is
                    // that group's master. endpoint and the user info must both be set.
                    if (UserUtils.getInstance().getGroupId() != 0 && UserUtils.getInstance().isGroupMaster(UserUtils.getInstance().getGroupId())) {
                        Log.e("分享行程", "setOnClickListener222222222");
                        GpsPo gpsPo = new GpsPo("", String.valueOf(endpoint.getLongitude()), String.valueOf(endpoint.getLatitude()), UserUtils.getInstance().getUserInfo().userId);
                        TripPo tripPo = new TripPo(UserUtils.getInstance().getGroupId(), endlocation, gpsPo);
                        tripPo.setNickname(UserUtils.getInstance().getUserInfo().getNickname());
                        QDriveNettyClient.getInstance().shareTrip(tripPo, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onFailure(int code, String errorInfo) {
                                Log.e("分享行程", "onFailure");
                            }

                            @Override
                            public void onSuccess(BaseBean tripPo) {
                                // The network callback is not assumed to run on the main thread,
                                // so the toast is posted to the main activity's UI thread.
                                MainActivity.ma.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("目的地发送成功");
                                    }
                                });
                            }
                        });
                    }
                    bundle.putString("endlocation", endlocation);
                    if (isaudiofocus) {
                        yuyincallback = new Intent("com.neusoft.yuyin");
                        yuyincallback.putExtra("yuyincallback", "abandonradio");
                        getActivity().sendBroadcast(yuyincallback);
                    }
                    autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
                    Hashtable hashTable = TBTService.hash;
                    if (hashTable != null) {
                        boolean isTBT = MConstants.isTBT;
                    }
                }

                if (!isScreenOriatationPortrait()) {
                    handler.removeMessages(520);
                    tv_startnavi.setText("开始导航");
                }
            }
        });
        //回退
        btn_return.setOnClickListener(this);
    }

    /*横屏布局的控件*/
    private View landview;

    /**
     * Looks up the landscape widgets and starts the clock and battery updaters. Portrait never
     * calls it, so these landscape-only fields are used only on landscape branches. It must run
     * before setclick and before any route callback.
     */
    private void findView() {
        /**====================电池=======================**/
        qd_view_phone_state_sj = (TextView) landview.findViewById(R.id.qd_view_phone_state_sj);
        qd_view_phone_state_batteryview = (NaviBattery) landview.findViewById(R.id.qd_view_phone_state_batteryview);
        getTime();
        initBattery();
        tv_scale = (TextView) landview.findViewById(R.id.tv_scale);
        ll_nopoint_land = (LinearLayout) landview.findViewById(R.id.ll_nopoint);
        ll_land_routemethod = (RelativeLayout) landview.findViewById(R.id.ll_land_routemethod);
        rl_route = (RelativeLayout) landview.findViewById(R.id.rl_route);
        /*路线规划*/
        rl_method_1 = (RelativeLayout) landview.findViewById(R.id.rl_method_1);
        rl_method_2 = (RelativeLayout) landview.findViewById(R.id.rl_method_2);
        rl_method_3 = (RelativeLayout) landview.findViewById(R.id.rl_method_3);
        /*预估到达时间+线路*/
        tv_time1 = (TextView) landview.findViewById(R.id.tv_time1);
        tv_method1 = (TextView) landview.findViewById(R.id.tv_method1);
        tv_distance1 = (TextView) landview.findViewById(R.id.tv_distance1);
        tv_trafficlight1 = (TextView) landview.findViewById(R.id.tv_trafficlight1);
        tv_time2 = (TextView) landview.findViewById(R.id.tv_time2);
        tv_method2 = (TextView) landview.findViewById(R.id.tv_method2);
        tv_distance2 = (TextView) landview.findViewById(R.id.tv_distance2);
        tv_trafficlight2 = (TextView) landview.findViewById(R.id.tv_trafficlight2);
        tv_time3 = (TextView) landview.findViewById(R.id.tv_time3);
        tv_method3 = (TextView) landview.findViewById(R.id.tv_method3);
        tv_distance3 = (TextView) landview.findViewById(R.id.tv_distance3);
        tv_trafficlight3 = (TextView) landview.findViewById(R.id.tv_trafficlight3);
        /*我的位置+地图缩放*/
        btn_returnmylocation = (Button) landview.findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) landview.findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) landview.findViewById(R.id.iv_reduction);
        btn_return = (Button) landview.findViewById(R.id.btn_return);
        iv_line1 = (ImageView) landview.findViewById(R.id.iv_line1);
        iv_line2 = (ImageView) landview.findViewById(R.id.iv_line2);
        iv_line3 = (ImageView) landview.findViewById(R.id.iv_line3);
        /*开始导航+剩余路线时间*/
        btn_startnavi = (RelativeLayout) landview.findViewById(R.id.btn_startnavi);
        tv_startnavi = (TextView) landview.findViewById(R.id.tv_startnavi);

        rl_cannotcalculate = (RelativeLayout) landview.findViewById(R.id.rl_cannotcalculate);
        btn_reload = (Button) landview.findViewById(R.id.btn_reload);
        /*横屏的红绿灯*/
        tv_trafficlight = (TextView) landview.findViewById(R.id.tv_trafficlight_count);
        rl_trafficlight_count = (RelativeLayout) landview.findViewById(R.id.rl_trafficlight_count);
    }

    /*使用广播来实时更新电池信息 .电池剩余电量可通过在 BroadcastReceiver 中读取 EXTRA_LEVEL 和 EXTRA_SCALE 值（表示电池的可用水平和最大容量值）进行确定。*/
    private void initBattery() {
        // Percent is level*100/scale: level 45 of scale 100 gives 45, and level 3 of scale 5 gives
        // 60. If an extra is missing (-1) or scale is 0, the previous value is drawn again.
        // Because battery changes are sent as a sticky broadcast, registering delivers the current
        // state right away.
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                if (level >= 0 && scale > 0) {
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    /**
     * Self-rescheduling clock: message 1 formats the current time as HH:mm and re-posts itself
     * every two seconds until onDestroyView or onDestroy removes it. Other message ids are left to
     * the handler's default handling.
     */
    private void getTime() {
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    strTime = sdf.format(date);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    return false;
                }
                return true;
            }
        });
        Timehandler.sendEmptyMessage(1);

    }


    /**
     * Resolves the start and end points. An explicit startpoint argument wins; without one, the
     * running trip supplies a start at the last known location and its own coordinates as the end.
     * An explicit endpoint argument then overrides whatever the trip gave, along with its
     * endlocation name. Each point is stored in several types because the search panel, the
     * calculator and the camera each take a different one.
     */
    private void getintentdata() {
        Bundle thisBundle = getArguments();
        if (thisBundle.getBoolean("isyuyin")) {
            isyuyin = true;
            /*语音广播通知隐藏底部*/
            if (getActivity() != null) {
                yuyincallback = new Intent("com.neusoft.yuyin");
                yuyincallback.putExtra("yuyincallback", "cancelbottom");
                getActivity().sendBroadcast(yuyincallback);
            }
            if (thisBundle.getBoolean("isaudiofocus")) {
                isaudiofocus = true;
            } else {
                isaudiofocus = false;
            }
        }


        // ll_nopoint and ll_method exist only in the portrait layout, hence the orientation check.
        if (nopoint == 100) {
            if (isScreenOriatationPortrait()) {//竖屏
                ll_nopoint.setVisibility(View.VISIBLE);
                ll_method.setVisibility(View.INVISIBLE);
            }
        }

        if (thisBundle.getParcelable("startpoint") != null) {
            startpoint = (LatLonPoint) thisBundle.getParcelable("startpoint");
            startpoint_choose = (LatLonPoint) thisBundle.getParcelable("startpoint");
            startLatlng = new NaviLatLng(startpoint.getLatitude(), startpoint.getLongitude());
            start = new LatLng(startLatlng.getLatitude(), startLatlng.getLongitude());
        } else {
            // The trip's latitude and longitude are strings, and parseDouble throws
            // NumberFormatException on a non-numeric value.
            mtrip = SocialPresenter.getInstance(getContext()).getRunTrip();
            if (mtrip != null) {
                startpoint = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                startpoint_choose = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                if (mtrip.latitude != null && mtrip.longitude != null) {
                    endpoint = new LatLonPoint(Double.parseDouble(mtrip.latitude), Double.parseDouble(mtrip.longitude));
                    endpoint_choose = new LatLonPoint(Double.parseDouble(mtrip.latitude), Double.parseDouble(mtrip.longitude));
                }
                if (startpoint != null) {
                    startLatlng = new NaviLatLng(startpoint.getLatitude(), startpoint.getLongitude());
                    startLatlng = new NaviLatLng(startpoint.getLatitude(), startpoint.getLongitude());
                }
                // start is built here only when the trip has an end point.
                if (endpoint != null) {
                    endLatlng = new NaviLatLng(endpoint.getLatitude(), endpoint.getLongitude());
                    start = new LatLng(startLatlng.getLatitude(), startLatlng.getLongitude());
                }
                if (endLatlng != null) {
                    end = new LatLng(endLatlng.getLatitude(), endLatlng.getLongitude());
                }
                endlocation = mtrip.address;
                NaviConfig.isMainToRoutechoose = false;
            }

        }


        if (thisBundle.getParcelable("endpoint") != null) {
            endpoint = (LatLonPoint) thisBundle.getParcelable("endpoint");
            endpoint_choose = (LatLonPoint) thisBundle.getParcelable("endpoint");
            endLatlng = new NaviLatLng(endpoint.getLatitude(), endpoint.getLongitude());
            end = new LatLng(endLatlng.getLatitude(), endLatlng.getLongitude());
            endlocation = thisBundle.getString("endlocation");
        }

    }

    /**
     * Gets the map once and configures its gestures and controls. options holds the
     * traffic-coloured textures that every overlay in drawRoutes uses, so setmap must run before
     * the first route is drawn.
     */
    private void setmap() {
        if (mAmap == null) {
            mAmap = mRouteMapView.getMap();
        }
        mUiSettings = mAmap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setLogoBottomMargin(-200);
        mUiSettings.setZoomGesturesEnabled(true);//地图的缩放手势是否可用
        mUiSettings.setRotateGesturesEnabled(true);//地图的旋转手势是否可用
        mUiSettings.setCompassEnabled(false);
        options = new RouteOverlayOptions();
        options.setArrowOnTrafficRoute(BitmapFactory.decodeResource(getResources(), R.mipmap.position_map_icon_start));
        options.setUnknownTraffic(BitmapFactory.decodeResource(getResources(), R.mipmap.custtexture));
        options.setSmoothTraffic(BitmapFactory.decodeResource(getResources(), R.mipmap.custtexture_green));
        options.setSlowTraffic(BitmapFactory.decodeResource(getResources(), R.mipmap.custtexture_slow));
        options.setJamTraffic(BitmapFactory.decodeResource(getResources(), R.mipmap.custtexture_bad));
        options.setVeryJamTraffic(BitmapFactory.decodeResource(getResources(), R.mipmap.custtexture_serious));
    }

    /**
     * Handles every widget routed to this listener in both layouts. Ids that exist in only one
     * layout never arrive from the other.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_enlarge://放大、
                mAmap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_reduction://缩小、
                mAmap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.btn_returnmylocation:
                getMyLocation();
                break;
            //回退
            case R.id.btn_return:
                // After leaving, a voice-started page keeps the main bottom bar hidden; any other
                // page shows it again.
                popFragmentStack();
                NaviFragment parentFragment = (NaviFragment) getParentFragment();
                if (parentFragment != null) {
                    parentFragment.setTitleBarVisible(RelativeLayout.VISIBLE);
                }
                if (isyuyin) {
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.GONE));
                } else {
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                }
                if (TBTService.hash != null) {
                    boolean isTBT = MConstants.isTBT;
                }
                break;
            /*横屏路线规划*/
            case R.id.rl_method_1:
                // Each landscape route tap highlights its row, dims the others and shows that
                // route's traffic lights. It then selects the route on the map and in the
                // navigator, records the screenshot id (12, 13 or 14) and cancels the auto-start
                // countdown.
                Log.e("DTQ", "点击第一个");
                mapscreen = 0;
                setRoute1Blue();
                setRoute2White();
                setRoute3White();
                tv_trafficlight.setText(gettrafficlightcount(0));
                changeRoute(0);
                routeIndex = 12;
                if (handler != null) {
                    handler.removeMessages(520);
                    tv_startnavi.setText("开始导航");
                }
                break;
            case R.id.rl_method_2:
                Log.e("DTQ", "点击第二个");
                routeIndex = 13;
                mapscreen = 0;
                setRoute1White();
                setRoute2Blue();
                setRoute3White();
                changeRoute(1);
                tv_trafficlight.setText(gettrafficlightcount(1));
                if (handler != null) {
                    handler.removeMessages(520);
                    tv_startnavi.setText("开始导航");
                }
                break;

            case R.id.rl_method_3:
                Log.e("DTQ", "点击第三个");
                routeIndex = 14;
                mapscreen = 0;
                setRoute1White();
                setRoute2White();
                setRoute3Blue();
                changeRoute(2);
                tv_trafficlight.setText(gettrafficlightcount(2));
                if (handler != null) {
                    handler.removeMessages(520);
                    tv_startnavi.setText("开始导航");
                }
                break;
            // Two-route portrait panel: the tapped row is highlighted, the other row is reset, and
            // changeRoute selects the route at the same position.
            case R.id.rl_routemethod_second21:
                mapscreen = 0;
                routeIndex = 12;
                set21textWhite();
                set22textBlack();
                changeRoute(0);
                tv_trafficlight_count21.setSelected(true);
                tv_trafficlight_count22.setSelected(false);
                break;
            case R.id.rl_routemethod_second22:
                mapscreen = 0;
                routeIndex = 13;
                set21textBlack();
                set22textWhite();
                changeRoute(1);
                tv_trafficlight_count21.setSelected(false);
                tv_trafficlight_count22.setSelected(true);
                break;
            // Three-route portrait panel: the tapped row is highlighted, the other two are reset,
            // and the matching position is selected together with its screenshot id.
            case R.id.rl_routemethod_second31:
                mapscreen = 0;
                routeIndex = 12;
                set32TextBlack();
                set33TextBlack();
                set31TextWhite();
                changeRoute(0);
                tv_trafficlight_count31.setSelected(true);
                tv_trafficlight_count32.setSelected(false);
                tv_trafficlight_count33.setSelected(false);
                break;
            case R.id.rl_routemethod_second32:
                mapscreen = 0;
                routeIndex = 13;
                set31TextBlack();
                set33TextBlack();
                set32TextWhite();
                changeRoute(1);
                tv_trafficlight_count31.setSelected(false);
                tv_trafficlight_count32.setSelected(true);
                tv_trafficlight_count33.setSelected(false);
                break;
            case R.id.rl_routemethod_second33:
                mapscreen = 0;
                routeIndex = 14;
                set31TextBlack();
                set32TextBlack();
                set33TextWhite();
                changeRoute(2);
                tv_trafficlight_count31.setSelected(false);
                tv_trafficlight_count32.setSelected(false);
                tv_trafficlight_count33.setSelected(true);
                break;
            //交换起点和终点
            case R.id.btn_exchangestartandend:
                // The field texts and the chosen points are swapped into startStr/endStr and the
                // *_move pair. Two 300ms animations then slide each field onto the other's row.
                // The end handler of the second animation decides whether the swap stands, and the
                // *_choose points change only there.
                startpoint_move = startpoint_choose;
                endpoint_move = endpoint_choose;
                startStr = edit_start.getText() + "";
                endStr = edit_end.getText() + "";

                Log.e("hou", "起点与终点并不相同~~~~~~~");
                edit_start.setVisibility(View.VISIBLE);
                edit_end.setVisibility(View.VISIBLE);
                edit_start_bottom.setText("");
                edit_end_bottom.setText("");
                String temporary = endStr;
                endStr = startStr;
                startStr = temporary;
                LatLonPoint temporary2 = endpoint_move;
                endpoint_move = startpoint_move;
                startpoint_move = temporary2;
                startanimation1();
                startanimation2();

                break;
            // Toggles the live traffic layer together with the button's selected state.
            case R.id.btn_status://动态路况
                btn_status.setSelected(!btn_status.isSelected());
                if (btn_status.isSelected()) {
                    mAmap.setTrafficEnabled(true);// 显示实时交通状况
                } else {
                    mAmap.setTrafficEnabled(false);// 不显示实时交通状况
                }
                break;
            // Closes the search panel if it is open. Otherwise the page is popped from the
            // parent's back stack and the title and bottom bar are restored according to how it
            // was entered. The trip is restored in both cases.
            case R.id.btn_returnback://导航栏的返回键
                if (rl_choosestartorend.getVisibility() == View.VISIBLE) {
                    rl_choosestartorend.setVisibility(View.GONE);
                } else {
                    Fragment fragment = getParentFragment();
                    if (fragment != null) {
                        fragment.getChildFragmentManager().popBackStack();
                    }
                    if (NaviConfig.isMainToRoutechoose) {
                        NaviFragment naviFragment = (NaviFragment) getParentFragment();
                        if (naviFragment != null) {
                            naviFragment.setTitleBarVisible(View.INVISIBLE);
                        }
                        EventBus.getDefault().post(new MainBottomVisibleBean(View.INVISIBLE));
                    } else {
                        NaviFragment naviFragment = (NaviFragment) getParentFragment();
                        if (naviFragment != null) {
                            naviFragment.setTitleBarVisible(RelativeLayout.VISIBLE);
                        }
                        EventBus.getDefault().post(new MainBottomVisibleBean(RelativeLayout.VISIBLE));
                    }
                }
                updateTripOnBack();
                break;
            //选择保险
            case R.id.btn_insurance:
                // Insurance requires a logged-in user.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    showShortToast("请先登录！");
                    return;
                }
                startActivityByAnim(new Intent(getActivity(), InsuranceActivity.class));
                break;
            //选取当前位置
            case R.id.tv_mylocation:
                // Uses the last known location as the start (startorend 0) or the end (1). The
                // choice is refused when the other field already reads 我的位置, and the route is
                // recalculated when both chosen points exist.
                if (startorend == 0) {
                    if ("我的位置".equals(edit_end.getText().toString())) {
                        showShortToast("起点与终点不能相同");
                        return;
                    }
                    edit_start.setText("我的位置");
                    edit_start_bottom.setText("我的位置");
                    startpoint_choose = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                    if (startpoint_choose == null || endpoint_choose == null) {
                        return;
                    } else {
                        NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                        NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                        startCalcRoute(NElaLng, NElaLng2);
                    }
                } else if (startorend == 1) {
                    if ("我的位置".equals(edit_start.getText().toString())) {
                        showShortToast("起点与终点不能相同");
                        return;
                    }
                    edit_end.setText("我的位置");
                    endpoint_choose = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
                    if (endpoint_choose == null || startpoint_choose == null) {
                        return;
                    } else {
                        NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                        NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                        startCalcRoute(NElaLng, NElaLng2);
                    }
                }

                break;
            //收藏的点
            case R.id.tv_mycollect:
                // Saved places are offered only if at least one exists. A logged-out user is
                // checked against the local collection and the HOME/COMPANY preferences, a
                // logged-in user against the web collection and the *_web preferences. If one
                // exists, ChoosePointActivity opens with issearch 1 and the field being edited.
                if (UserUtils.getInstance().getUserInfo() == null) {
                    collectlist = DataBase.getInstance(getActivity()).getCollectionList();//获取收藏列表
                } else {
                    collectlist = DataBase.getInstance(getActivity()).getCollectionList_web();
                }
                if (UserUtils.getInstance().getUserInfo() == null) {
                    if ((collectlist.size() == 0 || collectlist == null)
                            && TextUtils.isEmpty(getActivity().getSharedPreferences("HOME", Context.MODE_PRIVATE).getString("NAME", ""))
                            && TextUtils.isEmpty(getActivity().getSharedPreferences("COMPANY", Context.MODE_PRIVATE).getString("NAME", ""))) {
                        showShortToast("您没有收藏的点");
                        return;
                    }
                }
                if (UserUtils.getInstance().getUserInfo() != null) {
                    if ((collectlist.size() == 0 || collectlist == null)
                            && TextUtils.isEmpty(getActivity().getSharedPreferences("HOME_web", Context.MODE_PRIVATE).getString("NAME_web", ""))
                            && TextUtils.isEmpty(getActivity().getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE).getString("NAME_web", ""))) {
                        showShortToast("您没有收藏的点");
                        return;
                    }
                }

                Intent intent = new Intent(getActivity(), ChoosePointActivity.class);
                intent.putExtra("searchname", "收藏的点");//关键字收藏的点
                intent.putExtra("issearch", 1);
                intent.putExtra("startorend", startorend);
                startActivityByAnim(intent);
                break;
            // Opens ChoosePointActivity with issearch 2 and the searchname 地图选点, for the field
            // being edited.
            case R.id.tv_mapchoosepoint://地图选点
                Intent mapchoose = new Intent(getActivity(), ChoosePointActivity.class);
                mapchoose.putExtra("searchname", "地图选点");//关键字地图选点
                mapchoose.putExtra("issearch", 2);
                mapchoose.putExtra("startorend", startorend);
                startActivityByAnim(mapchoose);
                break;

            default:
                break;
        }
    }

    /**
     * Field texts captured when a swap starts, already exchanged; the animation end handlers write
     * them back into the fields.
     */
    private String startStr, endStr;

    /*起点终点搜索框的交换动画*/
    private void startanimation1() {
        // Slides edit_start down by the vertical gap between the two fields. With fillAfter false
        // the view snaps back when the animation ends, so the end handler hides it and shows
        // edit_start_bottom holding the swapped text instead.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, edit_end.getTop() - edit_start.getTop());
        animation.setDuration(300);
        animation.setFillAfter(false);//true表示图片停在动画结束位置
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                edit_start.clearAnimation();
                edit_start.setVisibility(View.INVISIBLE);
                edit_start_bottom.setVisibility(View.VISIBLE);
                edit_start_bottom.setText(startStr);
                edit_start.setText("" + startStr);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        edit_start.startAnimation(animation);
        Log.e("hou", "edit_start动了~~~~~");
    }

    /**
     * Slides edit_end up onto the start row, and when it ends, settles the swap. Identical texts
     * are refused and the panel reopens; otherwise the swapped points become the chosen ones, a
     * new route is calculated, and endlocation and endpoint follow the new end. Setting the texts
     * here also fires the fields' text watchers and their tip searches.
     */
    private void startanimation2() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, edit_start.getTop() - edit_end.getTop());
        animation.setDuration(300);
        animation.setFillAfter(false);//true表示图片停在动画结束位置
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                edit_end.clearAnimation();
                edit_end.setVisibility(View.INVISIBLE);
                edit_end_bottom.setVisibility(View.VISIBLE);
                edit_end_bottom.setText(endStr);
                edit_end.setText(endStr);

                Log.e("hou", "startStr======" + startStr);
                Log.e("hou", "endStr========" + endStr);
                if (startStr.equals(endStr)) {
                    showShortToast("起点与终点不能相同");
                    rl_choosestartorend.setVisibility(View.VISIBLE);
                    Log.e("hou", "起点与终点相同~~~~~~~~");
                } else {

                    // Both chosen points must have been set before the swap; only then are the
                    // swapped *_move points applied.
                    if (startpoint_choose == null || endpoint_choose == null) {
                        return;
                    } else {
                        startpoint_choose = startpoint_move;
                        endpoint_choose = endpoint_move;
                        NaviLatLng NElaLng = new NaviLatLng(startpoint_move.getLatitude(), startpoint_move.getLongitude());
                        NaviLatLng NElaLng2 = new NaviLatLng(endpoint_move.getLatitude(), endpoint_move.getLongitude());
                        startCalcRoute(NElaLng, NElaLng2);
                        Log.e("hou", "111111111111");

                        endlocation = edit_end_bottom.getText().toString();
                        endpoint = new LatLonPoint(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                    }

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        edit_end.startAnimation(animation);
        Log.e("hou", "edit_start动了~~~~~");
    }


    /*删除历史记录*/
    private void showSetDialog(int i) {
        // Asks for confirmation and then deletes the whole search history. The emptied list is
        // shown with adapter layout 0 and hidden together with its footer.
        myDialog = new MyDialog.MyDialogBuilder(getActivity()).
                setContextText("是否清除历史记录?")
                .setLeftButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataBase.getInstance(getActivity()).DeleteSearchHistoryList();
                        NaviConfig.historyList = DataBase.getInstance(getActivity()).getSearchHistoryList();
                        historyAdapter = new SearchHistoryAdapter(getActivity(), NaviConfig.historyList, 0);
                        ll_list.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                        ll_searchhistory_footerview.setVisibility(View.INVISIBLE);
                        ll_list.setVisibility(View.INVISIBLE);
                        myDialog.dismiss();
                    }
                }).setrightButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        }).create();
        myDialog.show();
    }

    /**
     * Id of the route chosen by the last changeRoute call, which is passed to selectRouteId.
     */
    int routeID;  //当前路线id

    /**
     * Picks the overlay at position location, e.g. ids 5, 3, 9 sort to 3, 5, 9, so location 1
     * selects id 5. All overlays are dimmed to 0.38 transparency, then the chosen one is restored
     * to full and raised above the rest. The camera frames it, with zoomToSpan in TBT mode or the
     * overlay's own 150px fit otherwise. With one overlay any location selects it; otherwise
     * location must be below the overlay count.
     */
    public void changeRoute(int location) {
        if (routeOverlays.size() == 0 || routeOverlays == null) {
            return;
        }
        if (routeOverlays.size() == 1) {
            routeID = routeOverlays.keyAt(0);
        } else {
            routeID = routeOverlays.keyAt(location);
        }
        for (int i = 0; i < routeOverlays.size(); i++) {
            int routeId = routeOverlays.keyAt(i);
            if (routeOverlays.get(routeId) != null) {
                routeOverlays.get(routeId).setTransparency(0.38f);
            }
        }
        if (routeOverlays.get(routeID) != null) {
            routeOverlays.get(routeID).setTransparency(1);
        }
        if (MConstants.isTBT) {
            zoomToSpan();
        } else {
            routeOverlays.get(routeID).zoomToSpan(150);
        }
        routeOverlays.get(routeID).setZindex(zindex++);
        mAMapNavi.selectRouteId(routeID);
    }

    /*没有开启GPS的提示*/
    private void showgpsdialog() {
        // Guidance needs GPS; the dialog offers the system settings screen or cancel.
        gpsDialog = new MyDialog.MyDialogBuilder(getActivity()).setContextText("未开启GPS无法导航，请立即设置")
                .setrightButton("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gpsDialog.dismiss();
                        Intent gps = new Intent(Settings.ACTION_SETTINGS);
                        startActivityByAnim(gps);
                    }
                }).setLeftButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gpsDialog.dismiss();
                    }
                }).create();
        gpsDialog.show();
    }

    /*白--灰,灰--白*/
    private void set22textBlack() {
        // Row style helpers for the portrait panels: *White marks a row as selected with a grey
        // background and blue text, *Black restores a plain white row with black text. Some
        // helpers also set the selected state of the traffic light counters.
        rl_routemethod_second22.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method22.setTextColor(Color.parseColor("#000000"));
        tv_guide_time22.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance22.setTextColor(Color.parseColor("#000000"));
        tv_trafficlight_count22.setTextColor(Color.parseColor("#000000"));
    }

    private Marker locationmarker;

    /**
     * Replaces the location marker at the last known position and flies there at zoom 15. A
     * latitude of exactly 0.0 is taken to mean there is no fix yet.
     */
    private void getMyLocation() {
        if (locationmarker != null) {
            locationmarker.remove();
        }
        if (NaviConfig.startlocationlatitude != 0.0) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLng latLng = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon1))
                    .position(latLng);
            locationmarker = mAmap.addMarker(markerOption);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
            mAmap.animateCamera(mCameraUpdate);
        } else {
            showShortToast("定位失败，请稍后再试");
        }
    }


    private void set31TextWhite() {
        rl_routemethod_second31.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_method31.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_time31.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_distance31.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count31.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count31.setSelected(true);
        tv_trafficlight_count32.setSelected(false);
        tv_trafficlight_count33.setSelected(false);
    }

    private void set21textBlack() {
        rl_routemethod_second21.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method21.setTextColor(Color.parseColor("#000000"));
        tv_guide_time21.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance21.setTextColor(Color.parseColor("#000000"));
        tv_trafficlight_count21.setTextColor(Color.parseColor("#000000"));
    }

    private void set22textWhite() {
        rl_routemethod_second22.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_method22.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_time22.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_distance22.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count22.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count21.setSelected(false);
        tv_trafficlight_count22.setSelected(true);
    }

    private void set31TextBlack() {
        rl_routemethod_second31.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method31.setTextColor(Color.parseColor("#000000"));
        tv_guide_time31.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance31.setTextColor(Color.parseColor("#000000"));
        tv_trafficlight_count31.setTextColor(Color.parseColor("#000000"));
    }

    private void set32TextWhite() {
        rl_routemethod_second32.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_method32.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_time32.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_distance32.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count32.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count31.setSelected(false);
        tv_trafficlight_count32.setSelected(true);
        tv_trafficlight_count33.setSelected(false);
    }

    private void set32TextBlack() {
        rl_routemethod_second32.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method32.setTextColor(Color.parseColor("#000000"));
        tv_guide_time32.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance32.setTextColor(Color.parseColor("#000000"));
        tv_trafficlight_count32.setTextColor(Color.parseColor("#000000"));
    }

    private void set33TextWhite() {
        rl_routemethod_second33.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_method33.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_time33.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_distance33.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count33.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count31.setSelected(false);
        tv_trafficlight_count32.setSelected(false);
        tv_trafficlight_count33.setSelected(true);
    }

    private void set33TextBlack() {
        rl_routemethod_second33.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method33.setTextColor(Color.parseColor("#000000"));
        tv_guide_time33.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance33.setTextColor(Color.parseColor("#000000"));
        tv_trafficlight_count33.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Fills the single-route panel from route[0] with time, distance and traffic light count. In
     * portrait the light label is hidden when the count is 0.
     */
    private void setSum1Route() {
        if (isScreenOriatationPortrait()) {
            int timed = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
            tv_guide_time1.setText(changetime(timed));
            tv_guide_distance1.setText(getdistance(0));
            if (gettrafficlightcount(0).equals("0")) {
                tv_trafficlight_1.setVisibility(View.GONE);
            } else {
                tv_trafficlight_1.setText("红绿灯" + gettrafficlightcount(0) + "个");
            }
        } else {
            int timed = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
            tv_time1.setText(changetime(timed));
            tv_distance1.setText(getdistance(0));
            tv_trafficlight.setText(gettrafficlightcount(0));
        }
    }

    /**
     * Fills the two-route panels from route[0] and route[1]. Route labels are written only when
     * naviPathArrayList holds exactly two paths, so each label lines up with its time and
     * distance.
     */
    private void setSum2Route() {
        if (isScreenOriatationPortrait()) {
            int timed = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
            tv_guide_time21.setText(changetime(timed));
            tv_guide_distance21.setText(getdistance(0));
            tv_trafficlight_count21.setText(gettrafficlightcount(0));
            tv_trafficlight_count21.setSelected(true);
            tv_trafficlight_count22.setText(gettrafficlightcount(1));
            int timed2 = mAMapNavi.getNaviPaths().get(route[1]).getAllTime();
            tv_guide_time22.setText(changetime(timed2));
            tv_guide_distance22.setText(getdistance(1));
            // This check guards against the ids and the paths list falling out of step.
            if (naviPathArrayList.size() == 2) {
                Log.e("DTQ", "333  tv_method31.setText = " + subString(naviPathArrayList.get(0).getLabels()));
                tv_method21.setText(subString(naviPathArrayList.get(0).getLabels()));
                tv_method22.setText(subString(naviPathArrayList.get(1).getLabels()));
            }
        } else {
            int timed = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
            tv_time1.setText(changetime(timed));
            tv_distance1.setText(getdistance(0));
            tv_trafficlight1.setText(gettrafficlightcount(0));

            int timed2 = mAMapNavi.getNaviPaths().get(route[1]).getAllTime();
            tv_time2.setText(changetime(timed2));
            tv_distance2.setText(getdistance(1));
            tv_trafficlight2.setText(gettrafficlightcount(1));
            tv_trafficlight.setText(gettrafficlightcount(0));
            if (naviPathArrayList.size() == 2) {
                tv_method1.setText(subString(naviPathArrayList.get(0).getLabels()));
                tv_method2.setText(subString(naviPathArrayList.get(1).getLabels()));
            }
        }
    }

    /**
     * Fills the three-route panels from route[0] to route[2]. Labels are written only when exactly
     * three paths were collected.
     */
    private void setSum3Route() {
        if (isScreenOriatationPortrait()) {
            int timed = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
            tv_guide_time31.setText(changetime(timed));
            tv_guide_distance31.setText(getdistance(0));
            tv_trafficlight_count31.setText(gettrafficlightcount(0));
            tv_trafficlight_count32.setText(gettrafficlightcount(1));
            tv_trafficlight_count33.setText(gettrafficlightcount(2));
            tv_trafficlight_count31.setSelected(true);

            int timed2 = mAMapNavi.getNaviPaths().get(route[1]).getAllTime();
            tv_guide_time32.setText(changetime(timed2));
            tv_guide_distance32.setText(getdistance(1));

            int timed3 = mAMapNavi.getNaviPaths().get(route[2]).getAllTime();
            tv_guide_time33.setText(changetime(timed3));
            tv_guide_distance33.setText(getdistance(2));
            if (naviPathArrayList.size() == 3) {
                tv_method31.setText(subString(naviPathArrayList.get(0).getLabels()));
                tv_method32.setText(subString(naviPathArrayList.get(1).getLabels()));
                tv_method33.setText(subString(naviPathArrayList.get(2).getLabels()));
            }
        } else {
            int timed = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
            tv_time1.setText(changetime(timed));
            tv_distance1.setText(getdistance(0));
            tv_trafficlight1.setText(gettrafficlightcount(0));

            int timed2 = mAMapNavi.getNaviPaths().get(route[1]).getAllTime();
            tv_time2.setText(changetime(timed2));
            tv_distance2.setText(getdistance(1));
            tv_trafficlight2.setText(gettrafficlightcount(1));

            int timed3 = mAMapNavi.getNaviPaths().get(route[2]).getAllTime();
            tv_time3.setText(changetime(timed3));
            tv_distance3.setText(getdistance(2));
            tv_trafficlight.setText(gettrafficlightcount(0));
            if (naviPathArrayList.size() == 3) {
                tv_method1.setText(subString(naviPathArrayList.get(0).getLabels()));
                tv_method2.setText(subString(naviPathArrayList.get(1).getLabels()));
                tv_method3.setText(subString(naviPathArrayList.get(2).getLabels()));
            }

        }
    }

    private void set21textWhite() {
        rl_routemethod_second21.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_method21.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_time21.setTextColor(Color.parseColor("#0397ff"));
        tv_guide_distance21.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count21.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight_count21.setSelected(true);
        tv_trafficlight_count22.setSelected(false);
    }

    /**
     * Caps a route label at nine characters; a twelve-character label keeps its first nine. The
     * argument must not be null.
     */
    private String subString(String string) {
        if (string.length() > 9) {
            string = string.substring(0, 9);
        }
        return string;
    }

    /**
     * Flattens the camera tilt, then adds one overlay for the path with the custom start and end
     * icons and the traffic textures from setmap. The overlay is stored under its route id for
     * changeRoute, which sets its transparency afterwards.
     */
    private void drawRoutes(int routeid, AMapNaviPath path) {
        mAmap.moveCamera(CameraUpdateFactory.changeTilt(0));

        RouteOverLay routeOverLay = new RouteOverLay(mAmap, path, getActivity());
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.navi_icon_end_route));
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.navi_icon_start_route));
        routeOverLay.setRouteOverlayOptions(options);
        routeOverLay.addToMap();
        routeOverlays.put(routeid, routeOverLay);
    }


    /**
     * Bounds around startpoint and endpoint, both of which must be set.
     */
    protected LatLngBounds getStartandEndBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startpoint.getLatitude(), startpoint.getLongitude()));
        b.include(new LatLng(endpoint.getLatitude(), endpoint.getLongitude()));
        return b.build();
    }

    /**
     * 时间的处理
     */
    private String changetime(int time) {
        // Turns seconds into text. 45 gives "1分钟" (anything under a minute rounds up to one), and
        // 600 gives "10分钟". 3725 gives hour 1 with 125 seconds left, so "1小时2分钟". 90000 gives 25
        // hours, so "1天1小时". Days show whole hours only, and leftover minutes are dropped.
        int minutes = time / 60;
        String timed = "";
        if (minutes >= 60) {
            int hour = time / 3600;
            if (hour >= 24) {
                //大于24小时
                int hours = hour % 24;
                if (hours == 0) {
                    timed = hour / 24 + "天";
                } else {
                    timed = hour / 24 + "天" + hours + "小时";
                }
            } else {
                //小于24小时
                int fen = time - hour * 3600;
                int feng = fen / 60;
                if (feng == 0) {
                    timed = hour + "小时";
                } else {
                    timed = hour + "小时" + feng + "分钟";
                }
            }
        } else {
            if (minutes < 60) {
                //minute
                if (time < 60) {
                    return "1分钟";
                } else {
                    timed = minutes + "分钟";
                }
            }
        }
        return timed;
    }

    //获取线路的红绿灯的个数
    private String gettrafficlightcount(int routerid) {
        // Sums the traffic lights over every step of the route at position routerid; a path
        // missing from the SDK's map gives "0". routerid must be a valid index into route.
        if (mAMapNavi.getNaviPaths().get(route[routerid]) == null) {
            return "0";
        }
        int count = 0;
        List<AMapNaviStep> temlist = mAMapNavi.getNaviPaths().get(route[routerid]).getSteps();
        for (int i = 0; i < temlist.size(); i++) {
            int ts = temlist.get(i).getTrafficLightNumber();
            count = count + ts;
        }
        if (count == 0) {
            return "0";
        } else {
            return count + "";
        }
    }

    //返回线路公里数
    private String getdistance(int routeid) {
        // Below 1000 m the distance is shown in whole metres; otherwise in kilometres rounded to
        // one decimal. 850 gives 850米, while 12345 gives round(123.45) = 123, divided by 10 gives
        // 12.3公里.
        String distance;
        if (mAMapNavi.getNaviPaths().get(route[routeid]).getAllLength() < 1000) {
            distance = mAMapNavi.getNaviPaths().get(route[routeid]).getAllLength() + "米";
        } else {
            distance = Math.round(mAMapNavi.getNaviPaths().get(route[routeid]).getAllLength() / 100.0) / 10.0 + "公里";
        }
        return distance;
    }

    /**
     * Landscape row styles: Blue marks the selected route row, White restores an unselected one.
     * The traffic light count takes the row's colour.
     */
    private void setRoute1Blue() {
        rl_method_1.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_time1.setTextColor(Color.parseColor("#0397ff"));
        tv_method1.setTextColor(Color.parseColor("#0397ff"));
        tv_distance1.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight1.setTextColor(Color.parseColor("#0397ff"));//红绿灯的颜色切换也需要切换
    }

    private void setRoute1White() {
        rl_method_1.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_time1.setTextColor(Color.parseColor("#000000"));
        tv_method1.setTextColor(Color.parseColor("#888888"));
        tv_distance1.setTextColor(Color.parseColor("#888888"));
        tv_trafficlight1.setTextColor(Color.parseColor("#888888"));
    }

    private void setRoute2Blue() {
        rl_method_2.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_time2.setTextColor(Color.parseColor("#0397ff"));
        tv_method2.setTextColor(Color.parseColor("#0397ff"));
        tv_distance2.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight2.setTextColor(Color.parseColor("#0397ff"));
    }

    private void setRoute2White() {
        rl_method_2.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_time2.setTextColor(Color.parseColor("#000000"));
        tv_method2.setTextColor(Color.parseColor("#888888"));
        tv_distance2.setTextColor(Color.parseColor("#888888"));
        tv_trafficlight2.setTextColor(Color.parseColor("#888888"));
    }

    private void setRoute3Blue() {
        rl_method_3.setBackgroundColor(Color.parseColor("#efeff4"));
        tv_time3.setTextColor(Color.parseColor("#0397ff"));
        tv_method3.setTextColor(Color.parseColor("#0397ff"));
        tv_distance3.setTextColor(Color.parseColor("#0397ff"));
        tv_trafficlight3.setTextColor(Color.parseColor("#0397ff"));
    }

    private void setRoute3White() {
        rl_method_3.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_time3.setTextColor(Color.parseColor("#000000"));
        tv_method3.setTextColor(Color.parseColor("#888888"));
        tv_distance3.setTextColor(Color.parseColor("#888888"));
        tv_trafficlight3.setTextColor(Color.parseColor("#888888"));
    }

    /*竖屏布局*/
    private View portview;

    /*竖屏*/
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the portrait layout: map, navigation instance and widgets, then voice setup,
        // title bar and listeners, and finally the route calculation unless nopoint is 100.
        // getintentdata must come before setyuyincallback and settitlebar, which read isyuyin and
        // endlocation. setPortclick must come before startCalcRoute so the listener is in place
        // when results arrive.
        NaviInfo.skipRoutechoose = true;
        portview = inflater.inflate(R.layout.activity_route_plan, container, false);
        mRouteMapView = ((TextureMapView) portview.findViewById(R.id.navi_route_amapNaviview));
        mRouteMapView.onCreate(savedInstanceState);
        setmap();
        try {
            mAMapNavi = AMapNavi.getInstance(MApplication.getInstance());
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }
        /*如果没有发生屏幕旋转*/
        if (!isChangeScreen) {
            mAMapNavi.destroy();
        }
        try {
            mAMapNavi = AMapNavi.getInstance(MApplication.getInstance());
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }

        view = portview.findViewById(R.id.view);
        findPortView();
        nopoint = getArguments().getInt("nopoint");
        if (nopoint == 100) {
            getMyLocation();
        }
        /******判断传过来的value是否妥当*******/
        getintentdata();
        setyuyincallback();
        settitlebar();
        setPortclick();

        if (nopoint != 100) {
            showDialog("路线规划中...");
            /*设置开始和结束标志*/
            setfromandtoMarker();
            startCalcRoute(startLatlng, endLatlng);
            Log.e("hou", "开始计算路径~~~~~~~~");
        }
        // When the page was not entered from the main screen, the navigation fragment's title bar
        // and the main bottom bar are hidden while it is shown.
        if (!NaviConfig.isMainToRoutechoose) {
            NaviFragment naviFragment = (NaviFragment) getParentFragment();
            if (naviFragment != null) {
                naviFragment.setTitleBarVisible(RelativeLayout.INVISIBLE);
            }
            EventBus.getDefault().post(new MainBottomVisibleBean(RelativeLayout.INVISIBLE));
        }
        return portview;
    }

    /**
     * Used only on voice-started pages: creates the speech SDK and turns its results into
     * handler_route messages. Every successful result first sends Complete to stop the animation,
     * then the recognised text, SURE, CANCEL or the default type. A non-zero error code sends
     * RouteCant instead.
     */
    private void setyuyincallback() {
        if (isyuyin) {//如果是语音路线规划
            iflytekSDK_route = new IflytekSDK();
            iflytekSDK_route.initSpeechUnderstander(getActivity(), "YOUR_APP_ID", "YOUR_API_KEY", "YOUR_API_SECRET");
            iflytekSDK_route.setCallBackSdk(new CallBackIflytekSDK() {
                @Override
                public void responseSearchingStation(ResponseResult responseResult) {
                    yuyintext = responseResult.getReturnText();
                    Log.e("DTQ", "routechoose responseSearchingStation   responseResult.action = " + responseResult.getAction());
                    if (responseResult.getErrorCode() == 0) {
                        Bundle bundle = new Bundle();
                        Message message = Message.obtain();
                        bundle.putInt("type", Complete);
                        message.setData(bundle);
                        handler_route.sendMessage(message);
                        if (responseResult.getReturnType().equals("returnwordforword")) {//返回的文本
                            Bundle bundle1 = new Bundle();
                            Message message1 = Message.obtain();
                            bundle1.putString("text", responseResult.getReturnText());
                            bundle1.putInt("type", RouteReturnWordForword);
                            message1.setData(bundle1);
                            handler_route.sendMessage(message1);
                        } else {
                            if (responseResult.getAction().equals("SURE")) {
                                Bundle bundle1 = new Bundle();
                                Message message1 = Message.obtain();
                                bundle1.putInt("type", RouteSure);
                                message1.setData(bundle1);
                                handler_route.sendMessage(message1);
                            } else if (responseResult.getAction().equals("CANCEL")) {
                                Bundle bundle1 = new Bundle();
                                Message message1 = Message.obtain();
                                bundle1.putInt("type", RouteCancel);
                                message1.setData(bundle1);
                                handler_route.sendMessage(message1);
                            } else {
                                Bundle bundle1 = new Bundle();
                                Message message1 = Message.obtain();
                                bundle1.putInt("type", RouteDefalt);
                                message1.setData(bundle1);
                                handler_route.sendMessage(message1);
                            }
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        Message message = Message.obtain();
                        bundle.putInt("type", RouteCant);
                        message.setData(bundle);
                        handler_route.sendMessage(message);
                    }
                }

                @Override
                public void responseSpeechProgressChanged(String s, int i) {

                }

                // When the SDK reports 0 and the conversation is still open, a RouteCompleteword
                // message starts the next listening round, so spoken prompts and recognition take
                // turns.
                @Override
                public void responseStartSpeaking(int i) {
                    Log.e("DTQ", "routechoose responseStartSpeaking i = " + i + "yuyintext = " + yuyintext);
                    if (iflytekSDK_route != null) {
                        iflytekSDK_route.finishAudioManagerSet();
                    }
                    if (i == 0) {
                        if (iscontinue) {
                            Bundle bundle = new Bundle();
                            Message message = Message.obtain();
                            bundle.putInt("type", RouteCompleteword);
                            message.setData(bundle);
                            handler_route.sendMessage(message);
                        }
                    }
                }

            });
        }
    }

    /**
     * In portrait the main bottom bar is hidden only if the main activity reports this page or
     * NaviFragment as current; in landscape the bar is always shown.
     * MainActivity.ma.currentFragment must not be null.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        if (isScreenOriatationPortrait()) {
            //从activity切换到路线规划
            Log.e("bottomVisible", "===" + MainActivity.ma.currentFragment);
            if (MainActivity.ma.currentFragment.equals(RouteChooseFragment.class.getName()) || MainActivity.ma.currentFragment.equals(NaviFragment.class.getName())) {
                EventBus.getDefault().post(new MainBottomVisibleBean(RelativeLayout.INVISIBLE));
            }
        } else {
            EventBus.getDefault().post(new MainBottomVisibleBean(RelativeLayout.VISIBLE));
        }
    }

    //点击事件
    private void setPortclick() {
        // Portrait counterpart of setclick, which also wires the route rows, the search panel
        // shortcuts and the suggestion list. This start button does the same steps as the
        // landscape one but stays clickable after a tap.
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        btn_exchangestartandend.setOnClickListener(this);
        btn_status.setOnClickListener(this);
        btn_startnavi.setOnClickListener(new NoDoubleClickListener() {
            @Override protected void onNoDoubleClick(View view) {
                if (iflytekSDK_route != null) {
                    iflytekSDK_route.stopSpeakingOnDestroy();
                    iflytekSDK_route.stopUnderstanderingOnDestroy();
                }
                /*判断Gps是否打开*/
                if (!GPSUtils.isOPen(getActivity())) {
                    showgpsdialog();
                } else {
                    Bundle bundle = new Bundle();
                    /*语音发起*/
                    if (isyuyin) {
                        bundle.putInt("yuyin_from", 1);
                        isyuyin = false;
                    }

                    Log.e("分享行程", "setOnClickListener111111111");
                    if (UserUtils.getInstance().getGroupId() != 0 && UserUtils.getInstance().isGroupMaster(UserUtils.getInstance().getGroupId())) {
                        Log.e("分享行程", "setOnClickListener222222222");
                        GpsPo gpsPo = new GpsPo("", String.valueOf(endpoint.getLongitude()), String.valueOf(endpoint.getLatitude()), UserUtils.getInstance().getUserInfo().userId);
                        TripPo tripPo = new TripPo(UserUtils.getInstance().getGroupId(), endlocation, gpsPo);
                        tripPo.setNickname(UserUtils.getInstance().getUserInfo().getNickname());
                        QDriveNettyClient.getInstance().shareTrip(tripPo, new NettyCallBack<BaseBean>() {
                            @Override
                            public void onFailure(int code, String errorInfo) {
                                Log.e("分享行程", "onFailure");
                            }

                            @Override
                            public void onSuccess(BaseBean tripPo) {
                                MainActivity.ma.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("目的地发送成功");
                                    }
                                });
                            }
                        });
                    }

                    bundle.putString("endlocation", endlocation);
                    if (isaudiofocus) {
                        yuyincallback = new Intent("com.neusoft.yuyin");
                        yuyincallback.putExtra("yuyincallback", "abandonradio");
                        getActivity().sendBroadcast(yuyincallback);
                    }
                    autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
                    Hashtable hashTable = TBTService.hash;
                }

                if (!isScreenOriatationPortrait()) {
                    handler.removeMessages(520);
                    tv_startnavi.setText("开始导航");
                }
            }
        });
        mAMapNavi.addAMapNaviListener(this);
        rl_routemethod_second21.setOnClickListener(this);
        rl_routemethod_second22.setOnClickListener(this);
        rl_routemethod_second31.setOnClickListener(this);
        rl_routemethod_second32.setOnClickListener(this);
        rl_routemethod_second33.setOnClickListener(this);
        btn_insurance.setOnClickListener(this);
        btn_returnback.setOnClickListener(this);
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                loczoom = (int) mAmap.getCameraPosition().zoom; //当前地图的级别
                tv_scale.setText(getScaleDesc(loczoom));
            }
        });
        tv_mylocation.setOnClickListener(this);
        tv_mycollect.setOnClickListener(this);
        tv_mapchoosepoint.setOnClickListener(this);
        // Fills the field being edited from the tapped row. History rows without a city, and tip
        // rows without a point, are treated as plain keywords and sent to ChoosePointActivity.
        // Otherwise a name equal to the other field is refused, the point becomes the chosen start
        // or end, and the route is recalculated.
        ll_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//选择item给起始点编辑框赋值
                if (listtype == 0) {//搜索历史listview
                    switch (startorend) {
                        case 0:
                            if (TextUtils.isEmpty(historylist.get(position).getCity())) {
                                Intent intent = new Intent(getActivity(), ChoosePointActivity.class);
                                intent.putExtra("searchname", historylist.get(position).getName());//关键字
                                intent.putExtra("issearch", 0);
                                intent.putExtra("startorend", 0);
                                startActivityByAnim(intent);
                                return;
                            }
                            if (historylist.get(position).getName().equals(edit_end.getText().toString())) {
                                showShortToast("起点与终点不能相同");
                                return;
                            }
                            edit_start.setText(historylist.get(position).getName());
                            edit_start_bottom.setText(historylist.get(position).getName());
                            startpoint_choose = new LatLonPoint(historylist.get(position).getLatitude(), historylist.get(position).getLongitude());
                            if (startpoint_choose == null || endpoint_choose == null) {
                                return;
                            } else {
                                // endpoint is updated in place, so it must already exist. It is
                                // kept equal to the chosen end because the group share and the
                                // landscape success handler read it.
                                endpoint.setLongitude(endpoint_choose.getLongitude());
                                endpoint.setLatitude(endpoint_choose.getLatitude());
                                NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                                NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                                startCalcRoute(NElaLng, NElaLng2);
                            }

                            break;
                        case 1:
                            if (TextUtils.isEmpty(historylist.get(position).getCity())) {
                                Intent intent = new Intent(getActivity(), ChoosePointActivity.class);
                                intent.putExtra("startorend", 1);
                                intent.putExtra("issearch", 0);
                                intent.putExtra("searchname", historylist.get(position).getName());//关键字
                                startActivityByAnim(intent);
                                return;
                            }
                            if (historylist.get(position).getName().equals(edit_start.getText().toString())) {
                                showShortToast("起点与终点不能相同");
                                return;
                            }
                            edit_end.setText(historylist.get(position).getName());
                            edit_end_bottom.setText(historylist.get(position).getName());
                            endpoint_choose = new LatLonPoint(historylist.get(position).getLatitude(), historylist.get(position).getLongitude());
                            if (endpoint_choose == null || startpoint_choose == null) {
                                return;
                            } else {
                                endlocation = historylist.get(position).getName();
                                endpoint.setLongitude(endpoint_choose.getLongitude());
                                endpoint.setLatitude(endpoint_choose.getLatitude());
                                NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                                NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                                startCalcRoute(NElaLng, NElaLng2);
                            }
                            break;
                    }
				/*输入关键字搜索项*/
                } else {
                    if (list_tip == null) {
                        return;
                    }
                    if (list_tip.get(position).getPoint() == null) {
                        Intent intent = new Intent(getActivity(), ChoosePointActivity.class);
                        intent.putExtra("startorend", startorend);
                        intent.putExtra("issearch", 0);
                        intent.putExtra("searchname", list_tip.get(position).getName());//关键字
                        startActivityByAnim(intent);
                    } else {
                        switch (startorend) {
                            case 0:
                                if (list_tip.get(position).getName().equals(edit_end.getText().toString())) {
                                    showShortToast("起点与终点不能相同");
                                    return;
                                }
                                startpoint_choose = list_tip.get(position).getPoint();
                                edit_start.setText(list_tip.get(position).getName());
                                edit_start_bottom.setText(list_tip.get(position).getName());
                                if (startpoint_choose == null || endpoint_choose == null) {
                                    return;
                                } else {
                                    endpoint.setLongitude(endpoint_choose.getLongitude());
                                    endpoint.setLatitude(endpoint_choose.getLatitude());
                                    NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                                    NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                                    startCalcRoute(NElaLng, NElaLng2);
                                }
                                break;
                            case 1:
                                if (list_tip.get(position).getName().equals(edit_start.getText().toString())) {
                                    showShortToast("起点与终点不能相同");
                                    return;
                                }
                                edit_end.setText(list_tip.get(position).getName());
                                edit_end_bottom.setText(list_tip.get(position).getName());
                                endpoint_choose = list_tip.get(position).getPoint();
                                if (endpoint_choose == null || startpoint_choose == null) {
                                    return;
                                } else {
                                    endlocation = list_tip.get(position).getName();
                                    endpoint.setLongitude(endpoint_choose.getLongitude());
                                    endpoint.setLatitude(endpoint_choose.getLatitude());
                                    NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                                    NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                                    startCalcRoute(NElaLng, NElaLng2);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /*获取缩放等级文本*/
    private static final String[] SCALE_DESCS = new String[]{
            "10m",
            "10m",
            "25m",
            "50m",
            "100m",
            "200m",
            "500m",
            "1km",
            "2km",
            "5km",
            "10km",
            "20km",
            "30km",
            "50km",
            "100km",
            "200km",
            "500km",
            "1000km"
    };

    private static final int[] SCALES = new int[]{
            20,
            50,
            100,
            200,
            500,
            1000,
            2000,
            5000,
            10000,
            20000,
            25000,
            50000,
            100000,
            200000,
            500000,
            1000000,
            2000000
    };

    /**
     * Maps a zoom level to a label by counting down from 20: zoom 20 gives index 0 (10m), 15 gives
     * index 5 (200m) and 3 gives index 17 (1000km). Only levels 3 to 20 fall inside the table; any
     * other level throws ArrayIndexOutOfBoundsException.
     */
    public String getScaleDesc(int scale) {
        return SCALE_DESCS[20 - scale];
    }

    /**
     * Voice pages get the compact ViewTitleBar with its own back action. Other pages get the full
     * search header, whose status-bar spacer is sized on KitKat and later. All field texts are set
     * before any TextWatcher is attached, so the initial values start no tip searches.
     */
    private void settitlebar() {
        if (isyuyin) {
            rl_routechoosetitlebar.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftBackBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_routechoose.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                    popFragmentStack();
                    if (NaviConfig.isMainToRoutechoose) {
                        NaviFragment naviFragment = (NaviFragment) getParentFragment();
                        if (naviFragment != null) {
                            naviFragment.setTitleBarVisible(View.INVISIBLE);
                        }
                        EventBus.getDefault().post(new MainBottomVisibleBean(View.INVISIBLE));
                    } else {
                        NaviFragment naviFragment = (NaviFragment) getParentFragment();
                        if (naviFragment != null) {
                            naviFragment.setTitleBarVisible(View.VISIBLE);
                        }
                        EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                    }
                    updateTripOnBack();
                }
            });
            if (nopoint == 100) {
                titleBar.setCenterTv("地图选点");
            } else {
                // Names longer than 14 characters are cut to 13 plus "...", so a 20-character name
                // becomes 16 characters. endlocation itself changes, so guidance and sharing later
                // receive the shortened name.
                if (endlocation != null && endlocation.length() > 14) {
                    endlocation = endlocation.substring(0, 13) + "...";
                }
                titleBar.setCenterTv(endlocation);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = MPhoneUtil.getInstance().getStatusBarHeight(getActivity());
                view.setLayoutParams(layoutParams);
            }
            titleBar.setVisibility(View.GONE);
            rl_routechoosetitlebar.setVisibility(View.VISIBLE);
            if (nopoint == 100) {
                titleBar.setCenterTv("地图选点");
            } else {
                if (endlocation != null && endlocation.length() > 14) {
                    endlocation = endlocation.substring(0, 13) + "...";
                }
                titleBar.setCenterTv(endlocation);
            }
            edit_start.setText("我的位置");
            edit_start_bottom.setText("我的位置");
            if (nopoint == 100) {
                edit_end.setText("地图选点");
                edit_end_bottom.setText("地图选点");
            } else {
                edit_end.setText(endlocation);
                edit_end_bottom.setText(endlocation);
            }

            //点击旁边的EditView弹出历史搜索listview
            edit_end_bottom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Focusing either end field sets startorend to 1 and opens the panel; losing focus
                // goes through showhistoryList, which closes the panel again.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    startorend = 1;
                    rl_choosestartorend.setVisibility(View.VISIBLE);
                    showhistoryList(hasFocus);
                }
            });

            edit_end.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    startorend = 1;
                    rl_choosestartorend.setVisibility(View.VISIBLE);
                    showhistoryList(hasFocus);
                }
            });

            edit_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_choosestartorend.setVisibility(View.VISIBLE);
                }
            });
            edit_start_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_choosestartorend.setVisibility(View.VISIBLE);
                }
            });
            edit_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_choosestartorend.setVisibility(View.VISIBLE);
                }
            });
            edit_end_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_choosestartorend.setVisibility(View.VISIBLE);
                }
            });

            // Start fields set startorend to 0; showhistoryList opens the panel on focus and
            // closes it when focus is lost.
            edit_start.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    startorend = 0;
                    showhistoryList(hasFocus);

                }
            });
            edit_start_bottom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    startorend = 0;
                    showhistoryList(hasFocus);

                }
            });

            //输入字符后显示关键字搜索后的list
            edit_start.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    Log.e("DTQ", "beforeTextChanged");

                }

                // Each change that leaves text in the field sends an asynchronous input-tips query
                // for the current city, biased toward the last known location, and the results
                // reach onGetInputtips. No query is sent until NaviConfig.curCity is known.
                // newText is shared by all four fields and later passed to the tips adapter.
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    Log.e("DTQ", "onTextChanged");
                    newText = arg0.toString().trim();//获取Edittext内容
                    if (TextUtils.isEmpty(NaviConfig.curCity)) {
                        return;
                    } else {
                        if (arg0.length() > 0) {
                            InputtipsQuery query = new InputtipsQuery(newText, NaviConfig.curCity);
                            query.setLocation(new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude));
                            Inputtips inputTips = new Inputtips(getActivity(), query);
                            inputTips.setInputtipsListener(RouteChooseFragment.this);
                            inputTips.requestInputtipsAsyn();
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    Log.e("DTQ", "afterTextChanged");
                }
            });
            edit_start_bottom.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    Log.e("DTQ", "beforeTextChanged");

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    Log.e("DTQ", "onTextChanged");
                    newText = arg0.toString().trim();//获取Edittext内容
                    if (TextUtils.isEmpty(NaviConfig.curCity)) {
                        return;
                    } else {
                        if (arg0.length() > 0) {
                            InputtipsQuery query = new InputtipsQuery(newText, NaviConfig.curCity);
                            query.setLocation(new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude));
                            Inputtips inputTips = new Inputtips(getActivity(), query);
                            inputTips.setInputtipsListener(RouteChooseFragment.this);
                            inputTips.requestInputtipsAsyn();
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    Log.e("DTQ", "afterTextChanged");
                }
            });

            edit_end.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    newText = arg0.toString().trim();//获取Edittext内容
                    if (TextUtils.isEmpty(NaviConfig.curCity)) {
                        return;
                    } else {
                        if (arg0.length() > 0) {

                            InputtipsQuery query = new InputtipsQuery(newText, NaviConfig.curCity);
                            query.setLocation(new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude));
                            Inputtips inputTips = new Inputtips(getActivity(), query);
                            inputTips.setInputtipsListener(RouteChooseFragment.this);
                            inputTips.requestInputtipsAsyn();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
            edit_end_bottom.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    newText = arg0.toString().trim();//获取Edittext内容
                    if (TextUtils.isEmpty(NaviConfig.curCity)) {
                        return;
                    } else {
                        if (arg0.length() > 0) {
                            InputtipsQuery query = new InputtipsQuery(newText, NaviConfig.curCity);
                            query.setLocation(new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude));
                            Inputtips inputTips = new Inputtips(getActivity(), query);
                            inputTips.setInputtipsListener(RouteChooseFragment.this);
                            inputTips.requestInputtipsAsyn();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
        }
    }

    /*历史记录和搜索项的ListView*/
    private void showhistoryList(boolean hasFocus) {
        // On focus, loads the search history into the list with adapter layout 1 and sets listtype
        // to 0. An empty history returns early, leaving the panel open with whatever list it had.
        // The clear-history footer is created and added only once; later calls just show it again.
        if (hasFocus) {
            rl_choosestartorend.setVisibility(View.VISIBLE);
            historylist = new ArrayList<SearchHistory>();
            historylist = DataBase.getInstance(getActivity()).getSearchHistoryList();//获取搜索列表
            if (historylist.isEmpty()) {
                return;
            }
            historyAdapter = new SearchHistoryAdapter(getActivity(), historylist, 1);//布局不一样
            ll_list.setAdapter(historyAdapter);
            listtype = 0;//设置当前显示的是搜索历史  类型
            historyAdapter.setmFragment(this);
            if (footerView == null) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_footerview, null, false);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(params);
                ll_searchhistory_footerview = (LinearLayout) footerView.findViewById(R.id.ll_searchhistory_footerview);
                ll_searchhistory_footerview.setOnClickListener(RouteChooseFragment.this);
                ll_searchhistory_footerview.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        showSetDialog(2);
                    }
                });
                ll_list.addFooterView(footerView);
            }
            ll_searchhistory_footerview.setVisibility(View.VISIBLE);
        } else {
            rl_choosestartorend.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the portrait widgets; the insurance button starts hidden.
     */
    private void findPortView() {
        tv_scale = (TextView) portview.findViewById(R.id.tv_scale);
        ll_nopoint = (LinearLayout) portview.findViewById(R.id.ll_nopoint);
        ll_method = (LinearLayout) portview.findViewById(R.id.ll_method);
        tv_trafficlight_1 = (TextView) portview.findViewById(R.id.tv_trafficlight_1);
        titleBar = (ViewTitleBar) portview.findViewById(R.id.qd_routeplan_titlebar);
        btn_returnmylocation = (Button) portview.findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) portview.findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) portview.findViewById(R.id.iv_reduction);
        /*开始导航*/
        btn_startnavi = (RelativeLayout) portview.findViewById(R.id.btn_startnavi);
        tv_startnavi = (TextView) portview.findViewById(R.id.tv_startnavi);
        rl_routesum1 = (RelativeLayout) portview.findViewById(R.id.rl_routesum1);
        ll_routesum2 = (LinearLayout) portview.findViewById(R.id.ll_routesum2);
        ll_routesum3 = (LinearLayout) portview.findViewById(R.id.ll_routesum3);
        tv_guide_time1 = (TextView) portview.findViewById(R.id.tv_guide_time1);//时间
        tv_guide_distance1 = (TextView) portview.findViewById(R.id.tv_guide_distance1);//距离
        //线路规划2
        tv_method21 = (TextView) portview.findViewById(R.id.tv_method21);
        tv_guide_time21 = (TextView) portview.findViewById(R.id.tv_guide_time21);
        tv_guide_distance21 = (TextView) portview.findViewById(R.id.tv_guide_distance21);
        tv_method22 = (TextView) portview.findViewById(R.id.tv_method22);
        tv_guide_time22 = (TextView) portview.findViewById(R.id.tv_guide_time22);
        tv_guide_distance22 = (TextView) portview.findViewById(R.id.tv_guide_distance22);
        rl_routemethod_second21 = (RelativeLayout) portview.findViewById(R.id.rl_routemethod_second21);
        rl_routemethod_second22 = (RelativeLayout) portview.findViewById(R.id.rl_routemethod_second22);

        //线路规划3
        tv_method31 = (TextView) portview.findViewById(R.id.tv_method31);
        tv_guide_time31 = (TextView) portview.findViewById(R.id.tv_guide_time31);
        tv_guide_distance31 = (TextView) portview.findViewById(R.id.tv_guide_distance31);
        tv_method32 = (TextView) portview.findViewById(R.id.tv_method32);
        tv_guide_time32 = (TextView) portview.findViewById(R.id.tv_guide_time32);
        tv_guide_distance32 = (TextView) portview.findViewById(R.id.tv_guide_distance32);
        tv_method33 = (TextView) portview.findViewById(R.id.tv_method33);
        tv_guide_time33 = (TextView) portview.findViewById(R.id.tv_guide_time33);
        tv_guide_distance33 = (TextView) portview.findViewById(R.id.tv_guide_distance33);
        rl_routemethod_second31 = (RelativeLayout) portview.findViewById(R.id.rl_routemethod_second31);
        rl_routemethod_second32 = (RelativeLayout) portview.findViewById(R.id.rl_routemethod_second32);
        rl_routemethod_second33 = (RelativeLayout) portview.findViewById(R.id.rl_routemethod_second33);
        ll_route_method = (LinearLayout) portview.findViewById(R.id.ll_route_method);
        rl_routebotttom = (RelativeLayout) portview.findViewById(R.id.rl_routebotttom);
        rl_cannotcalculate = (RelativeLayout) portview.findViewById(R.id.rl_cannotcalculate);
        btn_reload = (Button) portview.findViewById(R.id.btn_reload);

        ll_routechoose = (LinearLayout) portview.findViewById(R.id.ll_routechoose);
        btn_insurance = (Button) portview.findViewById(R.id.btn_insurance);
        btn_insurance.setVisibility(View.GONE);
        edit_start = (EditText) portview.findViewById(R.id.edit_start);
        edit_start_bottom = (EditText) portview.findViewById(R.id.edit_start_bottom);
        edit_end = (EditText) portview.findViewById(R.id.edit_end);
        edit_end_bottom = (EditText) portview.findViewById(R.id.edit_end_bottom);
        rl_choosestartorend = (RelativeLayout) portview.findViewById(R.id.rl_choosestartorend);
        ll_list = (ListView) portview.findViewById(R.id.ll_list);
        tv_mylocation = (TextView) portview.findViewById(R.id.tv_mylocation);
        tv_mycollect = (TextView) portview.findViewById(R.id.tv_mycollect);
        tv_mapchoosepoint = (TextView) portview.findViewById(R.id.tv_mapchoosepoint);

        btn_returnback = (RelativeLayout) portview.findViewById(R.id.btn_returnback);
        btn_exchangestartandend = (RelativeLayout) portview.findViewById(R.id.btn_exchangestartandend);
        rl_routechoosetitlebar = (RelativeLayout) portview.findViewById(R.id.rl_routechoosetitlebar);
        btn_status = (Button) portview.findViewById(R.id.btn_status);
        //线路规划2
        tv_trafficlight_count21 = (TextView) portview.findViewById(R.id.tv_trafficlight_count21);
        tv_trafficlight_count22 = (TextView) portview.findViewById(R.id.tv_trafficlight_count22);
        //线路规划3
        tv_trafficlight_count31 = (TextView) portview.findViewById(R.id.tv_trafficlight_count31);
        tv_trafficlight_count32 = (TextView) portview.findViewById(R.id.tv_trafficlight_count32);
        tv_trafficlight_count33 = (TextView) portview.findViewById(R.id.tv_trafficlight_count33);
        // the landscape list of routes (hidden here), which the car's change of route (TBTchangerouteReceiver) marks
        rl_method_1 = (RelativeLayout) portview.findViewById(R.id.rl_method_1);
        rl_method_2 = (RelativeLayout) portview.findViewById(R.id.rl_method_2);
        rl_method_3 = (RelativeLayout) portview.findViewById(R.id.rl_method_3);
        tv_time1 = (TextView) portview.findViewById(R.id.tv_time1);
        tv_method1 = (TextView) portview.findViewById(R.id.tv_method1);
        tv_distance1 = (TextView) portview.findViewById(R.id.tv_distance1);
        tv_trafficlight1 = (TextView) portview.findViewById(R.id.tv_trafficlight1);
        tv_time2 = (TextView) portview.findViewById(R.id.tv_time2);
        tv_method2 = (TextView) portview.findViewById(R.id.tv_method2);
        tv_distance2 = (TextView) portview.findViewById(R.id.tv_distance2);
        tv_trafficlight2 = (TextView) portview.findViewById(R.id.tv_trafficlight2);
        tv_time3 = (TextView) portview.findViewById(R.id.tv_time3);
        tv_method3 = (TextView) portview.findViewById(R.id.tv_method3);
        tv_distance3 = (TextView) portview.findViewById(R.id.tv_distance3);
        tv_trafficlight3 = (TextView) portview.findViewById(R.id.tv_trafficlight3);
    }

    /**
     * Restored in onCreate; suppresses the spoken prompt after the page is recreated.
     */
    boolean stop_speak = false;

    /**
     * Marks the saved state both as a rotation and as already spoken, flags that onCreateView and
     * onCreate read when the page is recreated. The map view saves its own state alongside.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("ischangescreen", true);
        outState.putBoolean("stop_speak", true);
        if (mRouteMapView != null) {
            mRouteMapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Releases what onCreate and the builders created: voice SDK, map view, clock, battery
     * receiver, the five broadcast receivers and the EventBus registration. The null guards matter
     * because onDestroyView may already have released the clock and battery receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();

        /*控件销毁*/
        if (iflytekSDK_route != null) {
            iflytekSDK_route.stopSpeakingOnDestroy();
            iflytekSDK_route.stopUnderstanderingOnDestroy();
            iflytekSDK_route = null;
        }
        if (mRouteMapView != null) {
            mRouteMapView.onDestroy();
        }

        if (Timehandler != null) {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
        if (handler_route != null) {
            handler_route.removeCallbacksAndMessages(null);
            handler_route = null;
        }
        if (TBTReturnReceiver != null) {
            getActivity().unregisterReceiver((TBTReturnReceiver));
            TBTReturnReceiver = null;
        }
        if (TBTstartNaviReceiver != null) {
            getActivity().unregisterReceiver((TBTstartNaviReceiver));
            TBTstartNaviReceiver = null;
        }
        if (TBTchangerouteReceiver != null) {
            getActivity().unregisterReceiver((TBTchangerouteReceiver));
            TBTchangerouteReceiver = null;
        }
        if (TBTReload != null) {
            getActivity().unregisterReceiver((TBTReload));
            TBTReload = null;
        }
        if (ChooseStartorEnd!=null) {
            getActivity().unregisterReceiver((ChooseStartorEnd));
            ChooseStartorEnd = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Stops everything tied to the view: countdown, clock, battery receiver, the navigator
     * listener, the screenshot and drawing handlers, and the observers from onAttach. With the
     * listener removed, later calculation results no longer reach this page.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rl_route != null) {
            rl_route.setVisibility(View.INVISIBLE);
        }
        if (handler != null) {
            handler.removeMessages(520);
            handler = null;
        }
        if (Timehandler != null) {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(RouteChooseFragment.this);
        }
        if (handler_shotscreen != null) {
            handler_shotscreen.removeCallbacksAndMessages(null);
        }
        if (drawLineHandler != null) {
            drawLineHandler.removeCallbacksAndMessages(null);
        }

        detachObserver(closeTripObserver);
        detachObserver(closeTripObserver2);
        detachObserver(logoutObserver);
        detachObserver(closeNotNavi);

    }

    /**
     * Navigator callbacks this page does not use are left empty.
     */
    @Override
    public void onInitNaviFailure() {

    }

    /**
     * Re-enables the start button that the landscape click handler disabled.
     */
    @Override
    public void onInitNaviSuccess() {
        Log.e("DTQ", "routechoose onInitNaviSuccess");
        btn_startnavi.setClickable(true);
    }

    @Override
    public void onStartNavi(int i) {
        btn_startnavi.setClickable(true);
        Log.e("DTQ", "routechoose onStartNavi");
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point for calculation results, with ints holding between one and three route ids.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        Log.e("DTQ", "路线规划  算路成功 =" + ints.length);
        dismisDialog();
        // Portrait: hides the search panel, the error view and the location-only view, stores the
        // ids and builds naviPathArrayList in id order. The one-, two- or three-route panel is
        // shown to match ints.length; any other count leaves the panels unchanged.
        if (isScreenOriatationPortrait()) {//竖屏
            rl_choosestartorend.setVisibility(View.GONE);
            rl_cannotcalculate.setVisibility(View.GONE);
            ll_nopoint.setVisibility(View.GONE);
            ll_method.setVisibility(View.VISIBLE);
            // route must be assigned before the setSum*Route calls below, which index into it.
            route = ints;
            clearRoute();
            naviPathArrayList = new ArrayList<>();
            naviPathArrayList.clear();
            Message message = drawLineHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putIntArray("ints", ints);
            message.setData(bundle);
            drawLineHandler.sendMessage(message);
            Log.e("DTQ", "ints.length = " + ints.length);
            HashMap<Integer, AMapNaviPath> pathHashMap = mAMapNavi.getNaviPaths();
            for (int i = 0; i < ints.length; i++) {
                AMapNaviPath aMapNaviPath = pathHashMap.get(ints[i]);
                naviPathArrayList.add(aMapNaviPath);
            }
            switch (ints.length) {
                case 1:
                    rl_routesum1.setVisibility(View.VISIBLE);
                    ll_routesum2.setVisibility(View.GONE);
                    ll_routesum3.setVisibility(View.GONE);
                    set21textWhite();
                    setSum1Route();
                    break;
                case 2:
                    rl_routesum1.setVisibility(View.GONE);
                    ll_routesum2.setVisibility(View.VISIBLE);
                    ll_routesum3.setVisibility(View.GONE);
                    setSum2Route();
                    set21textWhite();
                    set22textBlack();
                    break;
                case 3:
                    rl_routesum1.setVisibility(View.GONE);
                    ll_routesum2.setVisibility(View.GONE);
                    ll_routesum3.setVisibility(View.VISIBLE);
                    setSum3Route();
                    set31TextWhite();
                    set32TextBlack();
                    set33TextBlack();
                    break;
                default:
                    break;
            }
            // On voice pages the user is asked to confirm or cancel, unless the page was recreated
            // and already asked.
            if (isyuyin) {
                if (stop_speak) {
                    return;
                }
                iflytekSDK_route.startSpeaking("导航规划成功，确定还是取消");
            }
        } else {//横屏
            // Landscape: shows the start button and route rows, marks the first row selected and
            // fills the rows for the number of routes found.
            rl_cannotcalculate.setVisibility(View.GONE);
            btn_startnavi.setVisibility(View.VISIBLE);
            ll_land_routemethod.setVisibility(View.VISIBLE);
            rl_trafficlight_count.setVisibility(View.VISIBLE);
            clearRoute();
            // Starts the countdown, then cancels it at once after a rotation or when the refresh
            // flag is set, so auto-start follows only a first plain calculation.
            handler.sendEmptyMessage(520);
            if (isChangeScreen) {
                handler.removeMessages(520);
            }
            if (NaviConfig.isclickrefresh) {
                handler.removeMessages(520);
            }
            route = ints;
            routeOverlays.clear();
            naviPathArrayList = new ArrayList<>();
            naviPathArrayList.clear();
            Message message = drawLineHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putIntArray("ints", ints);
            message.setData(bundle);
            drawLineHandler.sendMessage(message);
            HashMap<Integer, AMapNaviPath> pathHashMap = mAMapNavi.getNaviPaths();
            for (int i = 0; i < ints.length; i++) {
                AMapNaviPath aMapNaviPath = pathHashMap.get(ints[i]);
                naviPathArrayList.add(aMapNaviPath);
            }
            // endpoint is replaced with the end point of the first path as the SDK reports it;
            // endpoint must not be null.
            if (naviPathArrayList.size() > 0) {
                endpoint.setLatitude(naviPathArrayList.get(0).getEndPoint().getLatitude());
                endpoint.setLongitude(naviPathArrayList.get(0).getEndPoint().getLongitude());
            }
            switch (ints.length) {
                case 1:
                    rl_method_1.setVisibility(View.VISIBLE);
                    rl_method_2.setVisibility(View.INVISIBLE);
                    rl_method_3.setVisibility(View.INVISIBLE);
                    iv_line1.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.INVISIBLE);
                    iv_line3.setVisibility(View.INVISIBLE);
                    setRoute1Blue();
                    setSum1Route();
                    break;
                case 2:
                    rl_method_1.setVisibility(View.VISIBLE);
                    rl_method_2.setVisibility(View.VISIBLE);
                    rl_method_3.setVisibility(View.INVISIBLE);
                    iv_line1.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.VISIBLE);
                    setRoute1Blue();
                    setSum2Route();
                    break;
                case 3:
                    rl_method_1.setVisibility(View.VISIBLE);
                    rl_method_2.setVisibility(View.VISIBLE);
                    rl_method_3.setVisibility(View.VISIBLE);
                    iv_line1.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.VISIBLE);
                    iv_line3.setVisibility(View.VISIBLE);
                    setRoute1Blue();
                    setSum3Route();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Code 2 shows no toast, code 6 has its own message, and every other code shows the general
     * failure message.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
        dismisDialog();
        if (i != 2) {
            if (i == 6) {
                showShortToast("终点不在支持范围内！");
            } else {
                showShortToast("路线规划失败，请稍后再试");
            }
        }
        // The reload button recalculates between startLatlng and endLatlng from the arguments, not
        // the points picked in the search panel.
        if (isScreenOriatationPortrait()) {//竖屏
            ll_method.setVisibility(View.INVISIBLE);
            rl_cannotcalculate.setVisibility(View.VISIBLE);
            btn_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog("正在加载中...");
                    startCalcRoute(startLatlng, endLatlng);
                }
            });
        } else {//横屏
            btn_startnavi.setVisibility(View.INVISIBLE);
            ll_land_routemethod.setVisibility(View.INVISIBLE);
            rl_cannotcalculate.setVisibility(View.VISIBLE);
            btn_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog("正在加载中...");
                    startCalcRoute(startLatlng, endLatlng);
                }
            });
        }

        // In TBT mode the external client is told the calculation failed (ret 1) and receives an
        // empty route list.
        if (MConstants.isTBT) {
            TBTBean.getInstance().setRet(1);
            TBTBean.getInstance().setList(new ArrayList<AMapNaviPath>());
            SSP_TBT_API.getInstance().replyRoute(TBTBean.getInstance());
        }

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override public void hideCross() {

    }

    @Override public void hideLaneInfo() {

    }

    @Override public void hideModeCross() {

    }

    @Override public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override public void onNaviInfoUpdate(com.amap.api.navi.model.NaviInfo naviInfo) {

    }

    @Override public void onReCalculateRouteForTrafficJam() {

    }

    @Override public void onReCalculateRouteForYaw() {

    }

    @Override public void onArrivedWayPoint(int i) {

    }

    @Override public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override public void onTrafficStatusUpdate() {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    /**
     * Encodes the map screenshot as Base64 and sends it to the TBT client tagged with routeIndex,
     * the id of the route selected last. The image is also kept on the shared TBTBean.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        RouteImgBean routeImgBean = new RouteImgBean(0, routeIndex, BitmapUtil.bitmapToBase64(bitmap));
        TBTBean.getInstance().setRouteImgBean(routeImgBean);
        SSP_TBT_API.getInstance().replyRouteImg(routeImgBean);
    }

    @Override
    public void onPlayRing(int i) {

    }

    private Handler handler_shotscreen;

    /**
     * Lets the TBT client select a route by id: 12, 13 and 14 select positions 0, 1 and 2 with the
     * same styling and countdown cancel as the landscape row taps. Any other id is ignored, and
     * exceptions from the view updates are logged instead of thrown.
     */
    BroadcastReceiver TBTchangerouteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tbtchangeroute".equals(intent.getAction())) {
                Bundle data = intent.getBundleExtra("changeroute_bundle");
                int idroute = data.getInt("changeroute");
                Log.e("DTQ", "收到广播切换路线 路线id  = " + idroute);
                try {
                    if (idroute == 12) {
                        mapscreen = 0;

                        routeIndex = 12;
                        setRoute1Blue();
                        setRoute2White();
                        setRoute3White();
                        changeRoute(0);
                        if (handler != null) {
                            handler.removeMessages(520);
                            tv_startnavi.setText("开始导航");
                        }
                    } else if (idroute == 13) {
                        routeIndex = 13;
                        mapscreen = 0;

                        setRoute1White();
                        setRoute2Blue();
                        setRoute3White();
                        changeRoute(1);
                        if (handler != null) {
                            handler.removeMessages(520);
                            tv_startnavi.setText("开始导航");
                        }
                    } else if (idroute == 14) {
                        mapscreen = 0;
                        routeIndex = 14;
                        setRoute1White();
                        setRoute2White();
                        setRoute3Blue();
                        changeRoute(2);
                        if (handler != null) {
                            handler.removeMessages(520);
                            tv_startnavi.setText("开始导航");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DTQ", "TODO Exception " + e.toString() );
                }
            }
        }
    };

    /**
     * Recalculates between the original start and end from the arguments.
     */
    BroadcastReceiver TBTReload = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if ("tbtreload".equals(intent.getAction())) {
                showDialog("正在加载中...");
                Log.e("DTQ", "tbt 重新加载算路");
                startCalcRoute(startLatlng, endLatlng);

            }
        }
    };
    /**
     * Applies a picked point delivered by broadcast. An empty name or a missing point is ignored,
     * and a name equal to the other field is refused. choosetype 0 sets the start; any other value
     * sets the end, endlocation and endpoint. The route is recalculated once both chosen points
     * exist.
     */
    BroadcastReceiver ChooseStartorEnd = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if ("choosestartorend".equals(intent.getAction())) {
                Bundle mbundle  = intent.getExtras();
                LatLonPoint latLonPoint = mbundle.getParcelable("point");
                String name =mbundle.getString("name");
                int startorendtype =mbundle.getInt("choosetype");
                if (TextUtils.isEmpty(name)) {
                    return;
                } else {
                    if (latLonPoint == null) {
                        return;
                    }
                    if (startorendtype == 0) {
                        if (name.equals(edit_end.getText().toString())) {
                            showShortToast("起点与终点不能相同");
                            return;
                        }
                        edit_start.setText(name);
                        edit_start_bottom.setText(name);
                        startpoint_choose = new LatLonPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        if (startpoint_choose == null || endpoint_choose == null) {
                            return;
                        } else {
                            NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                            NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                            startCalcRoute(NElaLng, NElaLng2);
                        }
                    } else {
                        if (name.equals(edit_start.getText().toString())) {
                            showShortToast("起点与终点不能相同");
                            return;
                        }

                        edit_end.setText(name);
                        edit_end_bottom.setText(name);
                        endpoint_choose = new LatLonPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        if (startpoint_choose == null || endpoint_choose == null) {
                            return;
                        } else {
                            endlocation = name;
                            endpoint.setLongitude(endpoint_choose.getLongitude());
                            endpoint.setLatitude(endpoint_choose.getLatitude());
                            NaviLatLng NElaLng = new NaviLatLng(startpoint_choose.getLatitude(), startpoint_choose.getLongitude());
                            NaviLatLng NElaLng2 = new NaviLatLng(endpoint_choose.getLatitude(), endpoint_choose.getLongitude());
                            startCalcRoute(NElaLng, NElaLng2);
                        }
                    }
                }
            }
        }
    };
    /**
     * Leaves the page on the TBT back button, with the same title and bottom bar handling as
     * btn_return.
     */
    BroadcastReceiver TBTReturnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tbtreturnbutton".equals(intent.getAction())) {
                popFragmentStack();
                NaviFragment naviFragment = (NaviFragment) getParentFragment();
                if (naviFragment != null) {
                    naviFragment.setTitleBarVisible(View.VISIBLE);
                }
                if (isyuyin) {
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.GONE));
                } else {
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                }
            }
        }
    };
    /**
     * Starts guidance on request from the TBT client. Voice is stopped, and a GPS check shows the
     * dialog and returns when GPS is off. If the application bundle says guidance is already
     * running, only a log line follows. Otherwise guidance opens as it does from the start button,
     * but without group sharing, and in landscape the countdown is then cancelled.
     */
    BroadcastReceiver TBTstartNaviReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("tbtstartnavi".equals(intent.getAction())) {
                Log.e("DTQ", "收到开始导航的广播");

                if (iflytekSDK_route != null) {
                    iflytekSDK_route.stopSpeakingOnDestroy();
                    iflytekSDK_route.stopUnderstanderingOnDestroy();
                }
                /*判断Gps是否打开*/
                if (getActivity() != null && !GPSUtils.isOPen(getActivity())) {
                    showgpsdialog();
                    return;
                }
                boolean wakeUpNavIng = getBundleBoolean(NewGPSGuideFragment.class.getSimpleName());
                if (wakeUpNavIng) {
                    Log.e("DTQ", "wake up 导航中");
                    boolean turnby = MConstants.isTBT;
                } else {
                    Bundle bundle = new Bundle();
                    /*语音发起*/
                    if (isyuyin) {
                        bundle.putInt("yuyin_from", 1);
                        isyuyin = false;
                    }

                    bundle.putString("endlocation", endlocation);
                    if (isaudiofocus) {
                        yuyincallback = new Intent("com.neusoft.yuyin");
                        yuyincallback.putExtra("yuyincallback", "abandonradio");
                        getActivity().sendBroadcast(yuyincallback);
                    }
                    autoSkipFragment(NewGPSGuideFragment.class, R.id.fl_main_map, bundle);
                    Hashtable hash = TBTService.hash;
                    if (hash != null) {
                        boolean isTBT = MConstants.isTBT;
                    }
                }

                if (!isScreenOriatationPortrait()) {
                    if (handler != null) {
                        handler.removeMessages(520);
                    }
                    tv_startnavi.setText("开始导航");
                }
            }
        }
    };


    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }


    @Override public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override public void onGpsOpenStatus(boolean b) {

    }

    /**
     * On success, stores the tips and builds name, address (district plus address) and poiID maps
     * for EnterSearchAdapter in mode 3, then shows the list with listtype 1. The history footer is
     * removed, since it belongs only to the history list. Any other result code shows a no-results
     * toast.
     */
    @Override public void onGetInputtips(List<Tip> list, int i) {
        if (i == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            list_tip = list;
            listString = new ArrayList<>();
            for (int i1 = 0; i1 < list.size(); i1++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", list.get(i1).getName());
                hashMap.put("address", list.get(i1).getDistrict() + list.get(i1).getAddress());
                hashMap.put("poiID", list.get(i1).getPoiID());
                listString.add(hashMap);
            }
            esAdapter = new EnterSearchAdapter(list, listString, getActivity(), newText + "", 3);
            listtype = 1;//当前联想词是搜索关键字
            esAdapter.setmFragment(this);
            ll_list.setAdapter(esAdapter);
            ll_list.setVisibility(View.VISIBLE);
            esAdapter.notifyDataSetChanged();
            if (footerView != null) {
                ll_list.removeFooterView(footerView);
            }
        } else {
            showShortToast("暂无搜索结果");
        }
    }

    /**
     * Sends the trip saved in setArguments back through the back_trip_close event and clears the
     * running trip. Because of this, getintentdata on a later visit no longer finds a trip.
     */
    private void updateTripOnBack() {
        QBundle qBundle = new QBundle();
        qBundle.putObject("trip", lastTrip);
        execute("back_trip_close", qBundle);
        SocialPresenter.getInstance(getContext()).setRunTrip(null);
    }


    /**
     * Restores the trip first, then hides this page's headers and resets the title and bottom bar
     * according to how the page was entered. In portrait an open search panel is only closed.
     * Returns false in every case.
     */
    @Override
    public boolean onBackPressed() {
        if (isScreenOriatationPortrait()) {
            rl_routechoosetitlebar.setVisibility(View.GONE);
            ll_routechoose.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        }
        updateTripOnBack();
        if (isScreenOriatationPortrait()) {
            if (rl_choosestartorend.getVisibility() == View.VISIBLE) {
                rl_choosestartorend.setVisibility(View.GONE);
            } else {
                if (NaviConfig.isMainToRoutechoose) {
                    NaviFragment naviFragment = (NaviFragment) getParentFragment();
                    if (naviFragment != null) {
                        naviFragment.setTitleBarVisible(View.INVISIBLE);
                    }
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.INVISIBLE));
                    //语音规划路径界面
                    if (isyuyin) {
                        if (iflytekSDK_route != null) {
                            iflytekSDK_route.stopSpeakingOnDestroy();
                            iflytekSDK_route.stopUnderstanderingOnDestroy();
                        }
                        EventBus.getDefault().post(new MainBottomVisibleBean(View.INVISIBLE));
                    }
                } else {
                    NaviFragment naviFragment = (NaviFragment) getParentFragment();
                    if (naviFragment != null) {
                        naviFragment.setTitleBarVisible(View.VISIBLE);
                    }
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                }
            }
        } else {
            //从activity切换到路线规划
            if (NaviConfig.isMainToRoutechoose) {
                NaviFragment naviFragment = (NaviFragment) getParentFragment();
                if (naviFragment != null) {
                    naviFragment.setTitleBarVisible(View.INVISIBLE);
                }
                EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
                //语音规划路径界面
                if (isyuyin) {
                    if (iflytekSDK_route != null) {
                        iflytekSDK_route.stopSpeakingOnDestroy();
                        iflytekSDK_route.stopUnderstanderingOnDestroy();
                    }
                    EventBus.getDefault().post(new MainBottomVisibleBean(View.INVISIBLE));
                }
            } else {
                NaviFragment naviFragment = (NaviFragment) getParentFragment();
                if (naviFragment != null) {
                    naviFragment.setTitleBarVisible(View.INVISIBLE);
                }
                EventBus.getDefault().post(new MainBottomVisibleBean(View.VISIBLE));
            }
            if (TBTService.hash != null) {
                boolean isTBT = MConstants.isTBT;
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("DTQ", "routechoose  onstop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("DTQ", "routechoose  onPause");
    }

    /**
     * Frames start and end with 200px padding; nothing happens unless startpoint and the map
     * exist. In TBT mode the 150ms animation's finish callback takes a screenshot and sends the
     * route reply: start name, end name, paths, ret 0 and route ids. Any Throwable, such as one
     * from missing bounds points, is printed and swallowed.
     */
    public void zoomToSpan() {
        if (startpoint != null) {
            if (mAmap == null) {
                return;
            }
            try {
                LatLngBounds bounds = getLatLngBounds();
                CameraUpdate newlatlngbounds = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                if (MConstants.isTBT) {
                    mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), 150, new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mAmap.getMapScreenShot(RouteChooseFragment.this);
                            TBTBean.getInstance().setStartName(NaviConfig.geoName);
                            TBTBean.getInstance().setEndName(endlocation);
                            TBTBean.getInstance().setList(naviPathArrayList);
                            TBTBean.getInstance().setRet(0);
                            TBTBean.getInstance().setRouteIds(route);
                            SSP_TBT_API.getInstance().replyRoute(TBTBean.getInstance());

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bounds around start and end in map form; both must be set, or the field access throws
     * NullPointerException.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(start.latitude, start.longitude));
        b.include(new LatLng(end.latitude, end.longitude));
        return b.build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zhanwei(NettyStateBean stateBean) {

    }

    /**
     * Hides the main bottom bar again whenever the page becomes visible in portrait.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        Log.e(TAG, "onFragmentVisible");
        if (isScreenOriatationPortrait()) {
            EventBus.getDefault().post(new MainBottomVisibleBean(RelativeLayout.INVISIBLE));
        }
    }

    @Override
    public void onFragmentGone() {
        super.onFragmentGone();
    }

    /**
     * 找出两个数的最小值
     */
    private int findmin2(int num1, int num2) {
        // Returns the position (1 or 2) of the smaller argument; a tie picks 1. For example, (4,
        // 7) gives 1 and (7, 4) gives 2.
        int num = 0;

        if (num1 <= num2) {//等于默认第一个
            num = 1;
        } else {
            num = 2;
        }
        return num;
    }

    /**
     * 找出三个数的最小值,如果三个数都相等则取第一个
     */
    private int findmin3(int num1, int num2, int num3) {

        // Returns the position (1 to 3) of the smallest argument, preferring the earlier position
        // on ties. For example, (5, 3, 4) fails the first four tests and reaches the last, where 3
        // <= 4 gives 2. (2, 3, 1) matches the third test and gives 3, and (3, 3, 3) gives 1.
        int num = -1;

        if (num1 <= num2 && num1 <= num3) {
            num = 1;
        } else if (num1 > num2 && num1 <= num3) {
            num = 2;
        } else if (num1 <= num2 && num1 >= num3) {
            num = 3;
        } else if (num1 >= num2 && num1 <= num3) {
            num = 3;
        } else if (num1 >= num2 && num1 >= num3) {
            if (num2 <= num3) {
                num = 2;
            } else {
                num = 3;
            }
        }
        return num;
    }

    /**
     * Reset to 0 on every route selection.
     */
    int mapscreen = 0;
}
