/*
 * Shows a summary after a guided trip. The route stored in preferences is drawn on a locked,
 * dimmed map between start and end markers, and the camera is fitted to it. Trip figures passed in
 * the launching intent are formatted into text views. Reverse-geocoding requests for the route's
 * last and first points go out through one GeocodeSearch, and onRegeocodeSearched sorts each
 * answer into the start or end label by comparing the queried point with the saved start
 * coordinates. Map view lifecycle calls are forwarded from the activity's own callbacks.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GuideEndActivty extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private ViewTitleBar titlebar_naviend;
    private TextureMapView mMapView;
    private TextView tv_start;
    private TextView tv_end;
    private TextView tv_real_distance;
    private TextView tv_real_time;
    private TextView tv_real_avspeed;
    private TextView tv_real_highspeed;
    private TextView tv_getgold;
    private Circle circle;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Route points read from the "guidelist" preference; the first entry is treated as the trip
     * start and the last as the end.
     */
    private List<NaviLatLng> navilist;
    private LatLng start_point;
    private LatLng end_point;
    /**
     * Trip length; setUI divides it by 1000 to show kilometres, so it is treated as metres.
     */
    private float truelenth;
    private long realtime;
    /**
     * Trip duration in seconds, as used by the average-speed formula in setUI.
     */
    private long second;
    private int highspeed;
    private GeocodeSearch mGeoSearch;
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Order matters: mMapView.onCreate must run before setMap asks the view for its map, and
     * setMap must run before drawPath adds markers and lines to aMap.
     */
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_end_activty);
        mMapView = findViewById(R.id.map_guideend);
        mMapView.onCreate(savedInstanceState);
        setMap();
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_real_distance = findViewById(R.id.tv_real_distance);
        tv_real_time = findViewById(R.id.tv_real_time);
        tv_real_avspeed = findViewById(R.id.tv_real_avspeed);
        tv_real_highspeed = findViewById(R.id.tv_real_highspeed);
        tv_getgold = findViewById(R.id.tv_getgold);
        titlebar_naviend = findViewById(R.id.titlebar_naviend);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titlebar_naviend.setBG(getColor(R.color.transparent_color));
        }
        titlebar_naviend.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishByAnim();
            }
        });
        // Any missing extra defaults to zero.
        Intent getlistintent = getIntent();
        truelenth = getlistintent.getFloatExtra("truelenth",0);
        realtime = getlistintent.getLongExtra("realtime",0l);
        second = getlistintent.getLongExtra("second",0l);
        highspeed= getlistintent.getIntExtra("highspeed",0);
        mGeoSearch = new GeocodeSearch(this);
        mGeoSearch.setOnGeocodeSearchListener(this);
        setUI();
        // The type token gives the stored list its element type; a null or empty list skips
        // drawing and both geocode requests, leaving the address labels untouched.
        navilist = MSharePreferenceUtil.getInstance().getListData(this,"guidelist",new TypeToken<List<NaviLatLng>>() {});
        if (navilist!=null&&navilist.size()>0){
            drawPath();
            // The start coordinates are saved here so onRegeocodeSearched can tell the start
            // answer from the end answer; drawPath has already sent the end request, so the start
            // request goes out second.
            startlatitude = navilist.get(0).getLatitude();
            startlongitude = navilist.get(0).getLongitude();
            LatLng pointLatlng = new LatLng(navilist.get(0).getLatitude(), navilist.get(0).getLongitude());
            LatLonPoint pointLatLngpoint = new LatLonPoint(pointLatlng.latitude, pointLatlng.longitude);
            // 200 is the search radius around the point, in metres, as the AMap reverse geocoder
            // takes it.
            RegeocodeQuery queryPoint = new RegeocodeQuery(pointLatLngpoint, 200, GeocodeSearch.AMAP);
            mGeoSearch.getFromLocationAsyn(queryPoint);
        }
    }
private void setUI() {
        // The "0.0" pattern keeps one decimal, so 12345 m shows as 12.3.
        DecimalFormat df = new DecimalFormat("0.0");
        tv_real_distance.setText(""+df.format(truelenth/1000));
        // Shown as the raw number passed in, with no unit conversion.
        tv_real_time.setText(""+realtime);
        // Average speed in km/h: metres / 1000 gives km, times 3600 over seconds; for example
        // 12000 m over 1800 s gives 12 * 3600 / 1800 = 24.0.
        tv_real_avspeed.setText(df.format(truelenth/1000*3600/second));
        tv_real_highspeed.setText(""+highspeed);
}
/**
 * Places start and end markers at the first and last route points, draws the whole route as one
 * textured 35-pixel polyline, fits the camera, then requests the end address; it needs a non-empty
 * navilist and an initialised aMap.
 */
