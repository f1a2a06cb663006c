/*
 * Shows a page of AMap POI search results on a map, with one layout for landscape
 * (landOnCreateView) and one for portrait (portOnCreateView). Both paths read the result list,
 * search text, fromIndex and sumpage from the fragment arguments. They set up the shared AMap
 * instance, bind views and the zoom and my-location buttons, then draw one marker per result with
 * the first one highlighted and the camera moved onto it. The paging search methods send async
 * queries whose answers come back through onPoiSearched, which refills poiItemsList and advances
 * curpagenum. Landscape also runs a clock and battery indicator; onDestroy stops both and destroys
 * the map view.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.lenovo.drawerlibrary.DrawerLayout;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.adapter.PoiDetailListAdp;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.view.PoiOverlay;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the location, click and POI-search callbacks itself, so every listener registered in
 * this class points back to this one instance.
 */
public class NearbyResultFragment extends BaseFragment implements AMapLocationListener, View.OnClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * Ring colour for the my-location style; the alpha of 180 keeps it mostly opaque, while
     * FILL_COLOR's alpha of 10 leaves the radius fill almost transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /* 地图级别 */
    private static final int[] SCALES = {20, 50, 100, 200, 500, 1000, 2000, 5000, 10 * 1000, 20 * 1000,
            25 * 1000, 50 * 1000, 100 * 1000, 200 * 1000, 500 * 1000, 1000 * 1000, 2000 * 1000};
    /**
     * Scale-bar labels with 18 entries, read by getScaleDesc at index 20 minus the integer zoom,
     * so zoom 20 maps to the first entry and zoom 3 to the last.
     */
    private static final String[] SCALE_DESCS = {"10m", "10m", "25m", "50m", "100m", "200m", "500m", "1km", "2km", "5km", "10km", "20km",
            "30km", "50km", "100km", "200km", "500km", "1000km"};
    /**
     * Coordinates copied out of poiItemsList in the same order, so a marker index here matches a
     * result index there.
     */
    private List<LatLonPoint> pointlist;//poiItemsList点位
    private View landView,portview;
    private TextureMapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;

    private LatLonPoint ll;
    private TextView tv_scale;

    /* 地图落地页标题栏 */
    private ViewTitleBar titleBar;

    private BatteryProgressBar qd_view_phone_state_batteryview;
    private TextView qd_view_phone_state_sj;

    private String strTime;
    private int levelbaterry;
    private Handler Timehandler;
    private BroadcastReceiver batteryLevelReceiver;


    private Button iv_enlarge;
    private Button iv_reduction;
    private int fromIndex;
    private Button btn_returnmylocation;
    private int loczoom;
    private int selectIndex;
    private PoiDetailListAdp mPoiAdapter;

    /**
     * Result list taken from the arguments; onPoiSearched clears and refills this same object in
     * place rather than replacing the reference.
     */
    private ArrayList<PoiItem> poiItemsList;//周边小弹框 poiItemsList
    private LinearLayout ll_searchmoreresult;//地图搜索结果 “更多小禁区布局”
    private AMapLocationClient mLocClient;
    private Marker locationmarker;//定位点
    /**
     * search_text is set only by the portrait path and search_text_land only by the landscape
     * path; each path's title and paging queries read their own field.
     */
    private String search_text, search_text_land;//字符串
    private DrawerLayout mDrawerLayout;

    private RelativeLayout btn_drawer,drawerContent;
    private LatLonPoint selectll;//选中的点位


    private PoiSearch mPoiSearch = null;
    /**
     * Total page count passed in with the arguments; the -1 default is replaced on either create
     * path by getInt, which yields 0 when the key is missing.
     */
    private int sumpage = -1;
    /**
     * Page currently shown; it changes only when a search succeeds, so a failed request leaves it
     * where it was.
     */
    int curpagenum  = 1;// 当前页码
    /**
     * Page number of the request in flight, copied into curpagenum by onPoiSearched on success.
     */
    private int requestpagenum  = 1;

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape path; getArguments() must be non-null here, since it is dereferenced with no
        // check.
        landView = inflater.inflate(R.layout.fragment_nearby_result, container, false);
        NaviConfig.closekeyboard(getActivity());
        Bundle mBundle = getArguments();
        poiItemsList = mBundle.getParcelableArrayList("poiItemsList"); //获取poiItemsList
        if (mBundle.getString("search_text") != null) {
            search_text_land = mBundle.getString("search_text");
        }
        // getInt returns 0 for a missing key, so fromIndex keeps its field default of 0 unless a
        // nonzero value was passed; the portrait path uses 88 as its default instead.
        if (mBundle.getInt("fromIndex") != 0) {
            fromIndex = mBundle.getInt("fromIndex");
        }
        sumpage = mBundle.getInt("sumpage");

        mMapView = (TextureMapView) landView.findViewById(R.id.navi_nearby_result_amapview);
        // The map view must receive onCreate before setMap reads its AMap, and setMap must run
        // before setclick registers the camera listener on that AMap.
        mMapView.onCreate(savedInstanceState);
        setMap();
        // Views are bound before the clock, battery, title and click setup, since all of those
        // write to or register on these views.
        findView();
        getTime();
        initBattery();

        settitlebar();
        setclick();
        setList();
        setUI();

        return landView;
    }

    /**
     * Redraws the results in the portrait style: shows the three map buttons, wipes the map,
     * rebuilds pointlist from poiItemsList and highlights result 0.
     */
    private void setportUI() {
        btn_returnmylocation.setVisibility(View.VISIBLE);
        iv_enlarge.setVisibility(View.VISIBLE);
        iv_reduction.setVisibility(View.VISIBLE);
        // clear() also removes the my-location marker added by getMyLocation, so the result
        // markers start from an empty map.
        aMap.clear();
        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItemsList);
        poiOverlay.removeFromMap();
        poiOverlay.zoomToSpan();
        // A new list is built on each call, so pointlist always mirrors the current poiItemsList,
        // e.g. after onPoiSearched has refilled it.
        pointlist = new ArrayList<LatLonPoint>();
        pointlist.clear();
        for (int i = 0; i < poiItemsList.size(); i++) {
            ll = poiItemsList.get(i).getLatLonPoint();
            pointlist.add(ll);
        }
        setclickdrawmarker(0);
    }

    /**
     * Landscape counterpart of setportUI with the same redraw steps, minus the button visibility
     * changes.
     */
    private void setUI() {
        aMap.clear();
        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItemsList);
        poiOverlay.removeFromMap();
        poiOverlay.zoomToSpan();
        pointlist = new ArrayList<LatLonPoint>();
        pointlist.clear();
        for (int i = 0; i < poiItemsList.size(); i++) {
            ll = poiItemsList.get(i).getLatLonPoint();
            pointlist.add(ll);
        }
        setclickdrawmarker(0);
    }

    @Override
    public void reFreshView() {
        super.reFreshView();
    }
    /**
     * Builds the landscape list adapter with mode value 2 (the portrait adapter uses 1) and the
     * start location from NaviConfig, and hands it this fragment.
     */
    private void setList() {
        mPoiAdapter = new PoiDetailListAdp(getActivity(), poiItemsList, NaviConfig.startlocationlatitude,
                NaviConfig.startlocationlongitude, 2, fromIndex);
        mPoiAdapter.setmFragment(this);
        // Only redraws here when the device is actually in portrait; in landscape the caller
        // follows with setUI.
        if (isScreenOriatationPortrait()){
            setportUI();
        }

    }

    /**
     * Draws all markers with the one at position highlighted, then flies the camera to that point
     * at zoom 15; position must be a valid index whenever pointlist is non-empty.
     */
    private void setclickdrawmarker(int position) {

            // Moves the map's visible centre to a fixed screen point, so the target of the
            // following camera animation lands there rather than at the view centre.
            aMap.setPointToCenter(540, 500);//如果要设置可视中心的位置

        showmarkers(pointlist, position);
        // With an empty result list no camera move is made and the map keeps its previous
        // position.
        if (pointlist != null && pointlist.size() > 0) {
            CameraUpdate cu1 = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(pointlist.get(position).getLatitude(), pointlist.get(position).getLongitude()), 15);
            aMap.animateCamera(cu1);
        }
    }


    /**
     * 辅助工具类,用于确定地图中心点以及缩放级别
     */
    private LatLngBounds getLatLngBounds() {
        // Each POI is added to the builder, so the bounds grow to enclose every result.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < poiItemsList.size(); i++) {
            b.include(new LatLng(poiItemsList.get(i).getLatLonPoint().getLatitude(), poiItemsList.get(i).getLatLonPoint()
                    .getLongitude()));
        }
        return b.build();
    }

    /**
     * 在地图上添加marker
     */
    private void showmarkers(List<LatLonPoint> pointlist, int position) {
        // Wipes every overlay first, so calling this again with a new position redraws the full
        // set instead of stacking markers.
        aMap.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_icon_locationred);//未选中状态
        BitmapDescriptor icon1 = BitmapDescriptorFactory.fromResource(R.mipmap.navi_icon_locationbluex);//选中状态

        // One MarkerOptions is reused for every marker; each branch sets both position and icon
        // before addMarker, so no value carries over from the previous point.
        MarkerOptions options = new MarkerOptions();
        if (pointlist != null && pointlist.size() > 0) {
            for (int i = 0; i < pointlist.size(); i++) {
                //选中小图标
                if (i == position) {
                    options.position(new LatLng(pointlist.get(i).getLatitude(), pointlist.get(i).getLongitude()));
                    options.icon(icon1);
                    Marker marker = aMap.addMarker(options);
                    // A z-index of 1 draws the selected marker above the unselected ones where
                    // they overlap.
                    marker.setZIndex(1.f);
                } else {
                    options.position(new LatLng(pointlist.get(i).getLatitude(), pointlist.get(i).getLongitude()));

                    options.icon(icon);
                    aMap.addMarker(options);
                }
            }
        }
    }

    /**
     * Converts an AMap zoom level to a scale label; for example zoom 15 gives 20 - 15 = 5 and
     * SCALE_DESCS[5] is "200m". Index must be 3 to 20 to stay within the array.
     */
    public String getScaleDesc(int index) {
        int _index = 20 - index;
        return SCALE_DESCS[_index];
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Handles the async answer to any of the paging searches below. Both orientations replace the
     * list contents on success; only portrait shows a toast on failure.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        if (isScreenOriatationPortrait()){
            if (rcode == AMapException.CODE_AMAP_SUCCESS) {
                // The list is emptied before the new page is added, so it holds one page of
                // results rather than an accumulating total.
                poiItemsList.clear();
                for (PoiItem item:result.getPois()){
                    poiItemsList.add(item);
                }
                // Commits the page only on success; for example curpagenum 1, request 2 succeeds,
                // curpagenum becomes 2.
                curpagenum = requestpagenum;
            }else {
                showShortToast("请检查网络后重试！");
            }
        }else if (rcode == AMapException.CODE_AMAP_SUCCESS){
            poiItemsList.clear();
            for (PoiItem item:result.getPois()){
                poiItemsList.add(item);
            }
            curpagenum = requestpagenum;
        }

}

    /**
     * Requests the page after curpagenum for the landscape search text, limited to
     * NaviConfig.curCity, at 10 results per page; nothing is sent when the city is empty or there
     * is no search text.
     */
    private void keyNextSearch() {
        if(!TextUtils.isEmpty(NaviConfig.curCity)) {

            LatLonPoint lp = new LatLonPoint(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
            if(search_text_land != null){
                PoiSearch.Query query = new PoiSearch.Query(search_text_land, "", NaviConfig.curCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                // requestpagenum is set here but curpagenum waits for onPoiSearched, so a failed
                // request leaves the current page unchanged.
                requestpagenum = curpagenum+1;
                query.setPageNum(requestpagenum);
                mPoiSearch = new PoiSearch(getActivity(), query);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();// 异步搜索

            }
        }
    }

    /**
     * Like keyNextSearch, but confines the query to a 10000 m radius around the start location and
     * turns distance sorting off.
     */
    private void nearbyNextSearch() {
        if(!TextUtils.isEmpty(NaviConfig.curCity)) {
            LatLonPoint lp = new LatLonPoint(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
            PoiSearch.SearchBound bound = new PoiSearch.SearchBound(lp,10000);
            if(search_text_land != null){
                PoiSearch.Query query = new PoiSearch.Query(search_text_land, "", NaviConfig.curCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                query.setDistanceSort(false);
                requestpagenum = curpagenum+1;
                query.setPageNum(requestpagenum);
                mPoiSearch = new PoiSearch(getActivity(), query);
                mPoiSearch.setBound(bound);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();// 异步搜索

            }
        }
    }


    /**
     * Requests the page before curpagenum; on page 1 no query is sent, so paging never goes below
     * page 1.
     */
    private void keyPreSearch() {
        if(!TextUtils.isEmpty(NaviConfig.curCity)&& search_text_land != null) {
            PoiSearch.Query query = new PoiSearch.Query(search_text_land, "", NaviConfig.curCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
           if (curpagenum>1){
               requestpagenum = curpagenum-1;
                query.setPageNum(requestpagenum);
                mPoiSearch = new PoiSearch(getActivity(), query);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();// 异步搜索
            }
        }
    }

    /**
     * Previous-page variant for the nearby search; unlike nearbyNextSearch it sets no radius bound
     * on the query.
     */
    private void nearbyPreSearch() {
        if(!TextUtils.isEmpty(NaviConfig.curCity)&& search_text_land != null) {
            PoiSearch.Query query = new PoiSearch.Query(search_text_land, "", NaviConfig.curCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            query.setPageSize(10);// 设置每页最多返回多少条poiitem
            query.setDistanceSort(false);
            if (curpagenum>1){
                requestpagenum = curpagenum-1;
                query.setPageNum(requestpagenum);
                mPoiSearch = new PoiSearch(getActivity(), query);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();// 异步搜索
            }
        }
    }


    /**
     * Landscape title shows the search text in straight quotes followed by the results label;
     * without search text the title bar keeps its existing centre text.
     */
    private void settitlebar() {
        if (search_text_land != null){
            titleBar.setCenterTv("\"" + search_text_land + "\"" + "搜索结果");
        }

        // The back arrow pops this fragment off the stack.
        titleBar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
            }
        });
    }

    /*各函数调用 - start -*/
    private void findView() {
        qd_view_phone_state_sj = (TextView) landView.findViewById(R.id.qd_view_phone_state_sj);
        qd_view_phone_state_batteryview = (BatteryProgressBar) landView.findViewById(R.id.qd_view_phone_state_batteryview);
        titleBar = (ViewTitleBar) landView.findViewById(R.id.qd_fragment_nearbytitlebar);
        btn_returnmylocation = (Button) landView.findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) landView.findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) landView.findViewById(R.id.iv_reduction);
        tv_scale = (TextView) landView.findViewById(R.id.tv_scale);
    }

    /**
     * Registers for ACTION_BATTERY_CHANGED; because that broadcast is sticky, the receiver gets
     * the current level right after registration. Any earlier receiver is unregistered first, so
     * only one stays registered.
     */
    private void initBattery() {
        /*电量监听广播*/
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
        }
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // A missing extra gives -1, so bad data keeps the previous levelbaterry (0 at
                // first) instead of dividing by zero.
                if (level >= 0 && scale > 0) {
                    // Integer percentage; for example level 45 with scale 100 gives 45, and level
                    // 1 with scale 3 gives 33.
                    levelbaterry = (level * 100) / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryLevelReceiver, batteryLevelFilter);
         /*在onDestroy中注销电量监听广播。*/
    }

    /**
     * Starts a self-repeating clock: message 1 writes the time as HH:mm into the status text and
     * schedules the next tick.
     */
    private void getTime() {
        Timehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        Date curDate = new Date(System.currentTimeMillis());
                        strTime = formatter.format(curDate);
                        qd_view_phone_state_sj.setText(strTime);
                        // Re-posting every 2000 ms keeps the minute display current; the loop runs
                        // until onDestroy removes what-1 messages.
                        Timehandler.sendEmptyMessageDelayed(1, 2000);
                        return true;
                }
                return false;
            }
        });
        // The first tick is sent immediately, so the time appears without waiting 2 seconds.
        Timehandler.sendEmptyMessage(1);
    }
    /*各函数调用 - end -*/

    /*初始化地图 - start -*/
    private void setMap() {
        // The AMap instance is reused while it belongs to the current map view, but setUpMap still
        // reapplies the settings on every call.
        if (aMap == null || aMap != mMapView.getMap()) {
            aMap = mMapView.getMap();
        }
        setUpMap();

    }

    /*设置用户地图样式,定位*/
    private void setupLocationStyle() {
        try {
            mLocClient = new AMapLocationClient(getActivity());
        } catch (Exception e) {
            // A failure to create the client is rethrown unchecked, so the fragment does not go on
            // with a null mLocClient.
            throw new IllegalStateException(e);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.position_icon1));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.myLocationType(1);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.strokeWidth(5);
        aMap.setMyLocationStyle(myLocationStyle);

        mLocClient.setLocationListener(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setHttpTimeOut(30000);
        mLocationOption.setInterval(2000);
        mLocationOption.setGpsFirst(false);
        // Continuous mode: with setOnceLocation(false) the client keeps reporting at the set
        // interval until stopped.
        mLocationOption.setOnceLocation(false);
        mLocClient.setLocationOption(mLocationOption);
        mLocClient.startLocation();
    }

    /*设置导航地图样式*/
    private void setUpMap() {
        // Applies fixed map settings: offline data, gesture flags, no built-in zoom buttons or
        // compass, a start zoom of 15 and locate mode.
        aMap.setLoadOfflineData(true);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//隐藏地图缩放按钮
        mUiSettings.setScrollGesturesEnabled(true);
        // A negative bottom margin shifts the map logo down past the view's lower edge.
        mUiSettings.setLogoBottomMargin(-50);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);//隐藏指南针
        // zoomTo sets the absolute zoom level 15.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(15);
        aMap.moveCamera(cu);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /*地图四个默认按钮 - start -*/
    @Override
    public void onClick(View v) {
        // All three map buttons share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.iv_enlarge:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_reduction:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.btn_returnmylocation://"我的位置"
                getMyLocation();
                break;
        }
    }

    /**
     * Puts a single my-location marker at the start location stored in NaviConfig and flies to it
     * at zoom 15.
     */
    private void getMyLocation() {
        // The old marker is removed first, so repeated taps leave only one location marker on the
        // map.
        if (locationmarker != null) {
            locationmarker.remove();
        }
        // A latitude of exactly 0 is treated as having no fix, and a toast is shown instead of
        // moving the map.
        if (NaviConfig.startlocationlatitude != 0) {
            MarkerOptions markerOption = new MarkerOptions();
            LatLng Loclatlng = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            markerOption.icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.position_icon1))
                    .position(Loclatlng);
            locationmarker = aMap.addMarker(markerOption);//"我的位置" mark
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(Loclatlng, 15);
            aMap.animateCamera(cameraUpdate);
        } else{
            showShortToast("定位失败，请稍后再试");
        }
    }
    /*地图四个默认按钮 - end -*/

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }
/*****************************    竖屏相关start  ****************************/
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Portrait path; it reads the same arguments as the landscape path, but its view IDs,
        // title format and adapter mode differ.
        NaviConfig.closekeyboard(getActivity());
        portview = inflater.inflate(R.layout.activity_nearby_search, null);
        /* 页面跳转传递的参数 */
        Bundle mBundle = getArguments();
        sumpage = mBundle.getInt("sumpage");
        poiItemsList = mBundle.getParcelableArrayList("poiItemsList"); //获取poiItemsList
        // In portrait, a missing fromIndex defaults to 88 rather than 0.
        fromIndex = mBundle.getInt("fromIndex", 88);

        // Unlike landscape, an empty search string is ignored here as well as null, so the title
        // and paging see null instead.
        if(!TextUtils.isEmpty(mBundle.getString("search_text"))){
            search_text = mBundle.getString("search_text");
        }

        /* 获取地图 */
        mMapView = (TextureMapView) portview.findViewById(R.id.navi_amapview);
        // Same order as landscape: the map view is created before setMap, and the views are bound
        // before the title, drawer, list and click setup use them.
        mMapView.onCreate(savedInstanceState);
        setMap();
        findportView();

        setporttitlebar();
        setdrawer();
        setportList();
        setportUI();
        setportclick();
        ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
        return portview;
    }

    /**
     * Starts the drawer in state 0 and registers a listener whose open and close callbacks do
     * nothing.
     */
    private void setdrawer() {

        mDrawerLayout.setInitialState(0);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void drawerOpened() {
            }

            @Override
            public void drawerClosed() {
            }
        });
    }

    /**
     * Hides the bottom bar again on each portrait resume, since other screens may have shown it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isScreenOriatationPortrait()){
            ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
        }
    }

    /**
     * Hooks up the landscape map buttons and keeps the scale label in sync with the zoom after
     * each camera move.
     */
    private void setclick() {
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        setFootHeadText();

        /*地图手势监听*/
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The zoom is cut to an integer before lookup; for example zoom 15.7 becomes 15
                // and shows "200m".
                loczoom = (int) aMap.getCameraPosition().zoom;
                //SCALE_DESCS放大缩小比例尺
                tv_scale.setText(getScaleDesc(loczoom));
            }
        });
    }

    private void setFootHeadText() {
    }

    /**
     * Portrait version of setclick, wired to the views found by findportView.
     */
    private void setportclick() {
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        setFootHeadText();

        /*地图手势监听*/
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                loczoom = (int) aMap.getCameraPosition().zoom;
                //SCALE_DESCS放大缩小比例尺
                tv_scale.setText(getScaleDesc(loczoom));
            }
        });
    }


    /**
     * Portrait next-page query using search_text; like keyNextSearch it has no radius bound and
     * depends on onPoiSearched to advance curpagenum.
     */
    private void portkeyNextSearch() {
        if(!TextUtils.isEmpty(NaviConfig.curCity)) {

            LatLonPoint lp = new LatLonPoint(NaviConfig.startlocationlatitude,NaviConfig.startlocationlongitude);
            if(search_text != null){
                PoiSearch.Query query = new PoiSearch.Query(search_text, "", NaviConfig.curCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                requestpagenum = curpagenum+1;
                query.setPageNum(requestpagenum);
                mPoiSearch = new PoiSearch(getActivity(), query);
                mPoiSearch.setOnPoiSearchListener(this);
                mPoiSearch.searchPOIAsyn();// 异步搜索

            }
        }
    }
    /**
     * Portrait previous-page query; nothing is sent on page 1, the same guard as keyPreSearch.
     */
    private void portkeyPreSearch() {
        /*POI搜索*/
        if (!TextUtils.isEmpty(NaviConfig.curCity)) {
            LatLonPoint lp = new LatLonPoint(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            if (search_text != null) {
                PoiSearch.Query query = new PoiSearch.Query(search_text, "", NaviConfig.curCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                if (curpagenum>1){
                    requestpagenum = curpagenum-1;
                    query.setPageNum(requestpagenum);
                    mPoiSearch = new PoiSearch(getActivity(), query);
                    mPoiSearch.setOnPoiSearchListener(this);
                    mPoiSearch.searchPOIAsyn();// 异步搜索
                }

            }
        }
    }

    /**
     * Portrait adapter, built with mode value 1 and the fromIndex read by portOnCreateView.
     */
    private void setportList() {
        mPoiAdapter = new PoiDetailListAdp(getActivity(), poiItemsList, NaviConfig.startlocationlatitude,
                NaviConfig.startlocationlongitude, 1, fromIndex);
        mPoiAdapter.setmFragment(this);
        if (isScreenOriatationPortrait()){
            setportUI();
        }
    }

    private void setporttitlebar() {
        if (search_text != null){
            // The portrait title wraps the search text in curly quotes, while the landscape title
            // uses straight quotes.
            titleBar.setCenterTv("“" + search_text + "”" + "搜索结果");
        }

        titleBar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragmentStack();
            }
        });

    }

    /*各函数调用 - start -*/
    private void findportView() {
        // Reassigns the shared view fields from the portrait layout, so the click and title code
        // works on whichever layout was inflated.
        titleBar = (ViewTitleBar) portview.findViewById(R.id.qd_searchactivity_titlebar);
        btn_returnmylocation = (Button) portview.findViewById(R.id.btn_returnmylocation);

        iv_enlarge = (Button) portview.findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) portview.findViewById(R.id.iv_reduction);
        tv_scale = (TextView) portview.findViewById(R.id.tv_scale);
        mDrawerLayout = (DrawerLayout)portview.findViewById(R.id.dl_drawerlayout);
        drawerContent = (RelativeLayout)portview.findViewById(R.id.drawerContent);
        btn_drawer = (RelativeLayout)portview.findViewById(R.id.btn_drawer);
    }
    /*各函数调用 - end -*/

