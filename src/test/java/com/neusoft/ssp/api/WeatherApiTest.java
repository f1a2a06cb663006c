package com.neusoft.ssp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cn.dormeza.ssp.weather.WeatherAppTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.activity.AddCityActivity;
import com.cn.dormeza.ssp.weather.activity.CityManagerActivity;
import com.cn.dormeza.ssp.weather.activity.MainStartActivity;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.apps.WeatherServer;

/** The weather app answers the head unit's today, air quality, AQI ranking and warning requests through its API. */
@RunWith(RobolectricTestRunner.class)
public class WeatherApiTest {
	static final String GUANGZHOU = "101280101";

	WeatherServer server;
	BlockingHub hub = new BlockingHub();
	final Map<String, DataParser> replies = new HashMap<String, DataParser>();

	@Before
	public void start() throws Exception {
		server = new WeatherServer(8093);
		WeatherServer.City bj = server.city("101010100", "\u5317\u4eac");
		bj.aqi = 50;
		WeatherServer.City gz = server.city(GUANGZHOU, "\u5e7f\u5dde");
		for (int d = 0; d < 7; d++) {
			bj.phen[d][0] = bj.phen[d][1] = "0,sunny";
			gz.temp[d][0] = 30;
			gz.temp[d][1] = 24;
			gz.phen[d][0] = "3,shower";
			gz.phen[d][1] = "1,cloudy";
			gz.windDir[d][0] = "\u5357\u98ce";
			gz.windPower[d][0] = 3;
		}
		gz.liveTemp = 28;
		gz.livePhen = bj.livePhen = "3,shower";
		gz.aqi = 60;
		gz.warns.add(new String[] {"2026-07-01 08:00", "\u53d1\u5e03", "\u84dd\u8272", "\u66b4\u96e8\u9884\u8b66", "\u6ce8\u610f\u9632\u8303"});
		server.city("101020100", "\u4e0a\u6d77").aqi = 30;
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Sends the car's request and waits for the reply the app sends back. */
	DataParser ask(int flow, String func, String format, Object value) throws Exception {
		SSPProtocol p = SSPProtocol.getInstance();
		hub.callback.notifyRequest(DataParser.createData(flow, "Weather", func, p.getStr_x64(p.sspDataNewBaseType_x64(format, value))));
		String answer = func.replace("-C-", "-S-");
		replies.remove(answer);
		for (Poll poll = new Poll(); poll.more() && !replies.containsKey(answer); ) {
			shadowOf(Looper.getMainLooper()).idle();
			String sent = hub.sent.poll(20, TimeUnit.MILLISECONDS);
			if (sent != null) {
				DataParser reply = new DataParser();
				assertTrue(reply.parse(sent.getBytes()));
				replies.put(reply.getLogicID(), reply);
			}
		}
		assertTrue(answer + " answered", replies.containsKey(answer));
		assertEquals(flow, replies.get(answer).getFlowID());
		return replies.get(answer);
	}

	@Test
	public void carRequestsForTheUsersSecondCityAreAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		// a fresh phone: the app's start copies the city database, then asks for a first city (北京)
		MainStartActivity first = Robolectric.buildActivity(MainStartActivity.class).setup().get();
		idle(1600);
		// the car asks for the AQI ranking before the user holds a city: the failure reply
		assertEquals(1, SSPProtocol.getInstance().sspDataGetBaseType_x64(ask(5, "WEATHER-C-07", "i", 10).getData()[0], "(iiv)")[0]);
		Intent toAdd = shadowOf(first).getNextStartedActivityForResult().intent;
		AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class, toAdd).setup().get();
		((GridView) add.findViewById(R.id.hot_city_grid)).performItemClick(null, 0, 0);
		Intent toMain = null;
		for (Poll p = new Poll(); p.more() && toMain == null; ) {
			idle(50);
			Intent next = shadowOf(add).getNextStartedActivity();
			toMain = next != null && next.getComponent().getClassName().equals(MainStartActivity.class.getName()) ? next : null;
		}
		MainStartActivity main = Robolectric.buildActivity(MainStartActivity.class, toMain).setup().get();
		idle(1600);
		// then 广州 from the city manager, which shows it on return
		main.findViewById(R.id.add_city).performClick();
		Intent toManager = shadowOf(main).getNextStartedActivityForResult().intent;
		CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class, toManager).setup().get();
		((GridView) manager.findViewById(R.id.city_layout)).performItemClick(null, 1, 1);
		Intent toAdd2 = shadowOf(manager).getNextStartedActivityForResult().intent;
		AddCityActivity add2 = Robolectric.buildActivity(AddCityActivity.class, toAdd2).setup().get();
		int gz = 0;
		while (!GUANGZHOU.equals(AppInfo.hotCityDatas.get(gz).getmCitycode())) {
			gz++;
		}
		((GridView) add2.findViewById(R.id.hot_city_grid)).performItemClick(null, gz, gz);
		for (Poll p = new Poll(); p.more() && !add2.isFinishing(); ) {
			idle(50);
		}
		shadowOf(manager).receiveResult(toAdd2, shadowOf(add2).getResultCode(), shadowOf(add2).getResultIntent());
		manager.findViewById(R.id.btn_return).performClick();
		shadowOf(main).receiveResult(toManager, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		idle(1000);
		assertNotNull(hub.callback);
		SSPProtocol p = SSPProtocol.getInstance();

		Object[] today = p.sspDataGetBaseType_x64(ask(1, "WEATHER-C-01", "s", GUANGZHOU).getData()[0], "(isssssissssssis)");
		assertEquals(0, today[0]);
		assertEquals("\u66b4\u96e8\u9884\u8b66", today[3]);
		assertEquals(60, today[13]);

		Object[] air = p.sspDataGetBaseType_x64(ask(2, "WEATHER-C-05", "s", GUANGZHOU).getData()[0], "(iiiiiiiivsis)");
		assertEquals(0, air[0]);
		assertEquals(60, air[2]);

		Object[] rank = p.sspDataGetBaseType_x64(ask(3, "WEATHER-C-07", "i", 10).getData()[0], "(iiv)");
		assertEquals(0, rank[0]);

		// a new warning for 北京, held but not shown
		server.city("101010100", "\u5317\u4eac").warns.add(new String[] {"2026-07-01 09:00", "\u53d1\u5e03", "\u9ec4\u8272", "\u5927\u98ce\u9884\u8b66", "\u6ce8\u610f\u5b89\u5168"});
		Object[] warn = p.sspDataGetBaseType_x64(ask(4, "WEATHER-C-08", "s", "101010100").getData()[0], "(issssss)");
		assertEquals(0, warn[0]);
		assertEquals("2026-07-01 09:00 \u9ec4\u8272 \u5927\u98ce\u9884\u8b66", warn[1] + " " + warn[4] + " " + warn[5]);
	}
}
