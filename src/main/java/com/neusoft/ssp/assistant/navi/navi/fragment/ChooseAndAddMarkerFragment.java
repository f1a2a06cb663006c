/*
 * Lets the user pick a location on an AMap map by panning the map under a marker pinned to the
 * screen. Whichever of landOnCreateView or portOnCreateView runs inflates its layout, starts the
 * map view, reads the "homeorcompany" argument and wires the listeners. Once the map loads,
 * addMarkersToMap pins the marker at the camera target's pixel. Each finished touch gesture calls
 * startJumpAnimation, which bounces the marker and sends an asynchronous reverse-geocode request
 * for its position; onRegeocodeSearched turns the reply into a list that setList shows through
 * ChooseLocationAdapter. The adapter's setclick callback unlocks item taps, which recenter the
 * camera, and the landscape layout also keeps a clock and battery readout.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.adapter.ChooseLocationAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.PoiDetailListAdp;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 地图选点
 *
 */
public class ChooseAndAddMarkerFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener,ChooseLocationAdapter.MyclickLisener{
    /**
     * 百分比
     */

    private BatteryProgressBar qd_view_phone_state_batteryview;

    /**
     * 当前时间
     */
    private TextView qd_view_phone_state_sj;
    /**
     * 横竖屏自适应View
     */
    private View portview,landView;
    /**
     * Assigned only in portOnCreateView. The portrait branch of setList hands it to
     * ChooseLocationAdapter, while the landscape branch uses getActivity() instead.
     */
    private Context context;
    /**
     * Landscape title bar. findView looks it up, so settitlebar must run after findView.
     */
    private ViewTitleBar qd_land_chooseandaddmarker;
    /**
     * 返回我的位置
     */
    private Button btn_returnmylocation;
    /**
     * 放大地图
     */
    private Button iv_enlarge;
    /**
     * 缩小地图
     */
    private Button iv_reduction;
    /**
     * Result list used in both layouts. On every successful reverse geocode, setList makes it
     * visible and replaces its adapter.
     */
    private ListView mExpandList;
    /**
     * 横屏父布局
     */
    private RelativeLayout rl_setloaction;


    /**
     * 适配器
     */
    private ChooseLocationAdapter adapter;

    /**
     * 地图
     */

    private TextureMapView mMapView;
    /**
     * Fetched from mMapView in setMap. Every listener and camera call goes through it, so setMap
     * must run before setclick or setportclick.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private AMapLocationClient mLocClient;
    /**
     * Scale label, refreshed after each finished camera move through getScaleDesc.
     */
    private TextView tv_scale;
    /**
     * 我的现在位置
     */
    private AMapLocation mylocation = null;
    //为地图点击位置转换添加
    private GeocodeSearch mGeoSearch = null;

    /**
     * Replaced by each successful reverse geocode. Index 0 is the address entry built in
     * onRegeocodeSearched and the rest are nearby POIs; list tap positions index straight into it.
     */
    private List<PoiItem> poiItem_list;

    /**
     * 由家或者公司调用过来的，判断是什么地址的
     */
    private int fromIndex;
    private int itemSize = 0;

    /**
     * ARGB colours: alpha 180 of 255 for the accuracy-circle border, and alpha 10 for its almost
     * transparent fill.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * Null until the map finishes loading. startJumpAnimation checks it because a gesture can end
     * before addMarkersToMap has run.
     */
    Marker screenMarker = null;

    private PoiDetailListAdp mPoiAdapter;
    /**
     * 竖屏title
     */
    private ViewTitleBar titleBar;
    /**
     * 竖屏地图导航父布局
     */
    private RelativeLayout rl_port_setloaction;
    /**
     * 进度条
     */
    private ProgressBar setlocation_progress;

    private AMapLocation location;

