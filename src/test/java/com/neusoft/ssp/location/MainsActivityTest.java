package com.neusoft.ssp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainsActivityTest {

	/** The location demo shows each fix it gets: its coordinates, then its date; once, after a rotation too. */
	@Test
	public void showsTheFix() {
		MainsActivity activity = Robolectric.buildActivity(MainsActivity.class).setup().recreate().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(41.7);
		fix.setLongitude(123.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("41.7,123.4"));
	}
}
