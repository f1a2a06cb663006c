package com.neusoft.ssp.assistant.navi.navi.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标类型转换
 */
public class AMapUtil {

    /** 搜索结果坐标(LatLonPoint)转为地图坐标(LatLng) */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
