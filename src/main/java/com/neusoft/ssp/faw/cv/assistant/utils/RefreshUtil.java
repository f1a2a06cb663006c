/*
 * Pushes the current state of the shared Config lists to the screens that AppTabActivity exposes
 * in static fields. notifyAllAdp tells each non-null adapter its data changed, calls
 * Config.DownloadListener, and rewrites the download, installed and upgrade count labels. Then,
 * for the tab number in AppTabActivity.uiIId, it shows either an empty-state message or the list
 * area, depending on whether that tab's list is empty. formatFileSize turns a byte count into text
 * with two decimals.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.view.View;

import com.neusoft.ssp.faw.cv.assistant.AppTabActivity;
import com.neusoft.ssp.faw.cv.assistant.common.Config;

import java.text.DecimalFormat;

public class RefreshUtil {

	public static void notifyAllAdp() {
		// Each adapter is optional; a null field, e.g. a screen not yet built, is skipped.
		if (AppTabActivity.appsAdp != null) {

			AppTabActivity.appsAdp.notifyDataSetChanged();

		}
		if (AppTabActivity.downLstAdp != null) {
			AppTabActivity.downLstAdp.notifyDataSetChanged();
		}

		if (AppTabActivity.installAdp != null) {
			AppTabActivity.installAdp.notifyDataSetChanged();
		}
		if (AppTabActivity.updateAdp != null) {

			AppTabActivity.updateAdp.notifyDataSetChanged();
		}

		if (AppTabActivity.carAppClearAdp != null) {

			AppTabActivity.carAppClearAdp.notifyDataSetChanged();
			if (Config.CLEAR_CHECK_LIST != null
					&& Config.CLEAR_CHECK_LIST.size() > 0) {
				if (Config.CAR_PACKAGE_LIST.contains(true)) {
					for (int i = 0; i < Config.CLEAR_CHECK_LIST.size(); i++) {
						if (Config.CLEAR_CHECK_LIST.get(i) == true) {

						}
					}

				}

			}
		}
		// The listener gets no arguments, so it has to read whatever it needs from Config itself.
		if (Config.DownloadListener != null) {
			Config.DownloadListener.onDownloadStatusChanged();
		}
		if (AppTabActivity.downlistsize != null) {
			// Counts come straight from list sizes, e.g. three queued downloads show 下载任务(3).
			AppTabActivity.downlistsize.setText("下载任务("
					+ Config.DownloadAppInfoList.size() + ")");
		}
		if (AppTabActivity.unistallistsize != null) {
			AppTabActivity.unistallistsize.setText("已安装(" + Config.CAR_PACKAGE_LIST.size()
					+ ")");
		}
		if (AppTabActivity.upgrade_num != null) {
			AppTabActivity.upgrade_num.setText(Config.UpdateInfoList.size()
					+ "个");
		}
		// Each case checks one list: 1 InstallList, 2 AppInfoList, 3 UpdateInfoList, 4
		// DownloadAppInfoList, 5 CAR_PACKAGE_LIST; any other value skips this step.
		switch (AppTabActivity.uiIId) {
		case 1:
			if (AppTabActivity.noneInstallTextView != null) {

				if (Config.InstallList.size() == 0) {
					AppTabActivity.noneInstallTextView.setVisibility(View.VISIBLE);

				} else {
					AppTabActivity.noneInstallTextView.setVisibility(View.GONE);
				}

			}
			break;

		case 2:
			if (AppTabActivity.noneAppsTextView != null) {

				if (Config.AppInfoList.size() == 0) {
					AppTabActivity.noneAppsTextView.setVisibility(View.VISIBLE);

				} else {
					AppTabActivity.noneAppsTextView.setVisibility(View.GONE);
				}

			}
			break;

		case 3:
			if (AppTabActivity.noneUpdateTextView != null) {
				// Only noneUpdateTextView is null-checked, so updateRLayout and yellow_right_top
				// must be set whenever it is.
				if (Config.UpdateInfoList.size() == 0) {
					AppTabActivity.noneUpdateTextView.setVisibility(View.VISIBLE);
					AppTabActivity.updateRLayout.setVisibility(View.GONE);
					AppTabActivity.yellow_right_top.setVisibility(View.GONE);

				} else {
					AppTabActivity.noneUpdateTextView.setVisibility(View.GONE);
					AppTabActivity.updateRLayout.setVisibility(View.VISIBLE);
					AppTabActivity.yellow_right_top.setVisibility(View.VISIBLE);
				}

			}
			break;

		case 4:
			if (AppTabActivity.noneManageTextView != null) {
				// Only noneManageTextView is null-checked; noneManageTextView2 and downRLayout
				// must be set with it, and noneManageTextView2 stays hidden in both branches.
				if (Config.DownloadAppInfoList.size() == 0) {
					AppTabActivity.noneManageTextView.setVisibility(View.VISIBLE);
					AppTabActivity.noneManageTextView2.setVisibility(View.GONE);
					AppTabActivity.downRLayout.setVisibility(View.GONE);
				} else {
					AppTabActivity.noneManageTextView.setVisibility(View.GONE);
					AppTabActivity.noneManageTextView2.setVisibility(View.GONE);
					AppTabActivity.downRLayout.setVisibility(View.VISIBLE);

				}

			}
			break;

		case 5:
			if (AppTabActivity.noneDelTextView != null) {
				// Only noneDelTextView is null-checked; noneDelTextView2 and UnistallRLayout must
				// be set with it.
				if (Config.CAR_PACKAGE_LIST.size() == 0) {
					AppTabActivity.noneDelTextView.setVisibility(View.VISIBLE);
					AppTabActivity.noneDelTextView2.setVisibility(View.VISIBLE);
					AppTabActivity.UnistallRLayout.setVisibility(View.GONE);
				} else {

					AppTabActivity.noneDelTextView.setVisibility(View.GONE);
					AppTabActivity.noneDelTextView2.setVisibility(View.GONE);
					AppTabActivity.UnistallRLayout.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:

			break;
		}
	}

	public static String formatFileSize(long fileS) {
		// Only exactly zero takes the early return, so unlike FileCacheUtil.formatFileSize a
		// negative count falls into the bytes branch, e.g. -5 gives "-5.00B". Example: 2097152 is
		// under 1073741824, so 2097152/1048576 = 2 prints as "2.00M".
		if (fileS == 0) {
			return "0K";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			String fileSizeString = "";
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "K";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "M";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "G";
			}
			return fileSizeString;
		}
	}

}
