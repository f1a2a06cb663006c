package com.neusoft.ssp.assistant.navi.navi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The trip summary that guidance opens when it ends: the driven track, its two ends by address, length, time and speeds. */
@RunWith(RobolectricTestRunner.class)
public class GuideEndActivtyTest {

	@Test
	public void summaryOfTheTripDriven() {
		// what guidance stores while it drives and hands on when it ends
		MSharePreferenceUtil.getInstance().putListData(RuntimeEnvironment.getApplication(), "guidelist",
				Arrays.asList(new NaviLatLng(41.7023, 123.4373), new NaviLatLng(41.7600, 123.4400), new NaviLatLng(41.8187, 123.4376)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideEndActivty.class)
				.putExtra("truelenth", 12345f).putExtra("realtime", 15L).putExtra("second", 900L).putExtra("highspeed", 80);
		GuideEndActivty end = Robolectric.buildActivity(GuideEndActivty.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		assertEquals("12.3", text(end, R.id.tv_real_distance));
		assertEquals("15", text(end, R.id.tv_real_time));
		assertEquals("49.4", text(end, R.id.tv_real_avspeed));
		assertEquals("80", text(end, R.id.tv_real_highspeed));
		assertEquals("沈阳市浑南区新秀街2号", text(end, R.id.tv_start));
		assertEquals("沈阳市沈河区北站路102号", text(end, R.id.tv_end));
	}

	private static String text(GuideEndActivty activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
