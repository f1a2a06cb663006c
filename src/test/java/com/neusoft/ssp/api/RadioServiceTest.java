package com.neusoft.ssp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.database.DatabaseUtil;
import com.neusoft.ssp.entity.PlaySongItem;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.link.HeadUnitStandIn;

/** The radio player, bound at the app's start, answers the head unit's recent-programs request from its database. */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	@Test
	public void recentListComesFromTheDatabase() throws Exception {
		PlaySongItem played = new PlaySongItem();
		played.setId("48");
		played.setName("China Radio");
		played.setModifyTime("1");
		new DatabaseUtil(RuntimeEnvironment.getApplication()).Insert(played);
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);

		wifi.send(DataParser.createData(0, "YGMUSIC", "recentList", "{}"));
		DataParser reply = LinkStart.await(wifi, "YGMUSIC", "recentList");
		JsonObject json = JsonParser.parseString(reply.getData()[0]).getAsJsonObject();
		assertEquals(0, json.get("errCode").getAsInt());
		assertEquals("China Radio", json.getAsJsonArray("dbCategories").get(0).getAsJsonObject()
				.get("name").getAsString());
	}

	/** A play request for a programme the play queue does not hold is answered with a failed pushInfo. */
	@Test
	public void playingAProgrammeNotInTheQueueIsAnsweredWithAFailure() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);

		wifi.send(DataParser.createData(0, "YGMUSIC", "play", "{\"id\":\"77\"}"));
		DataParser reply = LinkStart.await(wifi, "YGMUSIC", "pushInfo");
		assertNotNull(reply);
		assertEquals(1, JsonParser.parseString(reply.getData()[0]).getAsJsonObject().get("errCode").getAsInt());
	}
}
