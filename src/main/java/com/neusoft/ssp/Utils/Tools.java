package com.neusoft.ssp.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Log and launch helpers of the radio module. */
public class Tools {
	public static void Log_i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void Log_e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** Opens the app of the given package; false if it is not installed. */
	public static boolean startSubActivity(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
