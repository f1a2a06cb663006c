/*
 * Lets the user pick a start or end point on an AMap map from one of three sources, chosen by the
 * "issearch" extra: a keyword POI search in the current city, the saved collection list with home
 * and company entries placed first, or a centre marker that is reverse-geocoded each time a finger
 * lifts from the map. Each source fills a ChooseLocationAdapter list. Tapping a row moves the
 * camera, and outside map-picking mode it also redraws the single result marker. The asynchronous
 * search callbacks replace poiItemsList and the adapter, and addmarker reads that same list by row
 * position, so both must come from the latest result. When the adapter reports a choice through
 * setclick, the point, type and name are broadcast and the activity closes; a scale label follows
 * the zoom level after each camera move.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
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
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;
import com.neusoft.ssp.assistant.navi.navi.adapter.ChooseLocationAdapter;
import com.neusoft.ssp.assistant.navi.navi.entity.CollectionInfo;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for POI search results, reverse-geocode results, adapter row choices
 * and the three map buttons, so every callback writes the same shared fields below.
 */
public class ChoosePointActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        ChooseLocationAdapter.MyclickLisener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    /**
     * Used only by the my-location style that setMap applies in map-picking mode.
     */
    private final static int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private final static int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private TextureMapView mMapView;
    private AMap aMap;
    private GeocodeSearch mGeoSearch;
    /**
     * Read from the "startorend" extra; 0 selects the start icon in both marker methods, and any
     * other value selects the end icon.
     */
    private int fromtype = -1;
    private ViewTitleBar titleBar;
    private ListView ll_choosepoint;
    private ChooseLocationAdapter adapter;
    private Marker marker;
    /**
     * Holds the point resolved by the most recent addmarker call; it is later read back for the
     * marker and the camera.
     */
    LatLonPoint ll;
    private String searchtext;
    private LinearLayout ll_nonet;
    private Button btn_reload;
    private TextView tv_nonet;
    private TextView tv_noending;
    /**
     * Read from the "issearch" extra: 0 is keyword search, 1 is collections, 2 is map picking. The
     * default -1 matches no branch, so the list stays empty.
     */
    private int issearch = -1;
    private ArrayList<CollectionInfo> collectlist;
    private CollectionInfo collectionInfo;
    private Marker screenMarker;
    private LatLng screenlatLng;
    private PoiSearch mPoiSearch;
    private PoiItem poiitem;
    /**
     * Replaced on every POI or reverse-geocode result; addmarker indexes it with the same position
     * as the adapter rows.
     */
    private List<PoiItem> poiItemsList;
    /**
     * Set by startJumpAnimation to the point it queries; onRegeocodeSearched reuses it for the
     * synthetic first row.
     */
    private LatLonPoint point_query;
    private Button btn_returnmylocation;
    private UiSettings mUiSettings;
    private Button iv_enlarge;
    private Button iv_reduction;
    private int loczoom;

    private String homeLatitude;
    private String homeLongitude;
    private String homeAddress;
    private String homeName;
    private String companyLatitude;
    private String companyLongitude;
    private String companyAddress;
    private String companyName;
    private Marker locationmarker;
    private TextView tv_scale;
    /**
     * Stays -2 until setclick stores the adapter's choice type; a stored -1 makes the row-click
     * listener ignore taps.
     */
    private int choosewhichtype = -2;
    /**
     * Holds 18 labels indexed by 20 minus the integer zoom, so zoom 20 maps to index 0 ("10m") and
     * zoom 3 maps to index 17 ("1000km").
     */
    private static final String[] SCALE_DESCS = {"10m", "10m", "25m", "50m", "100m", "200m",
            "500m", "1km", "2km", "5km", "10km", "20km", "30km", "50km", "100km", "200km", "500km", "1000km"};

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_choose_point);

        mMapView = (TextureMapView) findViewById(R.id.mapview_choosepoint);
        // The map view needs the activity lifecycle forwarded to it, starting here, before setMap
        // asks it for the map.
        mMapView.onCreate(savedInstanceState);
        mGeoSearch = new GeocodeSearch(this);
        titleBar = (ViewTitleBar) findViewById(R.id.choosepoint_titlebar);
        ll_choosepoint = (ListView) findViewById(R.id.ll_choosepoint);
        ll_nonet = (LinearLayout) findViewById(R.id.ll_nonet);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        tv_nonet = (TextView) findViewById(R.id.tv_nonet);
        tv_noending = (TextView) findViewById(R.id.tv_noending);
        btn_returnmylocation = (Button) findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) findViewById(R.id.iv_reduction);
        tv_scale = (TextView) findViewById(R.id.tv_scale);
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        Intent intent = getIntent();
        searchtext = intent.getStringExtra("searchname");
        fromtype = intent.getIntExtra("startorend", -1);
        issearch = intent.getIntExtra("issearch", -1);
        // setMap reads issearch, so it must run after the extras are read; it must also run before
        // the switch, because every branch uses aMap.
        setMap();
        setTitlebar();

        switch (issearch) {
            case 0://搜索
                // With no search text, no query is sent and the list stays empty.
                if(!TextUtils.isEmpty(searchtext))
                keywordsearch(searchtext);
                break;

            case 1://收藏
                btn_returnmylocation.setVisibility(View.GONE);
                // On a fresh create collectlist is still null, and it is reassigned just below.
                if(collectlist != null ){
                    collectlist.clear();
                }

                // Besides returning the case code, this call fills the home and company fields
                // that the switch copies into the new entries.
                int homeandCompany = getHomeandCompany();
                // The login state picks the local or the web collection table; getHomeandCompany
                // makes the same choice between preference files.
                if(UserUtils.getInstance().getUserInfo() == null ){
                    //未登录
                    collectlist = DataBase.getInstance(this).getCollectionList();
                }else {
                    //登录
                    collectlist = DataBase.getInstance(this).getCollectionList_web();
                }


                // Code 3 adds nothing. In case 4, home goes to index 0 and company to index 1, so
                // both sit ahead of the saved collections, with home first.
                switch (homeandCompany){
                    case 1:
                        collectionInfo = new CollectionInfo();
                        collectionInfo.setName("家");
                        collectionInfo.setCity(homeAddress);
                        collectionInfo.setLatitude(homeLatitude);
                        collectionInfo.setLongitude(homeLongitude);
                        collectlist.add(0,collectionInfo);
                        break;
                    case 2:
                        collectionInfo = new CollectionInfo();
                        collectionInfo.setName("公司");
                        collectionInfo.setCity(companyAddress);
                        collectionInfo.setLatitude(companyLatitude);
                        collectionInfo.setLongitude(companyLongitude);
                        collectlist.add(0,collectionInfo);
                        break;
                    case 3:

                        break;
                    case 4:
                        collectionInfo = new CollectionInfo();
                        collectionInfo.setName("家");
                        collectionInfo.setCity(homeAddress);
                        collectionInfo.setLatitude(homeLatitude);
                        collectionInfo.setLongitude(homeLongitude);
                        collectlist.add(0,collectionInfo);

                        collectionInfo = new CollectionInfo();
                        collectionInfo.setName("公司");
                        collectionInfo.setCity(companyAddress);
                        collectionInfo.setLatitude(companyLatitude);
                        collectionInfo.setLongitude(companyLongitude);
                        collectlist.add(1,collectionInfo);

                        break;
                }

                adapter = new ChooseLocationAdapter(null, collectlist,
                        this, fromtype, 3, this);
                ll_choosepoint.setAdapter(adapter);
                // The first row is marked selected even for an empty list, but a marker is drawn
                // only when at least one entry exists.
                adapter.setSelectedPosition(0);
                if (collectlist.size() > 0) {
                    addmarker(0);
                }

                break;
            case 2://地图选点
                // Only map-picking mode registers for geocode results, so onRegeocodeSearched runs
                // only in mode 2.
                mGeoSearch.setOnGeocodeSearchListener(this);
                // The centre marker is created only after the map reports it has loaded, because
                // it needs the screen position of the camera target.
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        addMarkersToMap();
                    }
                });
                aMap.setAMapGestureListener(new AMapGestureListener() {
                    @Override
                    public void onDoubleTap(float v, float v1) {

                    }

                    @Override
                    public void onScroll(float v, float v1) {

                    }

                    @Override
                    public void onLongPress(float v, float v1) {

                    }

                    @Override
                    public void onFling(float v, float v1) {

                    }

                    @Override
                    public void onSingleTap(float v, float v1) {

                    }

                    @Override
                    public void onDown(float v, float v1) {

                    }

                    // Every finger lift, including a tap without movement, restarts the jump and
                    // sends a new reverse-geocode request for the point under the marker.
                    @Override
                    public void onUp(float v, float v1) {
                        startJumpAnimation();
                    }

                    @Override
                    public void onMapStable() {

                    }
                });
                break;
        }

        ll_choosepoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After setclick has stored -1, row taps change neither the selection nor the
                // marker.
                if (choosewhichtype == -1) {
                    return;
                }

                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                addmarker(position);

            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The zoom is truncated before lookup; for example, 16.7 becomes 16, which gives
                // index 4, "100m".
                loczoom = (int) aMap.getCameraPosition().zoom;
                tv_scale.setText(getScaleDesc(loczoom));
            }
        });

    }

    /**
     * 判断是否有家、公司地址
     * @return 1:有家地址，2:有公司地址，3：无地址，4：两个都有
     */
    private int getHomeandCompany() {
        // Logged-out users read the "HOME" and "COMPANY" files with plain keys; logged-in users
        // read the "_web" files and keys. Each missing key yields an empty string.
        if(UserUtils.getInstance().getUserInfo() == null) {
            //未登录
            SharedPreferences sp = getSharedPreferences("HOME", Context.MODE_PRIVATE);
            homeName = sp.getString("NAME", "");
            homeAddress = sp.getString("ADDRESS", "");
            homeLatitude = sp.getString("LATITUDE", "");
            homeLongitude = sp.getString("LONGITUDE", "");

            sp = getSharedPreferences("COMPANY", Context.MODE_PRIVATE);
            companyName = sp.getString("NAME", "");
            companyAddress = sp.getString("ADDRESS", "");
            companyLatitude = sp.getString("LATITUDE", "");
            companyLongitude = sp.getString("LONGITUDE", "");
        } else {
            //已登录
            SharedPreferences sp = getSharedPreferences("HOME_web", Context.MODE_PRIVATE);
            homeName = sp.getString("NAME_web", "");
            Log.e("DTQ","homeName = " + homeName);
            homeAddress = sp.getString("ADDRESS_web", "");
            homeLatitude = sp.getString("LATITUDE_web", "");
            homeLongitude = sp.getString("LONGITUDE_web", "");

            sp = getSharedPreferences("COMPANY_web", Context.MODE_PRIVATE);
            companyName = sp.getString("NAME_web", "");
            companyAddress = sp.getString("ADDRESS_web", "");
            companyLatitude = sp.getString("LATITUDE_web", "");
            companyLongitude = sp.getString("LONGITUDE_web", "");
        }

        // Only the two latitudes decide the case. A home with a latitude but an empty address
        // still counts as present.
        if(!TextUtils.isEmpty(homeLatitude) && TextUtils.isEmpty(companyLatitude)){
            //有家地址
            return 1;
        }else if(TextUtils.isEmpty(homeLatitude) && !TextUtils.isEmpty(companyLatitude)){
            //有公司地址
            return 2;
        }else if(TextUtils.isEmpty(homeLatitude) && TextUtils.isEmpty(companyLatitude)){
            //无地址
            return 3;
        }else {
            //家公司地址都有
            return 4;
        }
    }

    /**
     * Returns the label for an integer zoom by counting down from zoom 20 at index 0; for example,
     * zoom 10 gives index 10, "10km".
     */
    public String getScaleDesc(int scale) {
        return SCALE_DESCS[20 - scale];
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkersToMap() {
        // The marker is first created at the stored start location and then pinned to the screen
        // pixel of the camera target. getPosition later reports the map point under that pixel.
        LatLng latLng = aMap.getCameraPosition().target;
        LatLng curlocation = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
        Point point = aMap.getProjection().toScreenLocation(latLng);
        if (fromtype == 0) {
            screenMarker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_icon_start))
                    .position(curlocation));
        } else {
            screenMarker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.navi_icon_end))
                    .position(curlocation));
        }
        screenMarker.setPositionByPixels(point.x, point.y);
        startJumpAnimation();
    }

    /**
     * 屏幕中心marker 跳动
     */
    private void startJumpAnimation() {

        // A finger lift can arrive before the map has loaded and the centre marker exists.
        if (screenMarker == null) {
            return;
        }
        screenlatLng = screenMarker.getPosition();
        Point point = aMap.getProjection().toScreenLocation(screenlatLng);
        // The animation target lies 100 dp above the marker on screen; at density 2.0 that is 200
        // px.
        point.y -= dip2px(this, 100);
        LatLng target = aMap.getProjection()
                .fromScreenLocation(point);
        // 使用TranslateAnimation,填写一个需要移动的目标点
        Animation animation = new TranslateAnimation(target);
        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    // The curve starts at 0, reaches 0.5 at input 0.5 and returns to 0 at input 1
                    // (0.5 - sqrt(0.5 * 0.5)). The marker therefore rises halfway toward the
                    // target and falls back to where it started.
                    return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                } else {
                    return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                }
            }
        });
        // 整个移动所需要的时间
        animation.setDuration(600);
        // 设置动画
        screenMarker.setAnimation(animation);
        // 开始动画
        screenMarker.startAnimation();
        // The query uses the position read before the animation starts, so the result describes
        // the map point under the resting marker.
        point_query = new LatLonPoint(screenlatLng.latitude, screenlatLng.longitude);
        // Asks for addresses and POIs within 500 metres of the point, with the point given in AMap
        // coordinates; the reply arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point_query, 500, GeocodeSearch.AMAP);
        mGeoSearch.getFromLocationAsyn(query);


    }

    /**
     * Resolves the row at position into a point using the current mode's list. In modes 0 and 1 it
     * replaces the single result marker and zooms to 16 on it; in mode 2 it only moves the camera.
     */
    private void addmarker(int position) {
        BitmapDescriptor resource = null;
        switch (issearch){
            case 0:
                // Requires poiItemsList to hold the current search results, with position within
                // its bounds.
                ll = poiItemsList.get(position)
                        .getLatLonPoint();
                break;
            case 1:
                // Collection coordinates are stored as strings and parsed here; home and company
                // entries carry the preference strings.
                ll = new LatLonPoint(
                        Double.parseDouble(collectlist.get(position).getLatitude()),
                        Double.parseDouble(
                                collectlist.get(position).getLongitude()));
                break;
            case 2:
                ll = poiItemsList.get(position)
                        .getLatLonPoint();
                LatLng latLng = new LatLng(ll.getLatitude(), ll.getLongitude());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16);
                aMap.animateCamera(update);
                break;
        }
        // Map picking uses the centre marker instead, so only the camera move above applies.
        if(issearch == 2){
            return;
        }
        if (ll == null) {
            return;
        }
        // Only one result marker is kept; the previous one is removed before the new one is added.
        if (marker != null) {
            marker.remove();
        }

        if (fromtype == 0) {
            resource = BitmapDescriptorFactory
                    .fromResource(R.mipmap.navi_icon_start);
        } else {
            resource = BitmapDescriptorFactory
                    .fromResource(R.mipmap.navi_icon_end);
        }
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(ll.getLatitude(), ll.getLongitude()));
        options.icon(resource);
        marker = aMap.addMarker(options);
        LatLng latLng = new LatLng(ll.getLatitude(), ll.getLongitude());


        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        aMap.animateCamera(update);


    }

    /**
     * Starts an asynchronous POI search for the keyword, limited to the current city, and asks for
     * page 1 with up to 10 results. The reply arrives in onPoiSearched.
     */
    private void keywordsearch(String keyword) {
        // When no current city is known, no search is sent and nothing is shown.
        if (!TextUtils.isEmpty(NaviConfig.curCity)) {
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", NaviConfig.curCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query.setDistanceSort(false);// 设置是否按照距离排序
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setPageNum(1);// 设置查询页码
            mPoiSearch = new PoiSearch(this, query);
            mPoiSearch.setOnPoiSearchListener(this);
            mPoiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    protected void landOnCreate(Bundle bundle) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover the case where portOnCreate never assigned the view; landOnCreate
        // assigns nothing.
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




    /**
     * 地图集成
     */
    private void setMap() {
        // An existing map object is reused. Only the settings below are reapplied.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setLoadOfflineData(true);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setLogoBottomMargin(-50);//设置logo位置
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);
        // The my-location layer is shown only in map-picking mode, and the camera starts on the
        // stored start location at zoom 16. That start location becomes the camera target the
        // centre marker is pinned to.
        if (issearch == 2) {
            aMap.setMyLocationEnabled(true);
            MyLocationStyle style = new MyLocationStyle();
            style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon1));
            style.strokeColor(STROKE_COLOR);
            style.myLocationType(1);
            style.radiusFillColor(FILL_COLOR);
            style.strokeWidth(0.0f);
            aMap.setMyLocationStyle(style);
            LatLng curLatLng = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatLng,16));
        }
    }

    /**
     * 主标题设置
     */
    private void setTitlebar() {
        // The title and back button change only when search text was passed in.
        if (!TextUtils.isEmpty(searchtext)) {
            titleBar.setLeftBackBtn(null);
            titleBar.setCenterTv(searchtext);
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // On success the list replaces the error panel before the results are checked. A null POI
        // list then leaves the earlier adapter in place.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            ll_choosepoint.setVisibility(View.VISIBLE);
            ll_nonet.setVisibility(View.GONE);
            if (poiResult.getPois() == null) {
                return;
            }
            // Results are copied into a new list, so addmarker and the new adapter index the same
            // items.
            poiItemsList = new ArrayList<PoiItem>();
            for (PoiItem poiItem : poiResult.getPois()) {
                poiItemsList.add(poiItem);
            }
            if(poiItemsList.size()==0){
                // With zero results only a toast appears, and the previous adapter stays bound.
                showShortToast("暂无搜索结果");
            }else {
                //设置选中第一个
                adapter = new ChooseLocationAdapter(poiItemsList, null,
                        this, fromtype, 3, this);
                ll_choosepoint.setAdapter(adapter);
                adapter.setSelectedPosition(0);
                addmarker(0);
            }
        } else {
            ll_choosepoint.setVisibility(View.GONE);
            ll_nonet.setVisibility(View.VISIBLE);
            // Each failure rebinds the retry button, so one tap re-runs the same keyword search.
            btn_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(searchtext))
                    keywordsearch(searchtext);
                }
            });
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void setclick(int choosetype,LatLonPoint latLonPoint,String name) {
        // The type is stored before the -1 check, so a -1 choice still disables later row taps
        // without closing the screen.
        choosewhichtype = choosetype;
        if(choosetype == -1){
            return;
        }
        Intent intent = new Intent();
        // Any receiver registered for "choosestartorend" gets the point, the choice type and the
        // name; the activity then closes.
        intent.setAction("choosestartorend");
        Bundle bundle = new Bundle();
        bundle.putParcelable("point",latLonPoint);
        bundle.putInt("choosetype",choosetype);
        bundle.putString("name",name);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finishByAnim();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rcode) {
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if(poiItemsList!=null)
            poiItemsList.clear();
            // The geocoder's POI list replaces the field, and a "位置" row built from the queried
            // point and its formatted address is inserted at index 0.
            poiItemsList = regeocodeResult.getRegeocodeAddress().getPois();
            poiitem = new PoiItem("1", point_query, "位置",
                    regeocodeResult.getRegeocodeAddress().getFormatAddress());
            poiItemsList.add(0, poiitem);
            adapter = new ChooseLocationAdapter(poiItemsList, null,
                    ChoosePointActivity.this, fromtype, 3, this);
            ll_choosepoint.setAdapter(adapter);
            adapter.setSelectedPosition(0);
            // This branch shows the no-result text and hides the retry controls and the centre
            // marker; the else branch shows the list.
            if(poiItemsList.size()==0){
                ll_choosepoint.setVisibility(View.GONE);
                ll_nonet.setVisibility(View.VISIBLE);
                btn_reload.setVisibility(View.GONE);
                tv_nonet.setVisibility(View.GONE);
                if(screenMarker!=null)
                screenMarker.remove();
                tv_noending.setVisibility(View.VISIBLE);
            }else {
                ll_choosepoint.setVisibility(View.VISIBLE);
                ll_nonet.setVisibility(View.GONE);
            }

        }else{
            ll_choosepoint.setVisibility(View.GONE);
            ll_nonet.setVisibility(View.VISIBLE);
            btn_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // In map-picking mode, retry re-runs the jump and reverse geocode for the current
                // centre; otherwise it repeats the keyword search.
                if(issearch == 2){
                    startJumpAnimation();
                }else {
                    if(!TextUtils.isEmpty(searchtext))
                        keywordsearch(searchtext);
                }
                }
            });
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel; for example, 100 dp at density 1.5 gives 150.5, which
        // becomes 150.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_returnmylocation:
                getMyLocation();
                break;

            case R.id.iv_enlarge:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.iv_reduction:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;

        }
    }

    private void getMyLocation() {

        LatLng curLatLng = null;
        // A stored latitude of 0 is treated as no location fix, and a toast is shown instead of
        // moving the camera.
        if (NaviConfig.startlocationlatitude != 0) {
            curLatLng = new LatLng(NaviConfig.startlocationlatitude,
                    NaviConfig.startlocationlongitude);
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(curLatLng, 16);
            aMap.animateCamera(update);
        } else {
            Toast.makeText(ChoosePointActivity.this, "定位失败，请稍候再试", Toast.LENGTH_LONG).show();
        }

    }
}
