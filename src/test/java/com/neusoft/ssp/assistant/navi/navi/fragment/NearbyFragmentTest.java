package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.navi.ShadowAMap;

/** Nearby from the map tab: a category button, or a keyword of "more", searches around my position and shows the places on the map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

	/** A tap on a ripple button: its action runs when the ripple, drawn frame by frame, has ended. */
	static void tapRipple(View button) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 40; frame++) {
			button.draw(canvas);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	static NearbyFragment openNearby(MainActivity main) {
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragment navi = NaviFragmentTest.shown(main, NaviFragment.class);
		PlacesTest.clickText(navi.getView().findViewById(R.id.qd_frag_navi_title), main.getString(R.string.nearby_btn));
		NearbyFragment nearby = NaviFragmentTest.shown(main, NearbyFragment.class);
		assertNotNull(nearby);
		return nearby;
	}

	@Test
	public void gasStationsAroundMe() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NearbyFragment nearby = openNearby(main);

		tapRipple(nearby.getView().findViewById(R.id.rv_gas));
		NearbyResultFragment result = NaviFragmentTest.shown(main, NearbyResultFragment.class);
		assertNotNull(result);
		assertEquals("加油站", result.getArguments().getString("search_text"));
		AMap map = ((TextureMapView) result.getView().findViewById(R.id.navi_amapview)).getMap();
		assertEquals(2, ((ShadowAMap) Shadow.extract(map)).markers().size());
	}

	/** After a typed search, a category button's places are named after the category. */
	@Test
	public void categoryAfterATypedSearch() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NearbyFragment nearby = openNearby(main);
		((AutoCompleteTextView) nearby.getView().findViewById(R.id.edit_search)).setText("中国");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		PlacesTest.clickText(nearby.getView(), "搜索");
		NearbyResultFragment typed = NaviFragmentTest.shown(main, NearbyResultFragment.class);
		assertEquals("中国", typed.getArguments().getString("search_text"));
		typed.getView().findViewById(R.id.qd_view_titlebar_left_img).performClick();
		assertNotNull(NaviFragmentTest.shown(main, NearbyFragment.class));

		tapRipple(nearby.getView().findViewById(R.id.rv_gas));
		NearbyResultFragment result = NaviFragmentTest.shown(main, NearbyResultFragment.class);
		assertNotNull(result);
		assertEquals("加油站", result.getArguments().getString("search_text"));
	}

	/** "More" lists keyword groups; a keyword searches around me too. */
	@Test
	public void moreKeywords() {
		MainActivity main = NaviFragmentTest.openMapTab();
		tapRipple(openNearby(main).getView().findViewById(R.id.rv_more));
		MoreNearbyFragment more = NaviFragmentTest.shown(main, MoreNearbyFragment.class);
		assertNotNull(more);
		ListView groups = more.getView().findViewById(R.id.lv_more);
		PlacesTest.clickText(groups.getAdapter().getView(0, null, groups), "超市");
		NearbyResultFragment result = NaviFragmentTest.shown(main, NearbyResultFragment.class);
		assertNotNull(result);
		assertEquals("超市", result.getArguments().getString("search_text"));
	}

	/** In car mode (landscape) 返回周边 opens the nearby page around my position too. */
	@Test
	@Config(qualifiers = "land")
	public void landscapeReturnToNearby() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragmentTest.tap(NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.btn_returnnearby));
		NearbyFragment nearby = NaviFragmentTest.shown(main, NearbyFragment.class);
		assertNotNull(nearby);
		assertNotNull(nearby.getView().findViewById(R.id.btn_gas));
	}

	/** On a car-wide (landscape) screen the result page's status line shows the time and the battery. */
	@Test
	@Config(qualifiers = "land")
	public void landscapeResultShowsTheClock() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragmentTest.tap(NaviFragmentTest.shown(main, NaviFragment.class).getView().findViewById(R.id.btn_nearby));
		NearbyFragment nearby = NaviFragmentTest.shown(main, NearbyFragment.class);
		NaviFragmentTest.tap(nearby.getView().findViewById(R.id.btn_gas));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		NearbyResultFragment result = NaviFragmentTest.shown(main, NearbyResultFragment.class);
		assertNotNull(result);
		TextView clock = result.getView().findViewById(R.id.qd_view_phone_state_sj);
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d\\d:\\d\\d"));
	}
}
