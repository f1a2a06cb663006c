package com.neu.ssp.mirror.screencap.utils;

import android.util.Log;

/** Log of the mirror module. */
public class MiLogUtil {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
