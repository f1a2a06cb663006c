package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Removes an app from the phone.
 */
public class ApkController {

	/**
	 * Asks the system to uninstall the package; false when no such package is installed.
	 */
	public static boolean uninstall(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
