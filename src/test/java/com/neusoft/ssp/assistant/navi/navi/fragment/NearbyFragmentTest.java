package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.navi.ShadowAMap;

/** Nearby from the map tab: a category button searches around my position and shows the places on the map. */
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

	@Test
	public void gasStationsAroundMe() {
		MainActivity main = NaviFragmentTest.openMapTab();
		NaviFragmentTest.gpsFix(main, 41.7023, 123.4373);
		NaviFragment navi = NaviFragmentTest.shown(main, NaviFragment.class);
		View nearbyButton = null;
		for (View v : navi.getView().findViewById(R.id.qd_frag_navi_title).getTouchables()) {
			if (v instanceof TextView && main.getString(R.string.nearby_btn).equals(((TextView) v).getText().toString())) {
				nearbyButton = v;
			}
		}
		nearbyButton.performClick();
		NearbyFragment nearby = NaviFragmentTest.shown(main, NearbyFragment.class);
		assertNotNull(nearby);

		tapRipple(nearby.getView().findViewById(R.id.rv_gas));
		NearbyResultFragment result = NaviFragmentTest.shown(main, NearbyResultFragment.class);
		assertNotNull(result);
		assertEquals("加油站", result.getArguments().getString("search_text"));
		AMap map = ((TextureMapView) result.getView().findViewById(R.id.navi_amapview)).getMap();
		assertEquals(2, ((ShadowAMap) Shadow.extract(map)).markers().size());
	}
}
