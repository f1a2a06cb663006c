package com.cn.dormeza.ssp.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.activity.AddCityActivity;
import com.cn.dormeza.ssp.weather.activity.AirQualityActivity;
import com.cn.dormeza.ssp.weather.activity.MainStartActivity;
import com.cn.dormeza.ssp.weather.activity.WarnActivity;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.neusoft.ssp.assistant.Poll;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.apps.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {

	WeatherServer server;

	@Before
	public void start() throws Exception {
		// the car link's hub service is not running: the weather app works without the car
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
				com.neusoft.ssp.assis2.common.Constants.serviceName);
		server = new WeatherServer(8093);
		WeatherServer.City bj = server.city("101010100", "\u5317\u4eac");
		for (int d = 0; d < 7; d++) {
			bj.temp[d][0] = 25 + d;
			bj.temp[d][1] = 15 + d;
			bj.phen[d][0] = "0,sunny";
			bj.phen[d][1] = "1,cloudy";
			bj.windDir[d][0] = bj.windDir[d][1] = "\u5317\u98ce";
			bj.windPower[d][0] = bj.windPower[d][1] = 3;
		}
		bj.liveTemp = 21;
		bj.humidity = 40;
		bj.livePhen = "0,sunny";
		bj.indexAdvice[0] = "coat";
		bj.aqi = 80;
		bj.warns.add(new String[] {"2026-07-01 08:00", "\u53d1\u5e03", "\u84dd\u8272", "\u66b4\u96e8\u9884\u8b66", "\u6ce8\u610f\u9632\u8303"});
		server.city("101020100", "\u4e0a\u6d77").aqi = 30;
	}

	@After
	public void stop() {
		server.stop();
	}

	public static void idle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	@Test
	public void onAFreshPhoneAddingAHotCityShowsItsWeather() throws Exception {
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "WeatherDB").exists());
		MainStartActivity first = Robolectric.buildActivity(MainStartActivity.class).setup().get();
		idle(1600);
		Intent toAdd = shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals(AddCityActivity.class.getName(), toAdd.getComponent().getClassName());

		AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class, toAdd).setup().get();
		GridView hot = (GridView) add.findViewById(R.id.hot_city_grid);
		assertEquals("\u5317\u4eac", AppInfo.hotCityDatas.get(0).getmCityname());
		hot.performItemClick(null, 0, 0);
		Intent toMain = null;
		for (Poll p = new Poll(); p.more() && toMain == null; ) {
			idle(50);
			Intent next = shadowOf(add).getNextStartedActivity();
			toMain = next != null && next.getComponent().getClassName().equals(MainStartActivity.class.getName()) ? next : null;
		}
		assertNotNull("the city's weather arrived", toMain);
		assertEquals(toMain + " " + AppInfo.urlFlagMap + server.received, 1, AppInfo.cityInfos.size());

		MainStartActivity main = Robolectric.buildActivity(MainStartActivity.class, toMain).setup().get();
		idle(1600);
		assertEquals("\u5317\u4eac", ((TextView) main.findViewById(R.id.current_city)).getText().toString());
		assertEquals("\u5317\u98ce3 \u7ea7", ((TextView) main.findViewById(R.id.wind)).getText().toString());
		assertTrue(server.received.contains("live 101010100"));

		// the city's warning: its level on the card, level and title with the time on the warning page
		TextView card = (TextView) main.findViewById(R.id.warning_name);
		for (Poll p = new Poll(); p.more() && card.getText().length() == 0; ) {
			idle(50);
		}
		assertEquals("\u84dd\u8272", card.getText().toString());
		((View) card.getParent()).performClick();
		WarnActivity warn = Robolectric.buildActivity(WarnActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("\u84dd\u8272 \u66b4\u96e8\u9884\u8b66", ((TextView) warn.findViewById(R.id.warn_title)).getText().toString());
		assertEquals("2026-07-01 08:00", ((TextView) warn.findViewById(R.id.warn_time)).getText().toString());

		main.findViewById(R.id.layout_card_polluting).performClick();
		Intent toAir = shadowOf(main).getNextStartedActivity();
		AirQualityActivity air = Robolectric.buildActivity(AirQualityActivity.class, toAir).setup().get();
		air.findViewById(R.id.layout_pollute).performClick();
		ListView rank = null;
		for (Poll p = new Poll(); p.more() && (rank == null || rank.getAdapter() == null); ) {
			idle(50);
			rank = (ListView) air.findViewById(R.id.air_citylist);
		}
		assertEquals("\u4e0a\u6d77", AppInfo.aqi_first10.get(0).getPositionName());
		assertEquals(2, rank.getAdapter().getCount());
	}

	/** Beijing and then Shanghai opened among the provinces: Beijing's third row shows and adds Beijing.Chaoyang. */
	@Test
	public void aCityUnderTheFirstOfTwoOpenProvincesIsTheOneItsRowShows() throws Exception {
		MainStartActivity first = Robolectric.buildActivity(MainStartActivity.class).setup().get();
		idle(1600);
		AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class,
				shadowOf(first).getNextStartedActivityForResult().intent).setup().get();
		ExpandableListView all = (ExpandableListView) add.findViewById(R.id.city_expand);
		// rows: Beijing at 0 with its three cities below, then Shanghai at 4
		all.performItemClick(null, 0, 0);
		all.performItemClick(null, 4, 4);
		TextView third = (TextView) all.getAdapter().getView(3, null, all).findViewById(R.id.txt_item_secondary);
		assertEquals("\u5317\u4eac.\u671d\u9633", third.getText().toString());
		all.performItemClick(null, 3, 3);
		for (Poll p = new Poll(); p.more() && !server.received.contains("forecast5 101010300"); ) {
			idle(50);
		}
		assertTrue(server.received.toString(), server.received.contains("forecast5 101010300"));
	}
}
