package com.zenlara.btdemo;

import android.os.Build;

/**
 * Which RFCOMM socket this phone opens to the head unit.
 */
public class DeviceDependency {

	/**
	 * Phones before Android 2.3.3 have no insecure service-record socket: they open fixed
	 * channel 6.
	 */
	public static boolean shouldUseFixChannel() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1;
	}

	/** The head unit is paired, so the secure (authenticated, encrypted) socket is used. */
	public static boolean shouldUseSecure() {
		return true;
	}
}
