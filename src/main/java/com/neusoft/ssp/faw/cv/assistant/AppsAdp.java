/*
 * Backs a list of apps in which each row shows an app's icon, rating, name, size, download count
 * and description, plus a download panel and one control button whose label and click action
 * depend on the app's entry in Config.DownloadTaskMap. The constructor hands Config.AppInfoList
 * and the listener to the base adapter, and the listener's onGetView builds or recycles each row,
 * picks which panel to show and sets up the button for task statuses 0 through 6. Clicks change
 * the task's status, save it through Dao, cancel a handler from Config.HttpHandlerMap or start a
 * transfer through DownloadUtil, then call RefreshUtil.notifyAllAdp. Whether a download must wait
 * for Wi-Fi is read again from the "setting" store on every check. Static helpers look up
 * installed apps by package name through PackageManager.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.BitmapLoaderUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.DownloadUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.neusoft.ssp.faw.cv.listener.AdapterListener;
import com.zenlara.subapputil.SubAppUtil;

import java.util.ArrayList;

public class AppsAdp extends BaseAdp {
	private Activity activity;
	private ArrayList<AppInfoBean> list;
	private DownloadUtil downloadUtil;
	/**
	 * The row widget fields are shared by all rows: onGetView reassigns them to the row being
	 * drawn, so they are only valid until the next call, which is why click listeners work through
	 * the per-row rowCache instead.
	 */
	private ProgressBar progressBar;
	private TextView txtAppName;
	private TextView txtAppSize;
	private TextView txtAppDownloadNum;
	private ImageView imgApp;
	private RatingBar appStar;
	private TextView txtDesc;
	private Button btnControl;
	private LinearLayout lltDownload;
	private LinearLayout lltInfo;
	private TextView txtCurrent;
	private TextView txtSize;
	private TextView txtSpeed;
	private BitmapLoaderUtil bitLoader;
	private String appVersion;
	/**
	 * Reassigned by each isOnlyWifi or isOnWifi call and hold the values last read from the
	 * setting store.
	 */
	XmlUtil xml;
	String status;
	String isWifiCon;
	Boolean isWifiCon1;
	private Cache cache;
	private TextView onPause;
	private TextView waitwf;
	private TextView bias;

	/**
	 * adpListener is a field initializer, so it already holds its instance when the constructor
	 * body passes it to setConditions. The list argument is stored, but rows are read from
	 * Config.AppInfoList by position.
	 */
	public AppsAdp(Activity activity, ArrayList<AppInfoBean> list) {
		this.activity = activity;
		this.list = list;
		bitLoader = new BitmapLoaderUtil(activity);
		bitLoader.setDefaultLoadingImage(R.drawable.fail_bitmap);
		setConditions(Config.AppInfoList, adpListener);
		downloadUtil = DownloadUtil.getInstance(activity);
	}

	private AdapterListener adpListener = new AdapterListener() {
		@Override
		public View onGetView(final int position, View convertView) {
			// A null convertView means a fresh row: inflate it, look up its widgets once and keep
			// them in a Cache tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.adp_apps, null);
				imgApp = (ImageView) convertView.findViewById(R.id.imgApp);
				appStar = (RatingBar) convertView.findViewById(R.id.appStar);
				txtAppName = (TextView) convertView
						.findViewById(R.id.txtAppName);
				txtAppSize = (TextView) convertView
						.findViewById(R.id.txtAppSize);
				txtAppDownloadNum = (TextView) convertView
						.findViewById(R.id.txtAppDownloadNum);
				txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
				btnControl = (Button) convertView
						.findViewById(R.id.btnControl);
				lltDownload = (LinearLayout) convertView
						.findViewById(R.id.lltDownload);
				txtCurrent = (TextView) convertView
						.findViewById(R.id.txtCurrent);
				txtSize = (TextView) convertView.findViewById(R.id.txtSize);
				txtSpeed = (TextView) convertView.findViewById(R.id.txtSpeed);
				progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				lltInfo = (LinearLayout) convertView
						.findViewById(R.id.lltInfo);
				onPause = (TextView) convertView
						.findViewById(R.id.onpause);
				bias = (TextView) convertView
						.findViewById(R.id.bias);
				cache = new Cache();
				cache.bias = bias;
				cache.appStar = appStar;
				cache.imgApp = imgApp;
				cache.txtAppName = txtAppName;
				cache.txtAppSize = txtAppSize;
				cache.txtAppDownloadNum = txtAppDownloadNum;
				cache.txtDesc = txtDesc;
				cache.btnControl = btnControl;
				cache.lltDownload = lltDownload;
				cache.txtCurrent = txtCurrent;
				cache.txtSize = txtSize;
				cache.txtSpeed = txtSpeed;
				cache.progressBar = progressBar;
				cache.lltInfo = lltInfo;
				cache.onPause = onPause;
				convertView.setTag(cache);

			} else {
				// Recycled row: point the shared fields back at this view's own widgets from its
				// tag before anything is drawn.
				cache = (Cache) convertView.getTag();
				bias = cache.bias;
				appStar = cache.appStar;
				imgApp = cache.imgApp;
				txtAppName = cache.txtAppName;
				txtAppSize = cache.txtAppSize;
				txtAppDownloadNum = cache.txtAppDownloadNum;
				txtDesc = cache.txtDesc;
				btnControl = cache.btnControl;
				lltDownload = cache.lltDownload;
				txtCurrent = cache.txtCurrent;
				txtSize = cache.txtSize;
				txtSpeed = cache.txtSpeed;
				progressBar = cache.progressBar;
				lltInfo = cache.lltInfo;
				onPause = cache.onPause;
			}
			// Captured as final so the click listeners created below keep this row's widgets even
			// after the shared fields move on to another row.
			final Cache rowCache = cache;
			final AppInfoBean appInfo = Config.AppInfoList.get(position);
			// A missing or non-numeric grade is ignored, so a recycled row keeps the rating it
			// last showed.
			try {
				appStar.setRating(Float.parseFloat(appInfo.getGrade()));
			} catch (Exception e) {
			}

			txtAppName.setText(appInfo.getName());
			txtDesc.setText(appInfo.getDetailInfo());
			// If the package is installed and Config.IS_SHOW_ALL_SIZE is false, or
			// isInstall_QTorKL holds, the size comes from getPackageInfo().getCar(); otherwise the
			// app's own size is used. Both are decimal strings parsed with Long.parseLong.
			if ((AppUtil.isAppInstalled(
					activity,
					Dao.getInstance(activity).getAppPackageName(appInfo)) && !Config.IS_SHOW_ALL_SIZE)
					|| Snippet.getInstance().isInstall_QTorKL(activity, appInfo)) {
				txtAppSize.setText(FileCacheUtil.getInstance(activity)
						.formatFileSize(
								Long.parseLong(appInfo.getPackageInfo().getCar().getSize())));
			} else {
				txtAppSize
				.setText(FileCacheUtil.getInstance(activity)
						.formatFileSize(
								Long.parseLong(appInfo.getSize())));
			}
			txtAppDownloadNum.setText(appInfo.getAmount() + "次下载");
			final DownloadTaskInfo downloadApp = Config.DownloadTaskMap
					.get(appInfo.getAppId());
			// No task, or status 2 or 3, shows the info panel; any other status shows the download
			// panel. Any parse failure inside this block is only logged and drawing continues.
			try {
				if (downloadApp == null
						|| downloadApp.getStatus().intValue() == 3
						|| downloadApp.getStatus().intValue() == 2) {
					lltDownload.setVisibility(View.GONE);
					lltInfo.setVisibility(View.VISIBLE);
				} else {
					lltDownload.setVisibility(View.VISIBLE);
					lltInfo.setVisibility(View.GONE);
					if ((AppUtil.isAppInstalled(
							activity,
							Dao.getInstance(activity).getAppPackageName(appInfo)) && !Config.IS_SHOW_ALL_SIZE)
							|| Snippet.getInstance().isInstall_QTorKL(activity, appInfo)) {
						// The bar's maximum uses the same size source as above and its progress is
						// the task's downloaded size, so a size of 4000 with 1000 downloaded gives
						// a bar a quarter full.
						progressBar.setMax((int) Long.parseLong(appInfo.getPackageInfo()
								.getCar().getSize()));
						txtSize.setText(FileCacheUtil
								.getInstance(activity).formatFileSize(
										Long.parseLong(appInfo.getPackageInfo()
												.getCar().getSize())));
					} else {
						progressBar.setMax((int) Long
								.parseLong(appInfo.getSize()));
						txtSize.setText(FileCacheUtil
								.getInstance(activity).formatFileSize(
										Long.parseLong(appInfo.getSize())));
					}

					progressBar.setProgress((int) Long.parseLong(downloadApp
							.getDownloadSize()));
					txtCurrent.setText(FileCacheUtil.getInstance(activity)
							.formatFileSize(
									Long.parseLong(downloadApp.getDownloadSize())));
					txtSpeed.setText(FileCacheUtil.getInstance(activity)
							.formatFileSize(downloadApp.getSpeed().longValue()) + "/s");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Loads the icon only when the view's tag differs from this app's phone icon path, so
			// redrawing a row with the same app does not load the image again.
			if (!appInfo.getIconPath().getPhone()
					.equals(cache.imgApp.getTag())) {
				bitLoader.display(cache.imgApp, appInfo.getIconPath()
						.getPhone());

			}
			// No task yet: the button offers a download. On click, if the Wi-Fi rule applies, a
			// task with status 6 and size "0" is registered and saved without starting a transfer;
			// otherwise the task gets status 5, is saved and DownloadUtil.download starts it.
			if (downloadApp == null) {
				// 下载
				btnControl.setText("下载");
				btnControl.setTextColor(Color.rgb(111, 181, 215));
				btnControl.setBackgroundResource(R.drawable.normal9);
				btnControl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isOnlyWifi()) {
							// 执行waitwf（等待wifi）
							rowCache.btnControl.setText("直接下载");
							DownloadTaskInfo info = new DownloadTaskInfo();
							Log.v("AppsAdp", "5");
							info.setAppId(appInfo.getAppId());
							info.setDownloadSize("0");
							// The task goes into Config.DownloadTaskMap and the app into
							// Config.DownloadAppInfoList before the refresh, so the next redraw
							// finds the task and draws the waiting state.
							Config.DownloadTaskMap.put(appInfo.getAppId(),
									info);
							Config.DownloadAppInfoList.add(appInfo);
							info.setStatus(6);
							Dao.getInstance(activity).insertOrUpdateDownloadApp(
									info);
							RefreshUtil.notifyAllAdp();
						} else {
							// 执行waitme
							DownloadTaskInfo info = new DownloadTaskInfo();
							info.setStatus(5);
							RefreshUtil.notifyAllAdp();
							Log.v("AppsAdp", "5");
							info.setAppId(appInfo.getAppId());
							info.setDownloadSize("0");
							Config.DownloadTaskMap.put(appInfo.getAppId(),
									info);
							Config.DownloadAppInfoList.add(appInfo);
							Dao.getInstance(activity).insertOrUpdateDownloadApp(
									info);
							downloadUtil.download(appInfo);
						}
					}
				});
			} else if (downloadApp.getStatus().intValue() == 6) {
				// 等待wifi，已连wifi时直接进入等待me

				if (isOnWifi()) {
					// Status 6 is rechecked on every redraw: once isOnWifi reports a connection
					// the task moves to 5 and the download starts from inside onGetView, with no
					// click.
					Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
					RefreshUtil.notifyAllAdp();
					Log.v("AppsAdp", "6");
						downloadUtil.download(appInfo);
				} else {
					// Still off Wi-Fi: save the task, cancel any running handler for this app and
					// draw the waiting label on the shared widgets, which at this point belong to
					// this row.
					Dao.getInstance(activity).insertOrUpdateDownloadApp(
							Config.DownloadTaskMap.get(appInfo.getAppId()));
					if (Config.HttpHandlerMap.get(appInfo.getAppId()) != null)
						Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
					setWaitWifi();

					btnControl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tapping forces a download despite the Wi-Fi rule; setOnlyWifi(true)
							// marks the task so the status 0 branch below does not push it back to
							// 6.
							Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
							if (Config.HttpHandlerMap.get(appInfo.getAppId()) != null)
								Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
							Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(5);
							downloadUtil.download(appInfo);
							downloadApp.setOnlyWifi(true);
							}
						});
					}
			} else if (downloadApp.getStatus().intValue() == 1) {
				// 已暂停
				downloadApp.setOnlyWifi(false);
				// Status 1 is paused; clearing the task's only-Wi-Fi mark just above means a
				// resumed download is again subject to the Wi-Fi rule.
				btnControl.setText("继续");
				onPause.setVisibility(View.VISIBLE);
				onPause.setText("已暂停");
				txtCurrent.setVisibility(View.GONE);
				bias.setVisibility(View.GONE);
				txtSize.setVisibility(View.GONE);
				txtSpeed.setVisibility(View.GONE);
				btnControl.setBackgroundResource(R.drawable.not_normal9);
				btnControl.setTextColor(Color.rgb(215, 105, 34));
				btnControl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resume follows the same rule as a new download: status 6 with the
						// waiting label, or status 5 with an immediate download.
						if (isOnlyWifi()) {
							// 执行waitwf（等待wifi）
							setWaitWifi(rowCache);
							Config.DownloadTaskMap.get(appInfo.getAppId())
							.setStatus(6);
							RefreshUtil.notifyAllAdp();
						} else {
							// 执行waitme
							Config.DownloadTaskMap.get(appInfo.getAppId())
							.setStatus(5);
							RefreshUtil.notifyAllAdp();
							Log.v("AppsAdp", "6");
							downloadUtil.download(appInfo);
					}
					}
				});
			} else if (downloadApp.getStatus().intValue() == 0) {
				// Status 0 shows a pause button unless the Wi-Fi rule now applies and the task was
				// not forced; then it drops to 6, is saved and its handler cancelled, and no
				// button is set in this pass. For example download_wifi "on", isWifiCon "false"
				// and an unforced task give status 6.
				if (isOnlyWifi() && !downloadApp.getisOnlyWifi()) {
						downloadApp.setStatus(6);
				Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
					if (Config.HttpHandlerMap.get(appInfo.getAppId()) != null)
					Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
				} else {
					btnControl.setText("暂停");
					btnControl.setBackgroundResource(R.drawable.normal9);
					btnControl.setTextColor(Color.rgb(111, 181, 215));
					onPause.setVisibility(View.GONE);
					txtCurrent.setVisibility(View.VISIBLE);
					bias.setVisibility(View.VISIBLE);
					txtSize.setVisibility(View.VISIBLE);
					txtSpeed.setVisibility(View.VISIBLE);
					btnControl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Pause sets status 1, saves it and cancels the running handler before
							// requesting a refresh.
							Config.DownloadTaskMap.get(appInfo.getAppId())
						.setStatus(1);
					Dao.getInstance(activity).insertOrUpdateDownloadApp(Config.DownloadTaskMap.get(appInfo.getAppId()));
					if (Config.HttpHandlerMap.get(appInfo.getAppId()) != null)
					Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
							// 执行暂停了
							RefreshUtil.notifyAllAdp();
							Log.v("AppsAdp", "7");
						}
					});
				}
			} else if (downloadApp.getStatus().intValue() == 3) {
				// Status 3: with a package name from Dao the button opens that app, except for
				// SubAppUtil.KAOLA_CLIENT_PACKAGENAME, which gets the complete label and no
				// listener; without a package name the label is also complete and clicks do
				// nothing.
				setBtnNormal(btnControl);
				
				final String appPackageName = Dao.getInstance(activity)
						.getAppPackageName(appInfo);
				if(appPackageName != null){
					lltDownload.setVisibility(View.GONE);
					lltInfo.setVisibility(View.VISIBLE);
					if (appPackageName.equals(SubAppUtil.KAOLA_CLIENT_PACKAGENAME)) {
						// 考拉客户端只显示完成，不提供打开
						btnControl.setText(activity.getResources().getString(
								R.string.complete));
						btnControl.setOnClickListener(null);
					} else {
						btnControl.setText(activity.getString(R.string.open));
						btnControl.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AppUtil.openApp(activity, appPackageName);
							}
						});
					}
				} else {
					btnControl.setText(activity.getResources().getString(
							R.string.complete));
					lltDownload.setVisibility(View.GONE);
					lltInfo.setVisibility(View.VISIBLE);
					btnControl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
						}
					});
				}
			} else if (downloadApp.getStatus().intValue() == 2) {
				// Status 2 shows the info panel with an install button that calls
				// DownloadUtil.installApk.
				txtAppDownloadNum.setText(appInfo.getAmount() + "次下载");
				btnControl.setText("安装");
				lltDownload.setVisibility(View.GONE);
				lltInfo.setVisibility(View.VISIBLE);
				
				btnControl.setBackgroundResource(R.drawable.normal9);
				btnControl.setTextColor(Color.rgb(111, 181, 215));
				 
				// If isInstall_QTorKL already reports the app, the task is promoted to 3 and a
				// refresh is requested, so the next draw shows the finished state.
				if ((Snippet.getInstance().isInstall_QTorKL(activity, appInfo))){
					downloadApp.setStatus(3);
					RefreshUtil.notifyAllAdp();}
					 
				btnControl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 执行安装
						downloadUtil.installApk(appInfo);

						
					}
				});
			} else if (downloadApp.getStatus().intValue() == 4) {
				// Status 4 shows a retry button whose click applies the Wi-Fi rule the same way
				// resume does.
				btnControl.setText("重试");
				setBtnNotnrml(btnControl);
				onPause.setVisibility(View.GONE);
				txtCurrent.setVisibility(View.VISIBLE);
				bias.setVisibility(View.VISIBLE);
				txtSize.setVisibility(View.VISIBLE);
				txtSpeed.setVisibility(View.VISIBLE);
				btnControl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 执行重试
						if (isOnlyWifi()) {
							// 执行waitwf（等待wifi）
							setWaitWifi(rowCache);
							Config.DownloadTaskMap.get(appInfo.getAppId())
									.setStatus(6);
							RefreshUtil.notifyAllAdp();
						} else {
							// 执行waitme
							Config.DownloadTaskMap.get(appInfo.getAppId())
									.setStatus(5);
							RefreshUtil.notifyAllAdp();
							Log.v("AppsAdp", "8");
							downloadUtil.download(appInfo);
						}
					}
				});
			} else if (downloadApp.getStatus().intValue() == 5) {
				// 等待me
				setBtnNotnrml(btnControl);
				// Status 5 is queued: labelled as waiting, with a listener that does nothing,
				// which replaces whatever listener the recycled button still carried.
				onPause.setVisibility(View.GONE);
				txtCurrent.setVisibility(View.VISIBLE);
				bias.setVisibility(View.VISIBLE);
				txtSize.setVisibility(View.VISIBLE);
				txtSpeed.setVisibility(View.VISIBLE);
				btnControl.setText("等待");
				btnControl.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});
			}
			return convertView;
		}

	};
	
	
	/**
	 * Orange text on the not_normal9 background, used by the retry and waiting states.
	 */
	private void setBtnNotnrml(Button btny) {
		btny.setTextColor(Color.rgb(215, 105, 34));
		btny.setBackgroundResource(R.drawable.not_normal9);
	}

	/**
	 * Blue text on the normal9 background, used by the finished state.
	 */
	private void setBtnNormal(Button btny) {
		btny.setTextColor(Color.rgb(111, 181, 215));
		btny.setBackgroundResource(R.drawable.normal9);
	}

	/**
	 * Draws the waiting-for-Wi-Fi state on the shared widget fields, so it only reaches the row
	 * currently inside onGetView; click handlers use the Cache overload instead.
	 */
	private void setWaitWifi() {
		btnControl.setText("直接下载");
		onPause.setVisibility(View.VISIBLE);
		onPause.setText("等待wifi环境下载");
		txtCurrent.setVisibility(View.GONE);
		bias.setVisibility(View.GONE);
		txtSize.setVisibility(View.GONE);
		txtSpeed.setVisibility(View.GONE);
		btnControl.setBackgroundResource(R.drawable.not_normal9);
		btnControl.setTextColor(Color.rgb(215, 105, 34));
	}

	/**
	 * Same drawing applied to one row's Cache, so it stays correct after onGetView has moved on to
	 * other rows.
	 */
	private void setWaitWifi(Cache c) {
		c.btnControl.setText("直接下载");
		c.onPause.setVisibility(View.VISIBLE);
		c.onPause.setText("等待wifi环境下载");
		c.txtCurrent.setVisibility(View.GONE);
		c.bias.setVisibility(View.GONE);
		c.txtSize.setVisibility(View.GONE);
		c.txtSpeed.setVisibility(View.GONE);
		c.btnControl.setBackgroundResource(R.drawable.not_normal9);
		c.btnControl.setTextColor(Color.rgb(215, 105, 34));
	}

	/**
	 * True only when download_wifi is "on" and isWifiCon does not parse as true. For example
	 * on/false gives true, on/true gives false, and a missing isWifiCon parses to false, so "on"
	 * alone gives true.
	 */
	private boolean isOnlyWifi() {
		xml = new XmlUtil(activity, "setting");
		status = xml.get("download_wifi");
		isWifiCon = xml.get("isWifiCon");
		isWifiCon1 = Boolean.parseBoolean(isWifiCon);
		if (isWifiCon1 == false && status.equals("on")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The result depends only on isWifiCon, which Boolean.parseBoolean accepts as "true" in any
	 * letter case.
	 */
	private boolean isOnWifi() {
		xml = new XmlUtil(activity, "setting");
		status = xml.get("download_wifi");
		isWifiCon = xml.get("isWifiCon");
		isWifiCon1 = Boolean.parseBoolean(isWifiCon);
		
		if (isWifiCon1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Installed means PackageManager resolves a label for the package; a null name returns false
	 * without a lookup.
	 */
	public static boolean isAppInstalled(Context ctx, String appPackageName) {
		if (appPackageName == null) {
			return false;
		}
			return getAppNameByPackageName(ctx, appPackageName) == null ? false
					: true;
	}

	/**
	 * Overload chosen at compile time for Activity arguments; it does the same lookup as the
	 * Context version.
	 */
	public static boolean isAppInstalled(Activity activity,
			String appPackageName) {
		if (appPackageName == null) {
			return false;
		}
			return getAppNameByPackageName(activity, appPackageName) == null ? false
					: true;
	}

	/**
	 * Returns the app's label, or null when the package is not found, because the exception leaves
	 * name unset.
	 */
	public static String getAppNameByPackageName(Context context,
			String packageName) {
		PackageManager pm = context.getPackageManager();
		String name = null;
		try {
			name = pm.getApplicationLabel(
					pm.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA))
					.toString();
			Log.e("AppsAdpPkg","name" + name);
		} catch (NameNotFoundException e) {
		}
		return name;
	}

	/**
	 * 根据包名，获取版本号
	 * 
	 */
	public static String getAppVersion(Context CONTEXT, String packname) {
		// If the package is missing the exception is logged and the fresh PackageInfo is kept,
		// whose versionName is still null, so the caller gets null.
		PackageInfo packageInfo = new PackageInfo();
		try {
			packageInfo = CONTEXT.getPackageManager().getPackageInfo(packname,
					0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null ? packageInfo.versionName : null;
	}

	/**
	 * 0 返回 true，其余返回 false
	 * 
	 * @return
	 */
	private static boolean returnResult(int response) {
		boolean flag = false;
		if (response == 0) {
			flag = true;
			return flag;
		} else if (response == 1) {
			flag = false;
			return flag;
		}
		return flag;
	}

	/**
	 * Holder stored as each row view's tag; it keeps that row's widgets so recycled views are
	 * rebound without lookups and listeners can target a single row.
	 */
	class Cache {
		private ProgressBar progressBar;
		private TextView txtAppName;
		private TextView txtAppSize;
		private TextView txtAppDownloadNum;
		private ImageView imgApp;
		private RatingBar appStar;
		private TextView txtDesc;
		private Button btnControl;
		private LinearLayout lltDownload;
		private LinearLayout lltInfo;
		private TextView txtCurrent;
		private TextView txtSize;
		private TextView txtSpeed;
		private TextView onPause;
		private TextView bias;
	}
}
