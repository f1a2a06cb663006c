package com.neusoft.ssp.service;

/** Log of the calendar and contacts services; silent unless isDebug. */
public class Log {
	public static boolean isDebug = true;

	public static void v(String tag, String msg) {
		if (isDebug) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			android.util.Log.e(tag, msg);
		}
	}
}
