/*
 * Runs turn-by-turn driving guidance inside a fragment built on the AMap navigation SDK. The view
 * is inflated through landOnCreateView or portOnCreateView depending on screen orientation, and
 * both paths wire the same layout with slightly different widgets. Navigation callbacks such as
 * onNaviInfoUpdate, showCross, onArriveDestination and updateCameraInfo update the on-screen texts
 * and the crossing close-up, and when MConstants.isTBT is set they also forward data to
 * SSP_TBT_API. In portrait, each car position is handed to a background HandlerThread that saves
 * it and adds up the travelled length used by the trip summary. Handlers and Timers hide the map
 * controls ten seconds after the last touch, and group members' positions arrive through EventBus
 * and appear as avatar markers. endnavi releases the receivers, handlers, timers, speech engine
 * and navigation session.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.navi.view.ZoomButtonView;
import com.autonavi.ae.guide.NaviCameraInfo;
import com.neusoft.sdk.iflytek.iflyteksdk.CallBackIflytekSDK;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDK;
import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.audio.AudioRecordDialog;
import com.neusoft.ssp.assistant.audio.MyAudioFocus;
import com.neusoft.ssp.assistant.bean.CloseChooseBean;
import com.neusoft.ssp.assistant.bean.EventBottomVisibleBean;
import com.neusoft.ssp.assistant.bean.PhoneExitGroup;
import com.neusoft.ssp.assistant.bean.PushGpsBean;
import com.neusoft.ssp.assistant.bean.RefreshNaviMapBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.navi.navi.activity.GuideEndActivty;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.NearbyFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.SearchFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.YuYinChatFragment;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.navi.navi.utils.NoDoubleClickListener;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.GpsPo;
import com.neusoft.ssp.assistant.netty.po.TripPo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.speak.Speak;
import com.neusoft.ssp.assistant.speak.SpeakView;
import com.neusoft.ssp.assistant.util.BitmapToRound_Util;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.util.PositionUtil;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.GroupSettingDialog;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.tbt.CrossImgBean;
import com.neusoft.ssp.tbt.NaviCallback;
import com.neusoft.ssp.tbt.SSP_TBT_API;
import com.neusoft.ssp.tbt.TBTBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导航页面
 */

