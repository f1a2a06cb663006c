/*
 * Reports whether a location source is available by asking LocationManager if the GPS or network
 * provider is enabled.
 */
package com.neusoft.ssp.assistant.navi.navi.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtils {
    /**
     * 判断GPS或网络定位是否打开
     */
    public static final boolean isOPen(final Context context){
        LocationManager locationManager
                = (LocationManager) context .getSystemService(Context.LOCATION_SERVICE);
        //用来判断GPS、网络模式是否启用
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough: GPS off with network on still returns true, and only both off
        // returns false.
        if (gps || network){
            return true;
        }
        return false;
    }
}
