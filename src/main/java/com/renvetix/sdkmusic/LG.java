/*
 * Static logger writing to Android's Log under one tag; every method does nothing while D is
 * false.
 */
package com.renvetix.sdkmusic;

import android.util.Log;

public class LG {


	public static boolean D = true;
	public static boolean S;

	private final static String tag = "sdkmusic";

	public static void e(String s) {
		if (D) {
			Log.e(tag, s);
		}
	}

	public static void e(String message, Throwable throwable) {
		if (D) {
			Log.e(tag, message, throwable);
		}
	}

	public static void v(String s) {
		if (D) {
			Log.v(tag, s);
		}
	}

	public static void json(String s) {
		if (D) {
			Log.e(tag, s);
		}


	}

	/**
	 * Logs the whole string, the text before the first '{', the text after the last '}', then the
	 * part between; a string without '{' makes substring throw.
	 */
	public static void json_middle(String s) {
		if (D) {
			e(s);
			int start = s.indexOf('{');
			e(s.substring(0, start));
			int end = s.lastIndexOf('}') + 1;
			e(s.substring(end, s.length()));
			e(s.substring(start, end));
		}

	}

}
