/*
 * Wraps the AMap location client. The constructor sets up continuous high-accuracy fixes with
 * addresses and registers one internal listener. startLocation and stopLocation then drive the
 * client, and each fix is reduced to a MapLocationInfo handed to every registered
 * OnLocationChanged callback. The callback list is created on the first add and is shared by add,
 * remove and the listener, so fixes that arrive before any add are dropped.
 */
package com.renvetix.sdkfm.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.LinkedList;
import java.util.List;

public class LocationPresenter {
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    private List<OnLocationChanged> onLocationChangedList;

    /**
     * A null fix is passed to each callback as null; otherwise one MapLocationInfo is built and
     * the same object goes to all callbacks, so a callback that changes it affects the ones after
     * it.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                if (onLocationChangedList != null) {
                    for (OnLocationChanged onLocationChanged : onLocationChangedList) {
                        onLocationChanged.onLocationChanged(null);
                    }
                }
            } else {
                if (onLocationChangedList != null) {
                    MapLocationInfo mapLocationInfo = new MapLocationInfo();
                    // Error code, city and province are copied together whatever the code is, so
                    // callbacks must read error to spot a failed fix.
                    mapLocationInfo.error = aMapLocation.getErrorCode();
                    mapLocationInfo.city = aMapLocation.getCity();
                    mapLocationInfo.province = aMapLocation.getProvince();
                    for (OnLocationChanged onLocationChanged : onLocationChangedList) {
                        onLocationChanged.onLocationChanged(mapLocationInfo);
                    }
                }
            }
        }
    };



    /**
     * Any exception from creating the client is rethrown as IllegalStateException, so a
     * constructor that returns has attached both listener and options to a live client.
     */
    public LocationPresenter(Context context) {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //持续定位，每2秒一次
        mLocationOption.setOnceLocation(false);
        mLocationOption.setInterval(2000);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //初始化定位
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(aMapLocationListener);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    /**
     * Duplicates are kept: a callback added twice runs twice per fix, and one remove drops only
     * its first entry.
     */
    public void addOnLocationChanged(OnLocationChanged onLocationChanged) {
        if (onLocationChangedList == null) {
            onLocationChangedList = new LinkedList<>();
        }
        onLocationChangedList.add(onLocationChanged);
    }

    public void removeOnLocationChanged(OnLocationChanged onLocationChanged) {
        if (onLocationChangedList != null) {
            onLocationChangedList.remove(onLocationChanged);
        }
    }

    public interface OnLocationChanged {
        void onLocationChanged(MapLocationInfo mapLocationInfo);
    }

}
