/*
 * Shows one chosen search result on an AMap map and lets the user act on it, with separate
 * portrait and landscape layouts built by portOnCreateView and landOnCreateView. Both paths first
 * read the place, its name and detail text, and two mode flags from the fragment arguments. They
 * then configure the map, bind views and listeners, and finally place a marker at the result. The
 * homeorcompany flag decides what the action button says and does: save the place as home or
 * company, add it to the collection, or open route choice. Saves go to local storage or, for a
 * signed-in user, to the web store plus a server request whose reply rewrites a cached address
 * list in preferences.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.loopj.android.http.AsyncHttpClient;
import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.entity.NaviEntity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.RandomUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchResultFragment extends BaseFragment implements AMapLocationListener,View.OnClickListener{
	
	private View portview;
	/**
	 * Map obtained once from mMapView in setmap; every marker, camera move and camera listener
	 * goes through it.
	 */
	private AMap aMap;
	private Context context;
	private ViewTitleBar titleBar;
	/**
	 * Destination read from the arguments; the marker, distance text, saves and route request all
	 * use it.
	 */
	private LatLonPoint point;
	private String location_name;
	private String location_detail;
    private TextView searchresult_tv_guide,tv_curlocation_detail,tv_curlocation,tv_scale;
    private RelativeLayout rl_rightguide;
    private SearchFragment searchfragment;
    private Button btn_returnmylocation,iv_enlarge,iv_reduction;
    /**
     * Formatted distance text from getDistance; stays null in portrait when no point was passed.
     */
    private String distance;
    private TextView tv_searchresult_distance;
    private int clicktype = 0;//0表示常规，1表示家，2表示公司
    private static final int[] SCALES = {20,50,100,200,500,1000,2000,5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000};  
	/**
	 * Scale label per zoom level, read by getScaleDesc at index 20 minus the zoom, so index 0 is
	 * zoom 20 and index 17 is zoom 3.
	 */
	private static final String[] SCALE_DESCS = {"10m","10m","25m","50m","100m","200m","500m","1km","2km","5km","10km","20km","30km","50km","100km","200km","500km","1000km"};
    /**
     * Keeps one decimal with US symbols so the text always uses a dot and parseDouble can read it
     * back whatever the device locale.
     */
    private static DecimalFormat df = new DecimalFormat("0.0", new java.text.DecimalFormatSymbols(java.util.Locale.US));
    /**
     * Camera zoom truncated to int on every finished camera move; for example 15.7 becomes 15.
     */
    private int loczoom;
    private UiSettings mUiSettings;
    private AMapLocationClient mLocClient;
    private AMapLocation mylocation = null;

	private ViewTitleBar land_searchresult_titlebar;
	private TextureMapView mMapView;
	/**
	 * Mode from the arguments: 0 or 3 saves as home, 1 or 4 saves as company, 2 adds to the
	 * collection, and any other value opens route choice. findview and findPortView also pick the
	 * action button label from it.
	 */
	private int homeorcompany;
	private View landSearchResultView;
	/**
	 * Landscape entry. Arguments are read before setmap because findview reads homeorcompany and
	 * settitlebarandUI reads point; mMapView.onCreate runs before setmap asks the view for its
	 * map.
	 */
	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		landSearchResultView = inflater.inflate(R.layout.fragment_search_result, container, false);
		NaviConfig.closekeyboard(getActivity());
		mMapView = (TextureMapView) landSearchResultView.findViewById(R.id.navi_amapview);
		context = getActivity();
		mMapView.onCreate(savedInstanceState);
		getDatas();
		setmap();
		setUI();
		return landSearchResultView;
	}
	
    /**
     * Fills the result panel and places the destination marker with the camera at zoom 17. In
     * portrait the marker and camera move wait for the map-loaded callback, while the landscape
     * branch adds them at once; landscape labels were already filled by settitlebarandUI.
     */
    private void setUI() {
    	if(isScreenOriatationPortrait()){
    		// Distance is measured from the start location held in NaviConfig to the destination.
    		if(point != null){
    			distance = getDistance(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude,point.getLatitude(),point.getLongitude());
    		}
    		if(location_name != null){
    			AsyncHttpClient.log.e("hou", "clicktype========"+clicktype);
    			// clicktype 1 or 2 replaces the searched name with the home or company label; any
    			// other value shows location_name.
    			if(clicktype == 1){
    				qd_tv_searchresult_locationame.setText("家");
    			}else if(clicktype == 2){
    				qd_tv_searchresult_locationame.setText("公司");
    			}else{
    				qd_tv_searchresult_locationame.setText(location_name);
    			}
    		}
    		qd_tv_searchresult_locatiodetail.setText(location_detail);
    		tv_searchresult_distance.setText(distance);
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

				@Override
				public void onMapLoaded() {
					BitmapDescriptor endbitmap = BitmapDescriptorFactory
							.fromResource(R.mipmap.navi_icon_locationbluex);
					MarkerOptions endoption = new MarkerOptions();
					endoption.position(new LatLng(point.getLatitude(), point.getLongitude()));
					endoption.icon(endbitmap);
					aMap.addMarker(endoption);
					
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()),17);  
		            aMap.animateCamera(cameraUpdate); 
				}
			});
		} else {
			BitmapDescriptor endbitmap = BitmapDescriptorFactory
					.fromResource(R.mipmap.navi_icon_locationbluex);
			MarkerOptions endoption = new MarkerOptions();
			endoption.position(new LatLng(point.getLatitude(), point.getLongitude()));
			endoption.icon(endbitmap);
			aMap.addMarker(endoption);
			
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()),17);  
            aMap.animateCamera(cameraUpdate); 
		}
    }

	/**
	 * Gets the map once and applies the shared map setup. In landscape it also binds views, starts
	 * the clock and battery gauge, fills the title and panel, and hooks listeners; portrait does
	 * its binding and listeners in portOnCreateView instead.
	 */
	private void setmap() {
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		if (isScreenOriatationPortrait()) {
			// 设置高德地图
			setUpMap();
		} else {
			// 设置高德地图
			setUpMap();
			findview();
			getTime();
			initBattery();
			settitlebarandUI();
			setListener();
		}
	}

	/**
	 * Landscape twin of setclick: all four buttons go to onClick, and each finished camera move
	 * refreshes the scale label.
	 */
	private void setListener() {
		btn_returnmylocation.setOnClickListener(this);
		iv_enlarge.setOnClickListener(this);
		iv_reduction.setOnClickListener(this);
		rl_rightguide.setOnClickListener(this);
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				// Reads the zoom from the map rather than from the callback argument; for example
				// zoom 17.4 gives 17, index 3, "50m".
				loczoom = (int)aMap.getCameraPosition().zoom;  
		        tv_scale.setText(getScaleDesc(loczoom));  
			}
			
			@Override
			public void onCameraChange(CameraPosition position) {
				
			}
		});
	}

	/**
	 * The local distance shadows the field, so filling the landscape panel leaves the distance
	 * field unchanged.
	 */
	private void settitlebarandUI() {
		String distance = getDistance(NaviConfig.startlocationlatitude, 
                NaviConfig.startlocationlongitude, point.getLatitude(), point.getLongitude());
		// Title shows the place name in quotes followed by "search result".
		land_searchresult_titlebar.setCenterTv("\"" + location_name + "\"搜索结果");
		land_searchresult_titlebar.setLeftBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragmentStack();
			}
		});
		tv_curlocation.setText(location_name);
		tv_curlocation_detail.setText(location_detail);
		tv_searchresult_distance.setText(distance);
	}

	/**
	 * Binds the landscape views. The name and detail TextViews use the same ids as in the portrait
	 * layout but are held in tv_curlocation and tv_curlocation_detail here.
	 */
	private void findview() {
		qd_view_phone_state_sj = (TextView) landSearchResultView.findViewById(R.id.qd_view_phone_state_sj);
		qd_view_phone_state_batteryview = (BatteryProgressBar) landSearchResultView.findViewById(R.id.qd_view_phone_state_batteryview);
		tv_scale = (TextView)landSearchResultView.findViewById(R.id.tv_scale);
		land_searchresult_titlebar = (ViewTitleBar) landSearchResultView.findViewById(R.id.qd_land_searchresult_titlebar);
		btn_returnmylocation = (Button) landSearchResultView.findViewById(R.id.btn_returnmylocation);
		iv_enlarge = (Button) landSearchResultView.findViewById(R.id.iv_enlarge);
		iv_reduction = (Button) landSearchResultView.findViewById(R.id.iv_reduction);
		tv_curlocation = (TextView) landSearchResultView.findViewById(R.id.qd_tv_searchresult_locationame);
		tv_curlocation_detail = (TextView) landSearchResultView.findViewById(R.id.qd_tv_searchresult_locatiodetail);
		tv_searchresult_distance = (TextView) landSearchResultView.findViewById(R.id.tv_searchresult_distance);
		rl_rightguide = (RelativeLayout) landSearchResultView.findViewById(R.id.rl_rightguide);
		searchresult_tv_guide = (TextView) landSearchResultView.findViewById(R.id.searchresult_tv_guide);
		// Button label: "设置" (set) for the four home or company modes, "收藏" (collect) for mode 2,
		// "去这里" (go here) otherwise, matching the branches in onClick.
		if(homeorcompany == 0 || homeorcompany == 1 || homeorcompany == 3 || homeorcompany == 4){
			searchresult_tv_guide.setText("设置");
		}else if(homeorcompany == 2){
			searchresult_tv_guide.setText("收藏");
		}else{
			searchresult_tv_guide.setText("去这里");
		}
	}
	
	private TextView qd_view_phone_state_sj,qd_tv_searchresult_locationame,qd_tv_searchresult_locatiodetail;
	private String strTime;
	private Handler Timehandler;
	/**
	 * Drives the landscape clock with a self-rescheduling handler: message 1 writes the current
	 * time as HH:mm and posts itself again 2000 ms later, so the label is at most about two
	 * seconds behind. onDestroy removes pending message 1 to end the loop.
	 */
	private void getTime() {
		Timehandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (message.what == 1) {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm"); // 设置时间格式
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					strTime = sdf.format(curDate);
					qd_view_phone_state_sj.setText(strTime);
					Timehandler.sendEmptyMessageDelayed(1, 2000);
					return true;
				}
				return false;
			}
		});
		// The first tick is immediate so the clock is not blank for the first two seconds.
		Timehandler.sendEmptyMessage(1);
	}
	
	private BatteryProgressBar qd_view_phone_state_batteryview;
	private int levelbaterry;
	private BroadcastReceiver batteryLevelReceiver;
	/**
	 * Registers a battery-change receiver on the activity that turns the broadcast's level and
	 * scale into a percentage for the gauge; onDestroy unregisters it.
	 */
	private void initBattery() {
		batteryLevelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				// A missing level or a non-positive scale keeps the last good percentage, which
				// starts at 0. Example: level 150 on scale 200 gives 150*100/200 = 75.
				if (rawlevel >= 0 && scale > 0) {
					level = (rawlevel * 100) / scale;
					levelbaterry = level;
				}
				// The gauge is set on every broadcast, including ones with unusable extras.
				qd_view_phone_state_batteryview.setProgress(levelbaterry);
			}
		};
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}
	
	private void refreshHistory(){
		
	}

	/**
	 * ARGB colours for the accuracy circle: a mostly opaque blue border and a fill with alpha 10,
	 * almost transparent.
	 */
	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

	/**
	 * 自定义定位蓝点
	 */
	private void setupLocationStyle() {
		// 自定义系统定位蓝点
		try {
		    // Any exception from creating the location client is rethrown as
		    // IllegalStateException, so a failure ends the call instead of leaving mLocClient
		    // null.
		    mLocClient = new AMapLocationClient(getActivity());
		} catch (Exception e) {
		    throw new IllegalStateException(e);
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 自定义定位蓝点图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.mipmap.position_icon1));
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(STROKE_COLOR);
		myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
		// 自定义精度范围的圆形边框填充颜色
		myLocationStyle.radiusFillColor(FILL_COLOR);
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(5);
		aMap.setMyLocationStyle(myLocationStyle);
		// 设置定位回调监听
		mLocClient.setLocationListener(this);
		// 初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Requests time out after 30000 ms; with setOnceLocation(false) and a 2000 ms interval the
		// client keeps reporting to onLocationChanged until stopped.
		mLocationOption.setHttpTimeOut(30000);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		mLocationOption.setGpsFirst(false);
		mLocationOption.setOnceLocation(false);
		mLocClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocClient.startLocation();
	}

	/**
	 * zoomTo(15) sets the absolute zoom level 15.
	 */
	private void setUpMap() {
        aMap.setLoadOfflineData(true);
        
		mUiSettings = aMap.getUiSettings();
		// Built-in zoom controls are off because iv_enlarge and iv_reduction zoom the camera
		// through onClick; scroll, zoom and rotate gestures stay on.
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setLogoBottomMargin(-50);
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(true);
		mUiSettings.setCompassEnabled(false);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}
	
	/**
	 * Needs non-null arguments. Missing ints read as 0, so an absent homeorcompany means save as
	 * home and an absent clicktype shows the plain name.
	 */
	private void getDatas() {
        Bundle bundle = getArguments();
        point = bundle.getParcelable("point");
        location_name = bundle.getString("location_name");
        location_detail = bundle.getString("location_detail");
        clicktype = bundle.getInt("clicktype");
        homeorcompany = bundle.getInt("homeorcompany");
    }

	/**
	 * Portrait entry. Arguments are read before findPortView, which labels the action button from
	 * homeorcompany; settitlebar and setclick need the bound views and the map from setmap, and
	 * setUI runs last.
	 */
	@Override
	protected View portOnCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		portview = inflater.inflate(R.layout.activity_search_result, null);
		NaviConfig.closekeyboard(getActivity());
		context = getActivity();
		getDatas();
		mMapView = (TextureMapView) portview.findViewById(R.id.navi_amapview);
		mMapView.onCreate(savedInstanceState);
		findPortView();
		setmap();
		settitlebar();
		setclick();
		setUI();
		return portview;
	}

	/**
	 * Portrait listener setup, identical to setListener.
	 */
	private void setclick() {
		btn_returnmylocation.setOnClickListener(this);
		iv_enlarge.setOnClickListener(this);
		iv_reduction.setOnClickListener(this);
		rl_rightguide.setOnClickListener(this);
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				loczoom = (int)aMap.getCameraPosition().zoom;  
		        tv_scale.setText(getScaleDesc(loczoom));  
			}
			
			@Override
			public void onCameraChange(CameraPosition position) {
				
			}
		});
	}

	/**
	 * Maps a whole zoom level to its label: zoom 20 gives "10m", 15 gives "200m", 10 gives "10km".
	 * The table covers zoom 3 through 20.
	 */
	public String getScaleDesc(int zoom) {
        return SCALE_DESCS[20 - zoom];
    }

	/**
	 * Portrait title, worded like the landscape one; its back button pops this fragment.
	 */
	private void settitlebar() {
		titleBar.setCenterTv("\"" + location_name + "\"搜索结果");
		titleBar.setLeftBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragmentStack();
			}
		});
	}

	/**
	 * Binds the portrait views, then labels the action button the same way findview does.
	 */
	private void findPortView() {
		titleBar = (ViewTitleBar) portview.findViewById(R.id.qd_searchresult_titlebar);
		btn_returnmylocation = (Button) portview.findViewById(R.id.btn_returnmylocation);
		iv_enlarge = (Button)portview.findViewById(R.id.iv_enlarge);
		iv_reduction = (Button)portview.findViewById(R.id.iv_reduction);
		searchresult_tv_guide = (TextView)portview.findViewById(R.id.searchresult_tv_guide);
		qd_tv_searchresult_locationame = (TextView)portview.findViewById(R.id.qd_tv_searchresult_locationame);
		qd_tv_searchresult_locatiodetail = (TextView)portview.findViewById(R.id.qd_tv_searchresult_locatiodetail);
		tv_searchresult_distance = (TextView)portview.findViewById(R.id.tv_searchresult_distance);
		rl_rightguide = (RelativeLayout)portview.findViewById(R.id.rl_rightguide);
		tv_scale = (TextView)portview.findViewById(R.id.tv_scale);
		if(homeorcompany == 0 || homeorcompany == 1 || homeorcompany == 3 || homeorcompany == 4){
			searchresult_tv_guide.setText("设置");
		}else if(homeorcompany == 2){
			searchresult_tv_guide.setText("收藏");
		}else{
			searchresult_tv_guide.setText("去这里");
		}
	}

	/**
	 * Keeps the latest fix from the client built in setupLocationStyle; getMyLocation reads
	 * NaviConfig, not this field.
	 */
	@Override
	public void onLocationChanged(AMapLocation mylocation) {//用不到
		this.mylocation = mylocation;
	}
	
	/**
	 * Releases the map view, stops the clock loop and unregisters the battery receiver. The null
	 * checks matter in portrait, where the clock and receiver are never created.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		if (Timehandler != null) {
			Timehandler.removeMessages(1);
			Timehandler = null;
		}
        if (batteryLevelReceiver != null) {//注销电量广播
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
	}
	
	/**
	 * The zoom buttons step the camera one level; the action button branches on homeorcompany as
	 * described on that field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_returnmylocation:
			getMyLocation();//返回自己位置
			break;
		case R.id.iv_enlarge://放大
			aMap.animateCamera(CameraUpdateFactory.zoomIn());
			break;
		case R.id.iv_reduction://缩小
			aMap.animateCamera(CameraUpdateFactory.zoomOut());
			break;
		case R.id.rl_rightguide:// 右方向键
			// Home: without a signed-in user the place is saved locally, otherwise through the web
			// save. The parent refreshes, two pops return to the navigation screen, and for a
			// signed-in user the address is then sent to the server as type "1".
			if(homeorcompany == 0){//家
				if(UserUtils.getInstance().getUserInfo() == null){
					NaviConfig.save_home(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}else{
					NaviConfig.save_home_web(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}
				NaviFragment parentFragment = (NaviFragment) getParentFragment();
    	        if (parentFragment != null) {
    	        	parentFragment.refresh();//刷新数据
    	        }
				popFragmentStack();
	    		popFragmentStack();//返回两层到NaviFrangment
    	        showShortToast("家庭地址设置成功");
				if(UserUtils.getInstance().getUserInfo() != null){
					AddAddressPo po=new AddAddressPo();
					po.setAddress(location_detail);
					po.setLatitude(point.getLatitude()+"");
					po.setLongitude(point.getLongitude()+"");
					po.setName(location_name);
					po.setType("1");
					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean response) {
							// On success the cached address list in preferences is rewritten so it
							// holds a single home entry carrying the server's id; a failure
							// changes nothing.
							SearchAddressListVo searchaddlistvo = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							// Stepping i back after a removal keeps the next element from being
							// skipped. Example with types [1, 3, 1]: i=0 removes, the list is [3,
							// 1], i returns to 0 and keeps 3, then i=1 removes, leaving [3].
							for(int i=0;i<searchaddlistvo.getData().size();i++){
								if(searchaddlistvo.getData().get(i).getType().equals("1")){
									searchaddlistvo.getData().remove(i);
									i--;
								}
							}
							SearchAddressVo search = new SearchAddressVo();
							search.setAddress(location_detail);
							search.setLatitude(point.getLatitude()+"");
							search.setLongitude(point.getLongitude()+"");
							search.setName(location_name);
							search.setType("1");
							search.setId(response.getId());
							searchaddlistvo.getData().add(search);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(searchaddlistvo));
						}

						@Override
						public void onFailure(int code, String msg) {
						}
					});
				}
			} else if(homeorcompany == 1){//公司
				if(UserUtils.getInstance().getUserInfo() == null){
					NaviConfig.save_company(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}else{
					NaviConfig.save_company_web(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}
				NaviFragment parentFragment = (NaviFragment) getParentFragment();
    	        if (parentFragment != null) {
    	        	parentFragment.refresh();//刷新数据
    	        }
				popFragmentStack();
	    		popFragmentStack();//返回两层到NaviFrangment
    	        showShortToast("公司地址设置成功");
				if(UserUtils.getInstance().getUserInfo() != null){
					AddAddressPo po=new AddAddressPo();
					po.setAddress(location_detail);
					po.setLatitude(point.getLatitude()+"");
					po.setLongitude(point.getLongitude()+"");
					po.setName(location_name);
					po.setType("2");
					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean response) {
							SearchAddressListVo searchaddlistvo = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							for(int i=0;i<searchaddlistvo.getData().size();i++){
								if(searchaddlistvo.getData().get(i).getType().equals("2")){
									searchaddlistvo.getData().remove(i);
									i--;
								}
							}
							SearchAddressVo search = new SearchAddressVo();
							search.setAddress(location_detail);
							search.setLatitude(point.getLatitude()+"");
							search.setLongitude(point.getLongitude()+"");
							search.setName(location_name);
							search.setType("2");
							search.setId(response.getId());
							searchaddlistvo.getData().add(search);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(searchaddlistvo));
						}

						@Override
						public void onFailure(int code, String msg) {
						}
					});
				}
			}else if(homeorcompany == 2){//收藏
				CollectionInfo info = new CollectionInfo();
				info.setName(location_name);
				info.setCity(location_detail);
				info.setLatitude(point.getLatitude()+"");
				info.setLongitude(point.getLongitude()+"");
				info.setAddressid(RandomUtils.getItemID());
				if(UserUtils.getInstance().getUserInfo() == null){
					DataBase.getInstance(context).insertCollectionList(info);
				}else{
					DataBase.getInstance(context).insertCollectionList_web(info);
				}
	    		popFragmentStack();
	    		popFragmentStack();//返回两层到NaviFrangment
	    		showShortToast("收藏成功");
	    		NaviFragment parentFragment = (NaviFragment) getParentFragment();
	    		if (parentFragment != null) {
					parentFragment.refresh();// 刷新数据
				}
				if(UserUtils.getInstance().getUserInfo() != null){
					AddAddressPo po=new AddAddressPo();
					po.setAddress(location_detail);
					po.setLatitude(point.getLatitude()+"");
					po.setLongitude(point.getLongitude()+"");
					po.setName(location_name);
					po.setType("3");
					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean response) {
							SearchAddressListVo searchaddlistvo = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							SearchAddressVo search = new SearchAddressVo();
							search.setAddress(location_detail);
							search.setLatitude(point.getLatitude()+"");
							search.setLongitude(point.getLongitude()+"");
							search.setName(location_name);
							search.setType("3");
							search.setId(response.getId());
							searchaddlistvo.getData().add(search);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(searchaddlistvo));
						}

						@Override
						public void onFailure(int code, String msg) {
						}
					});
				}
			}else if(homeorcompany == 3){//家
				if(UserUtils.getInstance().getUserInfo() == null){
					NaviConfig.save_home(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}else{
					NaviConfig.save_home_web(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}
				popFragmentStack();
				popFragmentStack();//返回两层到NaviFrangment
				NaviFragment parentFragment = (NaviFragment) getParentFragment();
    	        if (parentFragment != null) {
    	        	parentFragment.refresh();//刷新数据
    	        }
				if(UserUtils.getInstance().getUserInfo() != null){
					AddAddressPo po=new AddAddressPo();
					po.setAddress(location_detail);
					po.setLatitude(point.getLatitude()+"");
					po.setLongitude(point.getLongitude()+"");
					po.setName(location_name);
					po.setType("1");
					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean response) {
							SearchAddressListVo searchaddlistvo = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							for(int i=0;i<searchaddlistvo.getData().size();i++){
								if(searchaddlistvo.getData().get(i).getType().equals("1")){
									searchaddlistvo.getData().remove(i);
									i--;
								}
							}
							SearchAddressVo search = new SearchAddressVo();
							search.setAddress(location_detail);
							search.setLatitude(point.getLatitude()+"");
							search.setLongitude(point.getLongitude()+"");
							search.setName(location_name);
							search.setType("1");
							search.setId(response.getId());
							searchaddlistvo.getData().add(search);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(searchaddlistvo));
						}

						@Override
						public void onFailure(int code, String msg) {
						}
					});
				}
			}else if(homeorcompany == 4){//公司
				popFragmentStack();
				popFragmentStack();//返回两层到NaviFrangment
				if(UserUtils.getInstance().getUserInfo() == null){
					NaviConfig.save_company(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}else{
					NaviConfig.save_company_web(context, location_name, location_detail,  point.getLatitude()+"", point.getLongitude()+"");
				}
				NaviFragment parentFragment = (NaviFragment) getParentFragment();
    	        if (parentFragment != null) {
    	        	parentFragment.refresh();//刷新数据
    	        }
				if(UserUtils.getInstance().getUserInfo() != null){
					AddAddressPo po=new AddAddressPo();
					po.setAddress(location_detail);
					po.setLatitude(point.getLatitude()+"");
					po.setLongitude(point.getLongitude()+"");
					po.setName(location_name);
					po.setType("2");
					QDriveNettyClient.getInstance().addTripTermini(po, new NettyCallBack<BaseBean>() {
						@Override
						public void onSuccess(BaseBean response) {
							SearchAddressListVo searchaddlistvo = new Gson().fromJson(QDPreferenceUtils.getCollectAddressList(),SearchAddressListVo.class);
							for(int i=0;i<searchaddlistvo.getData().size();i++){
								if(searchaddlistvo.getData().get(i).getType().equals("2")){
									searchaddlistvo.getData().remove(i);
									i--;
								}
							}
							SearchAddressVo search = new SearchAddressVo();
							search.setAddress(location_detail);
							search.setLatitude(point.getLatitude()+"");
							search.setLongitude(point.getLongitude()+"");
							search.setName(location_name);
							search.setType("2");
							search.setId(response.getId());
							searchaddlistvo.getData().add(search);
							QDPreferenceUtils.saveCollectAddressList(new Gson().toJson(searchaddlistvo));
						}

						@Override
						public void onFailure(int code, String msg) {
						}
					});
				}
			}else{//去这里
				// Route choice: the start is the NaviConfig start location and the end is this
				// result. The NaviConfig flag is set before RouteChooseFragment replaces the
				// content of fl_main_map.
				LatLonPoint currentpoint = new LatLonPoint(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
				Bundle bundle = new Bundle();
				bundle.putParcelable("endpoint",point);
				bundle.putParcelable("startpoint",currentpoint);
				bundle.putString("endlocation", location_name);
	    		NaviConfig.isMainToRoutechoose = true;
	    		autoSkipFragment(RouteChooseFragment.class, R.id.fl_main_map, bundle);
			}
			break;
		}
	}
    
    /**
     * Centres the map on the user at zoom 15 under a marker of its own, using the start
     * coordinates kept in NaviConfig.
     */
    private void getMyLocation() {
		// Removing the previous marker first keeps at most one own-location marker on the map.
		if(locationmarker != null){
			locationmarker.remove();
		}
		double mylatitude = NaviConfig.startlocationlatitude;
		double mylongitude = NaviConfig.startlocationlongitude;
		// A latitude of exactly 0 is taken as no fix yet and only shows a failure toast.
		if(mylatitude != 0){
			MarkerOptions myoptions = new MarkerOptions();
			LatLng latlng = new LatLng(mylatitude, mylongitude);
			myoptions.icon(
					BitmapDescriptorFactory
							.fromResource(R.mipmap.position_icon1))
							.position(latlng);
			locationmarker = aMap.addMarker(myoptions);
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng,15);  
            aMap.animateCamera(cameraUpdate); 
		}else{
			showShortToast("定位失败，请稍后再试");
		}
    }
    
    /**
     * Own-location marker from the last getMyLocation call; null until then.
     */
    private Marker locationmarker;
	
	/**
	 * Both orientations hide the parent's title bar; portrait keeps MainActivity's bottom bar
	 * hidden while landscape shows it again.
	 */
	@Override
	public boolean onBackPressed() {
		if(isScreenOriatationPortrait()){
			NaviFragment parentFragment = (NaviFragment) getParentFragment();
            if (parentFragment != null) {
            	parentFragment.setTitleBarVisible(View.INVISIBLE);
            }
            if(getActivity() != null){
            	((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
            }
		}else{
			NaviFragment parentFragment = (NaviFragment) getParentFragment();
            if (parentFragment != null) {
            	parentFragment.setTitleBarVisible(View.INVISIBLE);
            }
            if(getActivity() != null){
            	((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
            }
		}
		return false;
	}
	
	/**
	 * Rounds to one decimal by formatting and parsing back; for example 3.14159 becomes 3.1.
	 */
	private static double parseDouble(double param) {
		return Double.parseDouble(df.format(param));
	}
	
	/**
	 * Great-circle distance by the haversine formula, scaled by NaviEntity.EARTH_RADIUS. Results
	 * below 1 are shown as whole metres after multiplying by 1000, others as kilometres with one
	 * decimal, so the scaled value is read as kilometres.
	 */
	private static String getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		String distances = "";// 距离
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// s is the central angle in radians: 2·asin(√(sin²(Δlat/2) + cos lat1·cos
		// lat2·sin²(Δlng/2))).
		double s = 2 * Math.asin(Math
				.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2)
								* Math.pow(Math.sin(b / 2), 2)));
		s = s * NaviEntity.EARTH_RADIUS;
		// Example: s = 0.4567 gives rint(456.7) = 457 and "457米"; s = 12.34 gives "12.3公里".
		if (s < 1) {
			distances = (int) Math.rint(s*1000) + "米";
		} else {
			distances = parseDouble(s) + "公里";
		}
		return distances;
	}

	/**
	 * In portrait the bottom bar is hidden again on every resume; landscape leaves it as it is.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(isScreenOriatationPortrait()){
			((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
		}
	}
	
	/**
	 * Degrees to radians; 180 becomes π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
}
