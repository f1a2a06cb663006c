/*
 * Shows one searched or picked place on an AMap map with its name, address and straight-line
 * distance from a stored start position, then acts on that place when the user taps the action
 * panel. portOnCreate runs setup in a fixed order: it reads the intent extras into fields, creates
 * the map view, binds the views, configures the map, title bar and click handlers, and finally
 * fills in the text and queues a destination marker for when the map has loaded. The integer code
 * homeorcompany, read once from the extras, decides both the panel label and what onClick does.
 * Depending on that code, the place is saved as home or company, added to the collection database,
 * or handed with a start point to route planning. Distance and the "my location" marker both use
 * NaviConfig's static start coordinates.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.entity.NaviEntity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.DecimalFormat;

/**
 * 搜索结果地图界面
 *
 *
 */
public class SearchResultActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener {

    public SearchResultActivity() {
	}
	
	/**
	 * Fetched once in setMap and used by every later map call, so setMap must run before setUI or
	 * any click handling.
	 */
	private AMap aMap;                  //高德地图控制器
    private TextureMapView mMapView;    
    private UiSettings mUiSettings;     //地图相关设置控制器
    private AMapLocationClient mLocClient;      //定位消息的客户端
    private AMapLocation mylocation = null;     //本地位置对象
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);     //定位精度圈的边框颜色
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);          //定位精度圈的填充颜色
    
    //设置显示位置
    private Button btn_returnmylocation;
    //设置地图比例
    private Button iv_enlarge;
    private Button iv_reduction;
    
    //构建路线
    private RelativeLayout rl_rightguide;

    /**
     * Codes 0 to 4 select a save or collect action and any other value means navigate; because
     * Bundle.getInt returns 0 for a missing key, an intent without this extra is treated as
     * setting the home address.
     */
    private int homeorcompany;
    private String location_name;
    private String location_detail;
    private TextView qd_tv_searchresult_locationame;    //地点名
    private TextView qd_tv_searchresult_locatiodetail;  //详细地址名
    /**
     * Destination coordinates; the map-loaded callback and every save branch in onClick read it
     * without a null check, so callers are expected to always supply it.
     */
    private LatLonPoint point;
    /**
     * Kilometres rounded to one decimal by getDistance; stays at 0.0 when no point was passed, so
     * the label then reads "0.0公里".
     */
    private double distance;
    private TextView tv_searchresult_distance;  //距离
    private TextView searchresult_tv_guide;     //“导航”/“设置”
    private TelephonyManager tm;
    private int loczoom;
    private int itemSize = 0;

    private ViewTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @Title: portOnCreate
     * @Description: 必须实现，竖屏初始化方法
     */
    @Override
    protected void portOnCreate(Bundle arg0) {
        // The layout must be inflated before findView and the map lookup, or every findViewById
        // returns null.
        setContentView(R.layout.activity_search_result);
        // Must run before findView and settitlebar, since findView picks the panel label from
        // homeorcompany and settitlebar shows location_name.
        getData();
        // 获取地图控件引用
        mMapView = (TextureMapView) findViewById(R.id.navi_amapview);
        // The map view must receive the saved state here before setMap asks it for the AMap
        // instance.
        mMapView.onCreate(arg0);
        findView();
        setMap();
        settitlebar();
        setclick();
        // Runs last because it needs both the bound text views and the aMap instance from setMap.
        setUI();
    }

    @Override
    protected void landOnCreate(Bundle arg0) {

    }

    /**
     * 数据交互
     * @Title: getData
     * @return void
     */
    private void getData(){
        // getExtras returns null when the launching intent carries no extras, so callers must
        // always start this screen with a filled bundle.
        Bundle bundle=getIntent().getExtras();
        location_name=bundle.getString("location_name");
        location_detail=bundle.getString("location_detail");
        point=(LatLonPoint) bundle.getParcelable("point");
        //区分设置家庭地址 或者 搜索结果点击
        homeorcompany=bundle.getInt("homeorcompany");
        Log.e("DTQ","homeorcompany = "+homeorcompany);
    }

    /**
     * 设置到达地和距离
     * @Title: setUI
     * @return void
     */
    private void setUI(){
        // Example: a start of (39.90, 116.40) and a point at (39.91, 116.40) differ by 0.01
        // degrees of latitude, and getDistance turns that arc into a one-decimal distance.
        if (point!=null){
            distance=getDistance(NaviConfig.startlocationlatitude,
                    NaviConfig.startlocationlongitude,
                    point.getLatitude(), point.getLongitude());
        }
        if (location_name!=null){
            qd_tv_searchresult_locationame.setText(location_name);
        }
        qd_tv_searchresult_locatiodetail.setText(location_detail);
        tv_searchresult_distance.setText(distance+"公里");
        // The marker and camera move wait for the map-loaded event so the animation applies to a
        // ready map; zoom 17 shows the place closer than the default 15 set in setUpMap.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener(){

            @Override
            public void onMapLoaded() {
                BitmapDescriptor bitmapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.lu_mark1_p);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(
                        point.getLatitude(),point.getLongitude()));
                markerOptions.icon(bitmapDescriptor);
                aMap.addMarker(markerOptions);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(),point.getLongitude()), 17);
                aMap.animateCamera(update);
            }
        });

    }

    /**
     * 设置按钮点击
     * @Title: setclick
     * @return void
     */
    private void setclick() {
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        rl_rightguide.setOnClickListener(this);
    }

    /**
     * 设置titlebar
     * @Title: settitlebar
     * @return void
     */
    private void settitlebar() {
        titleBar.setCenterTv(location_name);
        titleBar.setLeftBackBtn(null);
    }

    private void findView() {
        //titleBar
        titleBar=(ViewTitleBar) findViewById(R.id.qd_searchresult_titlebar);
        btn_returnmylocation = (Button) findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) findViewById(R.id.iv_reduction);
        searchresult_tv_guide=(TextView) findViewById(R.id.searchresult_tv_guide);
        qd_tv_searchresult_locationame=(TextView) findViewById(R.id.qd_tv_searchresult_locationame);
        qd_tv_searchresult_locatiodetail=(TextView) findViewById(R.id.qd_tv_searchresult_locatiodetail);
        tv_searchresult_distance = (TextView) findViewById(R.id.tv_searchresult_distance);
        rl_rightguide = (RelativeLayout) findViewById(R.id.rl_rightguide);
        // These five codes match the save and collect branches in onClick and show "设置"; every
        // other code shows "导航" and falls through to route planning.
        if(homeorcompany==0||homeorcompany==1||homeorcompany==2||homeorcompany==3||homeorcompany==4){
            searchresult_tv_guide.setText("设置");
        }else{
            searchresult_tv_guide.setText("导航");
        }
    }

    /**
     * 实例化地图并进行配置
     * @Title: setMap
     * @return void
     */
    private void setMap() {
        // Keeps the first AMap instance, so calling setMap again only re-applies the settings in
        // setUpMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
    }

    /**
     * 初始化定位，并且以图标的形式显示在地图上
     * @Title: setupLocationStyle
     * @return void
     */
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        try {
            mLocClient = new AMapLocationClient(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5f);
        aMap.setMyLocationStyle(myLocationStyle);
        mLocClient.setLocationListener(this);
        AMapLocationClientOption settings = new AMapLocationClientOption();
        // 设置为高精度定位模式
        settings.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置网络请求超时时间
        settings.setHttpTimeOut(30000);
        // 设置发送定位请求的时间间隔
        settings.setInterval(2000);
        // 设置是否只定位一次
        settings.setOnceLocation(false);
        settings.setGpsFirst(false);
        // 设置定位参数
        mLocClient.setLocationOption(settings);
        // 启动定位
        mLocClient.startLocation();
    }

    /**
     * 设置一些amap的属性
     * @Title: setUpMap
     * @return void
     */
    private void setUpMap() {
        // zoomTo sets the level to 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));// 设置地图默认的比例
        // Lets the map draw from locally stored map data when it is available.
        aMap.setLoadOfflineData(true);

        mUiSettings = aMap.getUiSettings();
        // The built-in zoom buttons are hidden because the layout supplies its own enlarge and
        // reduce buttons, handled in onClick.
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        //设置地图logo距离屏幕底部高度
        mUiSettings.setLogoBottomMargin(-50);
        //设置地图是否可以通过手势控制缩放
        mUiSettings.setZoomGesturesEnabled(true);
        //设置地图是否可以通过手势旋转
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);

        // 显示定位层，定位类型为定位模式
        aMap.setMyLocationEnabled(true);
        // Shows the platform location layer in locate mode, separate from the marker that
        // getMyLocation draws.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 地图监听，将定位后产生的mylocation交由本地位置对象来处理
     * @Title: onLocationChanged
     * @param mylocation
     * @return void
     */
    @Override
    public void onLocationChanged(AMapLocation mylocation) {
        this.mylocation = mylocation;
    }

    /**
     * 按钮点击监听
     * @Title: onClick
     * @param v
     * @return void
     */
    @Override
    public void onClick(View v) {
        // Each case matches one view bound in findView and registered in setclick.
        switch (v.getId()){
            case R.id.btn_returnmylocation:
                //返回到原来的定位位置
                getMyLocation();
                break;
            case R.id.iv_enlarge:
                //放大
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_reduction:
                //缩小
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.rl_rightguide:
                //点击“导航”或者“设置”
                if(homeorcompany==0){//设置居家地址
                    Intent intent=new Intent(this,SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    NaviConfig.save_home(this, location_name, location_detail,point.getLatitude()+"",point.getLongitude()+"");
                    showShortToast("家庭地址设置成功");
                }else if(homeorcompany==1){//设置公司地址
                    Intent intent=new Intent(this,SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    NaviConfig.save_company(this, location_name, location_detail,point.getLatitude()+"",point.getLongitude()+"");
                    showShortToast("公司地址设置成功");
                }else if(homeorcompany==2){//收藏点
                    // The detail text is stored in the city field; the row is inserted before
                    // CollectActivity is brought back so the list can include it.
                    CollectionInfo message = new CollectionInfo();
                    message.setName(location_name);
                    message.setCity(location_detail);
                    message.setLatitude(point.getLatitude()+"");
                    message.setLongitude(point.getLongitude()+"");
                    DataBase dataBase=DataBase.getInstance(this);
                    dataBase.insertCollectionList(message);
                    Intent intent=new Intent(this,CollectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    showShortToast("收藏成功");
                }else if(homeorcompany==3){
                    Intent intent=new Intent(this,CollectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    NaviConfig.save_home(this, location_name, location_detail,point.getLatitude()+"",point.getLongitude()+"");
                }else if(homeorcompany==4){
                    Intent intent=new Intent(this,CollectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    NaviConfig.save_company(this, location_name, location_detail,point.getLatitude()+"",point.getLongitude()+"");
                }else {//导航
                    //规划路线
                    Intent intent=new Intent(this,RoutePlanActivity.class);
                    // The start of the route is always NaviConfig's stored position, the same one
                    // used for the distance label.
                    LatLonPoint startpoint = new LatLonPoint(NaviConfig.startlocationlatitude,
                            NaviConfig.startlocationlongitude);
                    // Leaves without starting route planning when the destination or its name is
                    // missing.
                    if (startpoint==null||point==null||location_name==null){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("endpoint", point);
                    bundle.putParcelable("startpoint", startpoint);
                    bundle.putString("endlocation", location_name);
                    intent.putExtras(bundle);
                    startActivityByAnim(intent);
                }
                break;
        }
    }

    /**
     * 获取当前地理位置
     * @Title: getMyLocation
     * @return void
     */
    private void getMyLocation(){
        // Removes every marker, including the destination marker from onMapLoaded, so only the
        // start position remains afterwards.
        aMap.clear();
        // A latitude of exactly 0 is treated as "no position yet", and the user is told to retry
        // instead of the camera moving.
        if (NaviConfig.startlocationlatitude != 0) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLng latLng = new LatLng(NaviConfig.startlocationlatitude,
                    NaviConfig.startlocationlongitude);
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon))
                    .position(latLng);
            aMap.addMarker(markerOption);
            // Zoom 15 matches the default level set in setUpMap.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 15);
            aMap.animateCamera(update);
        } else {
            Toast.makeText(this, "定位失败，请稍候再试", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 首先定义Formatter的样式:可以精确到一位小数点
     */
    private static java.text.DecimalFormat df =
            new java.text.DecimalFormat("0.0", new java.text.DecimalFormatSymbols(java.util.Locale.US));
    /**
     * 保留一位小数
     */
    private static double parseDouble(double value){
        // Rounds by formatting to text and parsing it again, for example 12.04 becomes "12.0" and
        // then 12.0.
        return Double.parseDouble(df.format(value));
    }

    /**
     * 计算两个坐标点之间的距离
     */
    private static double getDistance(double lat1, double lng1, double lat2,double lng2) {
        // Haversine formula: the central angle is 2·asin(sqrt(sin²(Δlat/2) +
        // cos(lat1)·cos(lat2)·sin²(Δlng/2))) in radians, and it is scaled by
        // NaviEntity.EARTH_RADIUS, so the result uses that constant's unit, which setUI labels as
        // kilometres.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Example: 0.01 degrees of latitude with the same longitude gives a of about 0.000175 rad,
        // b of 0, and s of about 0.000175 rad before scaling.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * NaviEntity.EARTH_RADIUS;
        // Rounds to one decimal so the label never shows long fractions.
        s = parseDouble(s);
        return s;
    }

    /**
     * 角度转弧度
     */
    private static double rad(double d){
        // Example: 180 degrees gives π, and 90 gives π/2.
        return d * Math.PI / 180.0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The texture map view needs every lifecycle event forwarded to it so that it resumes
        // drawing.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses map rendering while the screen is hidden.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the map view release its resources when the activity ends.
        mMapView.onDestroy();
    }
}
