/*
 * Wraps PackageManager and ActivityManager calls made through one stored Context. It can bring
 * this app or another installed app to the front, and it reads a package's label, name and icon,
 * with the icon returned as PNG bytes. Callers first fetch a PackageInfo with getApplicaitonInfo
 * and pass it to the getters, which return null when it or the context is null.
 */
package com.neusoft.hclink.aoa;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PkgManager {
	/**
	 * All methods read this field. takeAppToFront, launchApp and the getters skip their work when
	 * it is null, but startAppSelf uses it without a check.
	 */
	public Context context=null;

	public PkgManager(Context context) {
		this.context = context;

	}

	/**
	 * 将自身应用的第一个Activity带到前台
	 */
	public void takeAppToFront() {
		// This stays empty if the lookup below fails. Class.forName("") then throws, that
		// exception is caught, and the intent is started with only its action, category and flags.
		String pkgname = "";
		if (null != context) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			PackageManager pm = context.getPackageManager();
			PackageInfo info;
			try {
				info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				// Takes the first activity the package declares, by its fully qualified class
				// name, which Class.forName needs below.
				pkgname = info.activities[0].name;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			try {
				HCLinkLog.v("pkgname=====getName", pkgname);
				intent.setComponent(new ComponentName(context, Class.forName(pkgname)));

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			// NEW_TASK lets a context that is not an Activity start the intent. REORDER_TO_FRONT
			// brings an already running instance of the activity to the top instead of stacking a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			context.startActivity(intent);

		}
	}

	/**
	 * @name 满足条件开启源应用
	 */
	public void startAppSelf() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Moves the first task whose top activity is in this package to the front and stops there.
		// MOVE_TASK_WITH_HOME also places the home screen behind it.
		List<ActivityManager.RunningTaskInfo> tastInfo = am.getRunningTasks(Integer.MAX_VALUE);
		for (int i = 0; i < tastInfo.size(); i++) {
			ActivityManager.RunningTaskInfo taskInfo = tastInfo.get(i);
			HCLinkLog.v("startAppSelf", taskInfo.topActivity.getPackageName());
			if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
				HCLinkLog.v("startAppSelf1", taskInfo.topActivity.getPackageName());
				am.moveTaskToFront(tastInfo.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
				break;
			}
		}
	}

	/**
	 * @apiNote 控制第三方app启动
	 * @param pkgName
	 */
	public void launchApp(String pkgName) {
		if (null != context && null != pkgName) {
			PackageManager pm = context.getPackageManager();
			Intent ai = new Intent();
			// Returns null when the package is not installed or has no launcher activity; in that
			// case nothing is started.
			ai = pm.getLaunchIntentForPackage(pkgName);
			if (ai != null) {
				context.startActivity(ai);
			}
		}
	}

	/**
	 * @name getApplicaitonInfo
	 * @apiNote 获取app信息
	 * @return
	 */
	public PackageInfo getApplicaitonInfo(String pkgName) {

		PackageInfo packageInfo = null;

		if (null != context) {
			PackageManager pm = context.getPackageManager();
			try {
				// A missing package is logged and yields null, which the getters below accept and
				// answer with null.
				packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return packageInfo;
	}

	/**
	 * @name getApplicationIcon
	 * @apiNote 获取app图标
	 * @return
	 */

	public byte[] getApplicationIconByte(PackageInfo packageInfo) {

		byte[] iconByte = null;

		if (null != context && null != packageInfo) {
			PackageManager pm = context.getPackageManager();
			Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
			Bitmap bitmap;
			if (icon instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) icon).getBitmap();
			} else {
				// Drawables that are not bitmaps are drawn into a new ARGB bitmap.
				// getIntrinsicWidth and getIntrinsicHeight return -1 when there is no intrinsic
				// size, so Math.max(1, …) turns that case into a 1x1 bitmap that createBitmap
				// accepts.
				bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
						Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				icon.draw(canvas);
			}
			iconByte = Bitmap2Bytes(bitmap);
		}
		return iconByte;
	}

	/**
	 * @name getApplicationName
	 * @apiNote 获取app name
	 * @return
	 */
	public String getApplicationName(PackageInfo packageInfo) {

		String appName = null;

		if (null != context && null != packageInfo) {
			PackageManager pm = context.getPackageManager();
			appName = packageInfo.applicationInfo.loadLabel(pm).toString();
		}
		return appName;
	}

	/**
	 * @name getApplicationPkgName
	 * @apiNote 获取app包名
	 * @return
	 */
	public String getApplicationPkgName(PackageInfo packageInfo) {

		String pkgName = null;

		if (null != context && null != packageInfo) {
			pkgName = packageInfo.packageName;
		}
		return pkgName;
	}

	/**
	 * Bitmap转Bytes
	 *
	 * @param bm
	 * @return PNG字节数组
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Bytes转Bitmap
	 * @param b
	 * @return
	 */
	public Bitmap Bytes2Bimap(byte[] b) {
		// An empty array yields null and a null array throws. decodeByteArray itself returns null
		// for bytes it cannot decode.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
}
