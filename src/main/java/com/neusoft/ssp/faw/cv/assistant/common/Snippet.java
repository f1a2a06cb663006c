/*
 * Groups static helpers that compare dotted version strings and query the PackageManager, plus
 * instance checks built on them. The install checks find out whether a radio or map app is
 * present, read its versionName and compare it with the minimum versions in Constants. Other
 * instance methods test whether usage statistics can be read and whether a usage-access settings
 * screen exists, and open that screen. getInstance creates one shared object on first use.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.zenlara.subapputil.SubAppUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 代码片段类
 */
public class Snippet {
	/**
	 * 比较版本号：ver1 小于、等于、大于 ver2 时分别返回负数、0、正数
	 */
	public static int compareVersion(String ver1, String ver2) {
		// If either version is null, the two count as equal.
		if (ver1 == null || ver2 == null) {
			return 0;
		}
		String[] vers1 = ver1.split("\\.");
		String[] vers2 = ver2.split("\\.");

		// Only when both have the same number of segments is the shorter last segment padded with
		// zeros on the right, so 2.5 against 2.50 becomes 2.50 against 2.50 and compares equal.
		if (vers1.length == vers2.length) {
			int magnification = vers1[vers1.length - 1].length() - vers2[vers2.length - 1].length();
			if (magnification > 0) {
				int l = vers1[vers1.length - 1].length();
				vers2[vers2.length - 1] = (String.format("%-" + l + "s", vers2[vers2.length - 1])).replaceAll("\\s",
						"0");
			} else if (magnification < 0) { // 如 1.4 与 1.45，末段右侧补0
				int l = vers2[vers2.length - 1].length();
				vers1[vers1.length - 1] = (String.format("%-" + l + "s", vers1[vers1.length - 1])).replaceAll("\\s", "0");
			}
		}

		// Each segment compares by length first, so 1.10.0 beats 1.9.0, and by characters when
		// lengths match. Padding the last segment means 1.9 ranks above 1.10. If all shared
		// segments tie, more segments wins: 1.2 against 1.2.0 gives 2 - 3 = -1.
		int len = Math.min(vers1.length, vers2.length);
		int diff = 0;
		for (int i = 0; i < len; i++) {
			diff = vers1[i].length() - vers2[i].length();
			if (diff != 0)
				break;
			diff = vers1[i].compareTo(vers2[i]);
			if (diff != 0)
				break;

		}
		return diff == 0 ? vers1.length - vers2.length : diff;
	}

	private static Snippet snippet;

	public static Snippet getInstance() {
		if (snippet == null)
			snippet = new Snippet();
		return snippet;
	}

	public boolean isInstall_QTorKLorNavi(Context context, AppInfoBean info) {
		boolean isInstalled = false;
		// The else-if chain takes the first app that is both installed and named by info; an
		// installed QT package with another name falls through. A null versionName makes
		// compareVersion return 0, which passes.
		if (isAppInstalled(context, SubAppUtil.QT_PACKAGENAME) && info.getName().equals("蜻蜓FM")) {
			String Recommend_QTappVesrion = getAppVersion(context, SubAppUtil.QT_PACKAGENAME);
			Log.e("jiang", "Recommend_QTappVesrion"+ Recommend_QTappVesrion);
			if (Snippet.compareVersion(Recommend_QTappVesrion, Constants.baseQingVersion) >= 0) {
				isInstalled = true;
			}
		} else if (isAppInstalled(context, SubAppUtil.KAOLA_PACKAGENAME) && info.getName().equals("考拉车载电台")) {
			String Recommend_KLappVesrion = getAppVersion(context, SubAppUtil.KAOLA_PACKAGENAME);
			Log.e("jiang", "Recommend_KLappVesrion"+ Recommend_KLappVesrion);
			if (Snippet.compareVersion(Recommend_KLappVesrion, Constants.baseKaoVersion) >= 0) {
				isInstalled = true;
			}
		} else if (isAppInstalled(context, Constants.NV_PACKAGENAME) && info.getName().equals("萌驾地图")) {
			String Recommend_KLappVesrion = getAppVersion(context, Constants.NV_PACKAGENAME);
			Log.e("jiang", "Recommend_KLappVesrion"+ Recommend_KLappVesrion);
			if (Snippet.compareVersion(Recommend_KLappVesrion, Constants.baseNaviVersion) >= 0) {
				isInstalled = true;
			}
		}
		return isInstalled;
	}

	/**
	 * 根据应用包名判断是否应用程序被安装在手机上
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean installed = false;
		if (packageName == null) {
			return false;
		}
		// Installation is inferred from a label lookup that returns null when
		// NameNotFoundException is thrown.
		if (getAppNameByPackageName(context, packageName) != null) {
			installed = true;
		}
		return installed;
	}

	/**
	 * 根据应用包名判断是否应用程序被安装在手机上
	 */
	public static boolean isAppInstalled(Activity context, String packageName) {
		boolean installed = false;
		if (packageName == null) {
			return false;
		}

		if (getAppNameByPackageName(context, packageName) != null) {
			installed = true;
		}
		return installed;
	}

	public static String getAppNameByPackageName(Context context, String packageName) {
		PackageManager mPm = context.getPackageManager();
		String AppName = null;

		try {
			AppName = mPm.getApplicationLabel(mPm.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
					.toString();
			Log.e("jiang", "name" + AppName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return AppName;
	}

	public static String getAppVersion(Context context, String mPackageName) {
		// On a failed lookup the empty PackageInfo stays, and its versionName is null, so callers
		// get null.
		PackageInfo packageInfo = new PackageInfo();
		try {
			packageInfo = context.getPackageManager().getPackageInfo(mPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			return packageInfo.versionName;
		} else {
			return null;
		}
	}

	public void gotoUsage(Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
		context.startActivity(intent);
	}

	public boolean isNoSwitch(Context context) {
		long ts = System.currentTimeMillis();
		UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext()
				.getSystemService("usagestats");
		// Queries all intervals from time zero to now; true only when at least one entry comes
		// back.
		List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
		if (queryUsageStats == null || queryUsageStats.isEmpty()) {
			return false;
		}
		return true;
	}

	public boolean isNoOption(Context context) {
		PackageManager packageManager = context.getApplicationContext().getPackageManager();
		Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// gotoUsage starts this same intent, and startActivity throws ActivityNotFoundException
		// when no activity handles it.
		if (list.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean isInstall_QTorKL(Context context, AppInfoBean info) {
		boolean isInstalled = false;
		if (!info.getName().equals("考拉插件")) {
			// 考拉插件 is excluded even though it sits at index 2. The name's index picks the package
			// and floor from the parallel arrays, so 蜻蜓FM at index 0 checks
			// SubAppUtil.QT_PACKAGENAME against baseQingVersion. Names not in the list return
			// false.
			int index = Arrays.asList(Constants.CarApkPackageList).indexOf(info.getName());
			if (index != -1) {
				if (isAppInstalled(context, Constants.CarApkPackageNameList[index])) {
					return (Snippet.compareVersion(getAppVersion(context, Constants.CarApkPackageNameList[index]),
							Constants.CarApkPackageBaseList[index]) >= 0);
				}
			}
		}
		return isInstalled;
	}
}
