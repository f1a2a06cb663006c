/*
 * Map screen for choosing a place with a marker that stays on one screen spot while the map moves
 * under it. Once the map has loaded, a marker is pinned to the screen pixel of the camera target.
 * Each time a camera move finishes, the marker bounces, and the point under it is reverse-geocoded
 * within 200 m. A successful search replaces poiItem_list and rebuilds the list. Tapping an entry
 * moves the camera there, and that move ends in another search, so map, marker and list stay in
 * step. The buttons zoom in and out or return to the start coordinates stored in NaviConfig.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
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
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.adapter.ChooseLocationAdapter;
import com.neusoft.ssp.assistant.navi.navi.adapter.PoiDetailListAdp;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.List;

public class ChoosAndAddMarkerActivity extends BaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    private AMapLocation mylocation = null;
    private GeocodeSearch mGeoSearch = null;// 在线逆解析模块
    /**
     * From the "homeorcompany" extra, 5 when absent; it is only passed on to
     * ChooseLocationAdapter.
     */
    private int fromIndex;
    /**
     * Alpha 180 of 255 makes the accuracy circle's edge mostly opaque, while alpha 10 keeps its
     * fill nearly transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);


    private AMapLocationClient mLocClient;// 定位模块
    private AMap aMap;
    private TextureMapView mMapView;
    private LatLonPoint ll_poi;
    private UiSettings mUiSettings;// 设置地图属性的对象

    private AMapLocation location;// 定位Bean类

    private PoiDetailListAdp mPoiAdapter;// 适配器
    private ChooseLocationAdapter adapter;// 适配器
    private int itemSize = 0;
    private ListView mExpandList;// 显示列表

    private ViewTitleBar titleBar;// 标题栏

    private Button btn_returnmylocation, iv_enlarge, iv_reduction;// 按钮事件

    /**
     * Replaced by each successful reverse-geocode; both the adapter and the item click handler
     * read from it.
     */
    private List<PoiItem> poiItem_list;

    private int loczoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        Log.e("DTQ","ChoosAndAddMarkerActivity");
        setContentView(R.layout.activity_choose_and_add_marker);
        // The map view's onCreate has to receive savedInstanceState before the map is taken from
        // it in setMap.
        mMapView = (TextureMapView) findViewById(R.id.navi_amapview);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        mGeoSearch = new GeocodeSearch(this);// 逆地址解析初始化
        fromIndex = this.getIntent().getIntExtra("homeorcompany", 5);
        // The order matters: setMap creates aMap, findView binds the widgets, and only then can
        // settitlebar and setclick use them.
        setMap();
        findView();
        settitlebar();
        setclick();
    }


    /**
     * Builds a new adapter each time it is called, which is after every successful search. The
     * adapter's own click callback is empty, so list taps are handled only by the ListView
     * listener below.
     */
    private void setList() {// 列表adp

        adapter = new ChooseLocationAdapter(poiItem_list, null, this,
                fromIndex, 1, new ChooseLocationAdapter.MyclickLisener() {
                    public void setclick(int index, LatLonPoint latLonPoint, String agoName) {
                    }
                });

        mExpandList.setAdapter(adapter);

        mExpandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moving the camera here ends in onCameraChangeFinish, which searches again around
                // the new marker point and refreshes this list.
                ll_poi = poiItem_list.get(position).getLatLonPoint();
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(ll_poi.getLatitude(), ll_poi.getLongitude()), 17);// 移动到该位置并且缩放至17级
                aMap.moveCamera(update);// 移动相机
            }
        });


    }

    private void setclick() {// 设置点击事件,逆解析数据监听
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        mGeoSearch.setOnGeocodeSearchListener(this);

        // The marker is added only after the map has loaded, so the projection used in
        // addMarkersToMap can turn the camera target into a screen point.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Log.e("DTQ", "onMapLoaded");
                addMarkersToMap();// 往地图上添加marker
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("DTQ", "onCameraChangeFinish");
                // Runs after every finished move, whether it came from a drag, a zoom button or a
                // list tap, so the marker bounces and the list is refreshed each time.
                startJumpAnimation();
            }
        });
    }

    /**
     * Remains null until the map has loaded; until then, startJumpAnimation only logs.
     */
    Marker screenMarker = null;
    private LatLng latlng = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);

    /**
     * 往地图上添加一个Marker。
     */
    private void addMarkersToMap() {
        // The camera target is the map point at the centre of the view; its screen position
        // becomes the pixel the marker stays on.
        LatLng latLng = aMap.getCameraPosition().target;
        LatLng startPoint = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.position3_map_icon))
                .position(startPoint));
        // Pinning the marker by pixels keeps it on that screen spot while the map is dragged, so
        // getPosition then returns whatever map point lies under it.
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);

        startJumpAnimation();

    }

    private void startJumpAnimation() {

        // Sends the reverse-geocode and starts the bounce together. The query asks for results
        // within 200 m of the marker's current position.
        if (screenMarker != null) {
            LatLng markerLatlng = screenMarker.getPosition();
            LatLonPoint mMarkerLatLonPoint = new LatLonPoint(markerLatlng.latitude, markerLatlng.longitude);
            RegeocodeQuery query = new RegeocodeQuery(mMarkerLatLonPoint, 200, GeocodeSearch.AMAP);
            mGeoSearch.getFromLocationAsyn(query);

            Point mMarkerPoint = aMap.getProjection().toScreenLocation(markerLatlng);
            // Screen y grows downward, so subtracting moves the target point up. For example, at a
            // density of 3.0, dip2px gives 125 × 3 + 0.5 = 375.5, cast to 375 pixels.
            mMarkerPoint.y -= dip2px(this, 125);
            LatLng mMarkerLatLng = aMap.getProjection().fromScreenLocation(mMarkerPoint);
            Animation animation = new TranslateAnimation(mMarkerLatLng);
            // The fraction rises from 0 at the start to 0.5 at the midpoint and drops back to 0 at
            // the end. At input 0.25 it is 0.5 − 2 × 0.0625 = 0.375, and at input 0.75 it is about
            // 0.5 − 0.433 = 0.067. The marker therefore rises about halfway toward the 125 dp
            // point, then falls back to where it began.
            animation.setInterpolator(new Interpolator() {

                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }

            });
            // 整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void settitlebar() {
        titleBar.setCenterTv("更多");
        titleBar.setLeftBackBtn(null);
    }

    private void findView() {// 初始化控件
        titleBar = (ViewTitleBar) findViewById(R.id.qd_choose_addmarker_titlebar);
        btn_returnmylocation = (Button) findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) findViewById(R.id.iv_reduction);
        mExpandList = (ListView) findViewById(R.id.mExpandList);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    private void setMap() {// 初始化地图
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
    }

    /**
     * 设置定位蓝点样式和定位参数
     */
    private void setupLocationStyle() {// 初始化定位模块
        // Any failure while creating the client is rethrown unchecked as an IllegalStateException.
        try {
            mLocClient = new AMapLocationClient(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style

        // Asks for a location every 2 s in high-accuracy mode, with a 30 s network timeout, and
        // does not wait for a GPS fix before the first result.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        option.setHttpTimeOut(30000);// 设置连接超时
        option.setInterval(2000);// 设置发起定位请求的间隔，与SetOnceLocation(boolean b)互斥，false有效
        option.setGpsFirst(false);// 设置首次定位是否等待GPS有效fix
        option.setOnceLocation(false);// 设置是否只定位一次
        mLocClient.setLocationOption(option);

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Turns off the built-in zoom buttons, because the iv_enlarge and iv_reduction buttons
        // handle zooming through onClick.
        aMap.setLoadOfflineData(true);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);// 隐藏地图自带的加减按钮
        mUiSettings.setScrollGesturesEnabled(true);// 设置能否拖动地图
        mUiSettings.setLogoBottomMargin(-50);// 隐藏logo
        mUiSettings.setZoomGesturesEnabled(true);// 设置能否用手势改变缩放
        mUiSettings.setRotateGesturesEnabled(true);// 设置能否用手势改变角度
        mUiSettings.setCompassEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_returnmylocation:
                getMyLocation();
                break;
            case R.id.iv_enlarge:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());// 放大一级
                break;
            case R.id.iv_reduction:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());// 缩小一级
                break;


        }

    }

    private void getMyLocation() {

        // A start latitude of exactly 0.0 is treated as having no location yet; in that case only
        // the toast appears and the camera stays where it is.
        if (NaviConfig.startlocationlatitude != 0.0){

            MarkerOptions options = new MarkerOptions();
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude), 15);// 缩放至15级的地图
            aMap.animateCamera(update);
        }else {
            Toast.makeText(this, "定位失败，请稍候再试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("DTQ", "onDestroy");
        // The map view's lifecycle is forwarded here, as in onResume and onPause, so the map
        // releases its resources together with the activity.
        super.onDestroy();
        mMapView.onDestroy();

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // A successful result replaces the whole POI list. A null result or any other code leaves
        // the current list showing and only shows the toast.
        if (regeocodeResult != null && resultCode == AMapException.CODE_AMAP_SUCCESS) {
            poiItem_list = regeocodeResult.getRegeocodeAddress().getPois();
            setList();
        } else {
            showShortToast("找不到该地点");
        }

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {// 生命周期
        super.onResume();
        // The null check lets this run safely if the activity resumes before portOnCreate has
        // bound the map view.
        if (null != mMapView) {
            mMapView.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

}
