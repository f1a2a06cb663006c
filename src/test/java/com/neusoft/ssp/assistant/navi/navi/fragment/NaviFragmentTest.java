package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.navi.ShadowAMap;

/** The map tab, opened as the app opens it: its own position with the address card, collecting it, a pressed place to go to. */
@RunWith(RobolectricTestRunner.class)
public class NaviFragmentTest {

	/**
	 * The app's start on a phone, with the phone and location permissions granted: welcome page,
	 * safety tip confirmed, then the map tab (or, with the app's screens already open, the map tab
	 * of the main screen's tab bar).
	 */
	static MainActivity openMapTab() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		View ok = main.findViewById(R.id.btn_ok);
		if (ok != null) {
			ok.performClick();
		} else {
			// the app's screens were already open: the main screen comes up with its tab bar
			main.findViewById(R.id.qd_act_main_navi_bt).performClick();
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return main;
	}

	/** The page on screen, at any depth (the map tab opens its pages as its children). */
	static <T extends Fragment> T shown(MainActivity main, Class<T> page) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return find(main.getSupportFragmentManager().getFragments(), page);
	}

	private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> page) {
		for (Fragment f : fragments) {
			if (f.isAdded() && !f.isHidden()) {
				if (page.isInstance(f)) {
					return page.cast(f);
				}
				T child = find(f.getChildFragmentManager().getFragments(), page);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	static void gpsFix(Context context, double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void myPositionShowsItsAddressCard() {
		MainActivity main = openMapTab();
		NaviFragment navi = shown(main, NaviFragment.class);
		assertNotNull(navi);
		gpsFix(main, 41.7023, 123.4373);
		View card = navi.getView().findViewById(R.id.rl_curlocation);
		assertEquals(View.GONE, card.getVisibility()); // no place chosen yet
		for (int landOnly : new int[] {R.id.btn_returnnearby, R.id.btn_nearby, R.id.btn_voice}) {
			assertEquals(View.GONE, navi.getView().findViewById(landOnly).getVisibility()); // joined in landscape only
		}
		navi.getView().findViewById(R.id.btn_returnmylocation).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("我的位置", ((TextView) navi.getView().findViewById(R.id.tv_curlocation)).getText().toString());
		assertEquals("沈阳市浑南区新秀街2号", ((TextView) navi.getView().findViewById(R.id.tv_curlocation_detail)).getText().toString());
	}

	/** A tap a moment after the last one (the screens take no taps closer than 100 ms of the wall clock). */
	static void tap(View view) {
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		view.performClick();
	}

	/** My position is collected and un-collected from its card; a long press on the map gives a place to go to. */
	@Test
	public void collectMyPositionAndGoToAPressedPlace() {
		MainActivity main = openMapTab();
		NaviFragment navi = shown(main, NaviFragment.class);
		gpsFix(main, 41.7023, 123.4373);
		View view = navi.getView();
		view.findViewById(R.id.btn_returnmylocation).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TextView collect = view.findViewById(R.id.searchresult_tv_collect);
		tap(collect);
		assertEquals("已收藏", collect.getText().toString());
		assertEquals(1, DataBase.getInstance(main).getCollectionList().size());
		tap(collect);
		assertEquals("收藏", collect.getText().toString());
		assertEquals(0, DataBase.getInstance(main).getCollectionList().size());

		AMap map = ((TextureMapView) view.findViewById(R.id.navi_amapview)).getMap();
		((ShadowAMap) Shadow.extract(map)).longPress(new LatLng(41.8187, 123.4376));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("沈阳北站", ((TextView) view.findViewById(R.id.tv_curlocation)).getText().toString());
		tap(view.findViewById(R.id.searchresult_tv_guide));
		RouteChooseFragment route = shown(main, RouteChooseFragment.class);
		assertNotNull(route);
		assertEquals("沈阳北站", route.getArguments().getString("endlocation"));
	}
}
