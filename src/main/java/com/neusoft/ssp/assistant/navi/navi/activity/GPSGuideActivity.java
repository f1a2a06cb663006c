/*
 * Runs live route guidance on an AMap navigation view and draws its own guidance panel on top of
 * it. portOnCreate binds the views, gets the shared AMapNavi engine, and registers this activity
 * as both navigation and view listener. It then styles the map, route line and zoom buttons, and
 * starts guidance. The lifecycle callbacks forward to the navigation view, and onDestroy stops
 * guidance. Each onNaviInfoUpdate rewrites the remaining time, distance, turn distance, road names
 * and speed. Lifting a finger off the map swaps the speed readout for a control panel, and the
 * recenter, continue and north-up buttons swap it back.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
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
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.ZoomButtonView;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.util.MPhoneUtil;

public class GPSGuideActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener, View.OnClickListener {

    /**
     * Hosts the map and route; its own layout is hidden in setview so the custom widgets below
     * carry the guidance text.
     */
    private AMapNaviView mAMapNaviView;
    private View view;
    private AMap mAmap;
    private TextView tv_navi_time;
    private TextView tv_navi_distance;
    private TextView tv_turndistance;
    private TextView tv_curstreet;
    private TextView tv_nextstreet;
    private TextView tv_turndistance_text;
    private ImageView iv_speed;
    private TextView tv_speed;
    /**
     * Holds the view options read in setview; after that method runs, this field is not read
     * again.
     */
    private AMapNaviViewOptions options;
    private Button btn_navi_refresh;
    private Button btn_navi_seeall;
    private Button btn_navi_north_top;
    private Button trafficstatus;
    private ZoomButtonView myZoomButtonView;
    private Button iv_navi_exit;
    private Button continue_guide;
    /**
     * Spacer at the top of the layout whose height findView sets to the status bar height.
     */
    private View ll_view;
    private ProgressBar navi_progress;
    private RelativeLayout pre_location, rl_rightguidetext;
    private NextTurnTipView iv_guide;
    /**
     * Shared navigation engine fetched in findView; portOnCreate starts guidance on it, and
     * onDestroy stops it and removes this listener.
     */
    AMapNavi mAMapNavi;

    /**
     * Nothing is inflated or started on this path, so no field here is assigned by it.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        // findView must run after the layout is set, because every lookup reads views from it, and
        // before the calls below, which use the fields it fills.
        setContentView(R.layout.activity_gps_guide);
        findView();
        // The navigation view gets its onCreate before any listener, option or mode is applied to
        // it, matching the onResume, onPause and onDestroy forwarding below.
        mAMapNaviView.onCreate(savedInstanceState);
        setListener();
        setview();
        mAMapNavi.startNavi(1);
        // Traffic colouring starts off; the trafficstatus button's selected state is its only
        // record of this setting, and onClick toggles both together.
        mAMapNaviView.setTrafficLine(false);
    }

    private void setview() {
        // Hides the SDK's built-in guidance layout and traffic bar and swaps in app drawables for
        // the car, start and end markers, before the route width and zoom buttons are set up.
        options = mAMapNaviView.getViewOptions();
        options.setLayoutVisible(false);
        options.setTrafficBarEnabled(false);
        options.setCarBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.car));
        options.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.position_map_icon_start));
        options.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.navi_end));
        options.setRealCrossDisplayShow(false);
        mAMapNavi.setEmulatorNaviSpeed(60);
        // A negative bottom margin pushes the logo below the visible edge of the map.
        mAMapNaviView.getMap().getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        mAMapNaviView.setLazyNextTurnTipView(iv_guide);
        mAMapNaviView.setLazyNextTurnTipView(iv_guide);
        AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
        // The route overlay is given a line width of 50, and the options are written back with
        // setViewOptions so the change reaches the view.
        RouteOverlayOptions options1 = new RouteOverlayOptions();
        options1.setLineWidth(50);
        options.setRouteOverlayOptions(options1);
        mAMapNaviView.setViewOptions(options);
        ImageView botton = myZoomButtonView.getZoomOutBtn();
        ImageView topButton = myZoomButtonView.getZoomInBtn();
        // The zoom-in button gets the enlarge background; topButton is then re-pointed at the
        // zoom-out button, which gets the reduce background and a 10 dp top margin.
        topButton.setBackgroundResource(R.drawable.dtq_enlargeguide);
        topButton = myZoomButtonView.getZoomOutBtn();
        topButton.setBackgroundResource(R.drawable.dtq_reductionguide);
        // The cast holds only while the zoom buttons sit inside a LinearLayout; any other parent
        // throws ClassCastException here.
        LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) topButton.getLayoutParams();
        layoutParams.setMargins(0,MPhoneUtil.getInstance().dip2px(this,10),0,0);
        topButton.setLayoutParams(layoutParams);
        // The customised zoom control is handed to the navigation view only after its buttons are
        // styled.
        mAMapNaviView.setLazyZoomButtonView(myZoomButtonView);
    }

    @Override
    public void onClick(View v) {
        // Each toggle button uses its own selected state to remember which mode is active, and
        // flips that state after acting.
        switch (v.getId()) {
            case R.id.btn_navi_seeall:
                // Selected means the full-route overview is showing, so a second press returns to
                // the locked, car-following camera.
                if (btn_navi_seeall.isSelected()) {
                    mAMapNaviView.recoverLockMode();
                } else {
                    mAMapNaviView.displayOverview();
                    //展示全程
                }
                btn_navi_seeall.setSelected(!btn_navi_seeall.isSelected());
                break;
            case R.id.btn_navi_north_top:
                // Picks mode 0 when the button is selected and mode 1 otherwise; both branches
                // then hide the control panel.
                if (btn_navi_north_top.isSelected()) {
                    mAMapNaviView.setNaviMode(0);
                    setmovenavidismis();
                } else {
                    mAMapNaviView.setNaviMode(1);
                    setmovenavidismis();
                }
                btn_navi_north_top.setSelected(!btn_navi_north_top.isSelected());
                break;
            case R.id.trafficstatus:

                if (trafficstatus.isSelected()) {
                    mAMapNaviView.setTrafficLine(false);
                } else {
                    mAMapNaviView.setTrafficLine(true);
                }
                trafficstatus.setSelected(!trafficstatus.isSelected());
                break;
            case R.id.btn_navi_refresh:
            // Recenter and continue share one action: lock the camera back on the car and restore
            // the speed readout.
            case R.id.continue_guide:
                mAMapNaviView.recoverLockMode();
                setmovenavidismis();
                break;
            case R.id.iv_navi_exit:
                finishByAnim();
                break;
            default:
                break;
        }
    }

    private void setListener() {
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNavi.addAMapNaviListener(this);
        // findView has already read the map, so this lookup runs only if that value is null.
        if (mAmap == null) {
            mAmap = mAMapNaviView.getMap(); //获取地图对象
        }
        // Of these gesture callbacks, only onUp does anything: when a finger lifts after any
        // touch, the control panel is shown.
        mAmap.setAMapGestureListener(new AMapGestureListener() {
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
                setmovenavi();
            }

            @Override
            public void onMapStable() {

            }
        });
        // One click listener serves all six buttons, and onClick tells them apart by view id.
        btn_navi_refresh.setOnClickListener(this);
        btn_navi_seeall.setOnClickListener(this);
        btn_navi_north_top.setOnClickListener(this);
        trafficstatus.setOnClickListener(this);
        continue_guide.setOnClickListener(this);
        iv_navi_exit.setOnClickListener(this);
    }

    /**
     * Shows the map controls and removes the speed icon and text; GONE also drops the space they
     * take.
     */
    private void setmovenavi() {
        iv_speed.setVisibility(View.GONE);
        tv_speed.setVisibility(View.GONE);
        btn_navi_refresh.setVisibility(View.VISIBLE);
        btn_navi_seeall.setVisibility(View.VISIBLE);
        btn_navi_north_top.setVisibility(View.VISIBLE);
        trafficstatus.setVisibility(View.VISIBLE);
        continue_guide.setVisibility(View.VISIBLE);
        myZoomButtonView.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of setmovenavi: brings back the speed readout and makes the controls INVISIBLE,
     * so they keep their layout space and the panel keeps its size.
     */
    private void setmovenavidismis() {
        iv_speed.setVisibility(View.VISIBLE);
        tv_speed.setVisibility(View.VISIBLE);
        btn_navi_refresh.setVisibility(View.INVISIBLE);
        btn_navi_seeall.setVisibility(View.INVISIBLE);
        btn_navi_north_top.setVisibility(View.INVISIBLE);
        trafficstatus.setVisibility(View.INVISIBLE);
        continue_guide.setVisibility(View.INVISIBLE);
        myZoomButtonView.setVisibility(View.INVISIBLE);
    }

    private void findView() {
        ll_view=findViewById(R.id.view);
        // Sizes the spacer to the status bar height so the content below starts under the status
        // bar.
        ViewGroup.LayoutParams layoutParams=ll_view.getLayoutParams();
        layoutParams.height=MPhoneUtil.getInstance().getStatusBarHeight(this);
        ll_view.setLayoutParams(layoutParams);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAmap = mAMapNaviView.getMap();
        try {
            // Passing the application context keeps the engine from holding a reference to this
            // activity.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            // A checked AMapException becomes an unchecked one here, so a failed engine setup
            // aborts creation instead of leaving mAMapNavi null.
            throw new IllegalStateException(e);
        }
        tv_navi_time = (TextView) findViewById(R.id.tv_navi_time);
        tv_navi_distance = (TextView) findViewById(R.id.tv_navi_distance);
        tv_turndistance = (TextView) findViewById(R.id.tv_turndistance);
        tv_curstreet = (TextView) findViewById(R.id.tv_curstreet);
        tv_nextstreet = (TextView) findViewById(R.id.tv_nextstreet);
        tv_turndistance_text = (TextView) findViewById(R.id.tv_turndistance_text);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        iv_speed = (ImageView) findViewById(R.id.iv_speed);
        btn_navi_refresh = (Button) findViewById(R.id.btn_navi_refresh);
        btn_navi_seeall = (Button) findViewById(R.id.btn_navi_seeall);
        btn_navi_north_top = (Button) findViewById(R.id.btn_navi_north_top);
        trafficstatus = (Button) findViewById(R.id.trafficstatus);
        myZoomButtonView = (ZoomButtonView) findViewById(R.id.myZoomButtonView);
        iv_navi_exit = (Button) findViewById(R.id.iv_navi_exit);
        continue_guide = (Button) findViewById(R.id.continue_guide);
        iv_guide = (NextTurnTipView) findViewById(R.id.iv_guide);
        rl_rightguidetext = (RelativeLayout) findViewById(R.id.rl_rightguidetext);
        navi_progress = (ProgressBar) findViewById(R.id.navi_progress);
        pre_location = (RelativeLayout) findViewById(R.id.pre_location);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Stopping guidance and removing this listener keeps the shared engine from calling back
        // into a destroyed activity.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
    }

    /**
     * From here on, the listener callbacks are left empty to satisfy the interfaces; the only ones
     * with bodies are onNaviInfoUpdate and onNaviBackClick.
     */
    @Override
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo AMapNaviTrafficFacilityInfo) {
    }


    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }


    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    /**
     * Treats the remaining path time as seconds and the distances as metres, as the divisions by
     * 60, 3600 and 1000 show.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        // Hours appear only when the whole minutes exceed 60. For example, 3600 s gives 60 and
        // shows "60分钟", while 3660 s gives 61 and shows "1小时1分钟". 7200 s leaves no remainder and
        // shows "2小时".
        if (naviinfo.getPathRetainTime() / 60 > 60) {
            if (naviinfo.getPathRetainTime() % 3600 == 0) {
                tv_navi_time.setText(naviinfo.getPathRetainTime() / 3600 + "小时");
            } else {
                tv_navi_time.setText(naviinfo.getPathRetainTime() / 3600 + "小时" + naviinfo.getPathRetainTime() % 3600 / 60 + "分钟");
            }
        } else {
            tv_navi_time.setText(naviinfo.getPathRetainTime() / 60 + "分钟");
        }
        if (naviinfo.getPathRetainDistance() < 1000) {
            tv_navi_distance.setText(naviinfo.getPathRetainDistance() + "米");
        } else {
            // Rounds to one decimal place in kilometres. For example, 12345 m becomes 123.45,
            // rounds to 123, and shows "12.3公里"; exactly 1000 m shows "1.0公里".
            tv_navi_distance.setText((Math.round((double) naviinfo.getPathRetainDistance() / 100) / 10.0) + "公里");
        }
        // Unlike the total distance, this test is strictly greater than 1000. So 1000 m shows
        // "1000" with "米后", and 1500 m shows "1.5" with "公里后".
        if (naviinfo.getCurStepRetainDistance() > 1000) {
            tv_turndistance.setText((Math.round((double) naviinfo.getCurStepRetainDistance() / 100) / 10.0) + "");
            tv_turndistance_text.setText("公里后");
        } else {
            tv_turndistance.setText(naviinfo.getCurStepRetainDistance() + "");
            tv_turndistance_text.setText("米后");
        }
        tv_curstreet.setText(naviinfo.getCurrentRoadName());
        tv_nextstreet.setText(naviinfo.getNextRoadName());
        // The speed is shown as a bare number, with no unit.
        tv_speed.setText(naviinfo.getCurrentSpeed() + "");
        // The first update swaps the loading progress and pre-location views for the turn icon and
        // guidance text; later updates repeat these calls with no further change.
        navi_progress.setVisibility(View.GONE);
        pre_location.setVisibility(View.GONE);
        iv_guide.setVisibility(View.VISIBLE);
        rl_rightguidetext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    /**
     * Lock changes reported by the view are not mirrored into the panel or into btn_navi_seeall's
     * selected state; only touch-up and button clicks change them.
     */
    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onPlayRing(int i) {
    }

    /**
     * Returns false on every call and takes no other action.
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviCancel() {
    }

    /**
     * A map-mode change from the view leaves btn_navi_north_top's selected state untouched.
     */
    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onNaviViewShowMode(int mode) {

    }

    @Override
    public void onMapTypeChanged(int mapType) {
    }
}
