/*
 * Shows a map centred on a point of interest from a list passed in the launching intent.
 * portOnCreate reads the extras, creates the map view with the saved state and applies the map
 * settings through setMap and setUpMap. When the list is non-empty, it clears the map and moves
 * the camera to the first item at zoom level 15. The resume, pause and destroy overrides forward
 * to the map view. The click and search callbacks have no body.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.adapter.PoiDetailListAdp;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;

public class MoreSearchResultActivity extends BaseActivity implements  View.OnClickListener , PoiSearch.OnPoiSearchListener{

    /**
     * Alpha 180 of 255 gives a mostly opaque blue border, while FILL_COLOR's alpha of 10 is nearly
     * transparent. setupLocationStyle uses both for the accuracy circle.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private TextureMapView mMapView;
    private AMap aMap;
    private ArrayList<PoiItem> poiItemsList;
    private Button iv_reduction, iv_enlarge,
            btn_returnnearby,btn_returnmylocation;
    private ViewTitleBar titleBar;
    private UiSettings mUiSettings;
    private LatLonPoint ll;
    private AMapLocationClient mLocClient;
    private int selectIndex;
    private String keytype;
    private int fromIndex;
    private String selectFirst;

    private boolean preornext;
    private int sumpage = -1;   //总共有几页
    private AMapLocation mylocation = null;
    private PoiDetailListAdp mPoiAdapter;

    private String loginStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby_search);
        Log.e("DTQ","跳转到SearchActivity");
        Intent intent = getIntent();
        // loginStr is assigned only when the extra is non-empty, so otherwise it stays null.
        if(!TextUtils.isEmpty(intent.getStringExtra("loginStr"))){
            loginStr = intent.getStringExtra("loginStr");
        }
        // The default of -1 matches the field's initial value, so a missing extra leaves sumpage
        // unchanged.
        sumpage = intent.getIntExtra("sumpage", -1);
        Log.e("DTQ","传过来的sumpage = " + sumpage);
        poiItemsList = intent.getParcelableArrayListExtra("poilist");
        keytype = intent.getStringExtra("key");
        fromIndex = intent.getIntExtra("fromIndex",88);   //默认是88
        if(!TextUtils.isEmpty(intent.getStringExtra("selectlocation"))){
            selectFirst = intent.getStringExtra("selectlocation");
            Log.e("DTQ", "selectFirst = " +  selectFirst);
        }
        mMapView = (TextureMapView)findViewById(R.id.navi_amapview);
        // The map view needs onCreate with the saved state before setMap calls getMap on it. The
        // lifecycle overrides below forward the later events.
        mMapView.onCreate(savedInstanceState);
        setMap();
        // setUI reads element 0, so a null or empty list skips it and the camera keeps the
        // zoom-only position from setUpMap.
        if (poiItemsList != null && !poiItemsList.isEmpty()) {
            setUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapView is assigned only in portOnCreate, and the check keeps these forwards from
        // failing if that method has not run.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    private void setUI() {
        // Removes anything already drawn on the map before the camera is repositioned.
        aMap.clear();

        // This loop only leaves ll at the last item's point, and setclickdrawmarker overwrites
        // that value.
        for (int i = 0; i < poiItemsList.size(); i++) {
            ll = poiItemsList.get(i).getLatLonPoint();
        }
        setclickdrawmarker(0);
    }
    /**
     * i must be a valid index into poiItemsList. For example, with 3 items, i = 3 throws
     * IndexOutOfBoundsException at the get below.
     */
    private void setclickdrawmarker(int i) {
        for (int j = 0; j < poiItemsList.size(); j++) {
            ll = poiItemsList.get(j).getLatLonPoint();
        }
        selectIndex = i;
        // The search point is converted to a map LatLng. For example, latitude 41.8 and longitude
        // 123.4 give a camera centred there at zoom 15.
        ll = poiItemsList.get(selectIndex).getLatLonPoint();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(ll.getLatitude(), ll.getLongitude()),15);
        aMap.moveCamera(cameraUpdate);
    }

    private void setMap(){
        // The map is fetched once and reused, but the settings in setUpMap are reapplied on every
        // call.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
    }



    /**
     * 开始定位
     */
    private void setupLocationStyle(){
        // The client constructor can throw a checked exception. It is rethrown unchecked, so setup
        // stops here instead of going on with a null client.
        try {
            mLocClient = new AMapLocationClient(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.position_icon));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        // 设置定位蓝点的展示模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5.0f);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // These options ask for a high-accuracy fix every 2000 ms, without stopping after one fix.
        // They are set on the client before startLocation, so the first request already uses them.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置请求超时时间
        mLocationOption.setHttpTimeOut(30000);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置是否优先返回GPS定位结果
        mLocationOption.setGpsFirst(false);
        // 设置是否单次定位
        mLocationOption.setOnceLocation(false);
        // 设置定位参数
        mLocClient.setLocationOption(mLocationOption);
        // 每隔固定时间发起一次定位请求

        mLocClient.startLocation();

    }

    /**
     * 设置地图的一些属性
     */
    private void setUpMap() {
        // Requires aMap to be set, which setMap ensures before calling this method.
        aMap.setLoadOfflineData(true);
        mUiSettings = aMap.getUiSettings();
        // 设置缩放按钮是否显示
        mUiSettings.setZoomControlsEnabled(false);
        // 设置地图是否可以滚动
        mUiSettings.setScrollGesturesEnabled(true);
        // 设置logo显示位置
        mUiSettings.setLogoBottomMargin(-50);
        // 设置地图是否能手势缩放
        mUiSettings.setZoomGesturesEnabled(true);
        // 设置地图是否能手势旋转
        mUiSettings.setRotateGesturesEnabled(true);
        // 设置地图是否显示指南针
        mUiSettings.setCompassEnabled(false);
        // zoomTo sets the absolute zoom level 15, the same level newLatLngZoom uses.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

    }

    /**
     * Landscape creation does nothing here and leaves mMapView unassigned, which the null checks
     * in the lifecycle overrides allow for.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Has no body, so any search result delivered here is discarded and the map is not updated.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
