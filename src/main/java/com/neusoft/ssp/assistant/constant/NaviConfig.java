/*
 * Holds shared navigation defaults: a start position, a fixed LatLng, a mutable search history
 * list, and intent key and request code constants.
 */
package com.neusoft.ssp.assistant.constant;

import com.amap.api.maps.model.LatLng;
import com.neusoft.ssp.assistant.navi.navi.entity.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class NaviConfig {
    /**
     * Mutable start coordinates, initialised to the same point as the constant LatLng below;
     * reassigning them leaves that constant unchanged.
     */
    public static double startlocationlatitude = 41.701674;
    public static double startlocationlongitude = 123.433602;
    public static final LatLng Neusoft = new LatLng(41.701674, 123.433602);
    /**
     * Static and not synchronized, so every caller shares one list for the process lifetime.
     */
    public static List<SearchHistory> historyList = new ArrayList<SearchHistory>();
    public static class IntentKey {

        public static final String POILIST = "poilist";
    }
    public static class RequestCode {

        public static final int FROM_NAVI_FRAGMET = 10;
    }

}
