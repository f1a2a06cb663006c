/*
 * Checks for and requests the Android permission to draw overlay windows. When the permission is
 * missing, checkPermission opens the system overlay settings screen with request code 0. The
 * activity must pass its own onActivityResult arguments to onActivityResult here, which re-reads
 * the permission and reports the outcome to the listener.
 */
package com.neusoft.ssp.assistant.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

/**
 * @description 悬浮框权限判定
 */

public class WindowPermissionCheck {

	public static boolean checkPermission(Activity context) {
		boolean result = true;
		// Below Android 6.0 (API 23) the permission is granted at install, so the method returns
		// true without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
			result = false;
			Toast.makeText(context, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
			context.startActivityForResult(intent, 0);
		}
		return result;
	}
	
	public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data, OnWindowPermissionListener listener) {
		if (requestCode == 0) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
				Toast.makeText(context.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
				if(listener != null) {
					listener.onFailure();
				}
			} else {
				Toast.makeText(context.getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
				if(listener != null) {
					listener.onSuccess();
				}
			}
		}
	}
	
	public interface OnWindowPermissionListener {
		public void onSuccess();
		public void onFailure();
	}
}
