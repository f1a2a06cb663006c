/*
 * Runs a simulated navigation session on an AMap navigation view whose default layout is hidden
 * and replaced by this activity's own panels. portOnCreate binds the views, starts the view's
 * lifecycle, registers listeners, applies view options and starts navigation last. Each
 * onNaviInfoUpdate callback fills the time, distance, turn, road and speed panels. Lifting a
 * finger off the map swaps the speed readout for the map controls (setmovenavi), and the refresh,
 * continue and north-up buttons swap them back (setmovenavidismis). Each toggle button keeps its
 * on/off state in its own selected flag, and most SDK callbacks here are empty.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * @Description: 导航页面
 */
public class NaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener, View.OnClickListener {
    /**
     * Handed to the navigation view in setview as its lazy next-turn view, so the SDK draws the
     * turn icon into this layout view.
     */
    private NextTurnTipView iv_guide;
    private Button iv_navi_exit;
    private TextView tv_navi_time;
    private TextView tv_navi_distance;
    private TextView tv_turndistance;
    private TextView tv_turndistance_text;
    private TextView tv_curstreet;
    private TextView tv_nextstreet;
    private TextView tv_speed;
    private ImageView iv_speed;
    private AMapNaviView mAMapNaviView;
    /**
     * Obtained in findView from AMapNavi.getInstance with the application context; navigation is
     * started, stopped and unregistered through it.
     */
    AMapNavi mAMapNavi;
    private AMapNaviViewOptions options;
    private AMap mAmap;
    /**
     * Spacer whose height findView sets to the status bar height, so the panels below start under
     * the status bar.
     */
    private View ll_view;// 通知栏高度
    private View view;
    private Button btn_navi_refresh;// 刷新
    /**
     * Selected while the route overview is shown; onClick reads the flag before flipping it.
     */
    private Button btn_navi_seeall;// 鸟瞰
    /**
     * Selected state picks which navi mode onClick applies next.
     */
    private Button btn_navi_north_top;// 视角
    /**
     * Selected means the traffic line is on; onResume reads this flag to reapply the line.
     */
    private Button trafficstatus;// 路况
    private Button continue_guide;
    private ZoomButtonView myZoomButtonView;// 缩放按钮

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_navi);
        findView();
        // The navigation view gets its lifecycle onCreate after findView has bound it and before
        // setListener and setview read its map and options.
        mAMapNaviView.onCreate(savedInstanceState);
        setListener();
        setview();
        // Navigation starts only after the navi listener is registered, so the first
        // onNaviInfoUpdate already reaches this activity.
        mAMapNavi.startNavi(2);// 模拟导航
    }

    /**
     * 样式设置
     */
    private void setview() {
        // These edits go to the object getViewOptions returns; the setViewOptions call further
        // down is what submits view options back to the view.
        options = mAMapNaviView.getViewOptions();
        options.setLayoutVisible(false);  //不显示默认view
        options.setTrafficBarEnabled(false);   //关闭路况条
        options.setStartPointBitmap(null);  //不设置起点图标

        options.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.navi_end));  //设置终点图标
        options.setRealCrossDisplayShow(false);  //路口放大图

        // Affects only simulated navigation, which portOnCreate starts after this.
        mAMapNavi.setEmulatorNaviSpeed(60);  //模拟导航速度
        mAMapNaviView.getMap().getUiSettings().setLogoBottomMargin(-50);// 隐藏logo
        mAMapNaviView.setLazyNextTurnTipView(iv_guide);
        mAMapNaviView.setLazyNextTurnTipView(iv_guide);
        AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
        // A fresh RouteOverlayOptions sets only the line width; its other fields stay at the
        // defaults of a new instance.
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        routeOverlayOptions.setLineWidth(50);
        viewOptions.setRouteOverlayOptions(routeOverlayOptions);
        mAMapNaviView.setViewOptions(viewOptions);
        // 自定义缩放按钮
        ImageView zoomIn = myZoomButtonView.getZoomInBtn();
        ImageView zoomOut = myZoomButtonView.getZoomOutBtn();
        zoomIn.setBackgroundResource(R.drawable.dtq_enlargeguide);
        zoomOut.setBackgroundResource(R.drawable.dtq_reductionguide);
        // The cast requires the zoom-out button's parent to be a LinearLayout; any other parent
        // layout throws ClassCastException here.
        LinearLayout.LayoutParams zoomParam = (LinearLayout.LayoutParams) zoomOut.getLayoutParams();
        // Puts a 10 dp gap above the zoom-out button, converted to pixels for this screen by
        // dip2px.
        zoomParam.setMargins(0, MPhoneUtil.getInstance().dip2px(NaviActivity.this, 10), 0, 0);
        zoomOut.setLayoutParams(zoomParam);
        // Set after the backgrounds and margin so the view the SDK drives already has the custom
        // look.
        mAMapNaviView.setLazyZoomButtonView(myZoomButtonView);
    }

    @Override
    public void onClick(View v) {
        // Each toggle branch reads isSelected before flipping it, so the branch taken reflects the
        // state before this click.
        switch (v.getId()) {
            case R.id.iv_navi_exit:
                finish();
                break;

            case R.id.btn_navi_seeall:
                // First tap shows the whole route; second tap returns the camera to following the
                // car.
                if (btn_navi_seeall.isSelected()) {
                    mAMapNaviView.recoverLockMode();
                } else {
                    mAMapNaviView.displayOverview();
                }
                btn_navi_seeall.setSelected(!btn_navi_seeall.isSelected());
                break;
            case R.id.btn_navi_north_top:
                // Both branches hide the map controls again; only the mode value differs with the
                // selected flag.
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
                // Turns the traffic line off when it was on and on when it was off, then flips the
                // flag that onResume reads.
                if (trafficstatus.isSelected()) {
                    mAMapNaviView.setTrafficLine(false);
                } else {
                    mAMapNaviView.setTrafficLine(true);
                }
                trafficstatus.setSelected(!trafficstatus.isSelected());
                break;
            // Refresh and continue share one action: return to following the car and hide the map
            // controls.
            case R.id.btn_navi_refresh:
            case R.id.continue_guide:
                mAMapNaviView.recoverLockMode();
                setmovenavidismis();
                break;

            default:
                break;
        }

    }

    /**
     * Registers this activity with both the navigation view and the navigation singleton; the null
     * check covers mAmap not yet being set by findView.
     */
    private void setListener() {
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNavi.addAMapNaviListener(this);
        if (mAmap == null) {
            mAmap = mAMapNaviView.getMap();
        }
        // Only onUp acts, so each finger lift on the map brings up the map controls; the other
        // gestures are ignored.
        mAmap.setAMapGestureListener(new AMapGestureListener() {
            public void onDown(float x, float y) {

            }

            public void onUp(float x, float y) {
                setmovenavi();
            }

            public void onSingleTap(float x, float y) {

            }

            public void onMapStable() {

            }

            public void onLongPress(float x, float y) {

            }

            public void onFling(float x, float y) {

            }

            public void onScroll(float x, float y) {

            }

            public void onDoubleTap(float x, float y) {

            }
        });
        // All six buttons route through onClick, which tells them apart by view id.
        btn_navi_refresh.setOnClickListener(this);
        btn_navi_seeall.setOnClickListener(this);
        btn_navi_north_top.setOnClickListener(this);
        trafficstatus.setOnClickListener(this);
        continue_guide.setOnClickListener(this);
        iv_navi_exit.setOnClickListener(this);
    }

    /**
     * The speed views use GONE and release their layout space, while setmovenavidismis hides the
     * controls with INVISIBLE so they keep theirs.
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


    /**
     * Must run after setContentView, since every lookup here reads the inflated activity_navi
     * layout.
     */
    private void findView() {
        //通知栏高度
        ll_view = findViewById(R.id.view);
        ViewGroup.LayoutParams params = ll_view.getLayoutParams();
        // Status bar height in pixels from MPhoneUtil, so the spacer matches the device.
        params.height = MPhoneUtil.getInstance().getStatusBarHeight(this);
        ll_view.setLayoutParams(params);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);// 初始化控件
        // setListener relies on this value and only fetches the map again if it is null.
        mAmap = mAMapNaviView.getMap();// 取出AMap相关对象
        try {
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        } catch (AMapException e) {
            // Wrapped in an unchecked exception, so a failed SDK init aborts creation instead of
            // leaving mAMapNavi null for later calls.
            throw new IllegalStateException(e);
        }// 帮助类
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
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation view must be resumed along with the activity for the map to keep
        // rendering.
        mAMapNaviView.onResume();
        // Every resume reapplies the traffic line state shown by the traffic button.
        mAMapNaviView.setTrafficLine(trafficstatus.isSelected()); // 路况条带，false默认关闭，true开启
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed, then navigation is stopped and this listener removed, so
        // navigation callbacks no longer reach the views of this finished activity.
        mAMapNaviView.onDestroy();
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
    }
    // ...........................................................导航监听............................................................//

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int naviType) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String text) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int wayId) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Remaining time is handled in seconds with integer division: 3600 s is 60 whole minutes,
        // not over 60, so it shows "60分钟"; 7200 s gives "2小时"; 5430 s gives 1 hour plus 1830/60 =
        // 30, so "1小时30分钟".
        if (naviInfo.getPathRetainTime() / 60 > 60) {
            if (naviInfo.getPathRetainTime() % 3600 == 0) {
                tv_navi_time.setText((naviInfo.getPathRetainTime() / 3600) + "小时");
            } else {
                tv_navi_time.setText((naviInfo.getPathRetainTime() / 3600) + "小时" + ((naviInfo.getPathRetainTime() % 3600 / 60) + "分钟"));
            }
        } else {
            tv_navi_time.setText(naviInfo.getPathRetainTime() / 60 + "分钟");
        }
        // Below 1000 m the raw metres show; otherwise 12345 m becomes 12345/100 = 123.45, rounded
        // to 123, divided by 10 to "12.3公里", and 10000 m shows "10.0公里".
        if (naviInfo.getPathRetainDistance() < 1000) {
            tv_navi_distance.setText(naviInfo.getPathRetainDistance() + "米");
        } else {
            tv_navi_distance.setText((Math.round((double) naviInfo.getPathRetainDistance() / 100) / (double) 10) + "公里");// 公里后保留一位小数
        }
        // Here the test is above 1000, so exactly 1000 m shows as metres; 1550 m gives round(15.5)
        // = 16, shown as "1.6" with "公里后".
        if (naviInfo.getCurStepRetainDistance() > 1000) {
            tv_turndistance.setText("" + Math.round((double) naviInfo.getCurStepRetainDistance() / 100) / (double) 10);
            tv_turndistance_text.setText("公里后");
        } else {
            tv_turndistance.setText(naviInfo.getCurStepRetainDistance() + "");
            tv_turndistance_text.setText("米后");
        }
        tv_curstreet.setText(naviInfo.getCurrentRoadName());
        tv_nextstreet.setText(naviInfo.getNextRoadName());
        // Speed is shown as the raw number from NaviInfo; any unit label comes from the layout.
        tv_speed.setText(naviInfo.getCurrentSpeed() + "");

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {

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

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }


    // ...........................................................导航监听............................................................//
    // ...........................................................界面监听............................................................//

    @Override
    public void onNaviCancel() {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {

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
    public void onLockMap(boolean isLock) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int mapType) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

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
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }
}
