package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Hashtable;

/**
 * The phone's calendar for the head unit (app id "Calendar"): the event database (as Base64
 * chunks), a search by year, and the phone's date and time. The listener gets the request token
 * (Hashtable: "funcID", "flowID", and "searchYear" for searches), which the replies take back.
 */
public class SSP_Calendar_API extends SSP_API {
	private static final String CALENDAR_APP_ID = "Calendar";
	private static final String EVENT_DB = "CalendarEventDB";
	private static final String EVENT_DB_SEARCH = "CalendarEventDBSearch";
	private static final String START = "CalendarStart";
	private static final String PHONE_TIME = "CalendarPhoneTime";
	private static final String EVENT_DB_SEARCH_START = "CalendarEventDBSearchStart";
	private static final SSP_Calendar_API api = new SSP_Calendar_API();
	private Calendar_RequestListener listener;

	private SSP_Calendar_API() {
		super(CALENDAR_APP_ID);
	}

	public static SSP_Calendar_API getInstance() {
		return api;
	}

	public void setListener(Calendar_RequestListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
		if (listener == null || funcID == null) {
			return;
		}
		Hashtable<String, Object> token = new Hashtable<String, Object>();
		token.put("funcID", funcID);
		token.put("flowID", flowID);
		if (data != null && data.length > 0) {
			Object[] year = SSPProtocol.getInstance().sspDataGetBaseType_x64(data[0], "s");
			if (year != null) {
				token.put("searchYear", year[0]);
			}
		}
		if (EVENT_DB.equalsIgnoreCase(funcID)) {
			listener.notifyCalendarEventDB(token);
		} else if (EVENT_DB_SEARCH.equalsIgnoreCase(funcID) && token.containsKey("searchYear")) {
			listener.notifyCalendarEventDBSearch(token);
		} else if (START.equalsIgnoreCase(funcID)) {
			listener.notifyCalendarStart(token);
		} else if (PHONE_TIME.equalsIgnoreCase(funcID)) {
			listener.notifyCalendarPhoneTime(token);
		} else if (EVENT_DB_SEARCH_START.equalsIgnoreCase(funcID) && token.containsKey("searchYear")) {
			listener.notifyCalendarEventDBSearchStart(token);
		}
	}

	/** One Base64 chunk of the event database. */
	public void replyCalendarEvent(Object token, String chunk) {
		reply(token, "s", chunk);
	}

	/** Whether the event database was built (1) or not (0). */
	public void replyCalendarStart(Object token, boolean ok) {
		reply(token, "i", ok ? 1 : 0);
	}

	public void replyCalendarEventStart(Object token, boolean ok) {
		reply(token, "i", ok ? 1 : 0);
	}

	/** The phone's date and time the service put into the token. */
	@SuppressWarnings("unchecked")
	public void replyPhoneTime(Object token) {
		Hashtable<String, Object> t = (Hashtable<String, Object>) token;
		reply(token, "(iiiiii)", t.get("year"), t.get("month"), t.get("day"), t.get("hour"), t.get("minute"),
				t.get("week"));
	}

	@SuppressWarnings("unchecked")
	private void reply(Object token, String fmt, Object... values) {
		Hashtable<String, Object> t = (Hashtable<String, Object>) token;
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData((Integer) t.get("flowID"), AppId, (String) t.get("funcID"),
				p.getStr_x64(p.sspDataNewBaseType_x64(fmt, values))));
	}
}
