/*
 * Shows the driving routes between a start and an end point taken from the launching intent on an
 * AMap map view. On creation it reads the points, frames both on the map and asks AMapNavi for a
 * multi-route drive calculation while a progress dialog is shown. The result arrives in
 * onCalculateRouteSuccess(int[]), which keeps the route ids in route, fills the summary panel for
 * one, two or three routes with time, distance and traffic-light counts, and draws each path
 * through drawRoutes. drawRoutes keeps one RouteOverLay per route id in routeOverlays and draws
 * and selects the route given count 0 in its own style. Tapping a panel redraws the routes so the
 * tapped one becomes the selected one, and the start button broadcasts and returns to
 * MainActivity.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AMapNaviListener to receive route-calculation results. It registers itself in
 * setclick and unregisters in onDestroy.
 */
public class RoutePlanActivity extends BaseActivity
        implements AMapLocationListener, View.OnClickListener,
        AMapNaviListener {
    private TextureMapView mRouteMapView;
    private AMap mAmap;//地图控制器对象
    private UiSettings mUiSettings;//地图控制器参数
    private Marker mStartMarker;//起始点位置图标
    private Marker mEndMarker;//终点位置图标
    /**
     * Obtained through AMapNavi.getInstance with the application context, so it is the shared
     * navigation instance rather than one owned by this activity.
     */
    private AMapNavi mAMapNavi;
    private RouteSearch mRouteSearch;
    /**
     * The same two points are held in three coordinate types: LatLonPoint as read from the intent,
     * NaviLatLng for route calculation and LatLng for the camera bounds.
     */
    private LatLonPoint startpoint, endpoint;
    private LatLng start, end;
    private NaviLatLng startLatlng, endLatlng;
    /**
     * Each of these lists is rebuilt by startCalcRoute to hold one point before it is passed to
     * calculateDriveRoute.
     */
    private List<NaviLatLng> startList = new ArrayList();
    private List<NaviLatLng> endList = new ArrayList();
    /**
     * wayList is never filled in this class, so every calculation is made without waypoints.
     */
    private List<NaviLatLng> wayList = new ArrayList();

    /**
     * Counts successful calculations, wrapped to the number of overlays in routeOverlays.
     */
    private int routeIndex;
    /**
     * Overlays currently drawn, keyed by the route id from AMapNavi. drawRoutes replaces any
     * overlay already stored under the same id, so each id maps to at most one overlay.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    private final int ROUTE_TYPE_DRIVE = 2;
    private boolean calculateSuccess = false;
    /**
     * Route ids of the last successful calculation, in the order AMapNavi returned them. Position
     * 0 belongs to the first panel (21 or 31), position 1 to the second and position 2 to the
     * third. It is null until the first success, and the panel clicks, trafficlight and
     * getdistance all index into it.
     */
    private int[] route;
    /**
     * Destination name from the intent, shown as the title. It may be null if the extra is absent.
     */
    private String endlocation;
    private Button btn_returnmylocation, iv_enlarge, iv_reduction;
    private RelativeLayout btn_startnavi;
    private TextView tv_method21, tv_guide_time21, tv_guide_distance21, tv_method22, tv_guide_time22, tv_guide_distance22;
    private TextView tv_method31, tv_guide_time31, tv_guide_distance31, tv_method32, tv_guide_time32, tv_guide_distance32, tv_method33, tv_guide_time33, tv_guide_distance33;
    private TextView tv_guide_time1, tv_guide_distance1, tv_trafficlight_count;
    /**
     * Clickable route panels. The digits give the route count and then the position; for example,
     * 32 is the second of three routes.
     */
    private RelativeLayout rl_routemethod_second21, rl_routemethod_second22, rl_routemethod_second31, rl_routemethod_second32, rl_routemethod_second33;
    /**
     * Containers for the one-, two- and three-route summaries. onCalculateRouteSuccess makes
     * exactly one of them visible for those counts.
     */
    private RelativeLayout rl_routesum1;
    private LinearLayout ll_routesum2, ll_routesum3;
    private ViewTitleBar titleBar;


    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // The progress dialog opened here is closed by dismissDialog in whichever calculation
        // callback runs.
        setContentView(R.layout.activity_route_plan);
        showDialog("正在规划路线...");
        mRouteMapView = (TextureMapView) findViewById(R.id.navi_route_amapNaviview);
        // The map view must receive onCreate with the saved state before getMap is used. The
        // lifecycle methods further down forward to it as well.
        mRouteMapView.onCreate(savedInstanceState);
        mAmap = mRouteMapView.getMap();
        try {
            // A failure to get the navigation instance is rethrown unchecked, which aborts
            // creation of the activity.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }
        setmap();
        // Order matters. getintentdata sets start, end and endlocation, which settitlebar and
        // setfromandtoMarker read. findView must fill the view fields before settitlebar and
        // setclick use them.
        getintentdata();
        findView();
        settitlebar();//设置标题栏
        // setclick also registers this activity as the navigation listener. That has to happen
        // before startCalcRoute so the asynchronous result reaches onCalculateRouteSuccess here.
        setclick();//设置控件监听
        setfromandtoMarker();//移动地图到可视化区域
        startCalcRoute();//开始计算路线
    }

    private void setmap() {
        // portOnCreate has already set mAmap. This fallback fetches it again only if it is null.
        if (mAmap == null) {
            mAmap = mRouteMapView.getMap();
        }
        mUiSettings = mAmap.getUiSettings();//实例化UiSettings类
        mUiSettings.setZoomControlsEnabled(false);//自带的放大缩小
        mUiSettings.setScrollGesturesEnabled(true);//可以拖动地图
        mUiSettings.setLogoBottomMargin(-50);//隐藏Logo
        mUiSettings.setZoomGesturesEnabled(true);//是否允许缩放手势
        mUiSettings.setRotateGesturesEnabled(true);//是否允许旋转手势
        mUiSettings.setCompassEnabled(false);//是否显示指南针
    }

    private void getintentdata() {
        // Precondition: the intent must carry extras with LatLonPoint parcelables under startpoint
        // and endpoint. If there are no extras, or either point is missing, the calls below throw
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        startpoint = bundle.getParcelable("startpoint");
        endpoint = bundle.getParcelable("endpoint");
        startLatlng = new NaviLatLng(startpoint.getLatitude(), startpoint.getLongitude());
        endLatlng = new NaviLatLng(endpoint.getLatitude(), endpoint.getLongitude());
        start = new LatLng(startLatlng.getLatitude(), startLatlng.getLongitude());
        end = new LatLng(endLatlng.getLatitude(), endLatlng.getLongitude());
        endlocation = bundle.getString("endlocation");
    }


    private void startCalcRoute() {
        /**
         * 开始算路
         */
        startList.clear();
        // Clearing first keeps each list at exactly one point even if this method runs again.
        endList.clear();
        startList.add(startLatlng);
        endList.add(endLatlng);
        // Removes the previous overlays from the map, so a new calculation starts with an empty
        // routeOverlays.
        clearRoute();
        int strategy = 0;
        // The first four flags passed to strategyConvert are all false.
        try {
            //再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(false, false, false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If strategyConvert threw, strategy is still 0, which passes this check, so the
        // calculation runs with strategy 0. Only a negative return value skips it.
        if (strategy >= 0) {
            Log.e("DTQ", "startList.size = " + startList.size() + "endList.size = " + endList.size() + "wayList.size=" + wayList.size());
            // The call is asynchronous: the result comes back through
            // onCalculateRouteSuccess(int[]) or onCalculateRouteFailure(int).
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
        }
    }

    private void clearRoute() {
        // Each overlay is removed from the map before the references are dropped. Clearing the
        // array alone would leave the lines drawn.
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay Overlay = routeOverlays.valueAt(i);
            Overlay.removeFromMap();
        }
        routeOverlays.clear();
    }

    /**
     * 移动地图到可视化区域
     */
    private void setfromandtoMarker() {
        // Builds bounds that contain only the two points and moves the camera immediately so that
        // both are visible, using the padding returned by MPhoneUtil.dip2px for 40.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(start).include(end).build(), MPhoneUtil.getInstance().dip2px(this, 40));
        mAmap.moveCamera(cu);
    }

    private void setclick() {
        mRouteSearch = new RouteSearch(this);
        btn_returnmylocation.setOnClickListener(this);
        iv_enlarge.setOnClickListener(this);
        iv_reduction.setOnClickListener(this);
        btn_startnavi.setOnClickListener(this);
        mAMapNavi.addAMapNaviListener(this);
        rl_routemethod_second21.setOnClickListener(this);
        rl_routemethod_second22.setOnClickListener(this);
        rl_routemethod_second31.setOnClickListener(this);
        rl_routemethod_second32.setOnClickListener(this);
        rl_routemethod_second33.setOnClickListener(this);
    }


    private void settitlebar() {
        titleBar.setLeftBackBtn(null);
        titleBar.setCenterTv(endlocation);
    }


    private void findView() {
        titleBar = (ViewTitleBar) findViewById(R.id.qd_routeplan_titlebar);
        btn_returnmylocation = (Button) findViewById(R.id.btn_returnmylocation);
        iv_enlarge = (Button) findViewById(R.id.iv_enlarge);
        iv_reduction = (Button) findViewById(R.id.iv_reduction);
        btn_startnavi = (RelativeLayout) findViewById(R.id.btn_startnavi);
        rl_routesum1 = (RelativeLayout) findViewById(R.id.rl_routesum1);
        ll_routesum2 = (LinearLayout) findViewById(R.id.ll_routesum2);
        ll_routesum3 = (LinearLayout) findViewById(R.id.ll_routesum3);
        tv_guide_time1 = (TextView) findViewById(R.id.tv_guide_time1);
        tv_guide_distance1 = (TextView) findViewById(R.id.tv_guide_distance1);
        tv_method21 = (TextView) findViewById(R.id.tv_method21);
        tv_guide_time21 = (TextView) findViewById(R.id.tv_guide_time21);
        tv_guide_distance21 = (TextView) findViewById(R.id.tv_guide_distance21);
        tv_method22 = (TextView) findViewById(R.id.tv_method22);
        tv_guide_time22 = (TextView) findViewById(R.id.tv_guide_time22);
        tv_guide_distance22 = (TextView) findViewById(R.id.tv_guide_distance22);
        rl_routemethod_second21 = (RelativeLayout) findViewById(R.id.rl_routemethod_second21);
        rl_routemethod_second22 = (RelativeLayout) findViewById(R.id.rl_routemethod_second22);
        tv_method31 = (TextView) findViewById(R.id.tv_method31);
        tv_guide_time31 = (TextView) findViewById(R.id.tv_guide_time31);
        tv_guide_distance31 = (TextView) findViewById(R.id.tv_guide_distance31);
        tv_method32 = (TextView) findViewById(R.id.tv_method32);
        tv_guide_time32 = (TextView) findViewById(R.id.tv_guide_time32);
        tv_guide_distance32 = (TextView) findViewById(R.id.tv_guide_distance32);
        tv_method33 = (TextView) findViewById(R.id.tv_method33);
        tv_guide_time33 = (TextView) findViewById(R.id.tv_guide_time33);
        tv_guide_distance33 = (TextView) findViewById(R.id.tv_guide_distance33);
        rl_routemethod_second31 = (RelativeLayout) findViewById(R.id.rl_routemethod_second31);
        rl_routemethod_second32 = (RelativeLayout) findViewById(R.id.rl_routemethod_second32);
        rl_routemethod_second33 = (RelativeLayout) findViewById(R.id.rl_routemethod_second33);
        tv_trafficlight_count = (TextView) findViewById(R.id.tv_trafficlight_count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_returnmylocation:
                getMyLocation();
                break;
            case R.id.iv_enlarge:
                mAmap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_reduction:
                mAmap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            // Panel 1 of two routes. The other route, route[1], is redrawn with count 1 first,
            // then route[0] with count 0. The tapped route is therefore added last, gets the
            // highlighted image and is selected inside drawRoutes.
            case R.id.rl_routemethod_second21:
                tv_trafficlight_count.setText(trafficlight(0));
                set21textWhite();
                set22textBlack();
                HashMap<Integer, AMapNaviPath> girdpaths21 = mAMapNavi.getNaviPaths();
                AMapNaviPath firstone21 = girdpaths21.get(route[1]);
                drawRoutes(route[1], firstone21, 1);
                AMapNaviPath firstone210 = girdpaths21.get(route[0]);
                drawRoutes(route[0], firstone210, 0);
                break;
            // Mirror of the case above: route[1] becomes the selected route and route[0] is
            // redrawn in the plain style. The traffic-light text switches to position 1.
            case R.id.rl_routemethod_second22:
                tv_trafficlight_count.setText(trafficlight(1));
                set21textBlack();
                set22textWhite();
                HashMap<Integer, AMapNaviPath> girdpaths22 = mAMapNavi.getNaviPaths();
                AMapNaviPath firstone22 = girdpaths22.get(route[0]);
                drawRoutes(route[0], firstone22, 1);
                AMapNaviPath first230 = girdpaths22.get(route[1]);
                drawRoutes(route[1], first230, 0);
                break;
            // The three-route panels follow the same scheme. The two other routes are redrawn with
            // count 1, then the tapped one with count 0; here route[0] ends up selected.
            case R.id.rl_routemethod_second31:
                tv_trafficlight_count.setText(trafficlight(0));
                Log.e("DTQ", "点击了第一个");
                set31TextWhite();
                set32TextBlack();
                set33TextBlack();
                HashMap<Integer, AMapNaviPath> girdpaths = mAMapNavi.getNaviPaths();
                AMapNaviPath firstone = girdpaths.get(route[1]);
                drawRoutes(route[1], firstone, 1);
                AMapNaviPath secondone = girdpaths.get(route[2]);
                drawRoutes(route[2], secondone, 1);
                AMapNaviPath first0 = girdpaths.get(route[0]);
                drawRoutes(route[0], first0, 0);
                break;
            // Selects route[1]; route[0] and route[2] are redrawn unselected.
            case R.id.rl_routemethod_second32:
                tv_trafficlight_count.setText(trafficlight(1));
                Log.e("DTQ", "点击了第二个");
                set31TextBlack();
                set32TextWhite();
                set33TextBlack();
                HashMap<Integer, AMapNaviPath> girdpaths2 = mAMapNavi.getNaviPaths();
                AMapNaviPath firstone2 = girdpaths2.get(route[0]);
                drawRoutes(route[0], firstone2, 1);
                AMapNaviPath sencond2 = girdpaths2.get(route[2]);
                drawRoutes(route[2], sencond2, 1);
                AMapNaviPath first20 = girdpaths2.get(route[1]);
                drawRoutes(route[1], first20, 0);
                break;
            // Selects route[2]; route[0] and route[1] are redrawn unselected.
            case R.id.rl_routemethod_second33:
                tv_trafficlight_count.setText(trafficlight(2));
                Log.e("DTQ", "点击了第三个");
                set31TextBlack();
                set32TextBlack();
                set33TextWhite();
                HashMap<Integer, AMapNaviPath> girdpaths3 = mAMapNavi.getNaviPaths();
                AMapNaviPath firstone3 = girdpaths3.get(route[0]);
                drawRoutes(route[0], firstone3, 1);
                AMapNaviPath sencond3 = girdpaths3.get(route[1]);
                drawRoutes(route[1], sencond3, 1);
                AMapNaviPath first30 = girdpaths3.get(route[2]);
                drawRoutes(route[2], first30, 0);
                break;
            case R.id.btn_startnavi:
                sendBroadcast(new Intent("gotoguide"));
                Intent startnavi = new Intent(this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP with SINGLE_TOP finishes the
                // activities above it, including this one. The existing instance then receives the
                // intent through onNewIntent instead of being recreated.
                startnavi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityByAnim(startnavi);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前位置
     */
    private void getMyLocation() {
        // Clears the map's overlays before adding the position marker.
        mAmap.clear();
        // A latitude of exactly 0.0 in NaviConfig is treated as no known position. In that case
        // the toast ("location failed, please try again later") is shown instead of a marker.
        if (NaviConfig.startlocationlatitude != 0.0) {
            MarkerOptions mymapmarkerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
            mymapmarkerOptions.icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.position_icon)).position(latLng);
            mAmap.addMarker(mymapmarkerOptions);
            // Animates to the stored position at zoom level 15.
            CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
            mAmap.animateCamera(mUpdate);
        } else {
            Toast toast = Toast.makeText(this, "定位失败，请稍候再试", Toast.LENGTH_LONG);
            toast.show();
        }

    }

    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the map view, as TextureMapView requires.
        mRouteMapView.onResume();

    }

    protected void onPause() {
        super.onPause();
        mRouteMapView.onPause();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRouteMapView.onSaveInstanceState(outState);
    }

    protected void onDestroy() {
        super.onDestroy();
        mRouteMapView.onDestroy();
        startList.clear();
        wayList.clear();
        endList.clear();
        routeOverlays.clear();
        // Unregisters from the shared AMapNavi so it stops calling back into this finished
        // activity.
        mAMapNavi.removeAMapNaviListener(this);
        Log.e("DTQ", "RoutePlan mAMapNavi,ondestroy()");
    }

    /**
     * Location updates are not used here; getMyLocation reads the stored position from NaviConfig
     * instead.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * Of the AMapNaviListener callbacks in this class, only onCalculateRouteSuccess(int[]) and
     * onCalculateRouteFailure(int) have bodies; the rest are empty.
     */
    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    /**
     * Empty; results are handled in the int[] overload further down.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Empty; failures are handled in the int overload at the end of the class.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }


    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Runs after each successful calculation. It closes the dialog, stores routeIds in route,
     * shows and fills the panel for the route count, then draws every returned path.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // routeOverlays is cleared here without removing overlays from the map. clearRoute in
        // startCalcRoute already removed them before the calculation.
        routeOverlays.clear();
        dismissDialog();
        Log.e("DTQ", "算路成功");
        route = routeIds;
        // 清空上次计算的路径列表。
        routeOverlays.clear();
        // Only the counts 1, 2 and 3 have panels. For any other count the panel visibility is left
        // unchanged, although the loop below still draws every path.
        switch (routeIds.length) {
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
                break;
            case 3:
                rl_routesum1.setVisibility(View.GONE);
                ll_routesum2.setVisibility(View.GONE);
                ll_routesum3.setVisibility(View.VISIBLE);
                setSum3Route();
                break;
        }
        // getNaviPaths maps a route id to its path; the setSum methods above read it in the same
        // way.
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();

        // Walks from the last id to the first, so position 0 is drawn last with count 0 and
        // becomes the selected route. For ids {a, b, c} the drawing order is c, b, a.
        for (int i = routeIds.length - 1; i >= 0; i--) {
            AMapNaviPath path = paths.get(routeIds[i]);
            Log.e("DTQ", "i = " + i + "path = " + path);
            // Ids without an entry in the path map are skipped and get no overlay.
            if (path != null) {
                drawRoutes(routeIds[i], path, i);
            }
        }
        // With one route drawn, the only key in routeOverlays is that route's id, so this selects
        // it directly.
        if (routeIds.length == 1) {
            mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
        }
        // routeIndex carries over between successful calculations and is incremented after each
        // selection. It wraps to 0 once it reaches the overlay count.
        if (routeIndex >= routeOverlays.size()) {
            routeIndex = 0;
        }

        // The route at position 0 of routeIds, drawn with the highlighted style, is selected.
        int routeID = routeIds[0];
        mAMapNavi.selectRouteId(routeID);
        Log.e("DTQ", "选择的路线ID 是" + routeID);
        routeIndex++;
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onGpsOpenStatus(boolean open) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    /**
     * Empty; all setup is done in portOnCreate.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Fills the three-route panel with times from changetime and distances from getdistance. The
     * traffic-light line is set for route[0], which starts out as the selected route.
     */
    private void setSum3Route() {
        int moretime1 = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
        tv_guide_time31.setText(changetime(moretime1));
        tv_guide_distance31.setText(getdistance(0));
        tv_trafficlight_count.setText(trafficlight(0));
        int moretime2 = mAMapNavi.getNaviPaths().get(route[1]).getAllTime();
        tv_guide_time32.setText(changetime(moretime2));
        tv_guide_distance32.setText(getdistance(1));
        int moretime3 = mAMapNavi.getNaviPaths().get(route[2]).getAllTime();
        tv_guide_time33.setText(changetime(moretime3));
        tv_guide_distance33.setText(getdistance(2));
    }

    /**
     * Same as setSum3Route for two routes. The traffic-light line again starts with route[0].
     */
    private void setSum2Route() {
        int moretime1 = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
        tv_guide_time21.setText(changetime(moretime1));
        tv_guide_distance21.setText(getdistance(0));
        tv_trafficlight_count.setText(trafficlight(0));
        int moretime2 = mAMapNavi.getNaviPaths().get(route[1]).getAllTime();
        tv_guide_time22.setText(changetime(moretime2));
        tv_guide_distance22.setText(getdistance(1));
    }

    /**
     * Fills the one-route summary from route[0], the only id present.
     */
    private void setSum1Route() {
        int moretime = mAMapNavi.getNaviPaths().get(route[0]).getAllTime();
        Log.e("DTQ", "time = " + moretime);
        tv_guide_time1.setText(changetime(moretime));
        tv_guide_distance1.setText(getdistance(0));
        tv_trafficlight_count.setText(trafficlight(0));
    }

    /**
     * Formats a duration in seconds. Under 60 seconds gives 1 minute, under an hour gives whole
     * minutes, under a day gives hours plus leftover minutes, and otherwise days plus leftover
     * hours; a zero remainder drops its part. For example, 5400 gives 1小时30分钟 and 45 gives 1分钟.
     */
    private String changetime(int travelTime) {
        String mTravelTime = "";
        // Integer division floors, so 119 seconds becomes 1 minute; values are never rounded up.
        int travelTime1 = travelTime / 60;
        if (travelTime1 >= 60) {
            int travelTime2 = travelTime / 3600;
            if (travelTime2 >= 24) {
                // Days use whole hours only, so minutes are dropped. For 90000 seconds: 25 hours,
                // 25 / 24 = 1 day and 25 % 24 = 1 hour, giving 1天1小时.
                int travelTime3 = travelTime2 % 24;
                if (travelTime3 == 0) {
                    mTravelTime = travelTime2 / 24 + "天";
                } else {
                    mTravelTime = travelTime2 / 24 + "天" + travelTime3 + "小时";
                }

            } else {
                // Leftover minutes after the full hours; for 5400 seconds, (5400 % 3600) / 60 =
                // 30.
                int travelTime3 = (travelTime % 3600) / 60;
                if (travelTime3 == 0) {
                    mTravelTime = travelTime2 + "小时";
                } else {
                    mTravelTime = travelTime2 + "小时" + travelTime3 + "分钟";
                }
            }
        } else {
            if (travelTime1 < 60) {
                // Durations under a minute, including 0, still show as 1 minute.
                if (travelTime < 60) {
                    mTravelTime = "1分钟";
                } else {
                    mTravelTime = travelTime1 + "分钟";
                }
            }
        }
        return mTravelTime;
    }

    /**
     * Sums the traffic-light counts of every step of the route at position route_i in route. For
     * example, steps with 2, 0 and 3 lights give 红绿灯 5个 (5 traffic lights).
     */
    private String trafficlight(int route_i) {
        List<AMapNaviStep> stepnumber = mAMapNavi.getNaviPaths().get(route[route_i]).getSteps();
        int littlelights = 0;
        for (int i = 0; i < stepnumber.size(); i++) {
            littlelights = littlelights + stepnumber.get(i).getTrafficLightNumber();
        }
        return "红绿灯 " + littlelights + "个";
    }

    /**
     * Lengths below 1000 are shown as whole metres; longer ones as kilometres with one decimal.
     * For 12345: round(123.45) = 123, then 123 / 10.0 = 12.3公里. Exactly 1000 gives 1.0公里.
     */
    private String getdistance(int route_i) {
        if (mAMapNavi.getNaviPaths().get(route[route_i]).getAllLength() < 1000) {
            return mAMapNavi.getNaviPaths().get(route[route_i]).getAllLength() + "米";
        } else {
            double mDistance = Math.round((mAMapNavi.getNaviPaths().get(route[route_i]).getAllLength()) / 100.00) / 10.00;
            return mDistance + "公里";
        }
    }

    /**
     * 设置第一个路线框内文字的颜色，白色
     */
    private void set21textWhite() {
        // The selected style is a blue background with white text. The Black variants restore a
        // white background and black text.
        rl_routemethod_second21.setBackgroundColor(Color.parseColor("#69acff"));
        tv_method21.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_time21.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_distance21.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 设置第一个路线框内文字的颜色，黑色
     */
    private void set21textBlack() {
        rl_routemethod_second21.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method21.setTextColor(Color.parseColor("#000000"));
        tv_guide_time21.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance21.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * 设置第二个路线框内文字的颜色，白色
     */
    private void set22textWhite() {
        rl_routemethod_second22.setBackgroundColor(Color.parseColor("#69acff"));
        tv_method22.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_time22.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_distance22.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 设置第二个路线框内文字的颜色，黑色
     */
    private void set22textBlack() {
        rl_routemethod_second22.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method22.setTextColor(Color.parseColor("#000000"));
        tv_guide_time22.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance22.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * 设置三条路线时第一个线路框内文字的颜色
     */
    private void set31TextWhite() {
        rl_routemethod_second31.setBackgroundColor(Color.parseColor("#69acff"));
        tv_method31.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_time31.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_distance31.setTextColor(Color.parseColor("#ffffff"));
    }

    private void set31TextBlack() {
        rl_routemethod_second31.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method31.setTextColor(Color.parseColor("#000000"));
        tv_guide_time31.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance31.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * 设置第二个线路框内文字的颜色
     */
    private void set32TextWhite() {
        rl_routemethod_second32.setBackgroundColor(Color.parseColor("#69acff"));
        tv_method32.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_time32.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_distance32.setTextColor(Color.parseColor("#ffffff"));
    }

    private void set32TextBlack() {
        rl_routemethod_second32.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method32.setTextColor(Color.parseColor("#000000"));
        tv_guide_time32.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance32.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * 设置第三个线路框内文字的颜色
     */
    private void set33TextWhite() {
        rl_routemethod_second33.setBackgroundColor(Color.parseColor("#69acff"));
        tv_method33.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_time33.setTextColor(Color.parseColor("#ffffff"));
        tv_guide_distance33.setTextColor(Color.parseColor("#ffffff"));
    }

    private void set33TextBlack() {
        rl_routemethod_second33.setBackgroundColor(Color.parseColor("#ffffff"));
        tv_method33.setTextColor(Color.parseColor("#000000"));
        tv_guide_time33.setTextColor(Color.parseColor("#000000"));
        tv_guide_distance33.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Draws one path as a new RouteOverLay and stores it under routeId. Count 0 marks the
     * highlighted route: it uses the abc.png asset and is selected in AMapNavi. Any other count
     * uses bcd.png and selects nothing.
     */
    private void drawRoutes(int routeId, AMapNaviPath path, int count) {
        Log.e("DTQ", "count = " + count);
        calculateSuccess = true;
        // Resets the camera tilt to 0 before each route is drawn.
        mAmap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(mAmap, path, this);
        routeOverLay.setTrafficLine(false);//如果true 路线上显示交通拥堵或者畅通
        RouteOverlayOptions mRouteOverlayOptions = new RouteOverlayOptions();
        mRouteOverlayOptions.setLineWidth(50);
        AssetManager am = RoutePlanActivity.this.getAssets();
        // The old overlay for this id is removed from the map before the new one is stored, so
        // each id keeps a single drawn line.
        RouteOverLay oldOverLay = routeOverlays.get(routeId);
        if (oldOverLay != null) {
            oldOverLay.removeFromMap();
        }
        Log.e("DTQ", "开始画线");
        if (count == 0) {
            try {
                // If the asset cannot be read, the error is only logged. The overlay is still
                // added, with only the line width set in its options.
                InputStream in = am.open("abc.png");
                try {
                    mRouteOverlayOptions.setNormalRoute(BitmapFactory.decodeStream(in));
                } finally {
                    // Closed in finally so the stream is released even if decoding throws.
                    in.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            routeOverLay.setRouteOverlayOptions(mRouteOverlayOptions);
            routeOverLay.addToMap();
            routeOverlays.put(routeId, routeOverLay);
            // Each count-0 drawing selects its route, so the selection follows the last route
            // drawn with count 0.
            mAMapNavi.selectRouteId(routeId);
        } else {
            try {
                InputStream in = am.open("bcd.png");
                try {
                    mRouteOverlayOptions.setNormalRoute(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            routeOverLay.setRouteOverlayOptions(mRouteOverlayOptions);
            routeOverLay.addToMap();
            routeOverlays.put(routeId, routeOverLay);
        }
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // Closes the planning dialog and shows the error code in a toast (route calculation
        // failed). The summary panels are not changed.
        calculateSuccess = false;
        dismissDialog();
        showShortToast("计算路线失败，errorcode＝" + errorInfo);
    }


}
