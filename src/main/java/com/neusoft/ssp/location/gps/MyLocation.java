/*
 * Singleton around the AMap location client. Construction sets high-accuracy mode, a 1000 ms
 * interval and GPS-first off, registers the inner MyLocationListenner and starts locating. The
 * first fix with positive latitude and longitude is formatted and passed to the single
 * LocationListener and then to each ClientListener in the list, after which locating stops. getGps
 * starts locating again, so each start delivers at most one fix.
 */
package com.neusoft.ssp.location.gps;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyLocation {
    String time = "";
    long longTime = 0;
    int locType = 0;
    double latitude = 0.0;
    double longitude = 0.0;
    float radius = 0.0f;
    String addrStr = "";
    float speed = 0.0f;
    int satelliteNumber = 0;
    String province = "";
    String city = "";
    String district = "";

    String version = "";
    /**
     * 定位SDK的核心类
     */
    AMapLocationClient mLocClient;
    public MyLocationListenner myListener;

    private MyLocation(Context context) {
        // myLocation is assigned only after construction returns, so this check passes on the
        // first build from getInstance.
        if (myLocation != null) {
            return;
        }
        this.context = context;
        mcliLisList = new ArrayList<ClientListener>();
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(1000);
        locationOption.setGpsFirst(false);
        try {
            // The application context keeps the client from holding an activity; a failure is
            // rethrown, so getInstance throws and myLocation stays null.
            mLocClient = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        myListener = new MyLocationListenner();
        mLocClient.setLocationListener(myListener);
        mLocClient.setLocationOption(locationOption);
        // Locating starts as soon as the first getInstance call builds the object.
        mLocClient.startLocation();
    }

    private String mData;

    private LocationListener mLocLis;
    private List<ClientListener> mcliLisList;
    protected Context context;
    protected Vibrator mVibrator01;

    public static MyLocation getInstance(Context context) {
        if (myLocation == null) {
            myLocation = new MyLocation(context);
        }
        return myLocation;
    }

    public static MyLocation getInstance() {
        // Returns null until the context form of getInstance has built the instance.
        return myLocation;
    }

    private static MyLocation myLocation = null;

    public void setLocationListener(LocationListener listener) {
        // One slot only: a new listener replaces the old one, and null clears it.
        mLocLis = listener;
    }

    /**
     * Null is ignored. Duplicates are not checked, so a listener added twice is notified twice;
     * removeClientListener takes one out.
     */
    public void setClientListener(ClientListener listener) {
        if ((mcliLisList != null) && (listener != null)) {
            mcliLisList.add(listener);
        }
    }

    public void removeClientListener(ClientListener listener) {
        if (mcliLisList != null) {
            // Removes the first equal entry only; a listener that is not in the list leaves it
            // unchanged.
            mcliLisList.remove(listener);
        }
    }

    protected AMapLocationClient getLocationClient() {
        return mLocClient;
    }

    protected void logMsg(String msg) {
        try {
            mData = msg;
            Log.e("locSDK--info", mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听函数，有更新位置的时候，通知各个listener后停止定位
     */
    public class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            Log.e("DTQ", "-----------------------------");
            if (location == null) {
                Log.e("DTQ", "----------1111111-------------------");
                return;
            }
            // Zero or negative coordinates are dropped without stopping the client, which keeps
            // trying at its 1000 ms interval; fixes west of 0° longitude or south of the equator
            // are dropped too.
            if ((location.getLatitude() <= 0) || (location.getLongitude() <= 0)) {
                Log.e("DTQ", "--------------22222---------------" + location.getLatitude() + location.getLatitude());
                return;
            }
            Log.e("DTQ", "--------------3333---------------" + location.getLatitude() + location.getLatitude());

            Date date = new Date(location.getTime());
            // SimpleDateFormat uses the device's default time zone; MainsActivity parses this
            // exact shape.
            String gtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            Log.e("DTQ", "--------------3333---------------city" + location.getCity());
            Log.e("DTQ", "--------------3333---------------dt" + gtime);
            // Each listener gets city, then coordinates, then time, in that order.
            if (mLocLis != null) {
                mLocLis.onGetLocation(location.getCity());
                mLocLis.onGetLocLat(location.getLatitude(), location.getLongitude());
                mLocLis.onGetLocTime(gtime);
            }
            if ((mcliLisList != null) && (mcliLisList.size() > 0)) {
                // A listener that adds or removes listeners inside its callback changes the list
                // while it is being iterated, and ArrayList's iterator then throws.
                Iterator<ClientListener> iterator = mcliLisList.iterator();
                while (iterator.hasNext()) {
                    ClientListener lis = iterator.next();
                    lis.onGetLocation(location.getCity());
                    lis.onGetLocLat(location.getLatitude(), location.getLongitude());
                    lis.onGetLocTime(gtime);
                }
            }

            // Stopping here makes each start deliver a single valid fix.
            mLocClient.stopLocation();
        }
    }

    public void getGps() {
        // Restarts the client so that the next valid fix is delivered and then stops it again.
        mLocClient.startLocation();
    }
}
