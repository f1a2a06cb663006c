/*
 * Shows the detail of one recorded drive. Summary values passed in the launching intent fill the
 * header at once, then two GET requests fetch the drive evaluation and the route coordinates.
 * Their callbacks store results and post a message to recordHandler, whose callback on the main
 * thread fills the statistics panel through setUI or draws the route through drawpath. The loading
 * dialog opened in portOnCreate is closed by the branch that finishes the work or reports the
 * failure. With no network, a retry panel replaces the whole layout and runs setup again on tap,
 * and the full-screen button hands the parsed points to FdScreenActivity.
 */
package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import com.neusoft.ssp.assistant.util.HostSetting;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.VolleyError;
import com.example.lenovo.drawerlibrary.DrawerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.car.entity.DriveRecordOnce;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrivePathDetailActivity extends BaseActivity {
    private DrawerLayout path_drawerlayout;
    private TextureMapView drivepath_amapview;
    private ViewTitleBar drivetrackdetail_titlebar;
    private AMap aMap;
    private UiSettings mUiSettings;
    private Marker startmarker;
    private Marker endmarker;
    private RelativeLayout pathdrawerContent;
    private RelativeLayout pathbtn_drawer;
    private RelativeLayout rl_nonet;
    private RelativeLayout rl_normal;
    private RelativeLayout rl_lesstime;
    private LinearLayout ll_startandend;
    private LinearLayout ll_driveinfo;
    private TextView tv_date;
    private TextView tv_peroid;
    private TextView tv_startlocation;
    private TextView tv_endlocation;
    private TextView tv_sumdiatance;
    private TextView tv_endtime;
    private TextView tv_speed;
    private TextView tv_accelerateTimes;
    private TextView tv_breakTimes;
    private TextView tv_fuelConsumption;
    private TextView tv_speedingSpeeds;
    private TextView tv_hotTime;
    private TextView tv_totalExp;
    private TextView tv_oilType;
    private TextView tv_oilCost;
    private TextView tv_carbonEmissions;
    private TextView tv_fastestSpeed;
    private TextView tv_average_fuel_consumption;
    private TextView tv_litle;
    private TextView tv_langxian;
    private TextView tv_sumdiatance_little;
    private TextView tv_speed_little;
    private Button btn_fdsrceen;

    /**
     * Created in setdefaultUI just before the requests go out; the network callbacks post to it so
     * that all view updates run on the thread that built it.
     */
    private Handler recordHandler;
    /**
     * Evaluation parsed from the first request; read only by setUI, which runs after message 0 is
     * posted, so it is non-null by then.
     */
    private DriveRecordOnce drivecord;
    private String recordid;
    private String drivetime;
    private String startname;
    private String endname;
    private float sumdistance;
    private int avgspeed;
    private String status;
    /**
     * Route points in latitude/longitude order, rebuilt on each route response; null until the
     * first one arrives, and shared by drawpath, zoomToSpan, getLatLngBounds and the full-screen
     * button.
     */
    private ArrayList<LatLng> list_points;
    private Double longitude;
    private Double latitude;
    private String date;
    private String DrivingEvaluationURL = HostSetting.url("https://api.drivelog.example/dalsabex/vc/getDriveEvaluation");
    private String WheelPathURL = HostSetting.url("https://api.drivelog.example/dalsabex/vc/getWheelPath");
    private ImageView iv_drivestatus;
    private TextView tv_starttime;
    /**
     * Whole minutes from convertSecondtoTime, assigned only when the drive lasted from one minute
     * up to under an hour; 0 means not assigned, and setUI uses it to choose the short-drive
     * panel.
     */
    long min_little = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen; the loading dialog opens first and stays up until a handler branch, an
     * empty route or the no-network path closes it.
     */
    @Override
    protected void portOnCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_drive_path_detail);
        showDialog();
        drivepath_amapview = (TextureMapView) findViewById(R.id.drivepath_amapview);
        // The map view gets the saved state here, and the activity's onResume, onPause and
        // onDestroy below forward to it, so the AMap view follows the activity lifecycle.
        drivepath_amapview.onCreate(savedInstanceState);
        drivetrackdetail_titlebar = (ViewTitleBar) findViewById(R.id.drivetrackdetail_titlebar);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_peroid = (TextView) findViewById(R.id.tv_peroid);
        tv_startlocation = (TextView) findViewById(R.id.tv_startlocation);
        tv_endlocation = (TextView) findViewById(R.id.tv_endlocation);
        tv_sumdiatance = (TextView) findViewById(R.id.tv_sumdiatance);
        iv_drivestatus = (ImageView) findViewById(R.id.iv_drivestatus);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_speed = (TextView) findViewById(R.id.tv_speed);

        pathdrawerContent = (RelativeLayout) findViewById(R.id.pathdrawerContent);
        pathbtn_drawer = (RelativeLayout) findViewById(R.id.pathbtn_drawer);
        path_drawerlayout = (DrawerLayout) findViewById(R.id.path_drawerlayout);

        tv_accelerateTimes = (TextView) findViewById(R.id.tv_accelerateTimes);
        tv_breakTimes = (TextView) findViewById(R.id.tv_breakTimes);
        tv_fuelConsumption = (TextView) findViewById(R.id.tv_fuelConsumption);
        tv_speedingSpeeds = (TextView) findViewById(R.id.tv_speedingSpeeds);
        tv_hotTime = (TextView) findViewById(R.id.tv_hotTime);
        tv_totalExp = (TextView) findViewById(R.id.tv_totalExp);
        tv_oilType = (TextView) findViewById(R.id.tv_oilType);
        tv_oilCost = (TextView) findViewById(R.id.tv_oilCost);
        tv_carbonEmissions = (TextView) findViewById(R.id.tv_carbonEmissions);
        tv_fastestSpeed = (TextView) findViewById(R.id.tv_fastestSpeed);
        tv_average_fuel_consumption = (TextView) findViewById(R.id.tv_average_fuel_consumption);
        btn_fdsrceen = (Button) findViewById(R.id.btn_fdsrceen);

        tv_litle = (TextView) findViewById(R.id.tv_litle);
        ll_startandend = (LinearLayout) findViewById(R.id.ll_startandend);
        ll_driveinfo = (LinearLayout) findViewById(R.id.ll_driveinfo);
        rl_normal = (RelativeLayout) findViewById(R.id.rl_normal);
        rl_lesstime = (RelativeLayout) findViewById(R.id.rl_lesstime);
        tv_sumdiatance_little = (TextView) findViewById(R.id.tv_sumdiatance_little);
        tv_speed_little = (TextView) findViewById(R.id.tv_speed_little);
        tv_langxian = (TextView) findViewById(R.id.tv_langxian);
        rl_nonet = (RelativeLayout) findViewById(R.id.rl_nonet);


        // Precondition: the launching intent must carry extras, or getExtras returns null and the
        // next line throws; missing float and int keys read as 0 and missing strings as null.
        Bundle bundle = getIntent().getExtras();
        recordid = bundle.getString("recordid");
        drivetime = bundle.getString("peroid");
        startname = bundle.getString("startname");
        endname = bundle.getString("endname");
        sumdistance = bundle.getFloat("sumdistance");
        avgspeed = bundle.getInt("speed");
        status = bundle.getString("status");
        settitlebar();
        // Runs after the extras are read, because the header it fills uses them.
        setdefaultUI();


    }

    /**
     * Chooses between the retry panel and the normal layout from the current network state; each
     * entry with a network builds a new handler and sends both requests again.
     */
    private void setdefaultUI() {
        int netstate= NetUtils.getNetWorkState(this);
        if(netstate ==NetUtils.NETWORK_NONE){
            dismissDialog();

            path_drawerlayout.setVisibility(View.GONE);
            rl_nonet.setVisibility(View.VISIBLE);
            // A tap re-checks the network by calling this method again; the dialog was already
            // dismissed and nothing here reopens it, so a retry that succeeds loads without a
            // dialog.
            rl_nonet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setdefaultUI();
                }
            });
        }else {
            path_drawerlayout.setVisibility(View.VISIBLE);
            rl_nonet.setVisibility(View.GONE);
            
            tv_startlocation.setText(startname);
            tv_endlocation.setText(endname);
            // Distance and speed from the intent show as plain string conversions before any
            // request returns, e.g. 12.5f shows as 12.5.
            tv_sumdiatance.setText(sumdistance + "");
            tv_speed.setText(avgspeed + "");
            // The status text is matched against five fixed rating strings, each mapped to its own
            // icon; null or any other text gets the no-rating icon.
            if ("极佳".equals(status)) {
                iv_drivestatus.setBackgroundResource(R.mipmap.cond_vgood_icon);
            } else if ("良好".equals(status)) {
                iv_drivestatus.setBackgroundResource(R.mipmap.cond_good_icon);
            } else if ("一般".equals(status)) {
                iv_drivestatus.setBackgroundResource(R.mipmap.cond_ok_icon);
            } else if ("较差".equals(status)) {
                iv_drivestatus.setBackgroundResource(R.mipmap.cond_nok_icon);
            } else if ("糟糕".equals(status)) {
                iv_drivestatus.setBackgroundResource(R.mipmap.cond_ngood_icon);
            } else {
                iv_drivestatus.setBackgroundResource(R.mipmap.cond_no_icon);
            }

            // Map and drawer are set up before the handler exists and the requests go out, so
            // drawpath can rely on aMap being non-null.
            setmap();
            setdrawer();
            // 0：评价数据已返回，1：轨迹数据已返回，2：评价请求失败
            recordHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // Message 0 leaves closing the dialog to setUI; message 1 closes it here
                    // because drawpath closes it itself only for an empty route.
                    if (message.what == 0) {
                        setUI();
                    } else if (message.what == 1) {
                        drawpath();
                        dismissDialog();
                    } else if (message.what == 2){
                        // On an evaluation failure the date line carries an error text and the
                        // time fields are hidden; the statistics views keep whatever the layout
                        // holds.
                        dismissDialog();
                        tv_date.setText("当前系统错误，请您稍候重试");
                        tv_starttime.setVisibility(View.INVISIBLE);
                        tv_endtime.setVisibility(View.INVISIBLE);
                        tv_peroid.setVisibility(View.INVISIBLE);
                        tv_langxian.setVisibility(View.INVISIBLE);

                    }
                    // Returning false lets the Handler go on to its own handleMessage, which does
                    // nothing on a plain Handler.
                    return false;
                }
            });
            requestOneRecord();
        }
    }

    /**
     * Redraws the route from list_points; only message 1 calls it, and that message is sent after
     * the list is filled, so it is non-null here.
     */
    private void drawpath() {
        aMap.clear();
        if (startmarker != null)
            startmarker.remove();
        if (endmarker != null)
            endmarker.remove();
        // An empty coords array leaves the map blank and just closes the dialog; otherwise the
        // first point gets the start marker and the last the end marker, which coincide for a
        // one-point route.
        if (list_points.size() > 0) {
            MarkerOptions startmarkerOptions = new MarkerOptions();
            startmarkerOptions.position(list_points.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.routechoose_start_car));
            startmarker = aMap.addMarker(startmarkerOptions);
            MarkerOptions endmarkerOptions = new MarkerOptions();
            endmarkerOptions.position(list_points.get(list_points.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.position_map_icon_end_car));
            endmarker = aMap.addMarker(endmarkerOptions);
            // The line is drawn with one custom texture: custFile holds the bitmap and custType
            // holds index 0 into that list.
            List<BitmapDescriptor> custFile = new ArrayList<>();
            custFile.clear();
            custFile.add(BitmapDescriptorFactory.fromResource(R.mipmap.custtexture));
            List<Integer> custType = new ArrayList<>();
            custType.clear();
            custType.add(0);
            int i = 0;
            PolylineOptions options = new PolylineOptions();
            options.width(65);
            while (i < list_points.size()) {
                options.add(list_points.get(i));
                i++;
            }
            options.setCustomTextureList(custFile);
            options.setCustomTextureIndex(custType);
            aMap.addPolyline(options);
            // Fits the camera only after the polyline is added, so the view ends on the drawn
            // route.
            zoomToSpan();
        } else {
            dismissDialog();
        }
    }

    /**
     * Fills the statistics panel from drivecord when message 0 arrives, and closes the loading
     * dialog at its end.
     */
    private void setUI() {

        tv_date.setText(changedate(drivecord.getStartTime()));
        tv_starttime.setText(changetimes(drivecord.getStartTime()));
        tv_endtime.setText(changetimes(drivecord.getEndTime()));
        // convertSecondtoTime has to run before the layout check below, because it is what assigns
        // min_little.
        tv_peroid.setText(convertSecondtoTime(drivecord.getDrivingTime()));
        tv_accelerateTimes.setText(drivecord.getAccelerateTimes() + "");
        tv_breakTimes.setText(drivecord.getBreakTimes() + "");
        tv_fuelConsumption.setText(drivecord.getFatigueDrivingTimes() / 60 + "");
        tv_speedingSpeeds.setText(drivecord.getSpeedingSpeeds() + "");
        tv_hotTime.setText(drivecord.getHotTime() + "");
        tv_totalExp.setText(drivecord.getTotalExp() + "");
        tv_oilType.setText(drivecord.getOilType() + "");
        // Cost, emission and fuel values show exactly two decimals; DecimalFormat rounds
        // half-even, so 3.456 becomes 3.46.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_oilCost.setText(decimalFormat.format(drivecord.getOilCost()) + "");
        tv_carbonEmissions.setText(decimalFormat.format(drivecord.getCarbonEmissions()) + "");
        tv_fastestSpeed.setText(drivecord.getFastestSpeed() + "");
        // Average consumption is total oil per 100 units of distance: totalOil 6 over sumdistance
        // 50 gives 12.00. The division is in floating point, so a zero sumdistance gives infinity
        // or NaN rather than an exception.
        tv_average_fuel_consumption.setText(decimalFormat.format(drivecord.getTotalOil() / sumdistance * 100) + "");
        // A drive counts as short when it lasted 1 or 2 whole minutes or sumdistance is below 0.5,
        // and the short panel then replaces the normal one. Example: 150 seconds gives min_little
        // 2, so the short panel shows even for a long distance; 30 seconds leaves min_little at 0,
        // so only the distance test decides.
        if ((min_little != 0 && min_little < 3) || sumdistance*1000 < 500) {
            rl_normal.setVisibility(View.GONE);
            rl_lesstime.setVisibility(View.VISIBLE);
            tv_sumdiatance_little.setText(sumdistance + "");
            tv_speed_little.setText(avgspeed + "");
        } else {
            rl_lesstime.setVisibility(View.GONE);
            rl_normal.setVisibility(View.VISIBLE);
        }
        dismissDialog();

    }

    /**
     * Gets the map once and hides the zoom controls. The full-screen button reads list_points at
     * click time, so a tap before the route arrives passes null, and FdScreenActivity then returns
     * without drawing.
     */
    private void setmap() {
        if (aMap == null) {
            aMap = drivepath_amapview.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoBottomMargin(-50);
        btn_fdsrceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DrivePathDetailActivity.this, FdScreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("listpoint", list_points);
                intent.putExtra("fdbundle", bundle);
                startActivityByAnim(intent);
            }
        });

    }



    /**
     * Sends the evaluation and route requests back to back with the same esn and recordId
     * parameters; the responses can arrive in either order, since each posts only its own message.
     */
    private void requestOneRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("esn", MApplication.getInstance().getEsn());
        params.put("recordId", recordid);
        RequestUtil.getInstance()
                .volleyStringGet(DrivingEvaluationURL, params, this, new RequestUtil.MResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body; then no message is sent, and only
                        // the route branch closes the dialog.
                        drivecord = gson.fromJson(response, new TypeToken<DriveRecordOnce>() {
                        }.getType());
                        if (drivecord != null) {
                            if (recordHandler != null)
                                recordHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (recordHandler != null)
                            recordHandler.sendEmptyMessage(2);
                    }
                });
        RequestUtil.getInstance().volleyStringGet(WheelPathURL, params, this, new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The route body is read as data.coords, an array of [longitude, latitude]
                    // pairs; LatLng takes latitude first, hence the swapped order below. A missing
                    // key or a non-number throws JSONException, which is only logged, so no
                    // message is posted.
                    JSONObject json = new JSONObject(response);
                    JSONObject json1 = json.getJSONObject("data");
                    JSONArray pointArray = json1.getJSONArray("coords");
                    // A fresh list replaces the old one on each response, so a repeated request
                    // never appends to earlier points.
                    list_points = new ArrayList<>();
                    if (list_points != null)
                        list_points.clear();
                    for (int i = 0; i < pointArray.length(); i++) {
                        JSONArray pointArray1 = (JSONArray) pointArray.get(i);
                        longitude = pointArray1.getDouble(0);
                        latitude = pointArray1.getDouble(1);
                        LatLng drivepoint = new LatLng(latitude, longitude);
                        list_points.add(drivepoint);
                    }
                    if (recordHandler != null)
                        recordHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


    private void setdrawer() {
        path_drawerlayout.setInitialState(1);
        path_drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void drawerOpened() {
            }

            @Override
            public void drawerClosed() {
            }
        });
    }

    private void settitlebar() {
        drivetrackdetail_titlebar.setCenterTv("轨迹详情");
        drivetrackdetail_titlebar.setLeftBackBtn(null);
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {

    }


    /**
     * 将秒转化成时长文字
     *
     * @param time 时长，单位秒
     * @return 以“全程约”开头的时长文字
     */

    private String convertSecondtoTime(int time) {
        String timeStr;
        String finallytime = null;
        // Splits the seconds into days, hours, minutes and seconds: 90061 gives 1, 1, 1 and 1,
        // shown as days, hours and minutes. Seconds appear only when the total is under a minute.
        long day = time / 24 / 3600;
        long hour = time % (24 * 3600) / 3600;
        long minute = time % (24 * 3600) % 3600 / 60;
        long second = time % (24 * 3600) % 3600 % 60;


        if (day > 0)
            timeStr = day + "天" + hour + "小时" + minute + "分钟";
        else if (hour > 0) {
            timeStr = hour + "小时" + minute + "分钟";
        } else if (minute > 0) {
            timeStr = minute + "分钟";
            // Only this branch assigns min_little, so for drives of an hour or more, or under a
            // minute, it keeps its previous value, which is 0 unless set earlier.
            min_little = minute;
        } else {
            timeStr = second + "秒";
        }
        finallytime = "全程约" + timeStr;

        return finallytime;
    }

    /**
     * Formats epoch seconds as hours:minutes in the device's default time zone, e.g. 0 shows as
     * 00:00 only where that zone is UTC.
     */
    public String changetimes(int timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Long time = Long.valueOf(timestamp);
        // time is a Long, so the multiply runs in long; an int product would overflow for any
        // timestamp above about 2.1 million seconds.
        String d = sdf.format(new Date(time * 1000L));
        return d;
    }

    /**
     * Same conversion as changetimes, formatted as year, month and day with Chinese suffixes;
     * static because it reads no instance state.
     */
    public static String changedate(int timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Long time = Long.valueOf(timestamp);
        String d = sdf.format(new Date(time * 1000L));
        return d;
    }

    /**
     * Animates the camera to fit every route point with 70 pixels of padding. drawpath calls it
     * only for a non-empty list, so get(0) is in range, and any failure from the map call is
     * caught and logged.
     */
    public void zoomToSpan() {
        if (list_points.get(0) != null) {
            if (aMap == null) {
                return;
            }
            try {
                LatLngBounds bounds = getLatLngBounds();
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bounds cover every point of the route.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng point : list_points) {
            b.include(point);
        }
        return b.build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps these calls from failing when the map view was never looked up.
        if (drivepath_amapview != null)
            drivepath_amapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (drivepath_amapview != null)
            drivepath_amapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps setUI and drawpath from running on the views of a
        // destroyed activity.
        if(recordHandler!=null)
            recordHandler.removeCallbacksAndMessages(null);
        if (drivepath_amapview != null)
            drivepath_amapview.onDestroy();
    }
}
