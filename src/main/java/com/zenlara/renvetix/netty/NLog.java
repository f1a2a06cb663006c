/*
 * Logging wrapper: every method writes at error level, and only while the global DEBUG flag is
 * true (MainActivity turns it on).
 */
package com.zenlara.renvetix.netty;

import android.util.Log;

public class NLog {
	public static final String TAG = "netty-log";

	public static boolean DEBUG = false;

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String msg, Throwable throwable) {
		if (DEBUG) {
			Log.e(TAG, msg, throwable);
		}
	}

	public static void e(String tag, String msg, Throwable throwable) {
		if (DEBUG) {
			Log.e(tag, msg, throwable);
		}
	}
}
