/*
 * Adapter for the installed car-side app list: each row shows an app's icon, name and combined
 * file size, with a button to uninstall it. Rows read their data from Config.CAR_PACKAGE_LIST by
 * position, not from the list passed to the constructor. Pressing the button opens a confirmation
 * dialog. Confirming cancels and removes the app's download task, deletes its cached files, puts
 * the entry back into the available lists and removes it from CAR_PACKAGE_LIST. When the check box
 * is ticked, the phone app is uninstalled as well. These steps share the global Config collections
 * and call RefreshUtil.notifyAllAdp so the lists redraw.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.utils.AlertWidget;
import com.neusoft.ssp.faw.cv.assistant.utils.ApkController;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.BitmapLoaderUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.faw.cv.listener.AdapterListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 车机应用卸载Adapter
 */
public class CarAppClearAdp extends BaseAdp {

	private Activity activity;
	private ArrayList<AppInfoBean> list;
	private BitmapLoaderUtil bitLoader;

	private ImageView imgApp;
	private TextView txtAppName;
	private TextView txtAppSize;
	private Button btnClear;
	private CheckBox checkBox;
	
	/**
	 * Holder for the row bound most recently; onGetView reassigns it on every call, so it is only
	 * meaningful within that call.
	 */
	private Cache cache;

	/**
	 * Field initializers run before the constructor body, so adpListener is already set when it is
	 * handed to setConditions below.
	 */
	public CarAppClearAdp(Activity activity, ArrayList<AppInfoBean> list) {
		this.activity = activity;
		this.list = list;
		bitLoader = new BitmapLoaderUtil(activity);
		bitLoader.setDefaultLoadingImage(R.drawable.fail_bitmap);

		setConditions(Config.CAR_PACKAGE_LIST,adpListener);
	}

	private AdapterListener adpListener =new AdapterListener() {

		@Override
		public View onGetView(final int position, View convertView) {
			View view = convertView;
			// A row is inflated only when no recycled view is supplied; its child views are stored
			// in a Cache set as the tag, so recycled rows skip the findViewById lookups.
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.adp_car_app_clear, null);
				imgApp = (ImageView) view.findViewById(R.id.imgApp);
				txtAppName = (TextView) view.findViewById(R.id.txtAppName);
				txtAppSize = (TextView) view.findViewById(R.id.txtAppSize);
				btnClear = (Button) view.findViewById(R.id.btnClear);
				
				
				cache = new Cache();
				cache.imgApp = imgApp;
				cache.txtAppName = txtAppName;
				cache.txtAppSize = txtAppSize;
				cache.btnClear = btnClear;
				
				view.setTag(cache);
			} else {
				cache = (Cache) view.getTag();
			}

			// 赋值
			final AppInfoBean appInfo = Config.CAR_PACKAGE_LIST.get(position);
			
			// 应用图标
			if (!appInfo.getIconPath().getPhone().equals(cache.imgApp.getTag())) {
				// The icon is reloaded only when the image view's tag differs from the phone icon
				// path, so a recycled row already showing this icon is not reloaded.
				bitLoader.display(cache.imgApp, appInfo.getIconPath().getPhone());
			}
			// 应用名称
			cache.txtAppName.setText(appInfo.getName());
			
			// 应用大小
			long appSize = 0;
			// The size is the sum of the phone package file and the car package file, each counted
			// only if it exists; e.g. a 2,000,000-byte phone file plus a 500,000-byte car file
			// gives 2,500,000 bytes for formatFileSize, and neither file present gives 0.
			if (appInfo.getPackageInfo().getPhone().getPackageName()!=null) {
				File file = new File(FileCacheUtil.getInstance(activity).getLinkAppPathName() + "/" + appInfo.getPackageInfo().getPhone().getPackageName());
				if (file != null && file.exists()) {
					appSize += file.length();
				}
			}
			final File file2 = new File(FileCacheUtil.getInstance(activity).getLinkCarPathName() + "/" + appInfo.getPackageInfo().getCar().getPackageName());
			if (file2 != null && file2.exists()) {
					appSize += file2.length();
			}

