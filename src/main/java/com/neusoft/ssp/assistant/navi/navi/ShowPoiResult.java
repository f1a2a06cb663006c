/*
 * Callback contract that hands a list of AMap PoiItem search results over for display.
 */
package com.neusoft.ssp.assistant.navi.navi;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface ShowPoiResult {
	public void ShowPoiList(List<PoiItem> list);
}
