package com.neusoft.ssp.api;

/** Calendar requests from the head unit, handed on by SSP_Calendar_API. */
public interface Calendar_RequestListener {
	void notifyCalendarEventDB(Object buffer);
	void notifyCalendarEventDBSearch(Object buffer);
	void notifyCalendarStart(Object buffer);
	void notifyCalendarPhoneTime(Object buffer);
	void notifyCalendarEventDBSearchStart(Object buffer);
}