			cache.txtAppSize.setText(FileCacheUtil.getInstance(activity).formatFileSize(Long.parseLong(appSize + "")));
			
			//卸载按钮
			cache.btnClear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertWidget alert = new AlertWidget(activity);
					alert.show(R.layout.alert_del);
					Window w = alert.getWindow();

					TextView txt_sure = (TextView) w.findViewById(R.id.txtSure);
					TextView txt_1 = (TextView) w.findViewById(R.id.txt1);
					TextView txt_2 = (TextView) w.findViewById(R.id.txt2);
					LinearLayout linear = (LinearLayout) w.findViewById(R.id.del_line);
					checkBox = (CheckBox) w.findViewById(R.id.check_delOr);
					Button btnClear = (Button) w.findViewById(R.id.btnClear);
					
					// Names in CarPackageList hide the choice and leave the box unticked, so only
					// car-side data is removed; names in MirrorPackageList hide it but tick it, so
					// the phone uninstall also runs. A name in both lists ends up ticked.
					// INVISIBLE keeps the row's space so the dialog does not shift.
					if (Arrays.asList(Constants.CarPackageList).contains(appInfo.getName())) {
						checkBox.setChecked(false);
						linear.setVisibility(View.INVISIBLE);
					}
					
					if (Arrays.asList(Constants.MirrorPackageList).contains(appInfo.getName())) {
						checkBox.setChecked(true);
						linear.setVisibility(View.INVISIBLE);
					}

					txt_sure.setText("卸载应用");
					txt_1.setText("您确定要卸载此应用？");
					txt_2.setText("同时卸载手机端应用");
					btnClear.setText("卸载");

