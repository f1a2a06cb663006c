package com.neusoft.ssp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract;
import android.util.Base64;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import standin.link.HeadUnitStandIn;

/** The calendar service, bound at the app's start, answers the head unit's time and a year's events from the phone's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	@Test
	public void phoneTimeAndAYearsEventsAreAnswered() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		addEvent("Service the car", new GregorianCalendar(2025, Calendar.MARCH, 4, 9, 30));
		addEvent("Renew the insurance", new GregorianCalendar(2026, Calendar.JUNE, 1, 10, 0));
		SSPProtocol p = SSPProtocol.getInstance();

		wifi.send(DataParser.createData(3, "Calendar", "CalendarPhoneTime"));
		DataParser reply = LinkStart.await(wifi, "Calendar", "CalendarPhoneTime");
		assertEquals(3, reply.getFlowID());
		Object[] time = p.sspDataGetBaseType_x64(reply.getData()[0], "(iiiiii)");
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), time[0]);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, time[1]);

		// the head unit searches 2025
		wifi.send(DataParser.createData(4, "Calendar", "CalendarEventDBSearch", p.getStr_x64(p.sspDataNewBaseType_x64("s", "2025"))));
		reply = LinkStart.await(wifi, "Calendar", "CalendarEventDBSearch");
		byte[] db = Base64.decode((String) p.sspDataGetBaseType_x64(reply.getData()[0], "s")[0], Base64.NO_WRAP);
		File file = File.createTempFile("calendar", ".db");
		Files.write(file.toPath(), db);
		SQLiteDatabase events = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = events.rawQuery("SELECT Title, Start FROM event", null);
		assertTrue(c.moveToFirst());
		assertEquals("Service the car", c.getString(0));
		assertEquals("202503040930", c.getString(1));
		assertEquals(1, c.getCount());
		events.close();

		// the head unit asks the phone to build its events: the phone answers that they were built
		wifi.send(DataParser.createData(5, "Calendar", "CalendarStart"));
		assertEquals(1, p.sspDataGetBaseType_x64(LinkStart.await(wifi, "Calendar", "CalendarStart").getData()[0], "i")[0]);
		wifi.send(DataParser.createData(6, "Calendar", "CalendarEventDBSearchStart", p.getStr_x64(p.sspDataNewBaseType_x64("s", "2025"))));
		assertEquals(1, p.sspDataGetBaseType_x64(LinkStart.await(wifi, "Calendar", "CalendarEventDBSearchStart").getData()[0], "i")[0]);
	}

	/** An hour's check-up every Tuesday and Thursday, four times, and a swim every Wednesday until Tuesday 18 March: the head unit gets those days, each an hour long, with the title as typed, and nothing in the next year. */
	@Test
	public void aWeeklyEventIsAnsweredOnItsDays() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		addRepeatingEvent("Tom's check-up", new GregorianCalendar(2025, Calendar.MARCH, 4, 9, 30), "FREQ=WEEKLY;BYDAY=TU,TH;COUNT=4");
		addRepeatingEvent("Swim", new GregorianCalendar(2025, Calendar.MARCH, 5, 18, 0), "FREQ=WEEKLY;BYDAY=WE;UNTIL=20250318T155959Z");

		assertEquals(Arrays.asList("Tom's check-up|202503040930|202503041030", "Swim|202503051800|202503051900", "Tom's check-up|202503060930|202503061030",
				"Tom's check-up|202503110930|202503111030", "Swim|202503121800|202503121900", "Tom's check-up|202503130930|202503131030"), search(wifi, "2025"));
		// both are over by 2026
		assertEquals(Arrays.asList(), search(wifi, "2026"));
	}

	/** A monthly meeting on the 15th that the user ended on 10 June, and a bill on the 31st until April: the head unit gets the meeting from January to May, the bill in the months with a 31st. */
	@Test
	public void aMonthlyEventEndsOnItsEndDate() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		addRepeatingEvent("Club meeting", new GregorianCalendar(2025, Calendar.JANUARY, 15, 9, 0), "FREQ=MONTHLY;BYMONTHDAY=15;UNTIL=20250610T155959Z");
		addRepeatingEvent("Bill", new GregorianCalendar(2025, Calendar.JANUARY, 31, 8, 0), "FREQ=MONTHLY;BYMONTHDAY=31;UNTIL=20250430T155959Z");

		assertEquals(Arrays.asList("Club meeting|202501150900|202501151000", "Bill|202501310800|202501310900", "Club meeting|202502150900|202502151000",
				"Club meeting|202503150900|202503151000", "Bill|202503310800|202503310900", "Club meeting|202504150900|202504151000",
				"Club meeting|202505150900|202505151000"), search(wifi, "2025"));
	}

	/** A birthday on 29 February: the head unit gets it in leap years only. */
	@Test
	public void aYearlyEventOn29FebruaryIsInLeapYearsOnly() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		addRepeatingEvent("Leap birthday", new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 8, 0), "FREQ=YEARLY");

		assertEquals(Arrays.asList(), search(wifi, "2025"));
		assertEquals(Arrays.asList("Leap birthday|202802290800|202802290900"), search(wifi, "2028"));
	}

	/** The head unit searches a year: the rows of the phone's answer, "Title|Start|End", by start. */
	private static List<String> search(HeadUnitStandIn.Wifi wifi, String year) throws Exception {
		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(4, "Calendar", "CalendarEventDBSearch", p.getStr_x64(p.sspDataNewBaseType_x64("s", year))));
		DataParser reply = LinkStart.await(wifi, "Calendar", "CalendarEventDBSearch");
		File file = File.createTempFile("calendar", ".db");
		Files.write(file.toPath(), Base64.decode((String) p.sspDataGetBaseType_x64(reply.getData()[0], "s")[0], Base64.NO_WRAP));
		SQLiteDatabase events = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> rows = new ArrayList<String>();
		for (Cursor c = events.rawQuery("SELECT Title, Start, End FROM event ORDER BY Start", null); c.moveToNext(); ) {
			rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		}
		events.close();
		return rows;
	}

	/** A repeating hour's event as the phone's calendar keeps it: a rule and a duration, no end. */
	private static void addRepeatingEvent(String title, Calendar start, String rrule) {
		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.TITLE, title);
		event.put(CalendarContract.Events.DESCRIPTION, "");
		event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
		event.put(CalendarContract.Events.DURATION, "PT1H");
		event.put(CalendarContract.Events.RRULE, rrule);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
	}

	/** An hour's event the user keeps in the phone's calendar. */
	private static void addEvent(String title, Calendar start) {
		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.TITLE, title);
		event.put(CalendarContract.Events.DESCRIPTION, "");
		event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
		event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 3600000);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
	}
}