private void drawPath(){
        start_point = new LatLng(navilist.get(0).getLatitude(),navilist.get(0).getLongitude());
        end_point = new LatLng(navilist.get(navilist.size()-1).getLatitude(),navilist.get(navilist.size()-1).getLongitude());
    LatLng start_latlng = new LatLng(start_point.latitude,start_point.longitude);
    MarkerOptions startmarkerOptions = new MarkerOptions();
    startmarkerOptions.position(start_latlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_icon_start));
    aMap.addMarker(startmarkerOptions);
    LatLng end_latlng = new LatLng(end_point.latitude,end_point.longitude);
    MarkerOptions endmarkerOptions = new MarkerOptions();
    endmarkerOptions.position(end_latlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_icon_end));
    aMap.addMarker(endmarkerOptions);
    List<BitmapDescriptor> texturelist = new ArrayList<BitmapDescriptor>();
    texturelist.clear();
    texturelist.add(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture_blue));
    List<Integer> textureid = new ArrayList<Integer>();
    textureid.clear();
    textureid.add(0);
    PolylineOptions pol = new PolylineOptions();
    pol.width(35);
    Log.e("DTQ","-----------画线----------");
    for (int i=0;i<navilist.size();i++){
        pol.add( new LatLng(navilist.get(i).getLatitude(),navilist.get(i).getLongitude()));
    }
    Log.e("DTQ","-----------画完了----------");
    // One texture in the list, selected by index 0, paints the whole line.
    pol.setCustomTextureList(texturelist);
    pol.setCustomTextureIndex(textureid);
    aMap.addPolyline(pol);
    // start_point and end_point must already be set here, because zoomToSpan and getLatLngBounds
    // read them.
    zoomToSpan();
    LatLng end_latlng_text = new LatLng(navilist.get(navilist.size()-1).getLatitude(),navilist.get(navilist.size()-1).getLongitude());
    LatLonPoint endpoint = new LatLonPoint(end_latlng_text.latitude, end_latlng_text.longitude);
    RegeocodeQuery queryEND = new RegeocodeQuery(endpoint, 200, GeocodeSearch.AMAP);
    mGeoSearch.getFromLocationAsyn(queryEND);
}
    /**
     * Animates the camera to show the whole route with 200 pixels of padding; it does nothing
     * before drawPath has set start_point, and any error from building the bounds or moving the
     * camera is only printed.
     */
    public void zoomToSpan() {
        if (start_point != null) {
            if (aMap == null) {
                return;
            }
            try {
                LatLngBounds bounds = getLatLngBounds();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds the smallest box holding both endpoints and every route point; include only grows the
     * box, so a repeated point changes nothing.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(start_point.latitude, start_point.longitude));
        b.include(new LatLng(end_point.latitude, end_point.longitude));
        for (int i = 0; i < navilist.size(); i++) {
            b.include(new LatLng(navilist.get(i).getLatitude(), navilist.get(i).getLongitude()));
        }
        return b.build();
    }

    /**
     * Gets the map from the view once, then locks it: zoom, scroll and rotate gestures are off, so
     * the camera moves only through zoomToSpan.
     */
    private void setMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setLoadOfflineData(true);//加载离线地图数据
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//控制缩放按钮是否显示
        mUiSettings.setScrollGesturesEnabled(false);//控制是否可以拖动地图
        mUiSettings.setLogoBottomMargin(-50);//设置logo位置
        mUiSettings.setZoomGesturesEnabled(false);//控制是否能够缩放地图。
        mUiSettings.setRotateGesturesEnabled(false);//控制是否能够旋转地图。
        mUiSettings.setCompassEnabled(false); // 设置是否显示指南针
        // A 50,000,000 m radius is larger than the earth's circumference, so this semi-transparent
        // black circle tints the whole visible map.
        LatLng tempLatLng = new LatLng(39.90403, 116.407525);
        circle = aMap.addCircle(new CircleOptions().
                center(tempLatLng).
                radius(50000000).
                strokeColor(Color.argb(70, 0, 0, 0)) // 边框颜色
                .fillColor(Color.argb(70, 0, 0, 0))   // 填充颜色
                .strokeWidth(0));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        String address = null;
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            String shortaddress = address.substring(address.indexOf("省")+1);
            if (regeocodeResult.getRegeocodeQuery().getPoint().getLatitude()==startlatitude&&
                    regeocodeResult.getRegeocodeQuery().getPoint().getLongitude()==startlongitude){
                tv_start.setText(shortaddress);
            }else {
                tv_end.setText(shortaddress);
            }
        } else {
            tv_start.setText("当前位置获取失败");
            tv_end.setText("当前位置获取失败");
        }
    }
    /**
     * Written in portOnCreate before the start query is sent, and read only in
     * onRegeocodeSearched.
     */
    private double startlatitude;
    private double startlongitude;
    /**
     * The map view has to receive resume, pause and destroy from the activity; the null check
     * covers the case where portOnCreate never created it.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }
}
