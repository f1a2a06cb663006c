/*
 * Logging helpers that write to android.util.Log, under the tag "kafka" or a caller-given tag,
 * only while the static flag enabled is true; nothing here changes that flag.
 */
package com.neusoft.ssp.assistant.music.sdk;

import android.util.Log;

public class LG {
	private static boolean enabled = true;
	private static final String tag = "kafka";

	public static void e(final String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void e(final String tag, final String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void e(final String msg,
			final Throwable throwable) {
		if (enabled) {
			Log.e(tag, msg, throwable);
		}
	}

	public static void v(final String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}
}