public class NewGPSGuideFragment extends BackHandledFragment implements
		AMapNaviListener, AMapNaviViewListener, View.OnClickListener {
	/**
	 * Shared with Speak through setSv_two when the view is created, and detached again in
	 * onDestroyView so Speak holds no dead view.
	 */
	private SpeakView speakView;
	private RelativeLayout rl_guide_top;
	private RelativeLayout rl_mainguide;
	private ImageView mzoomInIntersectionView, zoomintersectionView_land,
			iv_guide_turnpic;
	private RelativeLayout rl_turn_land;
	public static Bitmap bm2;
	/* 横竖屏相关 */
	private View landView;
	private View portView;
	private View ll_view;
	private IflytekSDK iflytekSDK;
	private int[] route;
	private RelativeLayout rl_guide_set, rl_turnpic,
			rl_timeanddistance_turnpic, rl_speed_turnpic,
			pre_location, rl_rightguidetext;
	private TextView tv_roud_turnpic, tv_distance_nextroad,
			tv_distance_turnpic, tv_distance_turn, tv_mihou_turnpic,
			tv_distance_mihou, tv_speed_turnpic;

	private Button btn_bobao_detail, btn_bobao_easy, btn_bobao_novoice,
			btn_dayauto, btn_day, btn_night, btn_finish, btn_groupSetting,btn_cheyouqunnovoice;
	private View view_zhezhao, view_kongbai_land;
	private boolean isbottomclickset = false;
	private ProgressBar navi_progress;

	/* landscape */
	private AMapNaviViewOptions options;
	private static final int[] SCALES = new int[] { 20, 50, 100, 200, 500, 1000,
			2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000,
			1000000, 2000000 };
	/**
	 * Scale labels indexed by 20 minus the integer map zoom, so zoom levels 3 to 20 fall inside
	 * the 18 entries (zoom 20 gives index 0, zoom 3 gives index 17).
	 */
	private static final String[] SCALE_DESCS = new String[] { "10m", "10m",
			"25m", "50m", "100m", "200m", "500m", "1km", "2km", "5km", "10km",
			"20km", "30km", "50km", "100km", "200km", "500km", "1000km" };

	/**
	 * 高速优先、避免收费、不走高速、躲避拥堵
	 */
	private boolean hightspeed, cost, avoidhightspeed, congestion, isseeall = false, isfirstset = true;
	/* 自定义控件控制 */
	private RelativeLayout rl_scale, rl_scale_2, rl_left, rl_mainguide_land,
			rl_gsyx, rl_bzgs, rl_bmsf, rl_dbyd;
	private RelativeLayout ll_mainguide_land;
	private TextView tv_scale, tv_scale_2, tv_whotalk;
	private Button btn_navi_refresh, btn_navi_seeall, trafficstatus;
	/* 头部上方UI控件 */
	private TextView tv_turndistance_text;
	private Button iv_navi_exit, iv_set, iv_navi_exit_2, iv_set_2;
	private TextView tv_curstreet, tv_nextstreet, tv_navi_time,
			tv_navi_distance, tv_turndistance, tv_speed;
	private TextView tv_gps_test;
	private ImageView iv_guide,iv_speed;
	private ZoomButtonView myZoomButtonView, myZoomButtonView_2;
	/* 电池电量监听广播 */
	private BatteryProgressBar batteryBtn;
	private TextView qd_view_phone_state_sj;
	private BroadcastReceiver batteryLevelReceiver,batteryLevelReceiver_cross;
	/**
	 * Last computed battery percentage; kept unchanged when a battery broadcast lacks a usable
	 * level or scale.
	 */
	private int levelbaterry;
	/**
	 * Portrait auto-hide loop: message 1 hides the bottom bar and controls and then posts itself
	 * again ten seconds later.
	 */
	private Handler handler10;
	/**
	 * Landscape counterpart of handler10; message 2 hides the bottom bar and controls once, posted
	 * from Timer threads.
	 */
	private Handler handler10_land;
	private Handler Timehandler,Timehandler_cross;
	private String strTime;

	/* 横屏UI控件 */
	private RelativeLayout relativeLayout3;
	private View v_speak_blank;
	/**
	 * Background thread whose looper drives msaveHandler, so saving points and summing distance
	 * stay off the UI thread.
	 */
	private HandlerThread handlerThread;
	AudioManager am;
	private int turn_distance;
	private String turn_nextStreet;
	private NaviCallback tbtCallback;
	private Handler turnHandler;

	private AMapNaviView mAMapNaviView;
	private AMap mAmap;
	private Marker mymarker,othermarker;

	/**
	 * Running travelled length in metres, the sum of straight-line distances between consecutive
	 * saved positions; read under the guidelist lock in showExit.
	 */
	private float truelenth;
	/**
	 * Remaining route distance from the latest NaviInfo, used by onTrafficStatusUpdate to work out
	 * how far along the path the car is.
	 */
	int remaindistance;

	/**
	 * Landscape auto-hide timer; replaced by a new Timer in the skip_page receiver and cancelled
	 * in endnavi.
	 */
	private Timer timer = new Timer();
	//导航方向图片 圆形
	private Bitmap circlebitmap;
	/**
	 * Avatar framed in the guide_mine image and scaled to 47 by 55 dp; once built, addmymarker
	 * reuses it instead of loading again.
	 */
	private Bitmap carBitmap;
	/**
	 * Holds a strong reference to the Picasso Target used by addmymarker while the image loads.
	 */
	private Target carTarget;
	private BitmapToRound_Util round_Util = new BitmapToRound_Util();
	private boolean isBack, isfirst, micing, isaudiofocus;
	private String endlocation;
	/**
	 * Milliseconds since the epoch; starttime is set in onStartNavi and the difference gives the
	 * trip duration passed to the summary.
	 */
	private long endtime,starttime;
	/**
	 * Highest current speed seen during this guidance, updated on every NaviInfo and sent to the
	 * summary screen.
	 */
	private int highspeed, speed;
	/**
	 * True between showCross and hideCross; onNaviInfoUpdate only writes the turn texts of the
	 * close-up while it is set.
	 */
	private boolean showcross, iscyqnovoice = false;
	private volatile boolean isGpsing;
	private Boolean isOnscroll = false;
	/**
	 * Integer part of the last camera zoom, used both for the scale label and to re-lock the zoom
	 * after a gesture.
	 */
	private int loczoom = 0;
	private final String TAG = "NewGPSGuideFragment";
	AMapNavi mAMapNavi;
	private MyAudioFocus instance;
	private MainActivity activity;
	// 终点
	private double endpointlatitude;
	private double endpointlongitude;
	// 语音导航的起终点
	private NaviLatLng endpoint_yuyin;
	private NaviLatLng startpoint_yuyin;
	private Intent yuyincallback;
	/**
	 * Source of this guidance read from the "yuyin_from" argument; -1 means a route was already
	 * chosen, while 1, 2 and 3 decide which fragment closeFragment pops back to.
	 */
	private int fromyuyin = -1;
	private Boolean onscroll_port = true, onup_land = true,
			onscroll_land = true;
	private TimerTask timertask;
	private TimerTask timeragaintask;
	private Boolean isOnscroll_land = false;
	/**
	 * Restores the locked guidance view a few seconds after the user lets go of the map: message
	 * 123 (portrait release and overview) also clears the overview button, message 456 (landscape
	 * release) does not. Created on the thread that constructs the fragment, so it posts to that
	 * looper.
	 */
	Handler handler_onup = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// If the overview is not active the zoom is re-locked at loczoom, otherwise the
			// navigation view returns to its lock mode; the controls then hide and the speed shows
			// again.
			if (msg.what == 123) {
				btn_navi_seeall.setSelected(false);
				if (isseeall == false) {
					mAMapNaviView.setLockZoom(loczoom);
				} else {
					mAMapNaviView.recoverLockMode();
				}

				tv_speed.setVisibility(View.VISIBLE);
				iv_speed.setVisibility(View.VISIBLE);
				btn_navi_refresh.setVisibility(View.INVISIBLE);
				btn_navi_seeall.setVisibility(View.INVISIBLE);
				trafficstatus.setVisibility(View.INVISIBLE);
				rl_scale.setVisibility(View.INVISIBLE);
				iv_navi_exit.setVisibility(View.INVISIBLE);
				rl_scale_2.setVisibility(View.INVISIBLE);
				iv_navi_exit_2.setVisibility(View.INVISIBLE);
				myZoomButtonView.setVisibility(View.INVISIBLE);
				myZoomButtonView_2.setVisibility(View.INVISIBLE);
				iv_set.setVisibility(View.INVISIBLE);
				iv_set_2.setVisibility(View.INVISIBLE);
			} else if (msg.what == 456) {
				if (isseeall == false) {
					mAMapNaviView.setLockZoom(loczoom);
				} else {
					mAMapNaviView.recoverLockMode();
				}
				tv_speed.setVisibility(View.VISIBLE);
				iv_speed.setVisibility(View.VISIBLE);
				btn_navi_refresh.setVisibility(View.INVISIBLE);
				btn_navi_seeall.setVisibility(View.INVISIBLE);
				trafficstatus.setVisibility(View.INVISIBLE);
				rl_scale.setVisibility(View.INVISIBLE);
				iv_navi_exit.setVisibility(View.INVISIBLE);
				rl_scale_2.setVisibility(View.INVISIBLE);
				iv_navi_exit_2.setVisibility(View.INVISIBLE);
				myZoomButtonView.setVisibility(View.INVISIBLE);
				myZoomButtonView_2.setVisibility(View.INVISIBLE);
				iv_set.setVisibility(View.INVISIBLE);
				iv_set_2.setVisibility(View.INVISIBLE);

			}
		}
	};
	private ImageView iv_yongdu_selected,iv_cost_selected,iv_nogaosu_selected,iv_gaosu_selected;
	private TextView tv_avoidyongdu,tv_avoidcost,tv_nogaosu,tv_gaosu;
	protected List<NaviLatLng> mWayPointList;
	/**
	 * Handles the "skip_page" broadcast: on the NaviFragment page it shows the bottom bar and
	 * restarts the ten-second hide, elsewhere it stops the hide timers.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compared with equals on the action, so an intent without an action would throw here;
			// the filter in registerSkipBroadcast only admits "skip_page".
			if (intent.getAction().equals("skip_page")) {
				if (((MainActivity) getActivity() )!= null&& ((MainActivity) getActivity()).getCurrentFragment().equals(
						NaviFragment.class.getName())) {
					// Portrait uses the handler10 loop; landscape schedules a one-shot Timer task
					// instead.
					if (isScreenOriatationPortrait()) {
						/* 竖屏 */
						if (timer_port == null) {
							return;
						}
						// handler10 is created only in portOnCreateView, so a null value means the
						// portrait view has not been built yet.
						if (handler10 == null) {
							return;
						}else{
							((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
							speakBlankShowOrHide(View.VISIBLE);
							
							if(handler10 == null){
								return;
							}
							// Removing the pending message first keeps a single hide countdown;
							// without it several countdowns would run and fire early.
							handler10.removeMessages(1);
							handler10.sendEmptyMessageDelayed(1, 10000);
						}
					} else {
						// getActivity is null once the fragment is detached; casting and calling
						// into it would then fail.
						if(getActivity()==null){
							return;
						}
						
						/* 横屏 */
						((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
						speakBlankShowOrHide(View.VISIBLE);
						  // A fresh Timer is created because a cancelled Timer cannot schedule
						  // again; the task posts to the UI handler because the Timer runs on its
						  // own thread.
						  timer = new Timer(); 
						   timertask = new TimerTask() { 
					           @Override 
					           public void run() { 
					                Message message = new Message (); 
					                message.what = 2; 
					                // The task runs ten seconds later on the Timer thread, by
					                // which time the landscape handler may not exist.
					                if(handler10_land==null){
					                	return;
					                }
					                handler10_land.sendMessage(message); 
					           } 
					       };
					       
					       
						timer.schedule(timertask,10000);
					}
				}else {
					// Off the navigation page, pending auto-hides are cancelled so they do not
					// hide the bottom bar of another page.
					if (isScreenOriatationPortrait()) {
						/* 竖屏 */
						if (timer_port == null) {
							return;
						}else {
							
							timer_landsingle.cancel();
							timer_port.cancel();
							
						}
					}else{
						
						timer_single.cancel();
						timer.cancel();
						
					}

				}

			}
		}
	};

	/**
	 * Extra hide timers: timer_port and timer_landsingle are cancelled and replaced on single
	 * taps, and timer_port is cancelled in closeFragment.
	 */
	private Timer timer_single = new Timer();
	private Timer timer_port = new Timer();
	private Timer timer_landsingle = new Timer();

	/**
	 * Route overlays keyed by route id; clearRoute removes each from the map before emptying the
	 * array.
	 */
	private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();

	// 起终点坐标
	protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
	/**
	 * Start and end lists handed to calculateDriveRoute when guidance is started with a
	 * destination from the arguments; each holds one point.
	 */
	protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();

	/**
	 * Every car position recorded in portrait, in arrival order; also the lock shared by the
	 * saving thread and showExit.
	 */
	private List<NaviLatLng> guidelist;
	/**
	 * Runs on handlerThread; each message carries one "navipoint" NaviLatLng taken from
	 * onLocationChange.
	 */
	private Handler msaveHandler;
	private AudioRecordDialog audioRecordDialog = null;

	/**
	 * The member maps are ConcurrentHashMap because markers are added from Picasso callbacks and
	 * removed while iterating in refreshMap, which that map allows without
	 * ConcurrentModificationException.
	 */
	public NewGPSGuideFragment() {
		isBack = false;
		otherlistsize = 0;
		othermovelist = new ConcurrentHashMap<Integer, LatLng>();
		markerList = new ConcurrentHashMap<Integer, Marker>();
	}
	/**
	 * Number of group members in the last pushed list; onTripUserGps rebuilds every marker when
	 * the count changes.
	 */
	int otherlistsize = 0;
	/**
	 * Latest converted position per user id, used as the target of each marker's move animation.
	 */
	private Map<Integer, LatLng> othermovelist;
	/**
	 * Marker per user id for other group members; cleared in endnavi and refreshMap.
	 */
	private Map<Integer, Marker> markerList;

	/**
	 * Caches the hosting MainActivity and subscribes to the trip-close and logout observers before
	 * any view exists; the class simple name is put as a bundle key that endnavi removes.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (MainActivity) context;
		/* 绑定监听 */
		// 导航停止监听
		attachObserver("trip_close_success", closeTripObserver, true);
		// 注销监听
		attachObserver("logout_success", logoutObserver, true);
		// The matching removeBundle call in endnavi uses the same key, so both must stay in step.
		putBundle(NewGPSGuideFragment.class.getSimpleName(), true);
	}

	/**
	 * On "trip_close_success" the loading dialog is dismissed and guidance is closed with the
	 * bottom bar handling of closeFragment.
	 */
	private Observer closeTripObserver = new Observer() {

		@Override
		protected void onUpdate(QBundle bundle) {
			if(getActivity()==null){
				return;
			}
			
			dismisDialog();
			closeFragment(true);
		}
	};
	/**
	 * On "logout_success" the guidance panel and map are hidden and the fragment is popped;
	 * rl_mainguide is only found by neither view-finding method, so it is null-checked here.
	 */
	private Observer logoutObserver = new Observer() {

		@Override
		protected void onUpdate(QBundle bundle) {
			if(isScreenOriatationPortrait()){
				if(rl_mainguide!=null){
					rl_mainguide.setVisibility(View.GONE);
				}
				
			}else{
				rl_mainguide_land.setVisibility(View.GONE);
			}
			mAMapNaviView.setVisibility(View.GONE);
			popFragmentStack();
		}
	};
	private Observer tripResumeObserver = new Observer() {

		@Override
		protected void onUpdate(QBundle bundle) {
			if(getActivity()==null){
				return;
			}
		}
	};



	/**
	 * Reads the "endlocation" string; a null bundle leaves it unset.
	 */
	@Override
	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
		if (bundle == null) {
			return;
		}
		endlocation = bundle.getString("endlocation");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);


	}

	/**
	 * Sets up state that does not depend on orientation: EventBus, speech engine, avatar bitmap,
	 * broadcast receivers and the position-saving thread; the views are built later in
	 * landOnCreateView or portOnCreateView.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroyView, so the Subscribe methods only receive
		// events while the view exists.
		EventBus.getDefault().register(this);
		
		// Set again each time a route is recalculated and cleared in closeFragment.
		NaviConfig.isclickrefresh=true;
		isfirst = true;
		
		// A fresh list per fragment; all later access to it goes through msaveHandler or showExit
		// under its lock.
		guidelist = new ArrayList<NaviLatLng>();
		guidelist.clear();
		
		am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

		// The speech engine is initialised with three values read from system properties, each
		// with a fallback default.
		iflytekSDK = new IflytekSDK();
		iflytekSDK.initSpeechUnderstander(getActivity(),
				System.getProperty("iflytek.appid", "YOUR_IFLYTEK_APP_ID"),
				System.getProperty("iflytek.apikey", "YOUR_IFLYTEK_API_KEY"),
				System.getProperty("iflytek.apisecret", "YOUR_IFLYTEK_API_SECRET"));

		// When the engine starts speaking, any remembered audio-focus flag is dropped; while
		// speech is progressing and music is playing, the flag is raised so endnavi and the next
		// speech start know to clear it.
		iflytekSDK.setCallBackSdk(new CallBackIflytekSDK() {
			@Override
			public void responseStartSpeaking(int tag) {
				//开始讲话
				if(isaudiofocus){
					abandonaudio();
				}
				if(iflytekSDK !=null){
					iflytekSDK.finishAudioManagerSet();
				}
			}

			@Override
			public void responseSearchingStation(ResponseResult responseResult) {
				//附近车站回调
			}

			@Override
			public void responseSpeechProgressChanged(String s, int i) {
						if (ismusic()) {
							isaudiofocus=true;
						}
			}
		});

		// Without a logged-in user no avatar is prepared and setoptions falls back to the plain
		// car bitmap.
		if(UserUtils.getInstance().getUserInfo()==null){

		}else{
			String icon_url = UserUtils.getInstance().getUserInfo()
					.userIcon;
			if (StringUtils.isEmpty(icon_url)) {
				// An empty icon URL falls back to the default avatar resource; both branches build
				// carBitmap the same way.
				Picasso.with(getActivity()).load(R.mipmap.mydeffalt)
						.into(new Target() {
							@Override
							public void onBitmapFailed(Drawable arg0) {

							}

							@Override
							public void onBitmapLoaded(Bitmap bitmap,
													   Picasso.LoadedFrom arg1) {
								// The avatar is cut to a circle, drawn inside the guide_mine
								// frame, then scaled to 47 by 55 dp.
								circlebitmap = round_Util
										.toRoundBitmap(bitmap);
								Bitmap guide_mine = readBitmap(R.raw.guide_mine);
								Bitmap newBitmap = mergeBitmap(circlebitmap,
										guide_mine);
								// dip2px needs a live activity; if the fragment has detached while
								// Picasso loaded, carBitmap stays unset.
								if(getActivity()==null){
									return;
								}
								carBitmap = resizeImage(
										newBitmap,
										MPhoneUtil
												.getInstance()
												.dip2px(
														getActivity(),
														47),
										MPhoneUtil
												.getInstance()
												.dip2px(
														getActivity(),
														55));
							}

							@Override
							public void onPrepareLoad(Drawable arg0) {

							}
						});
			} else {
				Picasso.with(getActivity()).load(icon_url)
						.into(new Target() {
							@Override
							public void onBitmapFailed(Drawable arg0) {

							}

							@Override
							public void onBitmapLoaded(Bitmap bitmap,
													   Picasso.LoadedFrom arg1) {
								circlebitmap = round_Util
										.toRoundBitmap(bitmap);
								Bitmap guide_mine = readBitmap(R.raw.guide_mine);
								Bitmap newBitmap = mergeBitmap(circlebitmap,
										guide_mine);
								if(getActivity()==null){
									return;
								}
								carBitmap = resizeImage(
										newBitmap,
										MPhoneUtil
												.getInstance()
												.dip2px(
														getActivity(),
														47),
										MPhoneUtil
												.getInstance()
												.dip2px(
														getActivity(),
														55));
							}

							@Override
							public void onPrepareLoad(Drawable arg0) {

							}
						});
			}
		} // 接收广播
		// The skip_page receiver and the tbtstopnavi receiver are both unregistered in endnavi.
		registerSkipBroadcast();
		IntentFilter tbfilter = new IntentFilter();
		tbfilter.addAction("tbtstopnavi");
		getActivity().registerReceiver(TBTStopNaviRecevier, tbfilter);

		// Receives the NaviInfo icon type as the message what on each update and returns false,
		// leaving the message unconsumed.
		turnHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				int tbttype = msg.what;
				return false;
			}
		});

		// The thread is quit in endnavi; pending messages on msaveHandler are removed there as
		// well.
		handlerThread = new HandlerThread("saveThread");
		handlerThread.start();

		msaveHandler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {

				// Messages without a "navipoint" parcelable are ignored.
				if(msg.getData().getParcelable("navipoint")!=null){
					NaviLatLng navipoint = msg.getData().getParcelable("navipoint");
					if (guidelist != null) {
						// The lock keeps showExit from reading truelenth while a segment is being
						// added on this thread.
						synchronized (guidelist) {
							guidelist.add(navipoint);
							// The whole list is written to preferences under "guidelist" on every
							// point, so the saved copy always matches memory.
							MSharePreferenceUtil.getInstance().putListData(getActivity(), "guidelist", guidelist);
							// A segment needs two points; for the newest point it is measured from
							// the one before it, so the first point adds nothing.
							if (guidelist.size()>1) {
								LatLng startlocation = new LatLng(guidelist.get(guidelist.size()-2).getLatitude(),
										guidelist.get(guidelist.size()-2).getLongitude());
								LatLng endlocation =new LatLng(guidelist.get(guidelist.size()-1).getLatitude(),
										guidelist.get(guidelist.size()-1).getLongitude());
								getAllLength(startlocation, endlocation);
							}
						}
					}
				}
			}
		};

	}

	/**
	 * Adds the straight-line distance in metres between two points to truelenth; e.g. two points
	 * about 150 m apart raise it by about 150.
	 */
	private void getAllLength(LatLng garrentlocation, LatLng lastlocation) {

		float betewwnlength = AMapUtils.calculateLineDistance(garrentlocation, lastlocation);

		truelenth += betewwnlength;

	}

	/**
	 * Listens for "skip_page" with broadcastReceiver on the hosting activity.
	 */
	private void registerSkipBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("skip_page");

		getActivity().registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Decodes a raw image resource as RGB_565, two bytes per pixel and no alpha channel.
	 */
	public Bitmap readBitmap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		return BitmapFactory.decodeStream(getResources().openRawResource(resId), null, opt);
	}

	/* 判断横竖屏 复写方法 */

	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) {
		// Builds the landscape view: finds widgets, applies view options, creates the map, wires
		// listeners, then either starts guidance on the chosen route or calculates a route to the
		// destination in the arguments, and finally schedules the first ten-second hide.
		landView = inflater.inflate(R.layout.fragment_gpsguide, container, false);
		
		// Registered with Speak as the second speak view so group voice controls appear on this
		// page.
		speakView = new SpeakView( getContext(), landView);
		speakView.setTypeTag("SpeakView_2");
		Speak.getInstance().setSv_two(speakView);
		
		// findView must run before setoptions and setListener because both use mAMapNaviView,
		// mAmap and mAMapNavi found there.
		findView();
		setoptions();
		/* 初始化布局 */
		mAMapNaviView.onCreate(savedInstanceState);
		// The camera is moved to the configured start point before guidance begins.
		setListener();
		mAmap.animateCamera(CameraUpdateFactory
				.newLatLng(new LatLng(NaviConfig.startlocationlatitude,
						NaviConfig.startlocationlongitude)));

		// setview starts the clock and battery receivers, which only this landscape path sets up.
		setview();

		// getArguments is not null-checked; the caller must always pass a bundle with
		// "yuyin_from".
		Bundle bundle = getArguments();

		fromyuyin = bundle.getInt("yuyin_from");

		// A "yuyin_from" of -1, or a zero latitude or longitude, means no destination was passed
		// and guidance starts on the route already calculated; otherwise a new route is
		// calculated.
		if (bundle.getInt("yuyin_from") == -1||bundle.getDouble("endpointlatitiude") == 0||bundle.getDouble("endpointlongitude") == 0) {
			mAMapNavi.startNavi(MConstants.GuideType);
		} else {
			// The dialog is dismissed in onCalculateRouteSuccess or onCalculateRouteFailure.
			showDialog("导航加载中，请稍候...");
			endpointlatitude = bundle.getDouble("endpointlatitiude");
			endpointlongitude = bundle.getDouble("endpointlongitude");
			endpoint_yuyin = new NaviLatLng(endpointlatitude,
					endpointlongitude);
			//起点
			startpoint_yuyin = new NaviLatLng(NaviConfig.startlocationlatitude,
					NaviConfig.startlocationlongitude);
			// Adding to the final lists appends; each created view adds one start and one end.
			sList.add(startpoint_yuyin);
			eList.add(endpoint_yuyin);
			// With the first check this is always true here, so the route is always calculated in
			// this branch.
			if (fromyuyin != -1) {
				int strategy = 0;
				try {
					// 再次强调，最后一个参数为true时代表多路径，否则代表单路径
					strategy = mAMapNavi.strategyConvert(true, false,
							false, false, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result comes back through onCalculateRouteSuccess, which starts guidance on
				// the first returned route.
				mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList,
						strategy);

				if (getActivity() != null) {

					// Tells the voice page to drop its bottom bar now that guidance has taken
					// over.
					yuyincallback = new Intent("com.neusoft.yuyin");
					yuyincallback.putExtra("yuyincallback", "cancelbottom");
					getActivity().sendBroadcast(yuyincallback);
				}
			}

		}
		// Created here on the UI thread so Timer tasks from other threads can hand work back to
		// the views.
		handler10_land = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
			if (msg.what == 2) {
				// Skips the hide when another page is in front, so that page's bottom bar is left
				// alone.
				if(((MainActivity) getActivity()) != null){
					if(!(((MainActivity) getActivity()).getCurrentFragment().equals(NaviFragment.class.getName()))){
						return;	
					}
				}
				
				if(getActivity() ==null){
					return;
				}
				
				((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
				speakBlankShowOrHide(View.GONE);
				// Hides the extra map controls and decides the speak button from group membership.
				hindfucbutton();
			}
			};
		};
		// First landscape countdown: ten seconds after the view opens, message 2 hides the bar and
		// controls.
		timertask = new TimerTask() { 
	           @Override 
	           public void run() { 
	                Message message = new Message (); 
	                message.what = 2; 
	                handler10_land.sendMessage(message); 
	           } 
	       };
		timer.schedule(timertask,10000);

		// Applies the saved route preferences and the voice and day/night choices, which needs
		// options and the setting widgets found above.
		setdefaultUI();
		boolean isTrip =false;
		// 判断 成员（处于群中）
		isTrip = UserUtils.getInstance().getGroupId() != 0 ? true : isTrip;
		// Membership in a group is taken as a group id other than zero.
		if (isTrip) {
			speakView.showSpeakBtn();
			v_speak_blank.setVisibility(View.VISIBLE);
		}else{
			speakView.hideSpeakBtn();
			v_speak_blank.setVisibility(View.GONE);
		}
		
		return landView;
	}

	/* 隐藏附加UI */
	private void hindfucbutton() {
		// Hides the map controls for both bottom-bar states and shows the speed, leaving the clean
		// guidance view.
		myZoomButtonView.setVisibility(View.GONE);
		myZoomButtonView_2.setVisibility(View.GONE);
		iv_set.setVisibility(View.GONE);
		iv_set_2.setVisibility(View.INVISIBLE);
		iv_navi_exit.setVisibility(View.INVISIBLE);
		iv_navi_exit_2.setVisibility(View.INVISIBLE);
		rl_scale.setVisibility(View.INVISIBLE);
		rl_scale_2.setVisibility(View.INVISIBLE);
		trafficstatus.setVisibility(View.INVISIBLE);
		btn_navi_seeall.setVisibility(View.INVISIBLE);
		btn_navi_refresh.setVisibility(View.INVISIBLE);
		iv_speed.setVisibility(View.VISIBLE);
		tv_speed.setVisibility(View.VISIBLE);
		// The speak button follows group membership only; a group id of zero hides it.
		boolean isTrip =false;
		// 判断 成员（处于群中）
		isTrip = UserUtils.getInstance().getGroupId() != 0 ? true : isTrip;
		if (isTrip) {
			speakView.showSpeakBtn();
		}else{
			speakView.hideSpeakBtn();
		}
	}

	/**
	 * Landscape view setup: map look, clock, battery, zoom buttons and group controls.
	 */
	private void setview() {
		setnavimap();
		getTime();
		initBattery();
		setzoombutton();
		setTripView();
	}
	/**
	 * Restyles the zoom buttons of both zoom views and registers both with the navigation view so
	 * they zoom the map.
	 */
	private void setzoombutton() {
		final ImageView bt1 = myZoomButtonView.getZoomInBtn();
		ImageView bt1_port = myZoomButtonView_2.getZoomInBtn();
		bt1_port.setBackground(getResources().getDrawable(R.drawable.dtq_enlargeguide));
		bt1.setBackground(getResources().getDrawable(R.drawable.dtq_enlargeguide));
		ImageView bt2 = myZoomButtonView.getZoomOutBtn();
		ImageView bt2_port = myZoomButtonView_2.getZoomOutBtn();
		bt2_port.setBackground(getResources().getDrawable(R.drawable.dtq_reductionguide));
		bt2.setBackground(getResources().getDrawable(R.drawable.dtq_reductionguide));
		myZoomButtonView.setVisibility(View.INVISIBLE);
		// A 0 dp margin removes the gap between the zoom-in and zoom-out buttons.
		int dip2px = MPhoneUtil.getInstance().dip2px(getActivity(), 0);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)bt2.getLayoutParams();
		layoutParams.setMargins(0, dip2px, 0, 0);

		bt2.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams layoutParams_port = (LinearLayout.LayoutParams)bt2_port.getLayoutParams();
		int dip2px2 = MPhoneUtil.getInstance().dip2px(getActivity(), 0);
		layoutParams_port.setMargins(0, dip2px2, 0, 0);
		bt2_port.setLayoutParams(layoutParams_port);
		// Both views are registered because setmovenavi shows one or the other depending on the
		// bottom bar.
		mAMapNaviView.setLazyZoomButtonView(myZoomButtonView);
		mAMapNaviView.setLazyZoomButtonView(myZoomButtonView_2);
	}

	/**
	 * A negative bottom margin of 50 pushes the map logo down; the map's own traffic line is
	 * turned off here.
	 */
	private void setnavimap() {
		mAMapNaviView.getMap().getUiSettings().setLogoBottomMargin(-50);
		mAMapNaviView.setNaviMode(0);
		mAMapNaviView.setTrafficLine(false);
	}

	/**
	 * Builds the navigation view options once per view: night mode, car picture, tilt 15, zoom 17
	 * and the textures for each traffic state of the route line.
	 */
	private void setoptions() {
		options = mAMapNaviView.getViewOptions();
		options.setLayoutVisible(false);
		options.setTrafficBarEnabled(false);
		options.setAutoLockCar(true); //自动锁车
		// getCurrentTime is true from 18:00 to 05:59, which selects the night style.
		if (getCurrentTime()) {
			options.setNaviNight(true);
		} else {
			options.setNaviNight(false);
		}

		// Without a user the plain car picture is used; with one, addmymarker sets the avatar
		// picture, possibly after an asynchronous load.
		if(UserUtils.getInstance().getUserInfo()==null){
			options.setCarBitmap(BitmapFactory.decodeResource(getResources(),
					R.mipmap.mycar));
		}else{

			addmymarker();
		}
		options.setTilt(15);
		options.setZoom(17);
		options.setRealCrossDisplayShow(false);
		options.setTrafficLine(true);

		// Kept in a field so onCalculateRouteSuccess applies the same look to the route it draws.
		routeOverlayOptions = new RouteOverlayOptions();

		routeOverlayOptions.setArrowColor(Color.parseColor("#69acff"));
		routeOverlayOptions
				.setArrowOnTrafficRoute(BitmapFactory.decodeResource(
						getResources(), R.mipmap.position_map_icon_start));
		
		routeOverlayOptions.setUnknownTraffic(BitmapFactory.decodeResource(
				getResources(), R.mipmap.custtexture));

		routeOverlayOptions.setSmoothTraffic(BitmapFactory.decodeResource(
				getResources(), R.mipmap.custtexture_green));
		routeOverlayOptions.setSlowTraffic(BitmapFactory.decodeResource(
				getResources(), R.mipmap.custtexture_slow));

		routeOverlayOptions.setJamTraffic(BitmapFactory.decodeResource(
				getResources(), R.mipmap.custtexture_bad));
		routeOverlayOptions
				.setVeryJamTraffic(BitmapFactory.decodeResource(getResources(),
						R.mipmap.custtexture_serious));
		
		// Route line width, the value passed to setLineWidth.
		routeOverlayOptions.setLineWidth(70);

		options.setFourCornersBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.mipmap.fourconer));
		options.setEndPointBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.mipmap.navi_end));
		options.setRouteOverlayOptions(routeOverlayOptions);
		
		// Options take effect only when set back on the view, which is why each later change calls
		// setViewOptions again.
		mAMapNaviView.setViewOptions(options);

	}

	/**
	 * In a group the speak button and group setting button are hidden; otherwise both are shown
	 * whether or not the bottom bar is visible.
	 */
	private void setTripView() {
		speakView.hideSpeakBtn();
		int groupId = UserUtils.getInstance().getGroupId();
		if (groupId != 0) {
			speakView.hideSpeakBtn();
			btn_groupSetting.setVisibility(View.GONE);
		}else if(isScreenOriatationPortrait()){
			if(((MainActivity)getActivity()).isBottomVisible()){
				speakView.showSpeakBtn();
				btn_groupSetting.setVisibility(View.VISIBLE);
			}else{
				speakView.showSpeakBtn();
				btn_groupSetting.setVisibility(View.VISIBLE);
			}
		}else {
			if(((MainActivity)getActivity()).isBottomVisible()){
				speakView.showSpeakBtn();
				btn_groupSetting.setVisibility(View.VISIBLE);
			}else{
				speakView.showSpeakBtn();
				btn_groupSetting.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Updates the clock text with the current HH:mm every two seconds; endnavi stops the loop by
	 * removing message 1 and dropping the handler.
	 */
	private void getTime() {
		Timehandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					strTime = formatter.format(curDate);
					qd_view_phone_state_sj.setText(strTime);
					// The handler reposts itself, so one sendEmptyMessage at the end keeps the
					// clock running until endnavi.
					Timehandler.sendEmptyMessageDelayed(1, 2000);
					return true;
				}
				return false;
			}
		});

		Timehandler.sendEmptyMessage(1);
	}

	/**
	 * Computes the battery percentage from ACTION_BATTERY_CHANGED; e.g. level 45 with scale 50
	 * gives 90.
	 */
	private void initBattery() {
		batteryLevelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				// Missing extras come back as -1, and a zero scale would divide by zero, so such
				// broadcasts keep the previous value.
				if (rawlevel >= 0 && scale > 0) {
					levelbaterry = (rawlevel * 100) / scale;
				}
				batteryBtn.setProgress(levelbaterry);
			}
		};

		// 注册广播
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once;
		// endnavi unregisters it.
		getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	/**
	 * Looks up the label for an integer zoom level; e.g. zoom 17 gives index 3, "50m", and zoom 10
	 * gives index 10, "10km".
	 */
	public String getScaleDesc(int level) {
		return SCALE_DESCS[20 - level];
	}

	/**
	 * Landscape listeners: navigation callbacks, camera changes for the scale label, map gestures
	 * that show or hide the controls, and the buttons.
	 */
	private void setListener() {
		mAMapNaviView.setAMapNaviViewListener(this);
		// The listener is removed in endnavi; without that the shared navigation instance would
		// keep calling this fragment.
		mAMapNavi.addAMapNaviListener(this);
		if(mAmap ==null){
			mAmap = mAMapNaviView.getMap();
		}
		mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// The zoom is truncated, so 17.8 is treated as 17 and shows "50m".
				loczoom = (int) mAmap.getCameraPosition().zoom;
				tv_scale.setText(getScaleDesc(loczoom));
				tv_scale_2.setText(getScaleDesc(loczoom));
			}

			@Override
			public void onCameraChange(CameraPosition arg0) {
			}
		});
		mAmap.setAMapGestureListener(new AMapGestureListener() {
			@Override
			public void onUp(float arg0, float arg1) {
				isOnscroll_land = false;
				Message msg = Message.obtain();
				msg.what = 456;
				handler_onup.sendMessageDelayed(msg, 5000);
			}
			@Override
			public void onSingleTap(float arg0, float arg1) {
				
				// A tap cancels the pending release restore so the controls just shown stay up.
				if(handler_onup!=null){
					handler_onup.removeMessages(456);
				}
				boolean isTrip =false;
				// 判断 成员（处于群中）
				isTrip = UserUtils.getInstance().getGroupId() != 0 ? true : isTrip;
				
				((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
				speakBlankShowOrHide(View.VISIBLE);
				if (isTrip) {
					speakView.showSpeakBtn();
				}else{
					speakView.hideSpeakBtn();
				}
				((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
				speakBlankShowOrHide(View.VISIBLE);
				// The tap hides the speed and the alternate control set and shows the main
				// controls beside the bottom bar.
				tv_speed.setVisibility(View.INVISIBLE);
				iv_speed.setVisibility(View.INVISIBLE);
					myZoomButtonView_2.setVisibility(View.INVISIBLE);
					iv_set_2.setVisibility(View.INVISIBLE);
					iv_navi_exit_2.setVisibility(View.INVISIBLE);
					rl_scale_2.setVisibility(View.INVISIBLE);
				btn_navi_refresh.setVisibility(View.VISIBLE);
				iv_navi_exit.setVisibility(View.VISIBLE);
				rl_scale.setVisibility(View.VISIBLE);
				trafficstatus.setVisibility(View.VISIBLE);
				btn_navi_seeall.setVisibility(View.VISIBLE);
					myZoomButtonView.setVisibility(View.VISIBLE);
					iv_set.setVisibility(View.VISIBLE);
					// Each tap cancels the previous countdown and builds a new Timer, because a
					// cancelled Timer cannot schedule again.
					timer_landsingle.cancel();
					timer_landsingle = new Timer();
					timeragaintask = new TimerTask() { 
				           @Override 
				           public void run() { 
				                Message message = new Message (); 
				                message.what = 2; 
				                handler10_land.sendMessage(message); 
				           } 
						};
						// The new task hides everything ten seconds after the last tap.
						if(timer_landsingle !=null){
							timer_landsingle.schedule(timeragaintask, 10000);
						}
			}
			@Override
			public void onScroll(float arg0, float arg1) {
						// Scrolling cancels both restore messages so the map stays free while it
						// moves, and shows the controls for panning.
						isOnscroll_land = true;
						if(handler_onup!=null){
							handler_onup.removeMessages(123);
							handler_onup.removeMessages(456);
						}
						setmovenavi();
			}

			@Override
			public void onMapStable() {
			}

			@Override
			public void onLongPress(float arg0, float arg1) {
			}

			@Override
			public void onFling(float arg0, float arg1) {
			}

			@Override
			public void onDown(float arg0, float arg1) {
			}

			@Override
			public void onDoubleTap(float arg0, float arg1) {
			}
		});

		// NoDoubleClickListener filters rapid repeat clicks so one tap starts one recalculation.
		btn_navi_refresh.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				refreshNavi();
			}
		});
		btn_navi_seeall.setOnClickListener(this);
		trafficstatus.setOnClickListener(this);
		btn_groupSetting.setOnClickListener(this);
		iv_set.setOnClickListener(this);
		iv_set_2.setOnClickListener(this);
		btn_bobao_detail.setOnClickListener(this);
		btn_bobao_easy.setOnClickListener(this);
		btn_bobao_novoice.setOnClickListener(this);
		btn_dayauto.setOnClickListener(this);
		btn_day.setOnClickListener(this);
		btn_night.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		view_zhezhao.setOnClickListener(this);
		btn_cheyouqunnovoice.setOnClickListener(this);
		view_kongbai_land.setOnClickListener(this);
		rl_dbyd.setOnClickListener(this);
		rl_bmsf.setOnClickListener(this);
		rl_bzgs.setOnClickListener(this);
		rl_gsyx.setOnClickListener(this);
		// Both exit buttons open the same confirm dialog.
		iv_navi_exit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				showExit();
			}
		});
		iv_navi_exit_2.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				showExit();
			}
		});

	}

	/**
	 * Removes every stored route overlay from the map and empties the array.
	 */
	private void clearRoute() {
		for (int i = 0; i < routeOverlays.size(); i++) {
			RouteOverLay routeOverlay = routeOverlays.valueAt(i);
			routeOverlay.removeFromMap();
		}
		routeOverlays.clear();
	}

	/**
	 * Handles the buttons of the settings panel and map controls; voice, day/night and route
	 * choices are saved to preferences so setdefaultUI restores them next time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Detailed voice: speech volume on and broadcast mode 2; easy voice uses mode 1.
		case R.id.btn_bobao_detail:
			btn_bobao_detail.setSelected(true);
			btn_bobao_easy.setSelected(false);
			btn_bobao_novoice.setSelected(false);
			iflytekSDK.setSpeechVoice(1, 1);
			mAMapNavi.setBroadcastMode(2);
			// Exactly one of the three voice keys is saved as true, which setdefaultUI relies on.
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_detail", true);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_easy", false);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_novoice", false);
			break;
		case R.id.btn_bobao_easy:
			btn_bobao_detail.setSelected(false);
			btn_bobao_easy.setSelected(true);
			btn_bobao_novoice.setSelected(false);
			iflytekSDK.setSpeechVoice(1, 1);
			mAMapNavi.setBroadcastMode(1);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_detail", false);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_easy", true);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_novoice", false);
			break;
		case R.id.btn_bobao_novoice:
			btn_bobao_detail.setSelected(false);
			btn_bobao_easy.setSelected(false);
			btn_bobao_novoice.setSelected(true);
			// Silent voice sets the speech volume to zero and leaves the broadcast mode as it was.
			iflytekSDK.setSpeechVoice(0, 0);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_detail", false);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_easy", false);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_bobao_novoice", true);

			break;
		// Auto day/night picks the style from the current hour at the moment of the click; it does
		// not switch later by itself.
		case R.id.btn_dayauto:
			btn_night.setSelected(false);
			btn_day.setSelected(false);
			btn_dayauto.setSelected(true);
			if (getCurrentTime()) {
				options.setNaviNight(true);
			} else {
				options.setNaviNight(false);
			}
			mAMapNaviView.setViewOptions(options);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_dayauto", true);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_day", false);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_night", false);
			break;
		case R.id.btn_day:
			btn_dayauto.setSelected(false);
			btn_night.setSelected(false);
			btn_day.setSelected(true);
			options.setNaviNight(false);
			mAMapNaviView.setViewOptions(options);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_day", true);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_night", false);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_dayauto", false);
			break;
		case R.id.btn_night:
			btn_dayauto.setSelected(false);
			btn_day.setSelected(false);
			btn_night.setSelected(true);
			options.setNaviNight(true);
			mAMapNaviView.setViewOptions(options);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_day", false);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_night", true);
			MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "btn_dayauto", false);
			break;
		// Opens the group sharing dialog; endnavi closes it through dialogDismiss.
		case R.id.btn_group_setting:
				GroupSettingDialog.showDialog(this);
				break;
		// The overview toggle: selected means the whole route is shown and isseeall is true.
		case R.id.btn_navi_seeall:
			if (btn_navi_seeall.isSelected() == false) {
				isseeall = true;
				mAMapNaviView.displayOverview();

				// 全览之后再次隐藏动作
				if (handler_onup != null) {
					// After an overview the controls hide again about six seconds later: a
					// one-second Timer posts message 123 with a five-second delay.
					handler_onup.removeMessages(123);
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = Message.obtain();
							msg.what = 123;
							handler_onup.sendMessageDelayed(msg, 5000);
						}
					}, 1000);

				}
			} else {
				isseeall = false;
				mAMapNaviView.recoverLockMode();
			}

			// The selection flips after the branch, so the branch tests the state before the
			// click.
			btn_navi_seeall.setSelected(!btn_navi_seeall.isSelected());
			break;
		// Toggles the live traffic layer on the map and keeps the button selection in step with
		// it.
		case R.id.trafficstatus:
			if (trafficstatus.isSelected()) {
				if (mAmap != null) {
					mAmap.setTrafficEnabled(false);
				}

			} else {
				if (mAmap != null) {
					mAmap.setTrafficEnabled(true);
				}
			}

			trafficstatus.setSelected(!trafficstatus.isSelected());
			break;
		// From the main control set the bottom bar is hidden while the panel shows, and
		// isbottomclickset makes closing the panel show it again.
		case R.id.iv_set:
			isbottomclickset = true;
			((MainActivity) getActivity()).setBottomVisible( View.INVISIBLE);
			speakBlankShowOrHide(View.GONE);
			rl_guide_set.setVisibility(View.VISIBLE);
			isfirstset = false;
			break;
		// The alternate control set opens the panel without touching the bottom bar.
		case R.id.iv_set_2:
			isfirstset = false;
			isbottomclickset = false;
			rl_guide_set.setVisibility(View.VISIBLE);
			break;
		// Tapping the blank area closes the panel without recalculating.
		case R.id.view_kongbai_land:
			if (isbottomclickset) {
				((MainActivity) getActivity()).setBottomVisible( View.VISIBLE);
				speakBlankShowOrHide(View.VISIBLE);
			}
			rl_guide_set.setVisibility(View.GONE);
			mAMapNaviView.recoverLockMode();
			break;
		// Only flips the button and flag; no other code shown here reads iscyqnovoice.
		case R.id.btn_cheyouqunnovoice:
			boolean isSelected = iscyqnovoice;
			btn_cheyouqunnovoice.setSelected(!isSelected);
			iscyqnovoice=!isSelected;
			break;
		// The dimmed area closes the panel, reloads the saved preferences and recalculates only if
		// at least one preference is set.
		case R.id.view_zhezhao: {
			if (isbottomclickset) {
				((MainActivity) getActivity()).setBottomVisible( View.VISIBLE);
				speakBlankShowOrHide(View.VISIBLE);
				
			}
			rl_guide_set.setVisibility( View.GONE);
			mAMapNaviView.recoverLockMode();
			// Reloading from preferences makes the recalculation below use the saved flags.
			setdefaultUI();
			//如果什么都没选择
			if (!congestion && !hightspeed && !cost && !avoidhightspeed) {
				// With no preference selected the current route is kept.
				break;
			}
			// Avoiding highways together with preferring highways is rejected with a toast and no
			// recalculation.
			if (avoidhightspeed && hightspeed) {
				showShortToast("不能同时选择不走高速与高速优先");
				return;
			}
			// Preferring highways together with avoiding tolls is rejected the same way.
			if (cost && hightspeed) {
				showShortToast("不能同时选择高速优先与避免收费");
				return;
			}
			NaviConfig.isclickrefresh=true;
			// Clears the old route drawings before the new result is drawn.
			mAmap.clear();
			showDialog("算路中，请稍后... ");
			int strategy = 0;
			try {
				// 再次强调，最后一个参数为true时代表多路径，否则代表单路径
				strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed,
						cost, hightspeed, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result arrives through onCalculateRouteSuccess, which starts guidance and draws
			// the new route.
			mAMapNavi.reCalculateRoute(strategy);
			break;
		}
		// Same as the dimmed area, but the flags in memory are used without reloading them.
		case R.id.btn_finish: {
			if (isbottomclickset) {
				((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
				speakBlankShowOrHide(View.VISIBLE);
			}
			rl_guide_set.setVisibility(View.GONE);
			mAMapNaviView.recoverLockMode();
			// 重新算路

			//如果什么都没选择
			if (!congestion && !hightspeed && !cost && !avoidhightspeed) {
				break;
			}
			if (avoidhightspeed && hightspeed) {
				showShortToast("不能同时选择不走高速与高速优先");
				return;
			}
			if (cost && hightspeed) {
				showShortToast("不能同时选择高速优先与避免收费");
				return;
			}
			NaviConfig.isclickrefresh=true;
			mAmap.clear();
			showDialog("算路中，请稍后... ");
			int strategy = 0;
			try {
				// 再次强调，最后一个参数为true时代表多路径，否则代表单路径
				strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed,
						cost, hightspeed, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAMapNavi.reCalculateRoute(strategy);
			break;
		}
		// Toggles avoiding congestion and saves it as "iscongestion"; it combines with every other
		// choice.
		case R.id.rl_dbyd:
			isfirst = false;
			rl_dbyd.setSelected(!rl_dbyd.isSelected());
			if (rl_dbyd.isSelected()) {
				congestion = true;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "iscongestion", true);
				iv_yongdu_selected.setVisibility(View.VISIBLE);
				tv_avoidyongdu.setSelected(true);
			} else {
				congestion = false;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "iscongestion", false);
				iv_yongdu_selected.setVisibility(View.INVISIBLE);
				tv_avoidyongdu.setSelected(false);
			}
			break;
		// Avoiding tolls also clears preferring highways, since the two are rejected together.
		case R.id.rl_bmsf:
			isfirst = false;
			rl_bmsf.setSelected(!rl_bmsf.isSelected());
			if (rl_bmsf.isSelected()) {
				cost = true;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "iscost", true);
				iv_cost_selected.setVisibility(View.VISIBLE);
				tv_avoidcost.setSelected(true);
				//去掉高速优先
				rl_gsyx.setSelected(false);
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "ishightspeed", false);
				hightspeed = false;
				iv_gaosu_selected.setVisibility(View.INVISIBLE);

			} else {
				cost = false;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "iscost", false);
				iv_cost_selected.setVisibility(View.INVISIBLE);
				tv_avoidcost.setSelected(false);
			}
			break;
		// Avoiding highways also clears preferring highways.
		case R.id.rl_bzgs:
			isfirst = false;
			rl_bzgs.setSelected(!rl_bzgs.isSelected());
			if (rl_bzgs.isSelected()) {
				avoidhightspeed = true;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "isavoidhightspeed", true);
				iv_nogaosu_selected.setVisibility(View.VISIBLE);
				tv_nogaosu.setSelected(true);
				//去掉高速优先
				rl_gsyx.setSelected(false);
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "ishightspeed", false);
				hightspeed = false;
				iv_gaosu_selected.setVisibility(View.INVISIBLE);
			} else {
				avoidhightspeed = false;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "isavoidhightspeed", false);
				iv_nogaosu_selected.setVisibility(View.INVISIBLE);
				tv_nogaosu.setSelected(false);
			}
			break;
		// Preferring highways clears both avoiding highways and avoiding tolls, keeping the three
		// from conflicting.
		case R.id.rl_gsyx:
			isfirst = false;
			rl_gsyx.setSelected(!rl_gsyx.isSelected());
			if (rl_gsyx.isSelected()) {
				hightspeed = true;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "ishightspeed", true);
				iv_gaosu_selected.setVisibility(View.VISIBLE);
				tv_gaosu.setSelected(true);
				//去掉避开高速
				rl_bzgs.setSelected(false);
				avoidhightspeed = false;
				//去掉避免收费
				rl_bmsf.setSelected(false);
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "isavoidhightspeed", false);
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "iscost", false);
				cost = false;
				iv_cost_selected.setVisibility(View.INVISIBLE);
				iv_nogaosu_selected.setVisibility(View.INVISIBLE);
			} else {
				hightspeed = false;
				MSharePreferenceUtil.getInstance().putBoolean(getActivity(), "ishightspeed", false);
				iv_gaosu_selected.setVisibility(View.INVISIBLE);
				tv_gaosu.setSelected(false);
			}
			break;
		}

	}
	/**
	 * Recalculates the current route with no preferences; a network state of -1 only shows a
	 * toast.
	 */
	private void refreshNavi() {
		if (NetUtils.getNetWorkState(getActivity()) == -1) {
			showShortToast("请检查网络后重试");

		} else {
			boolean istbtonline = MConstants.isTBT;
			// Returns to the locked view and clears the overview button before the new route
			// arrives.
			mAMapNaviView.recoverLockMode();	
			btn_navi_seeall.setSelected(false);
			// 算路
			NaviConfig.isclickrefresh=true;
			mAmap.clear();
			showDialog("重新算路... ");
			int strategy = 0;
			try {
				// 再次强调，最后一个参数为true时代表多路径，否则代表单路径
				strategy = mAMapNavi.strategyConvert(false, false, false,
						false, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The multi-route flag passed to strategyConvert is true here.
			mAMapNavi.reCalculateRoute(strategy);
		}
	}
	/**
	 * True at night: hours 0 to 5 and 18 to 23. E.g. at 19:30 the hour is 19 and the result is
	 * true; at 06:00 it is false.
	 */
	public boolean getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		int time = Integer.parseInt(str);
		if (time >= 0 && time < 6) {
			return true;
		} else if (time >= 18 && time < 24) {
			return true;
		} else
			return false;
	}
	/**
	 * Hides the map and guidance panel, pops this fragment and sets the bottom bar by orientation:
	 * hidden in portrait, shown in landscape.
	 */
	private void exitHideBottom() {

		mAMapNaviView.setVisibility(View.GONE);
		if(isScreenOriatationPortrait()){
			
			rl_mainguide.setVisibility(View.GONE);
		}else{
			rl_mainguide_land.setVisibility(View.GONE);
		}
		// Popping happens before the activity checks, which then only adjust the bars of the pages
		// left behind.
		popFragmentStack();
		if(getActivity() == null){
			return;
		}
		MainActivity activity = (MainActivity) getActivity();
		NaviFragment parentFragment = (NaviFragment) getParentFragment();
		if (parentFragment != null) {
			parentFragment.setTitleBarVisible(View.INVISIBLE);
		}
			if (isScreenOriatationPortrait()) {
				
				activity.setBottomVisible(View.INVISIBLE);
				
			} else {
				
				activity.setBottomVisible(View.VISIBLE);
			}
	}

	/**
	 * 退出导航
	 */
	private void showExit() {

		// The dialog needs an activity context, so nothing happens after detach.
		if(getActivity()==null){
			return;
		}

				// The left button confirms leaving guidance; the right button only dismisses.
				myDialog = new MyDialog.MyDialogBuilder(getActivity())
				.setContextText(getString(R.string.exit_nav_hint))
				.setLeftButton("退出", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						myDialog.dismiss();
						
						// Portrait trips decide between the summary screen and a plain close;
						// landscape trips always close.
						if(isScreenOriatationPortrait()){
							
							// Locked so the saving thread cannot add a segment while truelenth is
							// read.
							synchronized (guidelist) {
							// truelenth already holds the sum built per segment as each point
							// was recorded. Only trips with more than 1000 m of recorded length open
							// GuideEndActivty. Shorter ones just close the fragment. The summary
							// is started with request code 12, which onActivityResult turns into
							// isBack.
							if (truelenth>1000) {
								Log.e("DTQ", "总距离 truelenth = "+truelenth);
								// Duration in whole minutes rounded down, with a floor of one;
								// e.g. 150000 ms gives 2 minutes and 150 seconds, 30000 ms gives 1
								// minute.
								endtime = System.currentTimeMillis();
								long exitusetime = endtime - starttime;
								long exituseminute = exitusetime/60000;
								long s = exitusetime/1000;
								if (exituseminute<1) {
									exituseminute =1;
								}
								Intent intent = new Intent(getActivity(),GuideEndActivty.class);
								intent.putExtra("truelenth", truelenth);
								intent.putExtra("realtime", exituseminute);
								intent.putExtra("second", s);
								intent.putExtra("highspeed", highspeed);
								// Request code 12 is the one onActivityResult checks.
								startActivityForResult(intent, 12);
								// Clears the stack down to the route choice page behind the
								// summary.
								popALLStack(RouteChooseFragment.class.getName());
								// Releases the navigation session now, since this path does not go
								// through closeFragment.
								endnavi();
							}else{
								// At 1000 m or less no summary is shown.
								closeFragment(true);
							}
							}
							
						}else{
							
						     closeFragment(true);
						}
						
					}
				}).setrightButton(getString(R.string.cancel),new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				}).create();
		// The user must pick a button; touching outside does not close the dialog.
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
	}
	/**
	 * Exit confirm dialog, also dismissed in closeFragment and onPause.
	 */
	private MyDialog myDialog;
	//关闭当前导航Fragment
	private void closeFragment(boolean isShow) {

		// Clears the refresh flag that each route calculation sets.
		NaviConfig.isclickrefresh=false;
		if(timer_port!=null){
			timer_port.cancel();
		}
		if (myDialog!=null) {
			myDialog.dismiss();
		}
		
		// Guidance started from the voice, search or nearby pages returns straight to that page
		// with the bottom bar shown.
		if(fromyuyin==1||fromyuyin==2||fromyuyin==3){
			
			/* 语音框也是  横竖屏UI 判断   */
			if(isScreenOriatationPortrait()){
				if(rl_mainguide!=null){
					rl_mainguide.setVisibility(View.GONE);
				}
				
			}else{
				rl_mainguide_land.setVisibility(View.GONE);
			}
			mAMapNaviView.setVisibility(View.GONE);
			if(getActivity() ==null){
				Log.e("DTQ","getActivity == null");
				showShortToast("getActivity == null");
			}else{
				Log.e("DTQ","1111111111底部可见");
				((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
				speakBlankShowOrHide(View.VISIBLE);
			}
			
			// 1 pops to YuYinChatFragment, 2 to SearchFragment and 3 to NearbyFragment; other
			// values pop nothing here.
			switch (fromyuyin) {
			case 1:
				popALLStack(YuYinChatFragment.class.getName());
				break;

			case 2:
				popALLStack(SearchFragment.class.getName());
				break;

			case 3:
				popALLStack(NearbyFragment.class.getName());
				break;
			}
			Log.e("DTQ", "语音直接回到地图首页");
			
		}else{
			// Otherwise the title bar is hidden and the bottom bar is hidden in portrait but shown
			// in landscape, then this fragment is popped.
			if(isScreenOriatationPortrait()){
				
				NaviFragment parentFragment = (NaviFragment) getParentFragment();
				if (parentFragment != null) {
					parentFragment.setTitleBarVisible(View.INVISIBLE);
				}
				// The bottom bar is only hidden while the navigation page is current and the
				// caller asked for it.
				if (getActivity()!=null&&isShow&&((MainActivity)getActivity()).getCurrentFragment().equals(NaviFragment.class.getName())) {
					((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
					speakBlankShowOrHide(View.GONE);
				}
				
			}else{
				
				NaviFragment parentFragment = (NaviFragment) getParentFragment();
				if (parentFragment != null) {
					parentFragment.setTitleBarVisible(View.GONE);
				}

				if (isShow&&getActivity()!=null) {
					((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
					speakBlankShowOrHide(View.VISIBLE);
				}
			}
			mAMapNaviView.setVisibility(View.GONE);
			if(isScreenOriatationPortrait()){
				
				if(rl_mainguide!=null){
					rl_mainguide.setVisibility(View.GONE);
				}
				
			}else{
				if(rl_mainguide_land!=null){
					rl_mainguide_land.setVisibility(View.GONE);
				}
			}
			
			popFragmentStack();
			
			// A stop type of 2 is left as it is; otherwise, with TBT on, 1 is recorded for this
			// phone-side exit.
			if(TBTBean.getInstance().getStopnavi_tbttype()!=2){
				Log.e("DTQ", "手机端主动退导航  stopnavi_tbttype = "+stopnavi_tbttype);
				if(MConstants.isTBT){
				      TBTBean.getInstance().setStopnavi_tbttype(1); 
				      
				}
			}
		}
		
	}

	/**
	 * Shows the controls used while the map is panned; the main set is used when the bottom bar is
	 * visible, the alternate set when it is hidden.
	 */
	private void setmovenavi() {
		iv_speed.setVisibility(View.GONE);
		tv_speed.setVisibility(View.GONE);
		btn_navi_refresh.setVisibility(View.VISIBLE);
		btn_navi_seeall.setVisibility(View.VISIBLE);
		trafficstatus.setVisibility(View.VISIBLE);
		MainActivity activity = (MainActivity) getActivity();
		if(activity == null){
			return;
		}
		// The two control sets sit at different heights so they do not overlap the bottom bar.
		if(activity.isBottomVisible()){
			iv_navi_exit.setVisibility(View.VISIBLE);
			rl_scale.setVisibility(View.VISIBLE);
			myZoomButtonView.setVisibility(View.VISIBLE);
			iv_set.setVisibility(View.VISIBLE);
		}else{
			iv_navi_exit_2.setVisibility(View.VISIBLE);
			rl_scale_2.setVisibility(View.VISIBLE);
			myZoomButtonView_2.setVisibility(View.VISIBLE);
			iv_set_2.setVisibility(View.VISIBLE);
		}
		// In every branch below the speak button follows group membership only.
		boolean isTrip =false;
		isTrip = UserUtils.getInstance().getGroupId() != 0 ? true : isTrip;
		if(isScreenOriatationPortrait()){
			if(activity.isBottomVisible()){
				if (isTrip) {
					speakView.showSpeakBtn();
				}else{
					speakView.hideSpeakBtn();
				}
			}else{
				if(!activity.isBottomVisible()){
					if (isTrip) {
						speakView.showSpeakBtn();
					}else{
						speakView.hideSpeakBtn();
					}
				}
			}
		}else{
			if(activity.isBottomVisible()){
				if (isTrip) {
					speakView.showSpeakBtn();
				}else{
					speakView.hideSpeakBtn();
				}
			}else{
				if(!activity.isBottomVisible()){
					if (isTrip) {
						speakView.showSpeakBtn();
					}else{
						speakView.hideSpeakBtn();
					}
				}
			}
		}
	}

	/**
	 * Route line look built in setoptions and the overlay drawn for a newly calculated route.
	 */
	RouteOverlayOptions routeOverlayOptions;
	RouteOverLay routeOverLay;
	
	/**
	 * Finds the landscape widgets; it must run before setoptions and setListener, which use the
	 * map objects found here.
	 */
	private void findView() {

		mAMapNaviView = (AMapNaviView) landView.findViewById(R.id.navi_view);
		mAmap = mAMapNaviView.getMap();
		try {
			// The navigation instance is tied to the application context, so it outlives this
			// fragment; listeners are removed in endnavi.
			mAMapNavi = AMapNavi.getInstance(MApplication.getInstance());
		} catch (AMapException e) {
			// Without a navigation instance guidance cannot run, so the failure is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}

		tv_navi_time = (TextView) landView.findViewById(R.id.tv_navi_time);
		tv_navi_distance = (TextView) landView
				.findViewById(R.id.tv_navi_distance);
		tv_turndistance = (TextView) landView.findViewById(R.id.tv_turndistance);
		tv_curstreet = (TextView) landView.findViewById(R.id.tv_curstreet);
		tv_nextstreet = (TextView) landView.findViewById(R.id.tv_nextstreet);
		tv_turndistance_text = (TextView) landView
				.findViewById(R.id.tv_turndistance_text);
		tv_speed = (TextView) landView.findViewById(R.id.tv_speed);
		iv_guide = (ImageView) landView.findViewById(R.id.iv_guide);
		iv_speed = (ImageView) landView.findViewById(R.id.iv_speed);
		btn_navi_refresh = (Button) landView.findViewById(R.id.btn_navi_refresh);
		btn_navi_seeall = (Button) landView.findViewById(R.id.btn_navi_seeall);
		trafficstatus = (Button) landView.findViewById(R.id.trafficstatus);
		myZoomButtonView = (ZoomButtonView) landView
				.findViewById(R.id.myZoomButtonView);
		myZoomButtonView_2 = (ZoomButtonView) landView
				.findViewById(R.id.myZoomButtonView_2);
		qd_view_phone_state_sj = (TextView) landView
				.findViewById(R.id.qd_view_phone_state_sj);
		batteryBtn = (BatteryProgressBar) landView
				.findViewById(R.id.qd_view_phone_state_batteryview);
		iv_navi_exit = (Button) landView.findViewById(R.id.iv_navi_exit);
		pre_location = (RelativeLayout) landView
				.findViewById(R.id.pre_location);
		navi_progress = (ProgressBar) landView
				.findViewById(R.id.navi_progress);

		relativeLayout3 = (RelativeLayout) landView
				.findViewById(R.id.relativeLayout3);
		rl_mainguide_land  = (RelativeLayout) landView.findViewById(R.id.rl_mainguide_land);
		ll_mainguide_land = (RelativeLayout) landView.findViewById(R.id.ll_mainguide_land);

		tv_scale  = (TextView) landView.findViewById(R.id.tv_scale);

		//转弯UI即时导航
		rl_turn_land = (RelativeLayout) landView.findViewById(R.id.rl_turn_land);
		zoomintersectionView_land = (ImageView) landView.findViewById(R.id.zoomintersectionView_land);
		tv_distance_nextroad = (TextView) landView.findViewById(R.id.tv_distance_nextroad);
		tv_distance_mihou = (TextView) landView.findViewById(R.id.tv_distance_mihou);
		tv_distance_turn = (TextView) landView.findViewById(R.id.tv_distance_turn);
		iv_guide_turnpic = (ImageView) landView.findViewById(R.id.iv_guide_turnpic);
		
		rl_left  = (RelativeLayout) landView.findViewById(R.id.rl_left);
		rl_scale  = (RelativeLayout) landView.findViewById(R.id.rl_scale);
		rl_scale_2 = (RelativeLayout) landView.findViewById(R.id.rl_scale_2);
		iv_navi_exit_2 = (Button) landView.findViewById(R.id.iv_navi_exit_2);
		
		tv_scale_2  =  (TextView) landView.findViewById(R.id.tv_scale_2);
		tv_whotalk = (TextView) landView.findViewById(R.id.tv_whotalk);
		iv_set = (Button) landView.findViewById(R.id.iv_set);
		iv_set_2 = (Button) landView.findViewById(R.id.iv_set_2);
		rl_guide_set = (RelativeLayout) landView
				.findViewById(R.id.rl_guide_set);
		btn_bobao_detail = (Button) landView
				.findViewById(R.id.btn_bobao_detail);
		btn_bobao_easy = (Button) landView.findViewById(R.id.btn_bobao_easy);
		btn_bobao_novoice = (Button) landView
				.findViewById(R.id.btn_bobao_novoice);
		btn_dayauto = (Button) landView.findViewById(R.id.btn_dayauto);
		btn_day = (Button) landView.findViewById(R.id.btn_day);
		btn_night = (Button) landView.findViewById(R.id.btn_night);
		btn_finish = (Button) landView.findViewById(R.id.btn_finish);
		view_zhezhao = landView.findViewById(R.id.view_zhezhao);
		btn_cheyouqunnovoice = (Button) landView.findViewById(R.id.btn_cheyouqunnovoice);
		view_kongbai_land = landView.findViewById(R.id.view_kongbai_land);

		rl_dbyd = (RelativeLayout) landView.findViewById(R.id.rl_dbyd);
		rl_bmsf = (RelativeLayout) landView.findViewById(R.id.rl_bmsf);
		rl_bzgs = (RelativeLayout) landView.findViewById(R.id.rl_bzgs);
		rl_gsyx = (RelativeLayout) landView.findViewById(R.id.rl_gsyx);

		iv_yongdu_selected = (ImageView) landView.findViewById(R.id.iv_yongdu_selected);
		iv_cost_selected = (ImageView) landView.findViewById(R.id.iv_cost_selected);
		iv_nogaosu_selected = (ImageView) landView.findViewById(R.id.iv_nogaosu_selected);
		iv_gaosu_selected = (ImageView) landView.findViewById(R.id.iv_gaosu_selected);

		tv_avoidyongdu = (TextView) landView.findViewById(R.id.tv_avoidyongdu);
		tv_avoidcost = (TextView) landView.findViewById(R.id.tv_avoidcost);
		tv_nogaosu = (TextView) landView.findViewById(R.id.tv_nogaosu);
		tv_gaosu = (TextView) landView.findViewById(R.id.tv_gaosu);
		btn_groupSetting = (Button) landView.findViewById(R.id.btn_group_setting);
		v_speak_blank = landView.findViewById(R.id.v_bottom);
		
	}
	/**
	 * Subscribes to "trip_resume" once the view exists; endnavi detaches it.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		attachObserver("trip_resume", tripResumeObserver);
	}

	/* 判断横竖屏 复写方法 */

	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) {

		// Builds the portrait view; unlike landscape it resets the travelled length, may share the
		// destination with the group and runs the repeating handler10 hide loop.
		isBack = false;
		portView = inflater.inflate(R.layout.fragment_gpsguide, container, false);
		speakView = new SpeakView(getContext(), portView);
		speakView.setTypeTag("SpeakView_2");
		Speak.getInstance().setSv_two(speakView);
		// findportView must run before setoptions and setportListener, which use the map objects
		// found there.
		findportView();
		setoptions();
		/* 初始化布局 */
		mAMapNaviView.onCreate(savedInstanceState);
		setportListener();
		mAmap.animateCamera(CameraUpdateFactory
				.newLatLng(new LatLng(NaviConfig.startlocationlatitude,
						NaviConfig.startlocationlongitude)));

		// Portrait setup skips the clock and battery receivers that setview starts in landscape.
		setportview();
		// Distance is recorded only in portrait, so it starts from zero with each portrait view.
		truelenth = 0;
		Bundle bundle = getArguments();
		// getArguments is not null-checked; the caller must pass a bundle with "yuyin_from".
		fromyuyin = bundle.getInt("yuyin_from");
		// Same rule as landscape: no destination in the arguments means guidance starts on the
		// route already calculated.
		if (fromyuyin == -1||bundle.getDouble("endpointlatitiude") == 0||bundle.getDouble("endpointlongitude") == 0) {
			mAMapNavi.startNavi(MConstants.GuideType);
		} else {
			showDialog("导航加载中，请稍候...");

			endpointlatitude = bundle.getDouble("endpointlatitiude");
			endpointlongitude = bundle.getDouble("endpointlongitude");
			
			/* 语音启动导航时，如果是群主，把目的地分享给群成员 */
			if (UserUtils.getInstance().getGroupId() != 0) {
				// Only the group master shares the destination with the other members.
				boolean isTrip = UserUtils.getInstance().isGroupMaster(UserUtils.getInstance().getGroupId());
				if (isTrip) {

					// GpsPo receives longitude before latitude, both as strings, plus the sender's
					// user id.
					TripPo tripPo = new TripPo(Integer.valueOf(UserUtils.getInstance().getGroupId()), "", new GpsPo("",String.valueOf(endpointlongitude),
							String.valueOf(endpointlatitude), UserUtils.getInstance().getUserInfo().userId));
					// The share result is only logged; guidance continues either way.
					QDriveNettyClient.getInstance().shareTrip(tripPo, new NettyCallBack<BaseBean>() {
						@Override
						public void onFailure(int code, String message) {
							Log.e("分享行程", "onFailure");
						}

						@Override
						public void onSuccess(BaseBean response) {
							Log.e("分享行程", "onSuccess");
						}
					});
				}
			}
			

			endpoint_yuyin = new NaviLatLng(endpointlatitude,
					endpointlongitude);
			startpoint_yuyin = new NaviLatLng(NaviConfig.startlocationlatitude,
					NaviConfig.startlocationlongitude);
			sList.add(startpoint_yuyin);
			eList.add(endpoint_yuyin);
			// Always true here once the first check has passed.
			if (fromyuyin != -1) {
				int strategy = 0;
				try {
					// 再次强调，最后一个参数为true时代表多路径，否则代表单路径
					strategy = mAMapNavi.strategyConvert(true, false,
							false, false, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList,
						strategy);

				// 通知语音页面取消底部栏
				if (getActivity() != null) {

					yuyincallback = new Intent("com.neusoft.yuyin");
					yuyincallback.putExtra("yuyincallback", "cancelbottom");
					getActivity().sendBroadcast(yuyincallback);
				}
			}

		}

		((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
		
		// Repeats every ten seconds while the navigation page is current, hiding the bottom bar
		// and controls each time.
		handler10 = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					
					if(getActivity() == null){
						return ;
					}
					// On another page the loop stops here without reposting until onResume or a
					// tap posts it again.
					if(!((((MainActivity) getActivity()).getCurrentFragment().equals(NaviFragment.class.getName())))){
						Log.e("DTQ", "不是导航页，，直接return");
						return;
					}
					
					if (getActivity() != null) {
						Log.e("DTQ", "是导航页，，底下状态栏不可见");
						((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
						speakBlankShowOrHide(View.GONE);
					}
					hindfucbutton();
					// The self-repost keeps the bar hidden after any later touch once ten seconds
					// pass.
					handler10.sendEmptyMessageDelayed(1, 10000);
				}
			};
		};

		// The first hide comes ten seconds after the view is built.
		Message msg = new Message();
		msg.what = 1;
		handler10.removeMessages(1);
		handler10.sendMessageDelayed(msg, 10000);
		// The parent's title bar is hidden while guidance shows.
		NaviFragment parentFragment = (NaviFragment)getParentFragment();
		if(parentFragment!=null){

			parentFragment.setTitleBarVisible(View.GONE);
		}
		
		setdefaultUI();
		try {
			// The member test text is shown only when MApplication.showGPSMessage is set; it is
			// null if findportView has not found it, hence the catch.
			if(isScreenOriatationPortrait()){
				/* gps测试开关 */
				if (MApplication.showGPSMessage) {
					tv_gps_test.setVisibility(View.VISIBLE);
					tv_gps_test.setText("");
				} else {
					tv_gps_test.setVisibility(View.GONE);
				}
				
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return portView;
	}

	/**
	 * Loads the saved route, voice and day/night choices into the flags and widgets; when no voice
	 * or style key is saved, detailed voice and automatic day/night are used.
	 */
	private void setdefaultUI() {
		// Each route flag is reloaded as well as drawn, so a later recalculation sees the saved
		// values.
		boolean iscongestion = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "iscongestion", false);
		congestion = iscongestion;
		if (iscongestion) {
			rl_dbyd.setSelected(true);
			iv_yongdu_selected.setVisibility(View.VISIBLE);
		}else {
			rl_dbyd.setSelected(false);
		}
		boolean iscost = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "iscost", false);
		cost = iscost;
		if (iscost) {
			rl_bmsf.setSelected(true);
			iv_cost_selected.setVisibility(View.VISIBLE);
		}else {
			rl_bmsf.setSelected(false);
		}
		boolean isavoidhightspeed = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "isavoidhightspeed", false);
		avoidhightspeed = isavoidhightspeed;
		if (isavoidhightspeed) {
			rl_bzgs.setSelected(true);
			iv_nogaosu_selected.setVisibility(View.VISIBLE);
		}else {
			rl_bzgs.setSelected(false);
		}
		boolean ishightspeed = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "ishightspeed", false);
		hightspeed = ishightspeed;
		if (ishightspeed) {
			rl_gsyx.setSelected(true);
			iv_gaosu_selected.setVisibility(View.VISIBLE);
		}else {
			rl_gsyx.setSelected(false);
		}

		// The three voice keys and three style keys are saved as one-of-three groups by onClick.
		boolean bobao_detail = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "btn_bobao_detail", false);
		boolean bobao_easy = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "btn_bobao_easy", false);
		boolean bobao_novoice = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "btn_bobao_novoice", false);

		boolean day_night = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "btn_day", false);
		boolean night = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "btn_night", false);
		boolean dayauto = MSharePreferenceUtil.getInstance().getBoolean(getActivity(), "btn_dayauto", false);

		// If several voice keys were true, the later checks win, in the order detailed, easy,
		// silent.
		if (bobao_detail) {
			btn_bobao_detail.setSelected(true);
			btn_bobao_easy.setSelected(false);
			btn_bobao_novoice.setSelected(false);
			iflytekSDK.setSpeechVoice(1, 1);
			mAMapNavi.setBroadcastMode(2);
		}else {
			btn_bobao_detail.setSelected(false);
		}

		if (bobao_easy) {
			btn_bobao_easy.setSelected(true);
			btn_bobao_novoice.setSelected(false);
			btn_bobao_detail.setSelected(false);
			iflytekSDK.setSpeechVoice(1, 1);
			mAMapNavi.setBroadcastMode(1);
		}else {
			btn_bobao_easy.setSelected(false);
		}

		// Silent voice sets the speech volume to zero and leaves the broadcast mode as it was.
		if (bobao_novoice) {
			btn_bobao_novoice.setSelected(true);
			btn_bobao_detail.setSelected(false);
			btn_bobao_easy.setSelected(false);
			Log.e("DTQ", "if (bobao_novoice) { 开始导航");
			iflytekSDK.setSpeechVoice(0.0f, 0.0f);
		}else {
			btn_bobao_novoice.setSelected(false);
		}

		// The style checks follow the same order: day, then night, then automatic, with the later
		// one winning.
		if (day_night) {
			btn_day.setSelected(true);
			btn_night.setSelected(false);
			btn_dayauto.setSelected(false);
			options.setNaviNight(false);
			mAMapNaviView.setViewOptions(options);
		}else {
			btn_day.setSelected(false);
		}

		if (night) {
			btn_night.setSelected(true);
			btn_day.setSelected(false);
			btn_dayauto.setSelected(false);
			options.setNaviNight(true);
			mAMapNaviView.setViewOptions(options);
		}else {
			btn_night.setSelected(false);
		}

		if (dayauto) {
			btn_dayauto.setSelected(true);
			btn_night.setSelected(false);
			btn_day.setSelected(false);
			if (getCurrentTime()) {
				options.setNaviNight(true);
			} else {
				options.setNaviNight(false);
			}
			mAMapNaviView.setViewOptions(options);
		}else {
			btn_dayauto.setSelected(false);
		}

		/* 都没有选中时使用默认设置：详细播报、自动日夜模式 */
		if (!bobao_detail && !bobao_easy && !bobao_novoice) {
			// Default when nothing is saved: detailed voice with broadcast mode 2.
			btn_bobao_detail.setSelected(true);
			btn_bobao_easy.setSelected(false);
			btn_bobao_novoice.setSelected(false);
			iflytekSDK.setSpeechVoice(1, 1);
			mAMapNavi.setBroadcastMode(2);
		}

		// Default style when nothing is saved: picked from the current hour.
		if (!day_night && !night && !dayauto) {
			btn_dayauto.setSelected(true);
			btn_night.setSelected(false);
			btn_day.setSelected(false);
			if (getCurrentTime()) {
				options.setNaviNight(true);
			} else {
				options.setNaviNight(false);
			}
			mAMapNaviView.setViewOptions(options);
		}
	}


	/**
	 * Finds the portrait widgets, including the crossing close-up and the member test text that
	 * only this layout path uses.
	 */
	private void findportView() {
		
		// On API 19 and above the placeholder view takes the height of the system status bar so
		// the panel starts below it.
		ll_view = portView.findViewById(R.id.view);
		 // Android 4.4 及以上把自定义状态栏的高度设为系统状态栏的高度
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
		 //获取自定义状态栏的布局属性
		  ViewGroup.LayoutParams layoutParams = ll_view.getLayoutParams();
		  //自己使用工具获取状态栏的高度
		  int statusBarHeight = MPhoneUtil.getInstance().getStatusBarHeight(getActivity());
		  //设置自定义状态栏的高度
		  layoutParams.height =statusBarHeight;
		  //让其布局的属性生效
		  ll_view.setLayoutParams(layoutParams);
		  }
		 
		
		// The map is taken only if mAmap is still unset, so an earlier map object is kept.
		mAMapNaviView = (AMapNaviView) portView.findViewById(R.id.navi_view);
		if(mAmap==null){
			mAmap = mAMapNaviView.getMap();
			
		}
		try {
			mAMapNavi = AMapNavi.getInstance(MApplication.getInstance());
		} catch (AMapException e) {
			throw new IllegalStateException(e);
		}

		tv_navi_time = (TextView) portView.findViewById(R.id.tv_navi_time);
		tv_gps_test = (TextView) portView.findViewById(R.id.tv_gps_test);
		tv_navi_distance = (TextView) portView
				.findViewById(R.id.tv_navi_distance);
		tv_turndistance = (TextView) portView.findViewById(R.id.tv_turndistance);
		tv_curstreet = (TextView) portView.findViewById(R.id.tv_curstreet);
		tv_nextstreet = (TextView) portView.findViewById(R.id.tv_nextstreet);
		tv_turndistance_text = (TextView) portView
				.findViewById(R.id.tv_turndistance_text);
		tv_speed = (TextView) portView.findViewById(R.id.tv_speed);
		iv_guide = (ImageView) portView.findViewById(R.id.iv_guide);
		iv_speed = (ImageView) portView.findViewById(R.id.iv_speed);
		btn_navi_refresh = (Button) portView.findViewById(R.id.btn_navi_refresh);
		btn_navi_seeall = (Button) portView.findViewById(R.id.btn_navi_seeall);
		trafficstatus = (Button) portView.findViewById(R.id.trafficstatus);
		myZoomButtonView = (ZoomButtonView) portView
				.findViewById(R.id.myZoomButtonView);
		myZoomButtonView_2 = (ZoomButtonView) portView
				.findViewById(R.id.myZoomButtonView_2);
		//关闭 结束引导
		iv_navi_exit = (Button) portView.findViewById(R.id.iv_navi_exit);
		navi_progress = (ProgressBar) portView
				.findViewById(R.id.navi_progress);

		pre_location = (RelativeLayout) portView
				.findViewById(R.id.pre_location);
		rl_rightguidetext = (RelativeLayout) portView.findViewById(R.id.rl_rightguidetext);
		
		tv_whotalk = (TextView) portView.findViewById(R.id.tv_whotalk);
		rl_scale  = (RelativeLayout) portView.findViewById(R.id.rl_scale);
		rl_scale_2 = (RelativeLayout) portView.findViewById(R.id.rl_scale_2);
		iv_navi_exit_2 = (Button) portView.findViewById(R.id.iv_navi_exit_2);
		
		tv_scale  = (TextView) portView.findViewById(R.id.tv_scale);
		tv_scale_2  =  (TextView) portView.findViewById(R.id.tv_scale_2);
		
		iv_set = (Button) portView.findViewById(R.id.iv_set);
		iv_set_2 = (Button) portView.findViewById(R.id.iv_set_2);
		rl_guide_set = (RelativeLayout) portView
				.findViewById(R.id.rl_guide_set);
		btn_bobao_detail = (Button) portView
				.findViewById(R.id.btn_bobao_detail);
		btn_bobao_easy = (Button) portView.findViewById(R.id.btn_bobao_easy);
		btn_bobao_novoice = (Button) portView
				.findViewById(R.id.btn_bobao_novoice);
		btn_dayauto = (Button) portView.findViewById(R.id.btn_dayauto);
		btn_day = (Button) portView.findViewById(R.id.btn_day);
		btn_night = (Button) portView.findViewById(R.id.btn_night);
		btn_finish = (Button) portView.findViewById(R.id.btn_finish);
		view_zhezhao = portView.findViewById(R.id.view_zhezhao);
		btn_cheyouqunnovoice = (Button) portView.findViewById(R.id.btn_cheyouqunnovoice);

		rl_dbyd = (RelativeLayout) portView.findViewById(R.id.rl_dbyd);
		rl_bmsf = (RelativeLayout) portView.findViewById(R.id.rl_bmsf);
		rl_bzgs = (RelativeLayout) portView.findViewById(R.id.rl_bzgs);
		rl_gsyx = (RelativeLayout) portView.findViewById(R.id.rl_gsyx);

		iv_yongdu_selected = (ImageView) portView.findViewById(R.id.iv_yongdu_selected);
		iv_cost_selected = (ImageView) portView.findViewById(R.id.iv_cost_selected);
		iv_nogaosu_selected = (ImageView) portView.findViewById(R.id.iv_nogaosu_selected);
		iv_gaosu_selected = (ImageView) portView.findViewById(R.id.iv_gaosu_selected);

		tv_avoidyongdu = (TextView) portView.findViewById(R.id.tv_avoidyongdu);
		tv_avoidcost = (TextView) portView.findViewById(R.id.tv_avoidcost);
		tv_nogaosu = (TextView) portView.findViewById(R.id.tv_nogaosu);
		tv_gaosu = (TextView) portView.findViewById(R.id.tv_gaosu);

		btn_groupSetting = (Button) portView.findViewById(R.id.btn_group_setting);
		v_speak_blank = portView.findViewById(R.id.v_bottom);
		// the crossing's close-up, which showCross/hideCross show and hide in portrait
		rl_guide_top = (RelativeLayout) portView.findViewById(R.id.rl_guide_top);
		rl_turnpic = (RelativeLayout) portView.findViewById(R.id.rl_turnpic);
		mzoomInIntersectionView = (ImageView) portView.findViewById(R.id.zoomintersectionView);
		rl_timeanddistance_turnpic = (RelativeLayout) portView.findViewById(R.id.rl_timeanddistance_turnpic);
		// the turn ahead, which onNaviInfoUpdate writes into the close-up while it shows
		tv_speed_turnpic = (TextView) portView.findViewById(R.id.tv_speed_turnpic);
		tv_distance_turnpic = (TextView) portView.findViewById(R.id.tv_distance_turnpic);
		tv_mihou_turnpic = (TextView) portView.findViewById(R.id.tv_mihou_turnpic);
		tv_roud_turnpic = (TextView) portView.findViewById(R.id.tv_roud_turnpic);
	}
	
	/**
	 * Portrait listeners: the same camera handling as landscape, gestures that use message 123 and
	 * handler10, and the buttons.
	 */
	private void setportListener() {
		mAMapNaviView.setAMapNaviViewListener(this);
		mAMapNavi.addAMapNaviListener(this);
		if(mAmap ==null){
			mAmap = mAMapNaviView.getMap();
		}
		
		mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {
				// Keeps loczoom current so message 123 can re-lock the zoom at the level the user
				// left.
				loczoom = (int) mAmap.getCameraPosition().zoom;
				tv_scale.setText(getScaleDesc(loczoom));
				tv_scale_2.setText(getScaleDesc(loczoom));
			}

			@Override
			public void onCameraChange(CameraPosition arg0) {
			}
		});
		mAmap.setAMapGestureListener(new AMapGestureListener() {
			@Override
			public void onUp(float arg0, float arg1) {
				/* 抬手5秒后恢复 */
				isOnscroll = false;
				// Five seconds after release, message 123 restores the locked view.
				Message msg = Message.obtain();
				msg.what = 123;
				handler_onup.sendMessageDelayed(msg, 5000);
			}

			@Override
			public void onSingleTap(float X, float Y) {
				// A tap cancels the pending restore and shows the main control set.
				if(handler_onup !=null){
					handler_onup.removeMessages(123);
				}
				boolean isTrip = false;
				// 判断 成员（处于群中）
				isTrip = UserUtils.getInstance().getGroupId() != 0 ? true : isTrip;
				((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
				speakBlankShowOrHide(View.VISIBLE);
				if (isTrip) {
					speakView.showSpeakBtn();
				}else{
					speakView.hideSpeakBtn();
				}
				tv_speed.setVisibility(View.INVISIBLE);
				iv_speed.setVisibility(View.INVISIBLE);
					myZoomButtonView_2.setVisibility(View.INVISIBLE);
					iv_set_2.setVisibility(View.INVISIBLE);
					iv_navi_exit_2.setVisibility(View.INVISIBLE);
					rl_scale_2.setVisibility(View.INVISIBLE);
				btn_navi_refresh.setVisibility(View.VISIBLE);
				iv_navi_exit.setVisibility(View.VISIBLE);
				rl_scale.setVisibility(View.VISIBLE);
				trafficstatus.setVisibility(View.VISIBLE);
				btn_navi_seeall.setVisibility(View.VISIBLE);
					myZoomButtonView.setVisibility(View.VISIBLE);
					iv_set.setVisibility(View.VISIBLE);
				
				// In portrait the ten-second hide restarts through handler10.
				if(isScreenOriatationPortrait()){
					timer_port.cancel();
					timer_port=new Timer();
					Message msg = new Message();
					msg.what = 1;
					handler10.removeMessages(1);
					handler10.sendMessageDelayed(msg, 10000);
					
				}else{
					
					// In landscape the ten-second hide also restarts through handler10 and the
					// shared timeragaintask on timer_landsingle.
					timer_landsingle.cancel();
					Message msg = new Message();
					msg.what = 1;
					handler10.removeMessages(1);
					handler10.sendMessageDelayed(msg, 10000);
					
					
					if(timer_landsingle !=null){
						timer_landsingle.schedule(timeragaintask, 10000);
					}
					
				}
			}

			@Override
			public void onScroll(float arg0, float arg1) {
				// Scrolling cancels the pending restore and shows the pan controls.
				isOnscroll = true;
				if(handler_onup!=null){
					handler_onup.removeMessages(123);
				}
				setmovenavi();
			
			}

			@Override
			public void onMapStable() {
			}

			@Override
			public void onLongPress(float arg0, float arg1) {
			}

			@Override
			public void onFling(float arg0, float arg1) {
			}

			@Override
			public void onDown(float arg0, float arg1) {
			}

			@Override
			public void onDoubleTap(float arg0, float arg1) {
			}
		});

		btn_groupSetting.setOnClickListener(this);
		btn_navi_seeall.setOnClickListener(this);
		trafficstatus.setOnClickListener(this);
		iv_set.setOnClickListener(this);
		iv_set_2.setOnClickListener(this);
		btn_bobao_detail.setOnClickListener(this);
		btn_bobao_easy.setOnClickListener(this);
		btn_bobao_novoice.setOnClickListener(this);
		btn_dayauto.setOnClickListener(this);
		btn_day.setOnClickListener(this);
		btn_night.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		view_zhezhao.setOnClickListener(this);
		btn_cheyouqunnovoice.setOnClickListener(this);
		rl_dbyd.setOnClickListener(this);
		rl_bmsf.setOnClickListener(this);
		rl_bzgs.setOnClickListener(this);
		rl_gsyx.setOnClickListener(this);
		iv_navi_exit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				showExit();
			}
		});
		iv_navi_exit_2.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				showExit();
			}
		});

		// NoDoubleClickListener filters rapid repeat clicks so one tap starts one recalculation.
		btn_navi_refresh.setOnClickListener(new NoDoubleClickListener() {

			@Override
			protected void onNoDoubleClick(View v) {
				refreshNavi();
			}
		});
	}

	/* 修改图片大小 */
	public static Bitmap resizeImage(Bitmap source, int width, int height) {
		// Scales by separate factors, so the result is exactly width by height; e.g. 200 by 240 to
		// 94 by 110 uses 0.47 and about 0.458.
		int w = source.getWidth();
		int h = source.getHeight();
		float scaleWidth = (float) width / w;
		float scaleHeight = (float) height / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
		// Bitmap.createBitmap with a matrix returns a new bitmap and leaves the source unchanged.
		Bitmap resizeBmp = Bitmap.createBitmap(source, 0, 0, w, h, matrix,
				true);
		return resizeBmp;
	}
	/* 合成图片 */
	public static Bitmap mergeBitmap(Bitmap bg, Bitmap fg)
	{
		// Either picture missing or recycled gives null instead of a merged bitmap.
		if (fg == null||fg.isRecycled()) {
			return null;
		}

		if (bg == null||bg.isRecycled()) {
			return null;
		}

		// A mutable ARGB_8888 copy of the foreground is drawn on, so the frame keeps its
		// transparency.
		Bitmap bmp = fg.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bmp);

		Paint paint = new Paint();

		// The background is drawn inset 10 px on the left, right and bottom and 26 px at the top;
		// e.g. a 100 by 120 frame gets the area from (10,26) to (90,110).
		Rect dst = new Rect(10, 26, fg.getWidth() - 10,
				fg.getHeight() - 10);

		// The whole background is scaled into that area regardless of its own size.
		canvas.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()), dst,
				paint);

		return bmp;
	}

	/**
	 * Renders a drawable at its intrinsic size into a new bitmap; intrinsic sizes of -1 would make
	 * createBitmap fail.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
	{
		int width = drawable.getIntrinsicWidth();// 取 drawable 的长宽
		int height = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		// Opaque drawables use RGB_565; others keep alpha with ARGB_8888.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;// 取 drawable 的颜色格式
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);// 建立对应
		// bitmap
		Canvas canvas = new Canvas(bitmap);// 建立对应 bitmap 的画布
		// Bounds must be set before draw or the drawable would paint into its old bounds.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);// 把 drawable 内容画到画布中
		return bitmap;
	}
	/**
	 * Portrait view setup: map look, zoom buttons and group controls only.
	 */
	private final void setportview() {
		setnavimap();
		setzoombutton();
		setTripView();
	}
	/**
	 * Sets the user's avatar as the car picture; the first call loads it with Picasso, later calls
	 * reuse carBitmap.
	 */
	private void addmymarker() {
		if (UserUtils.getInstance().getUserInfo() != null) {
			if (carBitmap == null) {
								if(UserUtils.getInstance().getUserInfo()!=null){
					String icon_url = UserUtils.getInstance().getUserInfo().userIcon;
					if (StringUtils.isEmpty(icon_url)) {
						// Loaded asynchronously; the car picture changes only when onBitmapLoaded
						// runs.
						Picasso.with(getActivity()).load(R.mipmap.mydeffalt)
								.into(carTarget = new Target() {
									@Override
									public void onBitmapFailed(Drawable arg0) {

									}

									@Override
									public void onBitmapLoaded(Bitmap bitmap,
											Picasso.LoadedFrom arg1) {
										circlebitmap = round_Util
												.toRoundBitmap(bitmap);
										// The avatar is framed in guide_mine and scaled to 47 by
										// 55 dp, the same steps as in onCreate.
										Bitmap guide_mine = readBitmap(R.raw.guide_mine);
										Bitmap newBitmap = mergeBitmap(circlebitmap,
												guide_mine);
										// dip2px needs a live activity, so a load finishing after
										// detach changes nothing.
										if(getActivity()==null){
											return;
										}
										carBitmap = resizeImage(
												newBitmap,
												MPhoneUtil
														.getInstance()
														.dip2px(
																getActivity(),
																47),
												MPhoneUtil
														.getInstance()
														.dip2px(
																getActivity(),
																55));

										// The options must be set on the view again for the new
										// car picture to show.
										options.setCarBitmap(carBitmap);
										mAMapNaviView.setViewOptions(options);
									}

									@Override
									public void onPrepareLoad(Drawable arg0) {

									}
								});
					} else {
						Picasso.with(getActivity())
								.load(UserUtils.getInstance().getUserInfo().userIcon)
								.into(carTarget = new Target() {
									@Override
									public void onBitmapFailed(Drawable arg0) {

									}

									@Override
									public void onBitmapLoaded(Bitmap bitmap,
											Picasso.LoadedFrom arg1) {
										circlebitmap = round_Util
												.toRoundBitmap(bitmap);
										Bitmap guide_mine = readBitmap(R.raw.guide_mine);
										Bitmap newBitmap = mergeBitmap(circlebitmap,
												guide_mine);
										if(getActivity()==null){
											return;
										}
										carBitmap = resizeImage(
												newBitmap,
												MPhoneUtil
														.getInstance()
														.dip2px(
																getActivity(),
																47),
												MPhoneUtil
														.getInstance()
														.dip2px(
																getActivity(),
																55));

										options.setCarBitmap(carBitmap);
										mAMapNaviView.setViewOptions(options);
									}

									@Override
									public void onPrepareLoad(Drawable arg0) {

									}
								});
					}
				}

			} else {
				// The cached bitmap is used here; setoptions applies the options to the view right
				// after.
				options.setCarBitmap(carBitmap);
			}

		}
}

	/**
	 * Called on each navigation update; stores the info, tracks top speed and remaining distance,
	 * then writes time, distance, turn distance, roads and speed to the panel, plus the close-up
	 * texts while a crossing is shown.
	 */
	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
		// Stored globally so other code can read the latest guidance data.
		NaviConfig.naviInfo = naviInfo;
		if (turnHandler != null) {
			turnHandler.sendEmptyMessage(naviInfo.getIconType());
		}
		// A speed of -1 is kept as it is; it never raises highspeed above 0 or higher readings.
		speed = naviInfo.getCurrentSpeed();
		if (speed >= highspeed) {
			highspeed = speed;
		}
		turn_distance = naviInfo.getCurStepRetainDistance();
		turn_nextStreet = naviInfo.getNextRoadName();
		remaindistance = naviInfo.getPathRetainDistance();
		// The values above are kept even when the fragment has detached; only the views are
		// skipped.
		if (getActivity() == null) {
			return;
		}
		if (isScreenOriatationPortrait()) {
			// Times over 60 whole minutes show hours, from 3660 s on: 7200 s gives "2小时" and 5400
			// s gives "1小时30分钟", while 3600 s still shows "60分钟".
			if (naviInfo.getPathRetainTime() / 60 > 60) {
				if (naviInfo.getPathRetainTime() % 3600 == 0) {
					tv_navi_time.setText(naviInfo.getPathRetainTime() / 3600 + "小时");
					com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
							.setTime(naviInfo.getPathRetainTime() / 3600 + "小时");
				} else {
					tv_navi_time.setText(naviInfo.getPathRetainTime() / 3600 + "小时"
							+ naviInfo.getPathRetainTime() % 3600 / 60 + "分钟");
					com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
							.setTime(naviInfo.getPathRetainTime() / 3600 + "小时"
							+ naviInfo.getPathRetainTime() % 3600 / 60 + "分钟");
				}
			} else {
				tv_navi_time.setText(naviInfo.getPathRetainTime() / 60 + "分钟");
				com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
						.setTime(naviInfo.getPathRetainTime() / 60 + "分钟");
			}
			// Under 1000 m the distance is in metres; from 1000 m on it is kilometres to one
			// decimal, e.g. 12345 m gives round(123.45) = 123 and then 12.3.
			if (naviInfo.getPathRetainDistance() < 1000) {
				tv_navi_distance.setText(naviInfo.getPathRetainDistance() + "米");
				com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
						.setDistance(naviInfo.getPathRetainDistance() + "米");
			} else {
				tv_navi_distance.setText(Math.round(naviInfo.getPathRetainDistance() / 100.0) / 10.0 + "公里");
				com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
						.setDistance(Math.round(naviInfo.getPathRetainDistance() / 100.0) / 10.0 + "公里");
			}
			// The turn distance switches to kilometres only above 1000 m, so exactly 1000 shows
			// "1000米后".
			if (naviInfo.getCurStepRetainDistance() > 1000) {
				tv_turndistance.setText("" + Math.round(naviInfo.getCurStepRetainDistance() / 100.0) / 10.0);
				tv_turndistance_text.setText("公里后");
			} else {
				tv_turndistance.setText("" + naviInfo.getCurStepRetainDistance());
				tv_turndistance_text.setText("米后");
			}
			tv_curstreet.setText(naviInfo.getCurrentRoadName());
			tv_nextstreet.setText(naviInfo.getNextRoadName());
			// A speed of -1 is shown as 0.
			if (naviInfo.getCurrentSpeed() == -1) {
				tv_speed.setText("0");
			} else {
				tv_speed.setText("" + naviInfo.getCurrentSpeed());
			}
			// The first update replaces the loading progress with the guidance arrow.
			navi_progress.setVisibility(View.GONE);
			pre_location.setVisibility(View.GONE);
			iv_guide.setVisibility(View.VISIBLE);
			rl_rightguidetext.setVisibility(View.VISIBLE);
		} else {
			// Landscape writes the same values, then shows the landscape text block.
			if (naviInfo.getPathRetainTime() / 60 > 60) {
				if (naviInfo.getPathRetainTime() % 3600 == 0) {
					tv_navi_time.setText(naviInfo.getPathRetainTime() / 3600 + "小时");
					com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
							.setTime(naviInfo.getPathRetainTime() / 3600 + "小时");
				} else {
					com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
							.setTime(naviInfo.getPathRetainTime() / 3600 + "小时"
							+ naviInfo.getPathRetainTime() % 3600 / 60 + "分钟");
					tv_navi_time.setText(naviInfo.getPathRetainTime() / 3600 + "小时"
							+ naviInfo.getPathRetainTime() % 3600 / 60 + "分钟");
				}
			} else {
				com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
						.setTime(naviInfo.getPathRetainTime() / 60 + "分钟");
				tv_navi_time.setText(naviInfo.getPathRetainTime() / 60 + "分钟");
			}
			if (naviInfo.getPathRetainDistance() < 1000) {
				tv_navi_distance.setText(naviInfo.getPathRetainDistance() + "米");
				com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
						.setDistance(naviInfo.getPathRetainDistance() + "米");
			} else {
				tv_navi_distance.setText(Math.round(naviInfo.getPathRetainDistance() / 100.0) / 10.0 + "公里");
				com.neusoft.ssp.assistant.navi.navi.entity.NaviInfo.getInstance()
						.setDistance(Math.round(naviInfo.getPathRetainDistance() / 100.0) / 10.0 + "公里");
			}
			if (naviInfo.getCurStepRetainDistance() > 1000) {
				tv_turndistance.setText("" + Math.round(naviInfo.getCurStepRetainDistance() / 100.0) / 10.0);
				tv_turndistance_text.setText("公里后");
			} else {
				tv_turndistance.setText("" + naviInfo.getCurStepRetainDistance());
				tv_turndistance_text.setText("米后");
			}
			tv_curstreet.setText(naviInfo.getCurrentRoadName());
			tv_nextstreet.setText(naviInfo.getNextRoadName());
			if (naviInfo.getCurrentSpeed() == -1) {
				tv_speed.setText("0");
			} else {
				tv_speed.setText("" + naviInfo.getCurrentSpeed());
			}
			navi_progress.setVisibility(View.GONE);
			iv_guide.setVisibility(View.VISIBLE);
			pre_location.setVisibility(View.GONE);
			relativeLayout3.setVisibility(View.VISIBLE);
		}
		/* 路口放大图显示时同步转向信息 */
		if (showcross) {
			// Portrait fills the close-up's speed, turn distance and next road; landscape fills
			// the side turn panel.
			if (isScreenOriatationPortrait()) {
				if (speed == -1) {
					tv_speed_turnpic.setText("0");
				} else {
					tv_speed_turnpic.setText("" + speed);
				}
				if (turn_distance > 1000) {
					tv_distance_turnpic.setText("" + Math.round(turn_distance / 100.0) / 10.0);
					tv_mihou_turnpic.setText("公里后");
				} else {
					tv_distance_turnpic.setText("" + turn_distance);
					tv_mihou_turnpic.setText("米后");
				}
				tv_roud_turnpic.setText(turn_nextStreet);
			} else {
				tv_distance_nextroad.setText(turn_nextStreet);
				if (turn_distance > 1000) {
					tv_distance_turn.setText("" + Math.round(turn_distance / 100.0) / 10.0);
					tv_distance_mihou.setText("公里后");
				} else {
					tv_distance_turn.setText("" + turn_distance);
					tv_distance_mihou.setText("米后");
				}
			}
		}
	}

	@Override
	public void onInitNaviFailure() {
		Log.e("DTQ", "onInitNaviFailure");
	}

	@Override
	public void onInitNaviSuccess() {
		Log.e("DTQ", "onInitNaviSuccess");
	}
	
	/**
	 * Records the start time for the trip duration; with TBT on, traffic for the whole path is
	 * requested, from 0 to its full length.
	 */
	@Override
	public void onStartNavi(int type) {
		Log.e("DTQ", "导航页开始导航");
		starttime = System.currentTimeMillis();
		if (MConstants.isTBT) {
			mAMapNavi.getTrafficStatuses(0, mAMapNavi.getNaviPath().getAllLength());
			
		}
	}

	/**
	 * With TBT on, requests traffic from the travelled distance to the end; e.g. a 10000 m path
	 * with 3000 m left asks for 7000 to 10000.
	 */
	@Override
	public void onTrafficStatusUpdate() {
		/* 获取剩余路段的拥挤情况 */
		if (MConstants.isTBT) {
			mAMapNavi.getTrafficStatuses(mAMapNavi.getNaviPath().getAllLength()-remaindistance
					, mAMapNavi.getNaviPath().getAllLength());
		}
	}
	
	/**
	 * Car position updates feed the distance record, only in portrait.
	 */
	@Override
	public void onLocationChange(AMapNaviLocation location) {
		/* 驾车导航，该方法会在更新自车位置时被调用。 */

		if(!isScreenOriatationPortrait()){
			return;
		}

		if (msaveHandler != null) {
			Message msg = msaveHandler.obtainMessage();
			Bundle bundle = new Bundle();
			// The position is wrapped in a bundle so the saving thread works on its own
			// NaviLatLng.
			bundle.putParcelable("navipoint", new NaviLatLng(location.getCoord().getLatitude() ,location.getCoord().getLongitude()));
			msg.setData(bundle);
			msaveHandler.sendMessage(msg);
		}

	}
	
	
	/**
	 * Emulated guidance reaching the end: records a normal finish, closes the route choice sheet
	 * and either closes (landscape) or opens the summary (portrait).
	 */
	@Override
	public void onEndEmulatorNavi() {
		/* 当开启模拟导航时，导航到终点后会回调这个接口。 */

		Log.e("NewGPSGuideFragment", "结束模拟导航: ");
		// 0 marks a normal arrival, unlike the 1 written by closeFragment for a phone-side exit.
		stopnavi_tbttype = 0;
		TBTBean.getInstance().setStopnavi_tbttype(0);  	
		//关闭底部选项框
		EventBus.getDefault().post(new CloseChooseBean());
		if(!isScreenOriatationPortrait()){
			
			closeFragment(true);
		} else{
			endtime = System.currentTimeMillis();
			long exitusetime = endtime - starttime;
			// Minutes are floored at one, as in showExit.
			long exituseminute = exitusetime/60000;
			long second = exitusetime/1000;
			if (exituseminute<1) {
				exituseminute =1;
			}
			Intent intent = new Intent(getActivity(),GuideEndActivty.class);
			intent.putExtra("truelenth", truelenth);
			intent.putExtra("realtime", exituseminute);
			intent.putExtra("second", second);
			intent.putExtra("highspeed", highspeed);
			// Request code 12 makes onActivityResult set isBack.
			startActivityForResult(intent, 12);
			
			
			endnavi();
		}
		
	}

	/**
	 * Only the summary's request code matters; isBack makes onResume return to the route choice
	 * page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 12) {
			isBack = true;
		}
	}

	/**
	 * 1 until the route ends normally, when it becomes 0; closeFragment logs it.
	 */
	private int stopnavi_tbttype = 1;
	/**
	 * Real arrival: the same end handling as emulated guidance, except the TBT stop type is
	 * written only with TBT on and the choice sheet is not closed.
	 */
	@Override
	public void onArriveDestination() {
		/* 到达目的地时回调 */
		
		Log.e("NewGPSGuideFragment", "到达目的地，本次导航结束");
		stopnavi_tbttype = 0;
		if (MConstants.isTBT) {
			TBTBean.getInstance().setStopnavi_tbttype(0);
		}
		if(!isScreenOriatationPortrait()){
			
			closeFragment(true);
		} else{
			endtime = System.currentTimeMillis();
			long exitusetime = endtime - starttime;
			long exituseminute = exitusetime/60000;
			long second = exitusetime/1000;
			if (exituseminute<1) {
				exituseminute =1;
			}
			Intent intent = new Intent(getActivity(),GuideEndActivty.class);
			intent.putExtra("truelenth", truelenth);
			intent.putExtra("realtime", exituseminute);
			intent.putExtra("second", second);
			intent.putExtra("highspeed", highspeed);
			startActivityForResult(intent, 12);
			
			endnavi();
		}
		
	}

	/**
	 * Route failure dismisses the loading dialog and refreshes the group controls and member
	 * markers.
	 */
	@Override
	public void onCalculateRouteFailure(int arg0) {
		Log.e("DTQ", "路线规划失败");
		dismisDialog();
		refreshMap(new RefreshNaviMapBean());
	}

	/**
	 * Off-route: old route drawings are cleared, the dialog shows and the recalculation is
	 * announced by voice.
	 */
	@Override
	public void onReCalculateRouteForYaw() {
		Log.e("DTQ", "偏航重算");
		mAmap.clear();
		// 算路
		NaviConfig.isclickrefresh=true;
		showDialog("您已偏离路线，正在为您重新规划路线...");
		iflytekSDK.startSpeaking("正在为您重新规划路线");
	}

	/**
	 * Same handling when the route is recalculated because of traffic.
	 */
	@Override
	public void onReCalculateRouteForTrafficJam() {
		Log.e("DTQ", "堵塞重算");
		mAmap.clear();
		// 算路
		NaviConfig.isclickrefresh=true;
		showDialog("前方道路拥挤，正在为您重新规划路线...");
		iflytekSDK.startSpeaking("正在为您重新规划路线");
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
		Log.e("caculateroute", "onArrivedWayPoint");
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
		Log.e("caculateroute", "onGpsOpenStatus");
	}

	@Override
	public void onGpsSignalWeak(boolean arg0) {
		Log.e("caculateroute", "onGpsSignalWeak");
		
		}

	@Override
	public void showLaneInfo(AMapLaneInfo laneInfo) {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfoArray, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult arg0) {
	}

	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult arg0) {
	}

	@Override
	public void onGetNavigationText(String arg0) {
	
	}

	@Override
	public void onLockMap(boolean arg0) {
	}

	@Override
	public void onMapTypeChanged(int arg0) {

	}

	/**
	 * Returning false lets the navigation view handle its back button itself.
	 */
	@Override
	public boolean onNaviBackClick() {

		return false;
	}

	@Override
	public void onNaviCancel() {
	}

	@Override
	public void onNaviMapMode(int arg0) {

	}
	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData routeNotifyData) {

	}

	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNaviViewLoaded() {

	}

	@Override
	public void onNaviViewShowMode(int arg0) {
	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onPlayRing(int arg0) {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] arg0) {

		Log.e("caculateroute", "onServiceAreaUpdate");
	}

	@Override
	public void updateAimlessModeCongestionInfo(
			AimLessModeCongestionInfo arg0) {
	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat arg0) {
	}

	/**
	 * With TBT on, converts the camera list into NaviCameraInfo entries and sends them to
	 * SSP_TBT_API.
	 */
	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {
		Log.e("DTQ", "摄像头信息回调  "+ arg0.length);
		if (MConstants.isTBT) {
			List<NaviCameraInfo> cameras = new ArrayList<NaviCameraInfo>();
			// An empty list is sent as one entry of type -1, so the receiver sees that no cameras
			// remain.
			if (arg0.length == 0) {
				NaviCameraInfo data = new NaviCameraInfo();
				data.type = -1;
				cameras.add(data);
			} else {
				for (int i = 0; i < arg0.length; i++) {
					NaviCameraInfo data = new NaviCameraInfo();
					data.type = arg0[i].getCameraType();
					data.speed = arg0[i].getCameraSpeed();
					data.distance = arg0[i].getCameraDistance();
					// Y is taken as latitude and X as longitude.
					data.lat = arg0[i].getY();
					data.lon = arg0[i].getX();
					cameras.add(data);
				}
			}
			SSP_TBT_API.getInstance().replyCameras(cameras);
		}
	}

	/**
	 * Writes a bitmap as a full-quality PNG named picName into a fixed folder on external storage,
	 * replacing any existing file; failures are only printed.
	 */
	public static void saveBitmap(Bitmap bm, String picName) {

		Log.e("luning", "保存图片" + picName);
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAAA/";
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}

		File file = new File(path, picName + ".png");
		if (file.exists()) {
			file.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the crossing close-up: in portrait it replaces the top guidance panel, in landscape
	 * the left panel; with TBT on the image is also sent.
	 */
	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {

		Log.e("DTQ", "路口转向回调 showCross");
		// Lets onNaviInfoUpdate fill the close-up texts until hideCross.
		showcross=true;
			if(isScreenOriatationPortrait()){
				mzoomInIntersectionView.setImageBitmap(aMapNaviCross.getBitmap());
				rl_guide_top.setVisibility(View.INVISIBLE);
				iv_speed.setVisibility(View.INVISIBLE);
				tv_speed.setVisibility(View.INVISIBLE);
				btn_groupSetting.setVisibility(View.GONE);
				trafficstatus.setVisibility(View.INVISIBLE);
				rl_turnpic.setVisibility(View.VISIBLE);
				rl_turnpic.setVisibility(View.VISIBLE);
				mzoomInIntersectionView.setVisibility(View.VISIBLE);
				rl_timeanddistance_turnpic.setVisibility(View.VISIBLE);
			}else{
				
				zoomintersectionView_land.setImageBitmap(aMapNaviCross.getBitmap());
				rl_left.setVisibility(View.GONE);
				rl_turn_land.setVisibility(View.VISIBLE);
			}
			
			// Type 0 carries the crossing image; hideCross sends type 1 with no image.
			if (MConstants.isTBT) {
				CrossImgBean crossImgBean = new CrossImgBean(0, aMapNaviCross);
				SSP_TBT_API.getInstance().replyCross(crossImgBean);
			}
			
		}

	/* 从文件读取图片 */
	public static Bitmap getImageThumbnail(String imagePach,
			boolean isdelete) {
		// Loads a bitmap from a file path in RGB_565, optionally deleting the file after decoding.
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads the bounds and returns no pixels.
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeFile(imagePach, options);
		// Turned off before the second decode so it returns a real bitmap.
		options.inJustDecodeBounds = false;
		File file = new File(imagePach);
		FileInputStream fis = null;
		if (file != null) {
			try {
				// A missing file returns the result of the bounds-only decode.
				if (file.exists()) {
					fis = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fis, null, options);
					// The file is deleted only after it has been decoded.
					if (isdelete) {
						file.delete();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return bitmap;
	}
	//压缩图片
	private static Bitmap compressImage(Bitmap bitmap, int size, int quality) {
		// size is in kilobytes. The first pass always encodes as JPEG at quality 80.
		// 位图包装类
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		// 用于根据quality 来循环压缩
		while (baos.toByteArray().length / 1024 > size) {
			// Each pass lowers quality by ten and encodes again until the output in whole
			// kilobytes is no more than size; e.g. 102400 bytes is 100 KB and stops a loop with
			// size 100.
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
		}

		// The compressed bytes are decoded back into a new bitmap.
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(bais, null, null);
	}
	
	/**
	 * Hides the crossing close-up and restores the normal panel for the current orientation; with
	 * TBT on the receiver is told with type 1.
	 */
	@Override
	public void hideCross() {
		
		// From here onNaviInfoUpdate stops writing the close-up texts.
		showcross=false;
		if (MConstants.isTBT) {
			CrossImgBean crossImgBean = new CrossImgBean(1, null);
			SSP_TBT_API.getInstance().replyCross(crossImgBean);
		}
			if(isScreenOriatationPortrait()){
				
				rl_guide_top.setVisibility(View.VISIBLE);
				iv_speed.setVisibility(View.VISIBLE);
				tv_speed.setVisibility(View.VISIBLE);
				trafficstatus.setVisibility(View.VISIBLE);
				btn_groupSetting.setVisibility(View.VISIBLE);
				rl_turnpic.setVisibility(View.GONE);
				rl_turnpic.setVisibility(View.GONE);
				mzoomInIntersectionView.setVisibility(View.GONE);
				rl_timeanddistance_turnpic.setVisibility(View.GONE);
			}else{
				
				rl_left.setVisibility(View.VISIBLE);
				rl_turn_land.setVisibility(View.GONE);
			}
			
		

	}
	@Override
	public void notifyParallelRoad(int i) {
		
	}

	/**
	 * Route ready: dismisses the dialog, refreshes group controls and markers, starts guidance and
	 * draws the first returned route with routeOverlayOptions.
	 */
	@Override
	public void onCalculateRouteSuccess(int[] ints) {
		
		dismisDialog();
		refreshMap(new RefreshNaviMapBean());
		
		// Guidance type comes from MConstants.GuideType, as in the start paths of the create
		// methods.
		mAMapNavi.startNavi(MConstants.GuideType);
		
		// 得到规划好的路径
		routeOverLay = new RouteOverLay(mAmap,
				mAMapNavi.getNaviPaths().get(ints[0]),
				getActivity());
		// The overlay uses the same line look as the navigation view.
		routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
		routeOverLay.addToMap();
	}
	
	/**
	 * Restores group controls, returns to the route choice page after the summary, restarts the
	 * hide loop and resumes the map view.
	 */
	@Override
	public void onResume() {
		Log.e("DTQ", "gpsguidefragment onResume");
		super.onResume();
		boolean isTrip = false;
		// 判断 成员（处于群中）
		isTrip = UserUtils.getInstance().getGroupId() != 0 ? true : isTrip;
		if (isTrip) {
			Log.e("NewGPSGuideFragment", "onResume====VISIBLE");
			speakView.showSpeakBtn();
			btn_groupSetting.setVisibility(View.VISIBLE);
		}else{
			speakView.hideSpeakBtn();
			Log.e("NewGPSGuideFragment", "onResume====GONE");
			btn_groupSetting.setVisibility(View.GONE);
		}
		
		// isBack is set after the summary screen returns; the stack is popped back to
		// RouteChooseFragment.
		if(isBack){
			try {
				popALLStack(RouteChooseFragment.class.getName());
				if(activity!=null){
					
					// The bottom bar is hidden when route choice was opened from the main page.
					if(NaviConfig.isMainToRoutechoose){
						activity.setBottomVisible(View.INVISIBLE);
					}else{
						activity.setBottomVisible(View.VISIBLE);
					}
					
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				// If that pop fails with IllegalStateException, this fragment alone is popped.
				popFragmentStack();
			}
		}
		
		// Restarting the countdown hides the controls ten seconds after returning.
		if(handler10 != null){
			handler10.removeMessages(1);
			handler10.sendEmptyMessageDelayed(1, 10000);
		}
		
		
		// isAdded is needed because getResources fails on a detached fragment.
		if (mAMapNaviView != null && isAdded()) {
			mAMapNaviView.setBackgroundColor(getResources().getColor(R.color.unConnectedBaseGray));
		}
		if(mAMapNaviView!=null){
			// The map view needs onResume forwarded from the fragment to keep drawing.
			mAMapNaviView.onResume();
		}
		
		}

	/**
	 * Hides the controls, stops the portrait hide loop, pauses the map view and closes the exit
	 * dialog.
	 */
	@Override
	public void onPause() {

		super.onPause();
   	 Log.e("DTQ", "GPSGuideFragment onPause");
		 hindfucbutton();
		 /* 在dialog dimiss之前移除消息 */
		 if(handler10!=null){
			 // Removed before the dialog is dismissed so no hide runs while paused.
			 handler10.removeMessages(1);
		 }
		if(mAMapNaviView!=null){
			mAMapNaviView.onPause();
		}
		if(myDialog!=null){
			myDialog.dismiss();
		}
	}

	/* 页面生命周期 */
	@Override
	public void onDestroyView() {
		// Detaches the speak view, releases guidance through endnavi and stops EventBus delivery.
		super.onDestroyView();
   	 Log.e("DTQ", "gpsguide onDestroyView");
		// Speak would otherwise keep this destroyed view.
		Speak.getInstance().setSv_two(null);
		endnavi();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);

	}
	/**
	 * Releases everything guidance holds; receivers are set to null after unregistering so a
	 * second call, such as from showExit followed by onDestroyView, skips them, since
	 * unregistering a receiver twice throws IllegalArgumentException.
	 */
	private void endnavi() {
		
		//如果有多人共享弹框关闭
		GroupSettingDialog.dialogDismiss();
		/* 移除mark */
		if(othermarker!=null){
			// Member markers are removed only once at least one marker has been created through
			// othermarker.
			if(markerList!=null){
				for (Marker marker : markerList.values()) {
					marker.remove();
				}
				markerList.clear();
				otherlistsize=0;
			}
		}
		
		//移除导航
		if(mAMapNavi!=null){
			// Stops the shared navigation instance calling this fragment.
			mAMapNavi.removeAMapNaviListener(this);

		}
		// Cancels the landscape hide timer and any task still waiting on it.
		if(timer!=null){
			timer.cancel();
		}
		// Stops the clock loop; the null keeps later code from reposting.
		if(Timehandler!=null){
			Timehandler.removeMessages(1);
			Timehandler=null;
		}
		if(turnHandler!=null){
			turnHandler.removeCallbacksAndMessages(null);
			turnHandler=null;
		}
		//解绑定电量接受广播
		if(batteryLevelReceiver!=null){
			// The battery receiver exists only if initBattery ran, which is the landscape path.
			getActivity().unregisterReceiver(batteryLevelReceiver);
			batteryLevelReceiver=null;
		}
		/* 解绑页面跳转广播 */
		if (broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		/* 切换页面前需要销毁 */
		if(mAMapNaviView!=null&&mAMapNavi!=null){
			// The map view is destroyed before navigation stops.
			mAMapNaviView.onDestroy();//避免有些地图残影
			mAMapNavi.stopNavi();
		}
		// 解绑
		if(TBTStopNaviRecevier!=null){
			getActivity().unregisterReceiver(TBTStopNaviRecevier);
			TBTStopNaviRecevier = null;
		}
		//停止讯飞语音
		if(iflytekSDK!=null){
			/* 销毁合成对象 */
			iflytekSDK.stopSpeakingOnDestroy();
			// Both speech synthesis and understanding are stopped.
			iflytekSDK.stopUnderstanderingOnDestroy();
		}
		if(handlerThread!=null){
			// Quitting the looper stops the saving thread; messages still queued are dropped.
			handlerThread.quit();
		}
		if(msaveHandler!=null){
			msaveHandler.removeCallbacksAndMessages(null);
		}
		// Clears the audio-focus flag if the speech callbacks raised it.
		if(isaudiofocus){
			abandonaudio();
		}
		// Matches the observers attached in onAttach and onViewCreated.
		detachObserver(closeTripObserver);
		detachObserver(logoutObserver);
		detachObserver(tripResumeObserver);
		removeBundle(NewGPSGuideFragment.class.getSimpleName());
	}
	@Override
	public void onDestroy() {
   	 Log.e("DTQ", "GPSGuideFragmnet ondesttroy");
		super.onDestroy();
	}

	// 关于保存Fragment的状,横竖屏
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The map view keeps its own state, so the bundle is passed to it.
		super.onSaveInstanceState(outState);
		mAMapNaviView.onSaveInstanceState(outState);
		Log.e("DTQ", "GPSguide  onSaveInstanceState");
	}

	/**
	 * Back first closes an open settings panel; otherwise it asks whether to leave guidance. It
	 * always consumes the key.
	 */
	@Override
	public boolean onBackPressed() {
		//如果在设置导航时候直接返回
		if (rl_guide_set != null && rl_guide_set.getVisibility() == View.VISIBLE
				) {
			
			rl_guide_set.setVisibility(View.GONE);
			speakBlankShowOrHide(View.VISIBLE);
			return true;
		}
		// Leaving goes through the confirm dialog so guidance is not ended by accident.
		showExit();
		return true;
	}

	/**
	 * Shows the pushed group members on the map: in portrait it writes a test list of names, then
	 * on the UI thread it rebuilds, creates or moves the member markers.
	 */
	public void onTripUserGps(final List<UserInfo> list) {
		// The test text is only written in portrait, where tv_gps_test is found.
		if(isScreenOriatationPortrait()){
			String testmessage = "共"+list.size()+"人"+"\n";
			for (int i = 0; i < list.size(); i++) {
				testmessage+=list.get(i).nickname+"\n";
			}
			
			tv_gps_test.setText(testmessage);
		}
		Log.e("DTQ", "好友列表list.size = "+list.size());

		// Without a logged-in user no markers are drawn, since the marker methods compare ids with
		// that user.
		if(UserUtils.getInstance().getUserInfo() ==null){
			return;
		}

		// Markers must be changed on the UI thread; EventBus already delivers on the main thread,
		// so this also covers other callers.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A changed member count rebuilds every marker; an equal count moves the existing
				// ones.
				if (otherlistsize != list.size()) {

					otherlistsize = list.size();
					for (Marker value : markerList.values()) {
						if (value == null){
							continue;
						}
						value.remove();
					}
					markerList.clear();
					for (int i = 0; i < otherlistsize; i++) {
						if (list.get(i) != null){
							// The app icon is used when set, otherwise the wxImageUrl; the master
							// gets the master marker layout.
							if (!TextUtils.isEmpty(list.get(i).userIcon)) {
								if (list.get(i).isMaster==1) {
									showothertouxiang_master(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
											list.get(i).longitude),
											list.get(i).userIcon, list.get(i));
								}else{
									showothertouxiang(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
											list.get(i).longitude),
											list.get(i).userIcon, list.get(i));
								}
							} else {
								if (list.get(i).isMaster==1) {
									showothertouxiang_master(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
											list.get(i).longitude),
											list.get(i).wxImageUrl, list.get(i));
								}else{
									showothertouxiang(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
											list.get(i).longitude),
											list.get(i).wxImageUrl, list.get(i));
								}
							}
						}
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i) != null){

							// An equal count but no markers yet, for example after refreshMap,
							// creates them instead of moving.
							if (markerList.size() == 0) {
								if (!TextUtils.isEmpty(list.get(i).userIcon)) {
									if (list.get(i).isMaster==1) {
										showothertouxiang_master(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
												list.get(i).longitude),
												list.get(i).userIcon, list.get(i));
									}else{
										showothertouxiang(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
												list.get(i).longitude),
												list.get(i).userIcon, list.get(i));
									}
								} else {
									if (list.get(i).isMaster==1) {
										showothertouxiang_master(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
												list.get(i).longitude),
												list.get(i).wxImageUrl, list.get(i));
									}else{
										showothertouxiang(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
												list.get(i).longitude),
												list.get(i).wxImageUrl, list.get(i));
									}
								}
							} else {
								// Positions are converted by PositionUtil.transformFromWGSToGCJ
								// before they move a marker.
								othermovetouxiang(PositionUtil.transformFromWGSToGCJ(list.get(i).latitude,
										list.get(i).longitude),
										i,list.get(i).userId);
							}
						}
					}

				}
			}
		});

	}

	/**
	 * Adds one avatar marker for another member, skipping the current user; the picture is loaded
	 * into an inflated view and the marker is added after the load.
	 */
	private void showothertouxiang(final LatLng latLng,
			String imageUrl, final UserInfo entity) {
		if(getActivity()==null){
			return;
		}
		// Inflation needs the activity, so nothing is drawn after detach.
		if(getActivity().getLayoutInflater()==null){
			return;
		}
		final View view = getActivity().getLayoutInflater().inflate(
				R.layout.othertouxiang, null);
		final ImageView tv = (ImageView) view.findViewById(R.id.iv_myself);
		if(UserUtils.getInstance().getUserInfo()==null){
			
		}else{
			
			// Markers are keyed by user id; the current user's own position is not drawn here.
			if(entity.userId != UserUtils.getInstance().getUserInfo()
					.userId){
				// The icon is read again from the cached group entry, replacing the value that
				// came with the push.
				entity.userIcon = UserUtils.getGroup(UserUtils.getInstance().getGroupId()).getUser(entity.userId).userIcon;
				if (!TextUtils.isEmpty(entity.userIcon)) {
					Picasso.with(getActivity()).load(entity.userIcon).placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).noFade()
							.into(tv, new com.squareup.picasso.Callback() {
								@Override
								public void onSuccess() {
									// The marker is added only after the picture has loaded, so
									// the icon taken from the view shows it.
									if(latLng!=null){
										// Anchor 0.63 places the pin point of the avatar view on
										// the position.
										othermarker = mAmap
												.addMarker(new MarkerOptions()
														.icon(BitmapDescriptorFactory.fromView(view))
														.anchor(0.5f, 0.63f)
														.position(new LatLng(
																latLng.latitude,
																latLng.longitude)));
										markerList.put(entity.userId,othermarker);
									}
								}

								@Override
								public void onError() {

								}
							});
				} else {
					// The head portrait number is 1-based; e.g. number 3 loads entry 2 of the
					// list.
					if (entity.getHeadPortraitNum() > 0) {
						Picasso.with(getActivity())
								.load(MAppUtil.getHeadPicList().get(entity
										.getHeadPortraitNum() - 1)
										.getHeadRes())
										.placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).noFade()
										.into(tv, new com.squareup.picasso.Callback() {
											@Override
											public void onSuccess() {
												LatLng ltLng =
														PositionUtil.transformFromWGSToGCJ(entity.latitude,entity.longitude);
												othermarker = mAmap.addMarker(new MarkerOptions()
														.icon(BitmapDescriptorFactory.fromView(view))
														.anchor(0.5f, 0.63f)
														.position(ltLng));
												markerList.put(entity.userId,othermarker);
											}

											@Override
											public void onError() {

											}
										});
					}else{
						
						// Without any picture the marker uses the inflated layout as it stands.
						othermarker = mAmap.addMarker(new MarkerOptions()
								.icon(BitmapDescriptorFactory.fromView(view))
								.anchor(0.5f, 0.63f)
								.position(new LatLng(latLng.latitude,
										latLng.longitude)));
						markerList.put(entity.userId,othermarker);
					}
					
				}
			}
		}
	}
	/**
	 * Same as showothertouxiang but inflates the master's marker layout so the group master stands
	 * out.
	 */
	private void showothertouxiang_master (final LatLng latLng,
										   String imageUrl, final UserInfo entity) {
		if(getActivity()==null){
			return;
		}
		if(getActivity().getLayoutInflater()==null){
			return;
		}
		final View view = getActivity().getLayoutInflater().inflate(
				R.layout.mytouxiang_map, null);
		final ImageView tv = (ImageView) view.findViewById(R.id.iv_myself);
		if(UserUtils.getInstance().getUserInfo()==null){

		}else{

			// As for members, the current user is skipped.
			if(entity.userId != UserUtils.getInstance().getUserInfo()
					.userId){
				entity.userIcon = UserUtils.getGroup(UserUtils.getInstance().getGroupId()).getUser(entity.userId).userIcon;
				if (!TextUtils.isEmpty(entity.userIcon)) {
					Picasso.with(getActivity()).load(entity.userIcon).placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).noFade()
							.into(tv, new com.squareup.picasso.Callback() {
								@Override
								public void onSuccess() {
									if(latLng!=null){
										othermarker = mAmap
												.addMarker(new MarkerOptions()
														.icon(BitmapDescriptorFactory.fromView(view))
														.anchor(0.5f, 0.63f)
														.position(new LatLng(
																latLng.latitude,
																latLng.longitude)));
										markerList.put(entity.userId,othermarker);
									}
								}

								@Override
								public void onError() {

								}
							});
				} else {
					if (entity.getHeadPortraitNum() > 0) {
						Picasso.with(getActivity())
								.load(MAppUtil.getHeadPicList().get(entity
										.getHeadPortraitNum() - 1)
										.getHeadRes())
										.placeholder(R.mipmap.mydeffalt).error(R.mipmap.mydeffalt).noFade()
										.into(tv, new com.squareup.picasso.Callback() {
											@Override
											public void onSuccess() {
												LatLng ltLng =
														PositionUtil.transformFromWGSToGCJ(entity.latitude,entity.longitude);
												othermarker = mAmap.addMarker(new MarkerOptions()
														.icon(BitmapDescriptorFactory.fromView(view))
														.anchor(0.5f, 0.63f)
														.position(ltLng));
												markerList.put(entity.userId,othermarker);
											}

											@Override
											public void onError() {

											}
										});
					}else{

						othermarker = mAmap.addMarker(new MarkerOptions()
								.icon(BitmapDescriptorFactory.fromView(view))
								.anchor(0.5f, 0.63f)
								.position(new LatLng(latLng.latitude,
										latLng.longitude)));
						markerList.put(entity.userId,othermarker);
					}

				}
			}
		}
	}

	/**
	 * Moves the marker of one member to the new position with a one-second linear animation; a
	 * member without a marker is skipped.
	 */
	private void othermovetouxiang(LatLng latLng, int index,int userId) {
		if(latLng!=null){
			// The latest position is stored per user id and then used as the animation target.
			othermovelist.put(userId, new LatLng(latLng.latitude, latLng.longitude));
			Animation animation = new TranslateAnimation(
					new LatLng(othermovelist.get(userId).latitude, othermovelist.get(userId).longitude));
			animation.setDuration(1000);
			animation.setInterpolator(new LinearInterpolator());
			if(markerList.get(userId)!=null){
				markerList.get(userId).setAnimation(animation);
				markerList.get(userId).startAnimation();
			}

		}

		// The position cache is emptied when it reaches exactly 10000 entries.
		if(othermovelist.size() ==10000)
			othermovelist.clear();

	}
	/**
	 * Closes guidance when the "tbtstopnavi" broadcast arrives; registered in onCreate and
	 * unregistered in endnavi.
	 */
	BroadcastReceiver TBTStopNaviRecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("tbtstopnavi".equals(action)){
				
				closeFragment(true);
			}
		}
	};
