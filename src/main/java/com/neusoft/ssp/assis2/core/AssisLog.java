/*
 * Wraps android.util.Log so that messages are written only while DEBUG is true. Each tag is built
 * from a fixed prefix, the wall-clock time as HH:MM:SS, a pipe, the epoch milliseconds and the
 * caller's tag. The e methods log at error level, while i, d, v and w all log at info level.
 */
package com.neusoft.ssp.assis2.core;

import android.util.Log;

import java.util.Calendar;

public class AssisLog {

	/**
	 * Not final, so logging can be switched on or off at runtime for every caller at once.
	 */
	public static boolean DEBUG = true;
	private static String TAG = "Assis2.0==";
	
	private static Calendar cal;
	
	/**
	 * 获取当前时间
	 * @return 当前时间，格式：HH:MM:SS
	 */
	private static String getCurTime(){
		cal = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();
		if (null != cal){
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			// Each field gets a leading zero below 10, so 9:05:03 becomes "09:05:03" and the width
			// stays fixed.
			if (hour < 10){
				sb.append("0");
			}
			sb.append(hour + ":");
			int minute = cal.get(Calendar.MINUTE);
			if (minute < 10){
				sb.append("0");
			}
			sb.append(minute + ":");
			int second = cal.get(Calendar.SECOND);
			if (second < 10){
				sb.append("0");
			}
			sb.append(second);
		}
		return sb.toString();
	}
	
	public static void i(String tag, String msg){
		if(DEBUG){
			Log.i(TAG + getCurTime() + "|" + logTime() + tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if(DEBUG){
			Log.e(TAG + getCurTime() + "|" + logTime() + tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr){
		if(DEBUG){
			Log.e(TAG + getCurTime() + "|" + logTime() + tag, msg, tr);
		}
	}
	
	/**
	 * d, v and w all go through Log.i, so logcat filtering by debug, verbose or warn priority will
	 * not pick out their messages.
	 */
	public static void d(String tag, String msg){
		if(DEBUG){
			Log.i(TAG+ getCurTime() + "|" + logTime() + tag, msg);
		}
	}
	 
	public static void v(String tag, String msg){
		if(DEBUG){
			Log.i(TAG+ getCurTime() + "|" + logTime() + tag, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if(DEBUG){
			Log.i(TAG+ getCurTime() + "|" + logTime() + tag, msg);
		}
	}
	
	private static String logTime(){
		return System.currentTimeMillis() + ": ";
	}
}
