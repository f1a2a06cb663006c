package com.neusoft.ssp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cn.dormeza.ssp.weather.activity.MainStartActivity;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The weather app answers the head unit's warning request (WEATHER-C-08) through its API. */
@RunWith(RobolectricTestRunner.class)
public class WeatherApiTest {
	@Test
	public void warningRequestIsAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BlockingHub hub = new BlockingHub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		Robolectric.buildActivity(MainStartActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertNotNull(hub.callback);

		SSPProtocol p = SSPProtocol.getInstance();
		hub.callback.notifyRequest(DataParser.createData(7, "Weather", "WEATHER-C-08",
				p.getStr_x64(p.sspDataNewBaseType_x64("s", "101010100"))));
		DataParser reply = new DataParser();
		for (int i = 0; i < 50 && !"WEATHER-S-08".equals(reply.getLogicID()); i++) {
			ShadowLooper.idleMainLooper();
			String sent = hub.sent.poll(50, TimeUnit.MILLISECONDS);
			if (sent != null) {
				assertTrue(reply.parse(sent.getBytes()));
			}
		}
		assertEquals("WEATHER-S-08", reply.getLogicID());
		assertEquals(7, reply.getFlowID());
		// no warning is stored for the city
		assertEquals(1, p.sspDataGetBaseType_x64(reply.getData()[0], "(issssss)")[0]);
	}
}
