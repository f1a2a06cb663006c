package com.neusoft.ssp.assistant.navi.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的一组 POI: removeFromMap 清除其标记, zoomToSpan 移动视野以包含全部 POI
 */
public class PoiOverlay {
    private AMap mAMap;
    private List<PoiItem> mPois;
    private List<Marker> mPoiMarks = new ArrayList<Marker>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois;
    }

    public void removeFromMap() {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
        mPoiMarks.clear();
    }

    public void zoomToSpan() {
        if (mPois == null || mPois.isEmpty() || mAMap == null) {
            return;
        }
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (PoiItem poi : mPois) {
            b.include(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 5));
    }
}
