/*
 * Receives a list of PoiItem results together with a result string.
 */
package com.neusoft.ssp.assistant.navi.navi.interf;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface ShowPoiResult {
    void ShowPoiList(List<PoiItem> poiItemList, String result_str);
}
