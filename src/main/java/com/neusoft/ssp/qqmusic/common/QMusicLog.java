/*
 * Wraps android.util.Log so each tag is the fixed prefix, the local time of day, "|", the epoch
 * milliseconds and ": " before the caller's tag. Only e writes at error level; d, v and w, like i,
 * all write at info level.
 */
package com.neusoft.ssp.qqmusic.common;

import android.util.Log;

import java.util.Calendar;

/**
 * Log工具类
 **/
public class QMusicLog {

	private static final boolean DEBUG = true;
	private static String TAG = "QMusicLog==";
	private static Calendar cal;
	public static void i(String tag, String message) {
		Log.i(TAG + getCurTime() + "|" + logTime() + tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(TAG + getCurTime() + "|" + logTime() + tag, message);
	}

	public static void e(String tag, String message, Throwable tr) {
		Log.e(TAG + getCurTime() + "|" + logTime() + tag, message, tr);
	}

	public static void d(String tag, String message) {
		Log.i(TAG + getCurTime() + "|" + logTime() + tag, message);
	}

	public static void v(String tag, String message) {
		Log.i(TAG + getCurTime() + "|" + logTime() + tag, message);
	}

	public static void w(String tag, String message) {
		Log.i(TAG + getCurTime() + "|" + logTime() + tag, message);
	}

	private static String logTime() {
		return String.valueOf(System.currentTimeMillis()) + ": ";
	}

	/**
	 * 获取系统当前的时间段(精确到秒，year和day需要时自己添加)
	 */
	private static String getCurTime() {
		// A fresh Calendar per call; each field below 10 gets a leading zero, so 9 h 5 min 3 s
		// gives "09:05:03".
		cal = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();
		if (cal != null) {
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			if (hour < 10) {
				sb.append("0");
			}
			sb.append(hour + ":");
			int minute = cal.get(Calendar.MINUTE);
			if (minute < 10) {
				sb.append("0");
			}
			sb.append(minute + ":");
			int second = cal.get(Calendar.SECOND);
			if (second < 10) {
				sb.append("0");
			}
			sb.append(second);
		}
		return sb.toString();
	}
}