    private LatLonPoint ll_poi;
    private PoiItem poiitem;
    /**
     * Integer part of the current zoom. The (int) cast truncates, so zoom 16.7 is described as
     * level 16.
     */
    private int loczoom;
    private LatLng latlng = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);


    /**
     * Last point sent to the geocoder. onRegeocodeSearched reuses it as the coordinate of the
     * first list entry.
     */
    private LatLonPoint point_query;


    /**
     * 电量的广播接收器
     */
    private BroadcastReceiver batteryLevelReceiver;


    private static final int[] SCALES = {
            20,50,100,200,500,1000,2000,5000,10000,
            20000,25000,50000,100000,200000,500000,1000000,2000000
    };
    /**
     * Read by getScaleDesc at index 20 - zoom. With 18 entries, only zoom levels 3 to 20 land
     * inside the array; for example, zoom 16 gives index 4, "100m".
     */
    private static final String[] SCALE_DESCS = {
            ("10m"),("10m"), ("25m"), ("50m"),("100m"),
            ("200m"), ("500m"), ("1km"), ("2km"),
            ("5km"), ("10km"), ("20km"),("30km"),
            ("50km"), ("100km"),("200km"),("500km"),("1000km")
    };
    /**
     * 获取当前时间
     */

    private String strTime;

    /**
     * Last battery percentage shown. It stays 0 until a broadcast with a usable level and scale
     * arrives, and keeps its previous value when a broadcast lacks them.
     */
    private int levelbaterry;

    /**
     * Drives the landscape clock. Message 1 re-posts itself; onDestroyView removes pending
     * messages and clears this field.
     */
    private Handler Timehandler;

    /**
     * 选点Fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape path. The map view is created before setMap asks it for the map, and findView
        // must fill the view fields before settitlebar and setclick use them.
        landView = inflater.inflate(R.layout.chooseandaddmarker_land, container, false);
        // 先绑定地址显示控件
        mMapView = (TextureMapView) landView.findViewById(R.id.navi_amapview);
        // 再加载地图
        mMapView.onCreate(savedInstanceState);
        mGeoSearch = new GeocodeSearch(getActivity());
        // Bundle.getInt returns 0 when the key is absent, but a null arguments bundle would throw
        // here. The value is only passed on to ChooseLocationAdapter.
        fromIndex = getArguments().getInt("homeorcompany");//获取是由家或者公司调用的
        setMap();
        findView();
        settitlebar();
        setclick();
        return landView;
    }

    /**
     * Here the back button only pops the stack. The portrait version in setPorttitlebar also hides
     * the parent title bar and the bottom bar.
     */
    private void settitlebar() {
        qd_land_chooseandaddmarker.setCenterTv("地图选点");
        qd_land_chooseandaddmarker.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
            }
        });
    }



    /**
     * Asks mMapView for the map only while aMap is still null. setUpMap is reapplied on every
     * call.
     */
    private void setMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
    }

    /**
     * Applies the gesture, UI and my-location settings, then opens the camera on the NaviConfig
     * start coordinates at zoom 16, which getScaleDesc shows as "100m".
     */
    private void setUpMap() {
        // 是否启用离线地图
        aMap.setLoadOfflineData(true);

        // 获取UiSettings，控制显示面板
        mUiSettings = aMap.getUiSettings();
        // 隐藏缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        // 允许拖动手势
        mUiSettings.setScrollGesturesEnabled(true);
        // 标识logo底部距离
        mUiSettings.setLogoBottomMargin(-50);
        // 允许缩放手势
        mUiSettings.setZoomGesturesEnabled(true);
        // 允许旋转手势
        mUiSettings.setRotateGesturesEnabled(true);
        // 不显示指南针
        mUiSettings.setCompassEnabled(false);
        aMap.setMyLocationEnabled(true);// 开启地图到定位状态

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon1));// 设置小蓝点的图标

        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.myLocationType(1);

        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);

        LatLng latlng = new LatLng(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
    }


    /**
     * Landscape-only lookups. The clock and battery readout exist only in this layout, so the
     * portrait path never starts them.
     */
    private void findView() {
        //横屏顶部时间初始化
        qd_view_phone_state_sj = (TextView) landView.findViewById(R.id.qd_view_phone_state_sj);
        qd_view_phone_state_batteryview = (BatteryProgressBar) landView.findViewById(R.id.qd_view_phone_state_batteryview);


        getTime();
        initBattery();

        tv_scale = (TextView) landView.findViewById(R.id.tv_scale);
        setlocation_progress = (ProgressBar) landView.findViewById(R.id.setlocation_progress);
        rl_setloaction = (RelativeLayout) landView.findViewById(R.id.rl_setloaction);
        qd_land_chooseandaddmarker = (ViewTitleBar) landView.findViewById(R.id.qd_land_chooseandaddmarker);

        btn_returnmylocation = (Button) landView.findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) landView.findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) landView.findViewById(R.id.iv_reduction);
        mExpandList = (ListView) landView.findViewById(R.id.mExpandList);
    }

    /**
     * Posts message 1 at once, and handling it re-posts it two seconds later. The HH:mm label
     * therefore keeps refreshing until onDestroyView removes the pending message.
     */
    private void getTime() {
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what ==1) {
                    SimpleDateFormat sDateFormat     =   new SimpleDateFormat("HH:mm");
                    Date date = new  Date(System.currentTimeMillis());
                    strTime = sDateFormat.format(date);
                    qd_view_phone_state_sj.setText(strTime);
                    // Re-arms the loop. Returning true marks the message as consumed; any other
                    // what value falls through to false.
                    Timehandler.sendEmptyMessageDelayed(1,1000*2);
                    return true;
                }
                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }

    /**
     * The receiver is registered on the activity rather than the fragment, so onDestroyView must
     * unregister it or it outlives this view.
     */
    private void initBattery() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Guards against missing extras (-1) and division by zero. For example, level 45
                // with scale 50 gives 4500 / 50 = 90 percent.
                if (level >= 0 && scale > 0) {
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current charge
        // right away without waiting for a change.
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    /**
     * Landscape listener wiring. It uses aMap, the buttons and mGeoSearch, so setMap and findView
     * must already have run; setportclick repeats the same wiring for portrait.
     */
    private void setclick() {
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        mGeoSearch.setOnGeocodeSearchListener(this);
        // The marker is added only after the map has loaded, because its pixel position comes from
        // the map's projection of the camera target.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkersToMap(); // 往地图上添加marker
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reads the zoom from aMap rather than from the cameraPosition argument.
                // getScaleDesc needs a level from 3 to 20.
                loczoom = (int) aMap.getCameraPosition().zoom;
                tv_scale.setText(getScaleDesc(loczoom));
            }
        });

        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onSingleTap(float v, float v1) {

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
            public void onUp(float v, float v1) {
                // Only lifting a finger triggers work, so every drag, fling or pinch ends with one
                // bounce and one new reverse-geocode request. The other gesture callbacks are
                // empty.
                startJumpAnimation();
            }



            @Override
            public void onMapStable() {

            }
        });
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap() {

        // Creates the marker at the start coordinates, then pins it to the pixel where the camera
        // target sits, so panning moves the map under a fixed marker. The first jump also sends
        // the first reverse-geocode request.
        LatLng bound = aMap.getCameraPosition().target;
        LatLng latlng = new LatLng(NaviConfig.startlocationlatitude,
                NaviConfig.startlocationlongitude);

        //screenMarker为固定在屏幕中心的蓝点
        Point screenPosition = aMap.getProjection().toScreenLocation(bound);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_icon_locationbluex))
                .position(latlng));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x,screenPosition.y);
        startJumpAnimation();

    }



    /**
     * Bounces the marker and, separately from the animation, queries the address at the marker's
     * current position. The result arrives later in onRegeocodeSearched.
     */
    private void startJumpAnimation() {

        if (screenMarker != null ) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point =  aMap.getProjection().toScreenLocation(latLng);
            // The jump target is the map point 100dp above the marker on screen, converted back
            // through the projection, so the bounce height on screen is the same at every zoom.
            point.y -= dip2px(getActivity(), 100);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // Returns 0 at both ends and 0.5 at the midpoint: a parabola on the way up and a
            // circular arc on the way down, so the marker lands back on its own spot. For example,
            // input 0.25 gives 0.5 - 2 * 0.0625 = 0.375, and input 1 gives 0.5 - sqrt(0.5 * 0.5) =
            // 0.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if(input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f)*(1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

            // Stored in a field so onRegeocodeSearched can place the address entry on the queried
            // point.
            point_query = new LatLonPoint(latLng.latitude, latLng.longitude);
            // The reply arrives in onRegeocodeSearched, which setclick or setportclick registered
            // as the listener; each gesture sends a new request.
            RegeocodeQuery query = new RegeocodeQuery(point_query, 500f,
                    GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            mGeoSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

        } else {
            Log.e("ama","screenMarker is null");
        }
    }


    /**
     * Rounds to the nearest pixel. 100dp at density 2.0 is 200.5, truncated to 200; at density 1.5
     * it is 150.5, giving 150.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        // Each zoom button animates by one level. The finished camera move then refreshes the
        // scale label through onCameraChangeFinish.
        switch (view.getId()) {
            case R.id.btn_returnmylocation://返回我的位置
                getMyLocation();
                break;
            case R.id.iv_enlarge://放大地图
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_reduction://缩小地图
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            default:
                break;
        }
    }

    /**
     * Uses the stored NaviConfig start coordinates rather than a fresh fix, and treats latitude 0
     * as no known position.
     */
    private void getMyLocation() {
        if (NaviConfig.startlocationlatitude != 0) {
            //位置指点样式
            MarkerOptions markerOption = new MarkerOptions();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                    NaviConfig.startlocationlatitude,
                    NaviConfig.startlocationlongitude), 16);
            aMap.animateCamera(cameraUpdate);
        } else {
            Toast.makeText(getActivity(), "定位失败，请稍候再试", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 地理编码回调
     *
     * @param geocodeResult
     * @param i
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 选点回调
     *
     * @param regeocodeResult
     * @param i
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // On success the list is rebuilt. On a null result or any non-success code, only a toast
        // is shown and the previous list stays.
        if (regeocodeResult != null && i == AMapException.CODE_AMAP_SUCCESS) {
            poiitem = new PoiItem("1", point_query, "位置",
                    regeocodeResult.getRegeocodeAddress().getFormatAddress());
            poiItem_list = regeocodeResult.getRegeocodeAddress().getPois();// regeocodeResult.getRegeocodeAddress().getPois()可以获得周边POI信息
            // Prepends the formatted address as entry 0, with id "1" and title "位置", so a
            // successful result's list starts with the queried point itself before the nearby
            // POIs.
            poiItem_list.add(0, poiitem);
            setList();

        } else {
            showShortToast("找不到该地点");
        }

    }


    /**
     * Runs on every result: a new adapter and a new item listener replace the old ones. Portrait
     * passes mode 1 with the context field; landscape passes mode 2 with getActivity().
     */
    private void setList() {
        if (isScreenOriatationPortrait()) {
            //竖屏
            rl_port_setloaction.setVisibility(View.GONE);
            mExpandList.setVisibility(View.VISIBLE);
            // Passes fromIndex and the mode flag to the adapter, and makes this fragment the
            // receiver of its setclick callback.
            adapter = new ChooseLocationAdapter(poiItem_list,null, context,fromIndex,1,ChooseAndAddMarkerFragment.this);
            BaseFragment fragment = (BaseFragment) getParentFragment();
            if (fragment != null) {
                adapter.setmFragment(fragment, this);
            }
            mExpandList.setAdapter(adapter);
            mExpandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Taps are ignored until the adapter has reported a click type through
                    // setclick. After that, a tap centres the camera on the entry at zoom 17; the
                    // camera move is not a gesture, so it sends no new reverse geocode.
                    if(chooseclicktype == -1) return;
                    ll_poi = poiItem_list.get(i).getLatLonPoint();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                            ll_poi.getLatitude(),
                            ll_poi.getLongitude()), 17);
                    aMap.animateCamera(cameraUpdate);
                }
            });
        } else {
            // 横屏
            setlocation_progress.setVisibility(View.GONE);
            rl_setloaction.setVisibility(View.GONE);
            mExpandList.setVisibility(View.VISIBLE);
            // Landscape also hides setlocation_progress, which only the landscape layout looks up.
            adapter = new ChooseLocationAdapter(poiItem_list,null, getActivity(),fromIndex,2,ChooseAndAddMarkerFragment.this);
            BaseFragment fragment = (BaseFragment) getParentFragment();
            if (fragment != null) {
                adapter.setmFragment(fragment, this);
            }
            mExpandList.setAdapter(adapter);
            mExpandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(chooseclicktype == -1) return;
                    ll_poi = poiItem_list.get(i).getLatLonPoint();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                            ll_poi.getLatitude(),
                            ll_poi.getLongitude()), 17);
                    aMap.animateCamera(cameraUpdate);
                }
            });
        }
    }

    /**
     * 选点Fragment
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Portrait path, with the same order of steps as landOnCreateView. It inflates with a null
        // parent, so no container layout params are applied, and it skips the clock and battery
        // setup.
        portview = inflater.inflate(R.layout.activity_choose_and_add_marker, null);
        context = getActivity();
        // 先绑定地址显示控件
        mMapView = (TextureMapView) portview.findViewById(R.id.navi_amapview);
        // 再加载地图
        mMapView.onCreate(savedInstanceState);
        mGeoSearch = new GeocodeSearch(context);
        fromIndex = getArguments().getInt("homeorcompany");//获取是由家或者公司调用的
        setMap();
        findPortView();
        setPorttitlebar();
        setportclick();

        return portview;
    }


    /**
     * Same wiring as setclick. Both must register this fragment with mGeoSearch before the first
     * jump sends a query.
     */
    private void setportclick() {
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        mGeoSearch.setOnGeocodeSearchListener(this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkersToMap(); // 往地图上添加marker
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                loczoom = (int) aMap.getCameraPosition().zoom;
                tv_scale.setText(getScaleDesc(loczoom));
            }
        });
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDoubleTap(float v, float v1) {

            }

            @Override
            public void onSingleTap(float v, float v1) {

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
            public void onUp(float v, float v1) {
                startJumpAnimation();
            }

            @Override
            public void onMapStable() {

            }
        });
    }

    /**
     * index = 20 - level. Zoom 20 gives entry 0, "10m"; zoom 17 gives entry 3, "50m"; zoom 3 gives
     * the last entry, "1000km". Levels outside 3 to 20 fall outside the array.
     */
    public String getScaleDesc(int level) {
        int index = 20 - level;
        return SCALE_DESCS[index];
    }

    /**
     * Here the back button also hides the parent NaviFragment's title bar and the MainActivity
     * bottom bar. The casts assume those are the actual parent and host types.
     */
    private void setPorttitlebar() {
        titleBar.setCenterTv("地图选点");
        titleBar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
                NaviFragment fragment = (NaviFragment) getParentFragment();
                if (fragment != null) {
                    fragment.setTitleBarVisible(View.INVISIBLE);
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Portrait lookups. Landscape-only fields, such as the clock, the battery view and
     * setlocation_progress, stay null in this orientation.
     */
    private void findPortView() {
        titleBar = (ViewTitleBar) portview.findViewById(R.id.qd_choose_addmarker_titlebar);

        btn_returnmylocation = (Button) portview.findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) portview.findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) portview.findViewById(R.id.iv_reduction);
        mExpandList = (ListView) portview.findViewById(R.id.mExpandList);

        rl_port_setloaction = (RelativeLayout) portview.findViewById(R.id.rl_port_setloaction);

        tv_scale = (TextView) portview.findViewById(R.id.tv_scale);
    }


    /**
     * Stays -1 until the adapter calls setclick; list taps check it.
     */
    private int chooseclicktype = -1;
    /**
     * Adapter callback. Only the click type is kept; the point and name are not used here.
     */
    @Override
    public void setclick(int clicktype, LatLonPoint latLonPoint, String name) {
        chooseclicktype = clicktype;
    }

    /**
     * Portrait hides the bottom bar and landscape shows it; both hide the parent title bar.
     * Returns false to the caller after adjusting the bars.
     */
    @Override
    public boolean onBackPressed() {
        if (isScreenOriatationPortrait() ) {
            NaviFragment fragment = (NaviFragment) getParentFragment();
            if (fragment != null) {
                fragment.setTitleBarVisible(View.INVISIBLE);
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
            }
        } else {
            NaviFragment fragment = (NaviFragment) getParentFragment();
            if (fragment != null) {
                fragment.setTitleBarVisible(View.INVISIBLE);
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
            }
        }
        return false;
    }





    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // In portrait, the bottom bar is hidden again each time this fragment resumes.
        if(isScreenOriatationPortrait()){
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
        if (mMapView != null) {
            mMapView.onResume();
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the map view together with this view; onDestroy forwards the same call again.
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        // Drops the pending clock tick so the handler no longer writes to qd_view_phone_state_sj
        // after the view is gone.
        if (Timehandler != null) {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        // Null in portrait because initBattery never ran there. In landscape, unregisters from the
        // same activity it was registered on.
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }


    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }

    }
}