					w.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							boolean packageName = false;
							String name;
							// The package name is read first because clear7z removes the entry at
							// this position from CAR_PACKAGE_LIST.
							name = Dao.getInstance(AppTabActivity.INSTANCE).getAppPackageName(Config.CAR_PACKAGE_LIST.get(position));
							// This must run before clear7z, since both look up the app by
							// position; in the reverse order it would act on the next app in the
							// list.
							delDownloadTask(position);
							clear7z(position);
							if (checkBox.isChecked()) {
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								packageName = ApkController.uninstall(name, AppTabActivity.INSTANCE);
							}
							// The count text and refresh run only when the uninstall returned
							// true; with the box unticked the dialog just closes, but the car-side
							// cleanup above has already been done.
							if (packageName == true) {
								alert.close();
								AppTabActivity.downlistsize.setText("已安装(" + Config.CAR_PACKAGE_LIST.size() + ")");
								RefreshUtil.notifyAllAdp();
								Log.v("jyw", "9");
							} else {
								alert.close();
							}
						}
					});
					w.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							alert.close();
						}

					});

				}
			});
			
			return view;
		}
	};
	/**
	 * 删除该应用在车机端和手机端的文件，并将其从已安装列表中移除
	 * 
	 * @param position
	 */
	private void clear7z(int position) {
		Config.IS_SHOW_ALL_SIZE = false;
		// An exception in any deletion skips the deletions after it, but the list updates below
		// still run.
		try {
			final String car7zName = FileCacheUtil.getInstance(activity).getLinkCarPathName() + "/" + Config.CAR_PACKAGE_LIST.get(position).getPackageInfo().getCar().getPackageName();
			final File file2 = new File(car7zName);
			file2.delete();
			// The icon file name is the last '/'-separated segment of the phone icon path; e.g. a
			// path ending in 'icons/a.png' deletes 'a.png' from the car folder.
			final File file3 = new File(FileCacheUtil.getInstance(activity).getLinkCarPathName()+"/"+Config.CAR_PACKAGE_LIST.get(position).getIconPath().getPhone().split("/")[Config.CAR_PACKAGE_LIST.get(position).getIconPath().getPhone().split("/").length-1]);
			file3.delete();
			String phonePath = FileCacheUtil.getInstance(activity).getLinkAppPathName() + "/" + Config.CAR_PACKAGE_LIST.get(position).getPackageInfo().getPhone().getPackageName();
			final File file = new File(phonePath);
			file.delete();
			Log.e("chuxl", "car7zName:" + car7zName.substring(0, car7zName.length()));
			// Drops the last three characters of the car package path to get a second path for
			// AppUtil.deleteFile; e.g. a path ending in 'game.7z' becomes one ending in 'game'.
			AppUtil.deleteFile(new File(car7zName.substring(0, car7zName.length()-3)));
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An app found in UpdateInfoList or in AppInfoList only has its finished download task
		// cleared; otherwise the bean itself is appended to AppInfoList so it shows as available
		// again.
		AppInfoBean info = Config.CAR_PACKAGE_LIST.get(position);
		boolean isHasUpdateInfo = false;
		for (int i = 0; i < Config.UpdateInfoList.size(); i++) {
			if (info.getAppId().equals(Config.UpdateInfoList.get(i).getAppId())) {
				isHasUpdateInfo = true;
				break;
			}
		}
		if (isHasUpdateInfo == false) {
			boolean isHasAppInfo = false;
			for (int j = 0; j < Config.AppInfoList.size(); j++) {
				if (info.getAppId().equals(Config.AppInfoList.get(j).getAppId())) {
					isHasAppInfo = true;
					changeInstalled2Normal(info);
					break;
				}
			}
			if (isHasAppInfo == false) {
				Config.AppInfoList.add(info);
			}
		} else {
			changeInstalled2Normal(info);
		}
		boolean isInstalledList = false;
		// i is declared outside the loop so the matched index survives the break; only the first
		// entry with this app id is removed.
		int i = 0;
		for (i = 0; i < Config.InstallList.size(); i++) {
			if (Config.InstallList.get(i).getAppId().equals(info.getAppId())) {
				isInstalledList = true;
				break;
			}
		}
		if (isInstalledList) {
			Config.InstallList.remove(i);
		}
		
		// Removing by position shifts later rows down, which is why the callers read
		// position-based data before this runs.
		Config.CAR_PACKAGE_LIST.remove(position);
		RefreshUtil.notifyAllAdp();
		Log.v("jyw", "10");
	}

	/**
	 * Drops the app's download task from the database and DownloadTaskMap only when its status is
	 * 3; a missing task, a null status or any other status leaves both unchanged.
	 */
	private void changeInstalled2Normal(AppInfoBean info) {
		DownloadTaskInfo taskinfo = Config.DownloadTaskMap.get(info.getAppId());
		if (null != taskinfo) {
			if (null != taskinfo.getStatus()) {
				if (taskinfo.getStatus() == 3) {// 若下载过并安装
					Dao.getInstance(activity).delDownloadApp(taskinfo);// 清除任务
					Config.DownloadTaskMap.remove(info.getAppId());
				}
			}
		}
	}

	/**
	 * Clears the app's download state: its DownloadAppInfoList and DownloadTaskMap entries, its
	 * database row (deleted through a new task carrying only the app id), and any HTTP handler,
	 * which is cancelled before it is removed from HttpHandlerMap.
	 */
	private void delDownloadTask(int position) {
		AppInfoBean info = Config.CAR_PACKAGE_LIST.get(position);
		Config.DownloadAppInfoList.remove(info.getAppId());
		Log.v("jyw", "25");
		Config.DownloadTaskMap.remove(info.getAppId());
		DownloadTaskInfo task = new DownloadTaskInfo();
		task.setAppId(info.getAppId());
		Dao.getInstance(activity).delDownloadApp(task);
		HttpHandler handler = Config.HttpHandlerMap.get(info.getAppId());
		if (null != handler) {
			handler.cancel();
			Config.HttpHandlerMap.remove(info.getAppId());
		}
		RefreshUtil.notifyAllAdp();
	}

	/**
	 * View holder stored as each row's tag.
	 */
	class Cache 
	{
		private ImageView imgApp;
		private TextView txtAppName;
		private TextView txtAppSize;
		private Button btnClear;
		
	}

}