/*****************************    竖屏相关end  ****************************/

    /*生命周期 - start -*/
    @Override
    public void onDestroy() {
        // Releases the map view, then stops the clock loop and the battery receiver.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();//在activity执行onDestroy时执行mMapView.onDestroy
        }
        // Removing what-1 messages ends the 2-second re-post loop, and nulling the handler stops
        // further use of it.
        if(Timehandler != null){
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        // The receiver is nulled after unregistering so the cleanup cannot unregister it twice.
        if (batteryLevelReceiver != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
         }
    }

    /**
     * Hides the parent NaviFragment title bar and sets the bottom bar to invisible in portrait or
     * visible in landscape, then returns false.
     */
    @Override
    public boolean onBackPressed() {

        if (isScreenOriatationPortrait()){

            // getParentFragment is cast straight to NaviFragment; the null check covers only the
            // case where there is no parent.
            NaviFragment naviFragment = (NaviFragment)getParentFragment();
            if(naviFragment != null){
                naviFragment.setTitleBarVisible(View.INVISIBLE);
            }
            if (getActivity() != null) {
                ((MainActivity)getActivity()).setBottomVisible(View.INVISIBLE);
            }

        }else {
            NaviFragment naviFragment = (NaviFragment)getParentFragment();
            if(naviFragment != null){
                naviFragment.setTitleBarVisible(View.INVISIBLE);
            }
            if (getActivity() != null) {
                ((MainActivity)getActivity()).setBottomVisible(View.VISIBLE);
            }

        }
        return false;
    }
}
