/*
 * Tracks the user's car on an AMap map. A terminal-state request, repeated every TIME ms, picks
 * the mode: with the terminal out of the car it draws a bubble showing the last active time, and
 * with the terminal in the car it fetches the latest vehicle record, which gives a parked point, a
 * driving track, or both. Network callbacks post numbered messages to carHandler, which updates
 * the text, markers and polyline and reverse-geocodes the car point into the address views. The
 * distance button routes from the latest location fix to that car point through AMapNavi, and
 * onCalculateRouteSuccess draws the routes and shows their length.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import com.neusoft.ssp.assistant.util.HostSetting;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapOptions;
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
import com.amap.api.maps.model.PolylineOptions;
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
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RouteSearch;
import com.android.volley.VolleyError;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.ActCarXWalk;
import com.neusoft.ssp.assistant.navi.navi.entity.NaviConfig;
import com.neusoft.ssp.assistant.navi.navi.utils.NetBroadcastReceiver;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：车辆追踪
 */
public class CarTrackingActivity extends BaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AMapNaviListener, NetBroadcastReceiver.NetEvevt {

    // 高德地图控制类
    private TextureMapView mMapView;
    /**
     * Location client created in setupLocationStyle; it feeds LocationListenner and is stopped and
     * destroyed in onDestroy.
     */
    private AMapLocationClient mLocClient;
    private MyLocationStyle myLocationStyle;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Latest location fix as a navigation point, set by LocationListenner; calculateCarAndMe will
     * not route while it is null.
     */
    private NaviLatLng startpoint;
    /**
     * Route destination, set from the parked point (message 3) or the last track point (message
     * 6); while null the distance button only shows a toast.
     */
    private NaviLatLng endnavipoint;
    /**
     * Same fix as a map point; it places the person marker, and setbottomtext leaves the distance
     * text alone while it is null.
     */
    private LatLng startmappoint;
    private LatLng endmappoint;
    /**
     * Created in portOnCreate before setupLocationStyle registers it with mLocClient.
     */
    public LocationListenner myListener;
    /**
     * Bubble marker for the terminal-out state; messages 3 and 4 remove it before drawing anew.
     */
    private Marker zhizimarker;

    /**
     * Status icon that switches between the parked, driving and distance images.
     */
    private ImageView iv_carposition;

    /**
     * Status text: parked duration, driving notice, or distance to the car.
     */
    private TextView tv_stopcar;
    /**
     * Address of the car point, written by onRegeocodeSearched together with
     * tv_locationdetail_out.
     */
    private TextView tv_locationdetail;
    private TextView tv_lasttime;
    private TextView tv_locationdetail_out;

    /**
     * Mode buttons panel; it is hidden when offline or when the terminal is out of the car, and
     * ll_cartrack_nonet with its retry button takes its place offline.
     */
    private LinearLayout ll_cartrackchoose;
    private LinearLayout ll_cartrack_nonet;
    private RelativeLayout rl_zhiziout;

    private ViewTitleBar titleBar;

    /**
     * The selection state of btn_wheremycar is what onNetChange reads to decide which request to
     * repeat.
     */
    private Button btn_wheremycar, btn_distance;
    private Button btn_nonet;

    /**
     * Reverse geocoder; its results arrive in onRegeocodeSearched.
     */
    private GeocodeSearch mGeoSearch;
    private Marker endcarmarker;
    /**
     * Last parked point, or in message 4 the person's fix; it starts the track polyline and
     * anchors the camera bounds, and once set it is kept across refreshes.
     */
    LatLng endcarpoint;

    /**
     * Parsed from the vehicle record's location array; null or zero makes message 3 stop right
     * after removing the old markers.
     */
    Double stopcarlatitude;
    Double stopcarlongitude;
    /**
     * Traffic textures for route overlays, built by setoptions and applied in drawRoutes.
     */
    private RouteOverlayOptions options;
    private RouteSearch mRouteSearch;

    /**
     * Only the value 1 makes LocationListenner redraw the person marker on each fix.
     */
    int choosetype = -1;// 默认-1,0是看我的车在哪里，1是查看我和车的距离

    /**
     * Alpha 0, so the accuracy circle around the location dot is fully transparent.
     */
    private static final int FILL_COLOR = Color.argb(0, 255, 255, 255);

