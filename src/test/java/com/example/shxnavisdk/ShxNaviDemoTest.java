package com.example.shxnavisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import com.neusoft.parse.DataParser;
import org.json.JSONArray;
import org.json.JSONObject;
import com.neusoft.ssp.assistant.music.HeadUnitHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShxNaviDemoTest {

	/** The demo's button sends its 441-byte test payload to the head unit as SHX GPS data. */
	@Test
	public void sendsTestPayloadToTheCar() throws Exception {
		HeadUnitHub hub = HeadUnitHub.install();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.trafficdata).performClick();
		DataParser frame = hub.await("transgps");
		assertNotNull(frame);
		JSONArray fields = new JSONObject(frame.getData()[0]).getJSONArray("V");
		assertEquals("phonetestdata", fields.getJSONObject(1).getString("V"));
		byte[] payload = Base64.decode(fields.getJSONObject(3).getString("V"), Base64.DEFAULT);
		assertEquals(441, payload.length);
		assertEquals(-76, payload[3]);
		// its own back button closes the demo
		activity.findViewById(R.id.exit).performClick();
		org.junit.Assert.assertTrue(activity.isFinishing());
	}
}
