package com.neusoft.ssp.assistant.navi.navi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The map tab, opened as the app opens it: its own position and the address card. */
@RunWith(RobolectricTestRunner.class)
public class NaviFragmentTest {

	/** The app's start on a phone: welcome page, safety tip confirmed, then the map tab. */
	static MainActivity openMapTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		main.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return main;
	}

	static <T extends Fragment> T shown(MainActivity main, Class<T> page) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.isAdded() && !f.isHidden()) {
				return page.cast(f);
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
		navi.getView().findViewById(R.id.btn_returnmylocation).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("我的位置", ((TextView) navi.getView().findViewById(R.id.tv_curlocation)).getText().toString());
		assertEquals("沈阳市浑南区新秀街2号", ((TextView) navi.getView().findViewById(R.id.tv_curlocation_detail)).getText().toString());
	}
}