    /**
     * Created in portOnCreate on the main thread, so UI work posted from network callbacks runs
     * there; it handles messages 0 to 6 and 10.
     */
    private Handler carHandler;
    /**
     * Message 1 redraws the person marker; onDestroy sets it to null so later fixes post nothing.
     */
    private Handler updatemylocationHandler;

    /**
     * Static reference set to this in portOnCreate and cleared in onDestroy only while it still
     * points at this instance.
     */
    public static NetBroadcastReceiver.NetEvevt event;

    /**
     * Query parameters shared by both requests; it holds only "esn", read once at creation.
     */
    Map<String, String> map = new HashMap<String, String>();

    /**
     * Formatted parked duration shown by message 0.
     */
    String carstoptime;

    /**
     * Formatted activeTime from the terminal state, shown by message 2 and inside the message 4
     * bubble.
     */
    String date;

    /**
     * Most recent location fix; message 4 falls back to it when no car point is known.
     */
    AMapLocation aLocation;

    /**
     * Written only by the listener built in requestesn, which also stores it in MApplication.
     */
    private String esn;

    /**
     * Endpoint for the latest vehicle record, requested by message 5.
     */
    private String LastVehicelURL = HostSetting.url("https://api.vehicle.example/dalsabex/vc/getLatestVehicle");
    /**
     * Endpoint for the terminal state, polled by requestcartrack.
     */
    private String TerminalState = HostSetting.url("https://api.vehicle.example/dalsabex/vc/getTerminalState");

    /**
     * startList and endList hold one point each per route request; wayList is never filled here,
     * so routes have no waypoints.
     */
    private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
    /**
     * Route overlays keyed by route id so clearRoute can remove them all before a new calculation.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
    /**
     * First route of the last successful calculation; getdistance reads its length.
     */
    AMapNaviPath path_draw;

    /**
     * Track points in server order, replaced on each response that carries more than one point.
     */
    private List<LatLng> list_points = new ArrayList<LatLng>();
    private Marker startcarmarker_driving;
    private Marker endcarmarker_driving;
    private Marker startpersonmarker;

    /**
     * AMapNavi singleton; this activity registers as listener in portOnCreate and unregisters in
     * onDestroy.
     */
    private AMapNavi mAMapNavi;

    /**
     * Poll interval in milliseconds: 30 s between terminal-state requests.
     */
    private int TIME = 30 * 1000;// 时间间隔

    /**
     * Runs the self-reposting poll Runnable; onDestroy empties it and sets it to null.
     */
    private Handler timerHandler = new Handler();

