/*
 * Shows a portrait map screen titled 车辆追踪 (vehicle tracking), built on the AMap TextureMapView.
 * portOnCreateView inflates the layout, hands the saved state to the map view, sets up the title
 * bar and then calls setUpMap, which sets the gestures and places the camera. onResume, onPause
 * and onDestroy each pass the call on to the map view, so the map's lifecycle follows the
 * fragment's.
 */
package com.neusoft.ssp.assistant.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

/**
 * @ClassName: CarTrackingFragment
 * @Description: 车辆追踪的界面
 */
public class CarTrackingFragment extends BaseFragment {
	
	private  TextureMapView mMapView;
	private  AMap aMap;
	private  UiSettings mUiSettings;
	private ViewTitleBar titleBar;
	
	@Override
	protected View portOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_car_tracking, container, false);
		mMapView = (TextureMapView) view.findViewById(R.id.cartrack_amapview); 
		// Runs before setUpMap, because the map view must get its onCreate before getMap is used.
		mMapView.onCreate(savedInstanceState);
		titleBar=(ViewTitleBar) view.findViewById(R.id.cartrack_viewtitle);
		titleBar.setCenterTv("车辆追踪");
		titleBar.setLeftBackBtn(null);
		setUpMap();
		return view;
	}

	private void setUpMap() {
		// The map object is fetched only on the first setup; later setups reuse the same instance.
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		aMap.setLoadOfflineData(true);
		aMap.setTrafficEnabled(false);
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setLogoBottomMargin(-50);
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(true);
		mUiSettings.setCompassEnabled(false);

		// Starts the camera at a fixed point at zoom 16, with bearing 0 (north up) and a 30 degree
		// tilt.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(41.701674,  123.433602)).zoom(16).bearing(0)
				.tilt(30).build();
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	    aMap.setMyLocationEnabled(true);
	}

	
	@Override
	protected View landOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// mMapView stays null until portOnCreateView has run, so each lifecycle method checks it
		// before passing the call on.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

}
