package com.neusoft.utils;

/** Log of the SSP library: written only while SSPLibContant.logFlag is set. */
public class Log {
	public static void v(String tag, String msg) {
		if (SSPLibContant.logFlag) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (SSPLibContant.logFlag) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (SSPLibContant.logFlag) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (SSPLibContant.logFlag) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (SSPLibContant.logFlag) {
			android.util.Log.e(tag, msg, tr);
		}
	}
}
