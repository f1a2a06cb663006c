/*
 * Activity that implements click and AMap location callbacks and declares fields for a map, a
 * location client, a POI list and map buttons. In the shown code, both setup hooks and both
 * callbacks have empty bodies, so no layout is set and none of these fields is assigned.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.navi.navi.adapter.PoiDetailListAdp;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.ArrayList;

public class NearbySearchActivity extends BaseActivity implements
		View.OnClickListener, AMapLocationListener {

	private ViewTitleBar titleBar;
	private PoiDetailListAdp mPoiAdapter;
	private MapView mMapView;
	private UiSettings mUiSettings;
	private AMap aMap;
	private ArrayList<PoiItem> poiItemsList;
	/**
	 * Color.argb takes alpha first: the stroke is mostly opaque (180 of 255), and the fill is
	 * nearly transparent (10 of 255).
	 */
	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
	private AMapLocation mylocation = null;
	private AMapLocationClient mLocClient;
	private String keytype;

	private LatLonPoint ll;

	private Button btn_returnmylocation;
	private Button iv_enlarge, iv_reduction, btn_returnnearby;

	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void landOnCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
	}

}