    /**
     * Portrait setup: registers for network changes, prepares navigation, map, geocoder and
     * location in an order where each step needs the one before, builds both handlers, then shows
     * a dialog, requests the terminal state at once and schedules repeats every TIME.
     */
    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_tracking);
        // Keyed by class name so onDestroy can remove exactly this entry.
        NetBroadcastReceiver.events.put(CarTrackingActivity.class.getName(), this);
        mMapView = (TextureMapView) findViewById(R.id.cartrack_amapview);

        // getInstance declares AMapException; it is rethrown unchecked, so a failure aborts
        // creation of the screen.
        try {
            mAMapNavi = AMapNavi.getInstance(this);
        } catch (AMapException e) {
            throw new IllegalStateException(e);
        }
        mAMapNavi.addAMapNaviListener(this);

        // The map view must receive its lifecycle call before setUpMap asks it for the map.
        mMapView.onCreate(savedInstanceState);
        event = this;
        myListener = new LocationListenner();

        // Overlay textures must exist before any route is drawn.
        setoptions();

        // 初始化UI
        iv_carposition = (ImageView) findViewById(R.id.iv_carposition);

        tv_stopcar = (TextView) findViewById(R.id.tv_stopcar);

        tv_locationdetail = (TextView) findViewById(R.id.tv_locationdetail);

        tv_lasttime = (TextView) findViewById(R.id.tv_lasttime);

        tv_locationdetail_out = (TextView) findViewById(R.id.tv_locationdetail_out);

        titleBar = (ViewTitleBar) findViewById(R.id.cartrack_viewtitle);

        titleBar.setCenterTv("车辆追踪");
        titleBar.setLeftBackBtn(null);

        btn_wheremycar = (Button) findViewById(R.id.btn_wheremycar);
        // The "where is my car" mode is selected at start, which onNetChange relies on, although
        // choosetype stays -1 until a button is tapped.
        btn_wheremycar.setSelected(true);
        btn_distance = (Button) findViewById(R.id.btn_distance);
        btn_nonet = (Button) findViewById(R.id.btn_nonet);
        rl_zhiziout = (RelativeLayout) findViewById(R.id.rl_zhiziout);
        btn_nonet.setOnClickListener(this);
        ll_cartrack_nonet = (LinearLayout) findViewById(R.id.ll_cartrack_nonet);
        ll_cartrackchoose = (LinearLayout) findViewById(R.id.ll_cartrackchoose);
        btn_wheremycar.setOnClickListener(this);
        btn_distance.setOnClickListener(this);
        mRouteSearch = new RouteSearch(this);

        mGeoSearch = new GeocodeSearch(this);
        mGeoSearch.setOnGeocodeSearchListener(this);
        // 请求参数
        map.put("esn", MApplication.getInstance().getEsn());

        // setupLocationStyle uses aMap, so setUpMap has to run first.
        setUpMap();
        setupLocationStyle();
        carHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Parked: shows the duration from carstoptime, set before this message is
                    // posted.
                    case 0:
                        tv_stopcar.setText("已停车 " + carstoptime);
                        iv_carposition.setBackgroundResource(R.mipmap.cond_icon_dstop);
                        break;
                    case 1:
                        iv_carposition.setBackgroundResource(R.mipmap.cond_icon_driving);
                        tv_stopcar.setText("车辆行驶中...");
                        break;
                    // Terminal time text; posted after 4 or 5, with date already assigned.
                    case 2:
                        tv_lasttime.setText(date);
                        break;
                    // Parked point: old car markers are removed first, then a valid point gets a
                    // marker, a zoom-16 camera move, becomes the route destination, and is
                    // reverse-geocoded.
                    case 3:
                        if (endcarmarker != null) {
                            endcarmarker.remove();
                        }
                        if (endcarmarker_driving != null) {
                            endcarmarker_driving.remove();
                        }
                        if (zhizimarker != null) {
                            zhizimarker.remove();
                        }
                        if (startcarmarker_driving != null) {
                            startcarmarker_driving.remove();
                        }
                        // With no usable coordinates the old markers are still removed, while
                        // endcarpoint and endnavipoint keep their previous values.
                        if (stopcarlatitude == null || stopcarlongitude == null || stopcarlatitude == 0 || stopcarlongitude == 0) {
                            break;
                        }
                        endcarpoint = new LatLng(stopcarlatitude, stopcarlongitude);
                        MarkerOptions m_carstop = new MarkerOptions();
                        m_carstop.position(endcarpoint).icon(BitmapDescriptorFactory.fromResource(R.mipmap.cond_icon_dcar));
                        endcarmarker = aMap.addMarker(m_carstop);
                        CameraUpdate mUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(stopcarlatitude, stopcarlongitude), 16);
                        aMap.animateCamera(mUpdate);
                        LatLonPoint mPoint = new LatLonPoint(stopcarlatitude, stopcarlongitude);
                        endmappoint = new LatLng(stopcarlatitude, stopcarlongitude);
                        endnavipoint = new NaviLatLng(stopcarlatitude, stopcarlongitude);
                        // Asks for the address within 200 m of the point, in AMap coordinates.
                        RegeocodeQuery query = new RegeocodeQuery(mPoint, 200, GeocodeSearch.AMAP);
                        mGeoSearch.getFromLocationAsyn(query);
                        break;
                    case 4:
                        // The bubble is drawn only in portrait; otherwise this message does
                        // nothing.
                        if (isScreenOriatationPortrait()) {
                            ll_cartrackchoose.setVisibility(View.GONE);
                            rl_zhiziout.setVisibility(View.VISIBLE);
                            if (zhizimarker != null) {
                                zhizimarker.remove();
                            }
                            // The layout is inflated and turned into a bitmap by fromView, so the
                            // time text is fixed at the moment of drawing.
                            View zhizioutview = getLayoutInflater().inflate(R.layout.zhiziout, null);
                            TextView tv_time = (TextView) zhizioutview.findViewById(R.id.tv_outtime);
                            tv_time.setText(date);
                            MarkerOptions m_zhizi = new MarkerOptions();

                            // With no known car position, the person's last fix stands in for it.
                            // Before LocationListenner has set aLocation, no bubble is drawn.
                            if (endcarpoint == null) {
                                if (aLocation == null) {
                                    break;
                                }
                                endcarpoint = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());

                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(aLocation.getLatitude(), aLocation.getLongitude()), 16));
                            }
                            m_zhizi.position(endcarpoint).icon(BitmapDescriptorFactory.fromView(zhizioutview));
                            zhizimarker = aMap.addMarker(m_zhizi);
                            // An anchor y of -0.2 puts the bubble below the point, shifted down by
                            // a fifth of its height.
                            zhizimarker.setAnchor(0.5f, (float) -0.2);
                        }
                        break;
                    case 5:// 终端在车上，查询最新车辆状态
                        // Terminal in the car: restores the mode panel and asks for the latest
                        // vehicle record.
                        ll_cartrackchoose.setVisibility(View.VISIBLE);
                        rl_zhiziout.setVisibility(View.GONE);
                        RequestUtil.getInstance().volleyStringCarGet(LastVehicelURL, map, CarTrackingActivity.this,
                                new RequestUtil.MResponseListener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("DTQ", "LastVehicel response = " + response);
                                        dismissDialog();

                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject(response);
                                            JSONObject data = json.optJSONObject("data");
                                            if (data == null) {
                                                return;
                                            }
                                            // driveStatus 0 means parked; any other value is
                                            // treated as driving.
                                            if (data.optInt("driveStatus") == 0) {// 停车状态
                                                // activeTime is in seconds: a value 600 s in the
                                                // past gives a difference of 600000 ms for
                                                // formatDuring.
                                                long activeTime = data.optLong("activeTime");

                                                carstoptime = MPhoneUtil.getInstance().formatDuring(
                                                        System.currentTimeMillis() - activeTime * 1000);

                                                if (carHandler != null) {
                                                    carHandler.sendEmptyMessage(0);
                                                }

                                                JSONArray array = data.optJSONArray("location");
                                                if (array != null) {
                                                    // The location array is ordered [longitude,
                                                    // latitude].
                                                    stopcarlongitude = array.getDouble(0);
                                                    stopcarlatitude = array.getDouble(1);
                                                }

                                                // Message 0 updates the status text before message 3
                                                // redraws the parked marker.
                                                if (carHandler != null)
                                                    carHandler.sendEmptyMessage(3);
                                            } else {// 行驶中
                                                if (carHandler != null) {
                                                    carHandler.sendEmptyMessage(1);
                                                }
                                            }

                                            try {// 重绘轨迹
                                                // The track is redrawn for parked and driving
                                                // records alike, and only with at least two points;
                                                // any failure while reading the points is logged
                                                // here after the status messages were already sent.
                                                JSONArray array_points = data.optJSONArray("locations");
                                                if (array_points != null && array_points.length() > 1) {
                                                    if (list_points != null) {
                                                        list_points.clear();
                                                    }
                                                    // Each entry is [longitude, latitude]; the
                                                    // driveing_end fields end up holding the last point.
                                                    for (int i = 0; i < array_points.length(); i++) {
                                                        JSONArray point_num = (JSONArray) array_points.get(i);
                                                        driveing_endlongitude = (Double) point_num.get(0);
                                                        driveing_endlatitude = (Double) point_num.get(1);
                                                        LatLng l_point = new LatLng(driveing_endlatitude, driveing_endlongitude);
                                                        list_points.add(l_point);
                                                    }
                                                    // Message 6 draws the new track.
                                                    if (carHandler != null)
                                                        carHandler.sendEmptyMessage(6);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // A failed request closes the dialog and asks the user to
                                        // check the network.
                                        dismissDialog();
                                        showShortToast("请检查网络后重试");
                                        Log.e("DTQ", "LastVehicelURL volleyError = " + volleyError.getMessage());
                                    }
                                });
                        break;
                    case 6:
                        // Clears every overlay first, so for a parked record the marker added by
                        // message 3, posted earlier, is removed as well; the parked point still
                        // begins the polyline below.
                        aMap.clear();
                        if (startcarmarker_driving != null)
                            startcarmarker_driving.remove();
                        if (endcarmarker_driving != null)
                            endcarmarker_driving.remove();

                        MarkerOptions m_driving = new MarkerOptions();
                        Log.e("DTQ", "画动态轨迹 latitude = " + list_points.get(0).latitude + " longitude = "
                                + list_points.get(0).longitude);
                        // Start marker at the first track point, car marker at the last.
                        m_driving.position(list_points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.cond_icon_dstar_big));
                        startcarmarker_driving = aMap.addMarker(m_driving);

                        MarkerOptions m_driving_end = new MarkerOptions();
                        m_driving_end.position(list_points.get(list_points.size() - 1))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.cond_icon_dcar_big));
                        endcarmarker_driving = aMap.addMarker(m_driving_end);

                        // Camera jumps to the car at zoom 16; zoomToSpan below may then animate to
                        // the full span.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(list_points.get(list_points.size() - 1), 16));
                        // One texture at index 0, so the whole polyline uses custtexture.
                        List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
                        customTextureList.clear();
                        customTextureList.add(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture));
                        List<Integer> customTextureIndex = new ArrayList<Integer>();
                        customTextureIndex.clear();
                        customTextureIndex.add(0);
                        PolylineOptions options_pline = new PolylineOptions();
                        // Line width 65 in screen pixels.
                        options_pline.width(65);
                        // When known, the line begins at endcarpoint, the last parked position, and
                        // then follows the track points in server order.
                        if (endcarpoint != null) {
                            options_pline.add(endcarpoint);
                        }
                        for (int i = 0; i < list_points.size(); i++) {
                            options_pline.add(list_points.get(i));
                        }
                        options_pline.setCustomTextureList(customTextureList);
                        options_pline.setCustomTextureIndex(customTextureIndex);
                        aMap.addPolyline(options_pline);
                        zoomToSpan();
                        // The last track point becomes the route destination and the geocoding
                        // target, replacing the parked point set by message 3.
                        endmappoint = new LatLng(list_points.get(list_points.size() - 1).latitude, list_points.get(
                                list_points.size() - 1).longitude);

                        endnavipoint = new NaviLatLng(list_points.get(list_points.size() - 1).latitude, list_points.get(
                                list_points.size() - 1).longitude);
                        LatLonPoint rPoint = new LatLonPoint(list_points.get(list_points.size() - 1).latitude, list_points.get(
                                list_points.size() - 1).longitude);
                        RegeocodeQuery query_rPoint = new RegeocodeQuery(rPoint, 200, GeocodeSearch.AMAP);
                        mGeoSearch.getFromLocationAsyn(query_rPoint);
                        break;
                    case 10:// 显示人与车的距离
                        // Posted after a route calculation so the new distance shows.
                        setbottomtext();
                        break;
                    default:
                        break;

                }

                // Returning false lets the Handler's own handleMessage run too.
                return false;
            }
        });

        updatemylocationHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Only message 1 is handled; startmappoint is already set because
                // LocationListenner assigns it before posting.
                if (msg.what == 1) {
                    if (startpersonmarker != null) {
                        startpersonmarker.remove();
                    }
                    MarkerOptions m_person = new MarkerOptions();
                    m_person.position(startmappoint).icon(BitmapDescriptorFactory.fromResource(R.mipmap.cond_icon_dpeople));
                    startpersonmarker = aMap.addMarker(m_person);
                }
                return false;
            }
        });

        // Offline only swaps the panels; the first request is still sent.
        inspectNet();
        showDialog();
        requestcartrack(); // 请求车辆状态
        // The Runnable reposts itself, so polling continues until the handler's callbacks are
        // removed by a button or onDestroy.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestcartrack();
                timerHandler.postDelayed(this, TIME);
            }
        }, TIME);

    }

    /**
     * Builds a response listener that stores the "data" string as esn in MApplication, or an empty
     * esn when "data" is empty or the response is not valid JSON; errors are only logged.
     */
    private void requestesn() {
        new RequestUtil.MResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("cargetport1:", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String data = json.getString("data");
                    if (TextUtils.isEmpty(data)) {
                        esn = "";
                        MApplication.getInstance().setEsn(esn);
                    } else {
                        esn = data;
                        MApplication.getInstance().setEsn(esn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    esn = "";
                    MApplication.getInstance().setEsn(esn);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("cargetport1:", "err");
            }
        };
    }

    /**
     * Decodes one bitmap per traffic level plus the route arrow for RouteOverlayOptions.
     */
    private void setoptions() {
        options = new RouteOverlayOptions();
        options.setUnknownTraffic(BitmapFactory.decodeResource(this.getResources(), R.mipmap.custtexture));
        options.setSmoothTraffic(BitmapFactory.decodeResource(this.getResources(), R.mipmap.custtexture_green));
        options.setSlowTraffic(BitmapFactory.decodeResource(this.getResources(), R.mipmap.custtexture_slow));
        options.setJamTraffic(BitmapFactory.decodeResource(this.getResources(), R.mipmap.custtexture_bad));
        options.setVeryJamTraffic(BitmapFactory.decodeResource(this.getResources(), R.mipmap.custtexture_serious));
        options.setArrowOnTrafficRoute(BitmapFactory.decodeResource(this.getResources(), R.mipmap.position_map_icon_start));
    }

    // 查询车载终端状态
    private void requestcartrack() {
        // An "inserted" of 0 posts message 4, any other value posts 5, and message 2 always
        // follows; a response without "data" changes nothing.
        RequestUtil.getInstance().volleyStringCarGet(TerminalState, map, this, new RequestUtil.MResponseListener<String>() {

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Log.e("DTQ", "TerminalState response = " + response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    long activeTime = data.optLong("activeTime");
                    // Assigned before the messages are posted, so the handler reads the new value.
                    date = MPhoneUtil.getInstance().getCarTrackDataStr(activeTime);
                    int insertded = data.optInt("inserted");
                    Log.e("DTQ", "insertded = " + insertded + "date = " + date);
                    if (insertded == 0) {// 不在车里
                        if (carHandler != null) {
                            carHandler.sendEmptyMessage(4);
                        }
                    } else {
                        if (carHandler != null) {
                            carHandler.sendEmptyMessage(5);
                        }

                    }
                    if (carHandler != null) {
                        carHandler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                showShortToast("请检查网络后重试");
            }
        });

    }

    /**
     * Creates the location client, styles the location dot, starts high-accuracy locating, and
     * points the camera at the configured start location.
     */
    private void setupLocationStyle() {
        try {
            // Creation failure is rethrown unchecked and aborts the screen.
            mLocClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.position_map_icon_start));// 设置小蓝点的图标
        myLocationStyle.myLocationType(6);// 定位蓝点的显示模式
        // Transparent fill and zero stroke leave only the icon of the location dot visible.
        myLocationStyle.radiusFillColor(FILL_COLOR);
        myLocationStyle.strokeWidth(0);

        aMap.setMyLocationStyle(myLocationStyle);
        mLocClient.setLocationListener(myListener);

        AMapLocationClientOption option = new AMapLocationClientOption();

        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocClient.setLocationOption(option);

        mLocClient.startLocation();
        // Camera goes to NaviConfig's start location at zoom 15 until fixes arrive, replacing the
        // position set in setUpMap.
        LatLng latLng = new LatLng(NaviConfig.startlocationlatitude, NaviConfig.startlocationlongitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Fetches the map once; later calls reuse it.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setLoadOfflineData(true);
        aMap.setTrafficEnabled(false);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setScrollGesturesEnabled(true);
        // A negative bottom margin moves the logo down.
        mUiSettings.setLogoBottomMargin(-50);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);

        // Fixed starting view at zoom 16 with a 30-degree tilt; setupLocationStyle moves the
        // camera again right after.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(41.701674, 123.433602)).zoom(16)
                .bearing(0).tilt(30).build();
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // aMap定位
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Landscape is not supported: the activity closes at once.
     */
    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        this.finish();
    }

    /**
     * Stores each fix in the shared start fields and, in distance mode, redraws the person marker.
     */
    public class LocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation mAMapLocation) {

            // Null fixes are ignored; every other fix overwrites aLocation, startpoint and
            // startmappoint.
            if (mAMapLocation != null) {
                aLocation = mAMapLocation;
                startpoint = new NaviLatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                startmappoint = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                if (choosetype == 1 && updatemylocationHandler != null) {
                    updatemylocationHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the offline panel: requests the terminal state again.
            case R.id.btn_nonet:
                showDialog();
                requestcartrack();
                break;
            case R.id.btn_wheremycar:
                // Clears the map and restarts polling, so the next request comes TIME after the
                // tap and never two chains at once.
                choosetype = 0;
                aMap.clear();
                btn_wheremycar.setSelected(true);
                btn_distance.setSelected(false);

                showDialog();
                requestcartrack();
                timerHandler.removeCallbacksAndMessages(null);
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestcartrack();
                        timerHandler.postDelayed(this, TIME);
                    }
                }, TIME);
                break;
            case R.id.btn_distance:
                // Polling stops in distance mode; the car point stays as last loaded, and a route
                // is computed only when online.
                timerHandler.removeCallbacksAndMessages(null);
                choosetype = 1;
                aMap.clear();
                btn_distance.setSelected(true);
                btn_wheremycar.setSelected(false);
                showDialog();
                if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
                    dismissDialog();
                    showShortToast("请检查网络后重试");
                } else {
                    calculateCarAndMe();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Needs a location fix and a car point, each missing one ending with a toast; it then shows
     * the distance of the previous route, clears the old overlays and asks AMapNavi for a driving
     * route, whose result arrives in onCalculateRouteSuccess.
     */
    private void calculateCarAndMe() {
        if (startpoint == null) {
            dismissDialog();
            showShortToast("定位中,请稍候...");
            return;
        }
        if (endnavipoint == null) {
            dismissDialog();
            showShortToast("暂无车辆位置,请稍后重试");
            return;
        }
        setbottomtext();

        startList.clear();
        endList.clear();
        startList.add(startpoint);
        endList.add(endnavipoint);
        clearRoute();
        // Falls back to 0 when strategyConvert throws; a negative strategy skips the calculation.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(false, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategy >= 0)
            mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
    }

    /**
     * Below 1000 m the meters are shown as is, 850 gives "850米"; otherwise one decimal of
     * kilometers, 12345 gives round(123.45) = 123, then 12.3 and "12.3公里". Before any route it
     * returns "--".
     */
    private String getdistance() {
        if (path_draw == null) {
            return "--";
        }
        if (path_draw.getAllLength() < 1000) {
            return path_draw.getAllLength() + "米";
        } else {
            return Math.round(path_draw.getAllLength() / 100.0) / 10.0 + "公里";
        }
    }

    /**
     * Sets the distance icon, and the text only once a location fix exists.
     */
    private void setbottomtext() {
        iv_carposition.setBackgroundResource(R.mipmap.cond_icon_distance);
        if (startmappoint == null)
            return;
        tv_stopcar.setText("你与车的距离约" + getdistance());
    }

    /**
     * Removes every drawn route overlay and empties the id map.
     */
    private void clearRoute() {
        for (int i = 0; i < routeOverlays.size(); i++) {
            RouteOverLay routeOverlay = routeOverlays.valueAt(i);
            routeOverlay.removeFromMap();

        }
        routeOverlays.clear();
    }

    /**
     * A successful lookup shows the address after the first "省": "X省Y市Z路" becomes "Y市Z路", and an
     * address without it is shown whole, since indexOf gives -1 and substring starts at 0.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

        // Any result code other than CODE_AMAP_SUCCESS is treated as a failed lookup.
        if (rCode != com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            tv_locationdetail.setText("当前位置获取失败");
            return;
        }
        regeocodeResult.getRegeocodeAddress();

        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress()
                .substring(regeocodeResult.getRegeocodeAddress().getFormatAddress().indexOf("省") + 1);
        tv_locationdetail.setText(address);
        tv_locationdetail_out.setText(address);
    }

    /**
     * Only reverse lookups are made, so forward results are not used.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * path_draw takes the first route, every non-null route is drawn, and message 10 then shows
     * its length.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        dismissDialog();
        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        // 设置导航线路
        path_draw = paths.get(routeIds[0]);
        for (int i = 0; i < routeIds.length; i++) {
            AMapNaviPath path = paths.get(routeIds[i]);
            if (path != null) {
                drawRoutes(routeIds[i], path);
            }
        }
        carHandler.sendEmptyMessage(10);
    }

    private void drawRoutes(int routeId, AMapNaviPath path) {
        // The camera tilt is reset to flat before the overlay is added.
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(aMap, path, this);
        routeOverLay.setTrafficLine(true);
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.cond_icon_dcar_car));
        routeOverLay.setRouteOverlayOptions(options);
        routeOverLay.addToMap();
        routeOverlays.put(routeId, routeOverLay);
        // Fits the camera to the route with 200 padding; with several routes the last one drawn
        // decides the view.
        routeOverLay.zoomToSpan(200);
    }

    /**
     * On failure the dialog is closed and the distance text stays as it was.
     */
    @Override
    public void onCalculateRouteFailure(int errorCode) {
        Log.e("DTQ", "算路失败");
        dismissDialog();
    }

    /**
     * The map view is forwarded the activity's resume and pause.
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

    /**
     * Stops every handler, unregisters the network and navigation listeners, then releases the
     * location client and the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updatemylocationHandler != null) {
            updatemylocationHandler.removeCallbacksAndMessages(null);
            updatemylocationHandler = null;
        }
        if (carHandler != null) {
            // carHandler is emptied but not set to null.
            carHandler.removeCallbacksAndMessages(null);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if (NetBroadcastReceiver.events != null && NetBroadcastReceiver.events.containsKey(CarTrackingActivity.class.getName())) {
            NetBroadcastReceiver.events.remove(CarTrackingActivity.class.getName());
        }
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
        }
        // Another instance may already have replaced the static reference, so it is cleared only
        // while it still points here.
        if (event == this) {
            event = null;
        }
        if (mLocClient != null) {
            mLocClient.stopLocation();
            mLocClient.onDestroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * This and the following navigation callbacks are required by AMapNaviListener and do nothing;
     * this screen only calculates routes.
     */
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
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void showCross(AMapNaviCross cross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Left empty; route results are handled by the int-array overloads.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // 路线计算成功通知
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        // 路线计算失败通知
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {

    }

    @Override
    public void onPlayRing(int type) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startInfo, AMapNaviCameraInfo endInfo, int status) {

    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {

    }

    /**
     * Only switches to the offline panel; restoring the panels is left to onNetChange.
     */
    private void inspectNet() {
        if (NetUtils.getNetWorkState(this) == NetUtils.NETWORK_NONE) {
            ll_cartrackchoose.setVisibility(View.INVISIBLE);
            ll_cartrack_nonet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline swaps in the retry panel; back online, it restores the mode panel and repeats the
     * request of the selected mode.
     */
    @Override
    public void onNetChange(int netWorkState) {
        if (netWorkState == NetUtils.NETWORK_NONE) {
            ll_cartrackchoose.setVisibility(View.INVISIBLE);
            ll_cartrack_nonet.setVisibility(View.VISIBLE);
        } else {
            ll_cartrackchoose.setVisibility(View.VISIBLE);
            ll_cartrack_nonet.setVisibility(View.GONE);
            showDialog();
            if (btn_wheremycar.isSelected()) {
                requestcartrack();
            } else {
                calculateCarAndMe();

            }
        }
    }

    /**
     * Fits the camera to the parked point and the track with 70 padding. It does nothing
     * without a parked point, and any failure is only logged.
     */
    public void zoomToSpan() {
        // getLatLngBounds reads endcarpoint without a check, so this guard must stay.
        if (endcarpoint != null) {
            if (aMap == null)
                return;
            try {
                LatLngBounds bounds = getLatLngBounds();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bounds cover the parked point and every track point.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(endcarpoint.latitude, endcarpoint.longitude));
        // The bounds cover the parked point and every track point.
        for (LatLng point : list_points) {
            b.include(point);
        }

        return b.build();
    }

    /**
     * Last coordinate read from the track, overwritten for each point.
     */
    Double driveing_endlatitude;
    Double driveing_endlongitude;

    /**
     * Description：跳转到车联web页面
     */
    public void skipWeb(String url) {
        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo == null)
            return;
        Intent intent = new Intent(this, ActCarXWalk.class);
        intent.putExtra("car_url", url + "?userId=" + userInfo.getOldUserId() + "&mobileNo=" + userInfo.phoneNumber);
        startActivityByAnim(intent);
    }

}
