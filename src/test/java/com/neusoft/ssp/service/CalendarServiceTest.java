package com.neusoft.ssp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import standin.link.HeadUnitStandIn;

/** The calendar service, bound at the app's start, answers the head unit's time and event-database requests. */
@RunWith(RobolectricTestRunner.class)
public class CalendarServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	@Test
	public void phoneTimeAndEventDatabaseAreAnswered() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		SSPProtocol p = SSPProtocol.getInstance();

		wifi.send(DataParser.createData(3, "Calendar", "CalendarPhoneTime"));
		DataParser reply = LinkStart.await(wifi, "Calendar", "CalendarPhoneTime");
		assertEquals(3, reply.getFlowID());
		Object[] time = p.sspDataGetBaseType_x64(reply.getData()[0], "(iiiiii)");
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), time[0]);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, time[1]);

		wifi.send(DataParser.createData(4, "Calendar", "CalendarEventDB"));
		reply = LinkStart.await(wifi, "Calendar", "CalendarEventDB");
		byte[] db = Base64.decode((String) p.sspDataGetBaseType_x64(reply.getData()[0], "s")[0], Base64.NO_WRAP);
		assertTrue(new String(db, 0, Math.min(15, db.length), "UTF-8").startsWith("SQLite format 3"));
	}
}