/* 失去焦点 */
	private void abandonaudio() {
			
		// Only clears the flag; no call to the audio manager happens here.
		isaudiofocus=false;
	}

	/**
	 * 音乐是否正在播放
	 * @return
	 */
	private boolean ismusic() {

		// Asks the system audio service whether music is playing; a NullPointerException counts as
		// no music.
		AudioManager am = (AudioManager)MApplication.getInstance().
				getSystemService(Context.AUDIO_SERVICE);
		try {
			if(am.isMusicActive()){
				return true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			return false;
		}
		return false;


	}

	/**
	 * Speaks each guidance text through the speech engine instead of the navigation SDK's own
	 * voice.
	 */
	@Override
	public void onGetNavigationText(int type, String text) {
		Log.e("DTQ", "s = " +text);
		
		iflytekSDK.startSpeaking(text);
	}

	/**
	 * When this page becomes visible, the speak and group setting buttons follow group membership.
	 */
	@Override
	public void onFragmentVisible() {
		super.onFragmentVisible();
		Log.e("NewGPSGuideFragment", "onFragmentVisible");
		if (UserUtils.getInstance().getGroupId() != 0) {
			speakView.showSpeakBtn();
			Log.e("NewGPSGuideFragment", "onFragmentVisible==View.VISIBLE");
			btn_groupSetting.setVisibility(View.VISIBLE);
		} else {
			speakView.hideSpeakBtn();
			btn_groupSetting.setVisibility(View.GONE);
			Log.e("NewGPSGuideFragment", "onFragmentVisible==View.GONE");
		}
	}

	@Override
	public void onFragmentGone() {
		super.onFragmentGone();
		Log.e("NewGPSGuideFragment", "onFragmentGone");
	}

	/* EventBus 相关 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void exitGroup(PhoneExitGroup event) {
		// Leaving the group drops group voice, releases the microphone and hides group settings.
		Log.e("NewGPSGuideFragment", "PhoneExitGroup");
		Speak.getInstance().exitGroup();
		Speak.getInstance().releaseMIC();
		btn_groupSetting.setVisibility(View.GONE);
	}

	/**
	 * Also called directly after route success and failure; it updates group controls and removes
	 * every member marker so the next push draws them again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshMap(RefreshNaviMapBean refreshMapPosition) {
		Log.e("NewGPSGuideFragment", "refreshMap");
			
			// Outside a group the microphone is released as well.
			if (UserUtils.getInstance().getGroupId() != 0) {
				speakView.showSpeakBtn();
				Log.e("NewGPSGuideFragment", "refreshMap==View.VISIBLE");
				btn_groupSetting.setVisibility(View.VISIBLE);
			} else {
				speakView.hideSpeakBtn();
				btn_groupSetting.setVisibility(View.GONE);
				Speak.getInstance().releaseMIC();
				Log.e("NewGPSGuideFragment", "refreshMap==View.GONE");
			}
			

		// Removing entries while iterating is allowed because markerList is a ConcurrentHashMap.
		for (Map.Entry<Integer, Marker> entry : markerList.entrySet()) {
			/* 刷新地图 */
			entry.getValue().remove();
			markerList.remove(entry.getKey());
		}
	}
	/**
	 * Keeps the blank space above the bottom bar in step with the bar; INVISIBLE is treated like
	 * GONE so no empty gap is left.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void bottomVisible(EventBottomVisibleBean eventBottomVisibleBean) {
		boolean isTrip = false;
		// 判断 成员（处于群中）
		isTrip = UserUtils.getInstance().getGroupId() != 0 ? true : isTrip;
		if (isTrip) {
			speakView.showSpeakBtn();
		}else{
			speakView.hideSpeakBtn();
		}
		// Values other than the three view constants leave the blank view as it is.
		int visiblity = eventBottomVisibleBean.getVisiblity();
		switch (visiblity) {
			case View.VISIBLE:
				v_speak_blank.setVisibility(View.VISIBLE);
				Log.e("bottomVisible", "NewGPSGuideFragment=====View.VISIBLE");
				break;
			case View.GONE:
				v_speak_blank.setVisibility(View.GONE);
				Log.e("bottomVisible", "NewGPSGuideFragment=====View.GONE");
				break;
			case View.INVISIBLE:
				v_speak_blank.setVisibility(View.GONE);
				Log.e("bottomVisible", "NewGPSGuideFragment=====View.INVISIBLE");
				break;
		}
	}
	/**
	 * Member position pushes from EventBus go straight to onTripUserGps.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getPushGps(PushGpsBean gpsBean) {
		onTripUserGps(gpsBean.getList());
	}
	/**
	 * The blank view reserves room for the bottom bar so the speak controls are not covered.
	 */
	private void speakBlankShowOrHide(int visibility) {
		v_speak_blank.setVisibility(visibility);
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
	}
	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
	}
	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
	}
    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }
    
}
