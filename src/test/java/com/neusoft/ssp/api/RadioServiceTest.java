package com.neusoft.ssp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.database.DatabaseUtil;
import com.neusoft.ssp.entity.PlaySongItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The radio player answers the head unit's recent-programs request from its database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioServiceTest {

	@Test
	public void recentListComesFromTheDatabase() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PlaySongItem played = new PlaySongItem();
		played.setId("48");
		played.setName("China Radio");
		played.setModifyTime("1");
		new DatabaseUtil(app).Insert(played);
		BlockingHub hub = new BlockingHub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		Robolectric.buildService(TService.class).create().bind();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getPackageName() + ",YGMUSIC", hub.registered);

		hub.callback.notifyRequest(DataParser.createData(0, "YGMUSIC", "recentList", "{}"));
		DataParser reply = new DataParser();
		assertTrue(reply.parse(hub.sent.poll(5, TimeUnit.SECONDS).getBytes("UTF-8")));
		assertEquals("recentList", reply.getLogicID());
		JsonObject json = JsonParser.parseString(reply.getData()[0]).getAsJsonObject();
		assertEquals(0, json.get("errCode").getAsInt());
		assertEquals("China Radio", json.getAsJsonArray("dbCategories").get(0).getAsJsonObject()
				.get("name").getAsString());
	}
}
