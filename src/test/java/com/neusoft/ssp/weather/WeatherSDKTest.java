package com.neusoft.ssp.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.weather.sdk.CallBackSdk;
import com.neusoft.ssp.weather.sdk.WeatherSDK;
import com.neusoft.weather.bean.AQI_Info;
import com.neusoft.weather.bean.CityForeCastInfo;
import com.neusoft.weather.bean.GpsTodayCityDate;
import com.neusoft.weather.bean.IndexInfo;
import com.neusoft.weather.bean.PointForeCastInfos;
import com.neusoft.weather.bean.RichAQI_Info;
import com.neusoft.weather.bean.SixDaysWeatherDate;
import com.neusoft.weather.bean.WarnInfo;
import com.neusoft.weather.bean.WeatherInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.apps.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherSDKTest {

	static WeatherServer server;
	final Map<String, Object> answers = new HashMap<String, Object>();

	@BeforeClass
	public static void start() throws Exception {
		server = new WeatherServer(8093);
		WeatherServer.City bj = server.city("101010100", "Beijing");
		for (int d = 0; d < 7; d++) {
			bj.temp[d][0] = 20 + d;
			bj.temp[d][1] = 10 + d;
			bj.phen[d][0] = "sun" + d;
		}
		bj.liveTemp = 18;
		bj.aqi = 120;
		bj.polluteGrade = "light";
		bj.indexAdvice[0] = "coat";
		bj.warns.add(new String[] {"2026-07-01 08:00", "issued", "blue", "Storm", "Stay in"});
		server.city("101020100", "Shanghai").aqi = 40;
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	Object await(String name) throws InterruptedException {
		for (Poll p = new Poll(); p.more() && !answers.containsKey(name); ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(name + " answered", answers.containsKey(name));
		return answers.get(name);
	}

	@Test
	public void sdkMergesAndRanksTheServersAnswers() throws Exception {
		WeatherSDK sdk = WeatherSDK.getInstance();
		sdk.setCallBackSdk(new Recorder());
		sdk.requestSixDaysForeCast("20140925", "101010100");
		@SuppressWarnings("unchecked")
		ArrayList<SixDaysWeatherDate> six = (ArrayList<SixDaysWeatherDate>) await("six");
		assertEquals(6, six.size());
		assertEquals(20, six.get(0).getMaxTemp());
		assertEquals(15, six.get(5).getMinTemp());
		assertEquals("sun1", six.get(1).getDayWeatherPhen());

		// a city with a warning is answered with its first title, and the next request with its own city
		sdk.requestGpsTodayWeather("20140925", "101010100");
		assertEquals("Storm", ((GpsTodayCityDate) await("gps")).getWarn());
		answers.remove("gps");
		sdk.requestGpsTodayWeather("20140925", "101020100");
		GpsTodayCityDate gps = (GpsTodayCityDate) await("gps");
		assertEquals("Shanghai", gps.getCityName());
		assertEquals(40, gps.getAqi());
		assertEquals("", gps.getWarn());

		sdk.requestTop10("20140925", "101010100");
		@SuppressWarnings("unchecked")
		ArrayList<AQI_Info> top = (ArrayList<AQI_Info>) await("top10");
		assertEquals("Shanghai", top.get(0).getPositionName());
		assertEquals(2, top.get(1).getAqi_rank());

		sdk.request24Index("20140925", "101010100");
		@SuppressWarnings("unchecked")
		ArrayList<IndexInfo> index = (ArrayList<IndexInfo>) await("index24");
		assertEquals("coat", index.get(0).getDressIndex());

		sdk.requestWarn("20140925", "nowhere");
		assertEquals(null, await("warn"));
	}

	@Test
	public void testScreenStepsThroughTheRequests() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		int before = server.received.size();
		for (int click = 1; click <= 2; click++) {
			activity.findViewById(R.id.id_btn_click).performClick();
			for (Poll p = new Poll(); p.more() && server.received.size() < before + click; ) {
				Thread.sleep(20);
			}
		}
		assertEquals("index24 101010100", server.received.get(before));
		assertEquals("forecast5 101010100", server.received.get(before + 1));
	}

	class Recorder implements CallBackSdk {
		public void response5DaysForeCast(ArrayList<CityForeCastInfo> list) { answers.put("five", list); }
		public void responseYesterdayAndToday(ArrayList<CityForeCastInfo> list) { answers.put("yt", list); }
		public void responsePoint(PointForeCastInfos infos) { answers.put("point", infos); }
		public void response24Index(ArrayList<IndexInfo> list) { answers.put("index24", list); }
		public void response72Index(ArrayList<IndexInfo> list) { answers.put("index72", list); }
		public void responseRichAQI(RichAQI_Info info) { answers.put("rich", info); }
		public void responseAqi7Day(ArrayList<AQI_Info> list) { answers.put("aqi7", list); }
		public void responseAqi1Day(ArrayList<AQI_Info> list) { answers.put("aqi1", list); }
		public void responseTop10(ArrayList<AQI_Info> list) { answers.put("top10", list); }
		public void responseButtom10(ArrayList<AQI_Info> list) { answers.put("bottom10", list); }
		public void responseNormalWeather(WeatherInfo info) { answers.put("live", info); }
		public void responseWarn(ArrayList<WarnInfo> list) { answers.put("warn", list); }
		public void responseSixDaysForeCast(ArrayList<SixDaysWeatherDate> list) { answers.put("six", list); }
		public void responseGpsTodayWeather(GpsTodayCityDate date) { answers.put("gps", date); }
	}
}
