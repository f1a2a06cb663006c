/*
 * Stores and reads app catalogue, install, download and sub-app icon records in an SQLite database
 * obtained from DBManager, through one shared instance whose public methods are synchronized on
 * it. Each public database method opens a handle with getDB, runs its queries or writes, and
 * closes the handle before returning, so no connection stays open between calls. App beans are
 * flattened into one apps row, with their phone and car image lists joined by ';', and
 * setAppInfoByCursor rebuilds the bean from that row. Most writes are upserts: a query by key
 * decides between update and insert. getCarPackageDownload combines a cache folder listing with
 * the apps and installed tables.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.DownloadUrlBean;
import com.neusoft.ssp.downloadfile.bean.IconPhoneCarBean;
import com.neusoft.ssp.downloadfile.bean.ImageSmallBigBean;
import com.neusoft.ssp.downloadfile.bean.PackageBean;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Every method that touches the database runs on this one instance, so the synchronized methods
 * serialize all access through it.
 */
public class Dao {
	private Context context;
	/**
	 * Shared handle that each method overwrites with the connection it just opened; closeDB acts
	 * on whichever handle was stored last.
	 */
	private static SQLiteDatabase db;
	private static Dao dao;

	private Dao(Context context) {
		this.context = context;
	}

	/**
	 * Only the context from the first call is kept; contexts passed on later calls are ignored
	 * because the instance already exists.
	 */
	public static synchronized Dao getInstance(Context context) {
		if (dao == null) {
			dao = new Dao(context);
		}
		return dao;
	}

	/**
	 * Returns a fresh writable or readable handle from DBManager and also stores it in the static
	 * field, replacing any earlier handle.
	 */
	public synchronized SQLiteDatabase getDB(boolean canWrite) {
		db = null;
		if (canWrite) {
			db = DBManager.getInstantce(context).getWritableDatabase();
		} else {
			db = DBManager.getInstantce(context).getReadableDatabase();
		}
		return db;
	}

	/**
	 * Skips closing when no handle has been opened yet or the stored one is already closed.
	 */
	public synchronized void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Replaces the whole apps table with the given array: all rows are deleted first, then one row
	 * is inserted per bean, so an empty array leaves the table empty.
	 */
	public synchronized void insertApps(AppInfoBean[] appInfos) {
		db = getDB(true);
		// Without a transaction, each delete and insert commits on its own, so a failure partway
		// leaves only the rows inserted so far.
		db.delete("apps", null, null);
		for (int i = 0; i < appInfos.length; i++) {
			AppInfoBean appInfo = appInfos[i];
			ContentValues cv = new ContentValues();
			cv.put("app_author", appInfo.getAuthor());
			cv.put("app_amount", appInfo.getAmount());
			cv.put("app_desc_detail", appInfo.getDetailInfo());
			cv.put("app_grade", appInfo.getGrade());
			cv.put("app_icon", appInfo.getIconPath().getPhone());
			cv.put("app_id", appInfo.getAppId());
			ImageSmallBigBean[] phoneImage = appInfo.getPhoneImage();
			// Detail and simple values are appended together, so their positions line up and
			// setAppInfoByCursor can pair them by index. For example, images (d1,s1) and (d2,s2)
			// give "d1;d2;" and "s1;s2;". Null entries are skipped in both lists.
			StringBuffer buff = new StringBuffer();
			StringBuffer buffSimple = new StringBuffer();
			if (phoneImage != null) {
				for (int j = 0; j < phoneImage.length; j++) {
					if (phoneImage[j] != null) {
						buff.append(phoneImage[j].getDetail() + ";");
						buffSimple.append(phoneImage[j].getSimple() + ";");
					}
				}
			}
			cv.put("app_img_detail", buff.toString());
			cv.put("app_img_simple", buffSimple.toString());
			cv.put("app_name", appInfo.getName());
			PackageBean packageInfo = appInfo.getPackageInfo();
			// When packageInfo is null, the package, process, URL and size columns are left out of
			// the row. When it is present, both phone and car must be non-null.
			if (packageInfo != null) {
				DownloadUrlBean phone = packageInfo.getPhone();
				DownloadUrlBean car = packageInfo.getCar();
				cv.put("app_package_name", phone.getPackageName());
				cv.put("app_process_name", phone.getProcessName());
				cv.put("app_url", phone.getUrl());
				cv.put("app_phone_size", phone.getSize());
				cv.put("app_car_size", car.getSize());

				// The sum is stored as text. For example, phone "100" and car "50" give "150". If
				// only one size is present, that size alone is stored; if both are null, app_size
				// is not set. Sizes must parse as long values.
				if (phone.getSize() != null && car.getSize() != null) {
					cv.put("app_size",
							Long.parseLong(phone.getSize())
									+ Long.parseLong(car.getSize()) + "");
				} else if (phone.getSize() == null && car.getSize() != null) {
					cv.put("app_size",
							Long.parseLong(car.getSize()) + "");
				} else if (phone.getSize() != null && car.getSize() == null) {
					cv.put("app_size",
							Long.parseLong(phone.getSize()) + "");
				}

				cv.put("car_package_name", car.getPackageName());
				cv.put("car_process_name", car.getProcessName());
				cv.put("car_url", car.getUrl());
			}
			cv.put("app_summary", appInfo.getSummary());
			cv.put("app_version", appInfo.getVersion());
			cv.put("car_icon", appInfo.getIconPath().getCar());
			ImageSmallBigBean[] carImage = appInfo.getCarImage();
			StringBuffer carBuff = new StringBuffer();
			StringBuffer carBuffSimple = new StringBuffer();
			if (carImage != null) {
				for (int j = 0; j < carImage.length; j++) {
					if (carImage[j] != null) {
						carBuff.append(carImage[j].getDetail() + ";");
						carBuffSimple.append(carImage[j].getSimple() + ";");
					}
				}
			}
			cv.put("car_img_detail", carBuff.toString());
			cv.put("car_img_simple", carBuffSimple.toString());
			db.insert("apps", null, cv);
		}
		db.close();
	}

	/**
	 * Replaces a single app row by deleting any row with the same app_id and then inserting.
	 * Unlike insertApps, it needs both image arrays and all their elements, packageInfo, and its
	 * phone and car beans to be non-null.
	 */
	public synchronized void insertApp(AppInfoBean appInfo) {
		db = getDB(true);
		db.delete("apps", "app_id = ?",
				new String[] { appInfo.getAppId() });
		ContentValues cv = new ContentValues();
		cv.put("app_author", appInfo.getAuthor());
		cv.put("app_amount", appInfo.getAmount());
		cv.put("app_desc_detail", appInfo.getDetailInfo());
		cv.put("app_grade", appInfo.getGrade());
		cv.put("app_icon", appInfo.getIconPath().getPhone());
		cv.put("app_id", appInfo.getAppId());
		ImageSmallBigBean[] phoneImage = appInfo.getPhoneImage();
		StringBuffer buff = new StringBuffer();
		StringBuffer buffSimple = new StringBuffer();
		// Uses the same ';' joining as insertApps, here without null checks.
		for (int j = 0; j < phoneImage.length; j++) {
			buff.append(phoneImage[j].getDetail() + ";");
			buffSimple.append(phoneImage[j].getSimple() + ";");
		}
		cv.put("app_img_detail", buff.toString());
		cv.put("app_img_simple", buffSimple.toString());
		cv.put("app_name", appInfo.getName());
		PackageBean packageInfo = appInfo.getPackageInfo();
		DownloadUrlBean phone = packageInfo.getPhone();
		DownloadUrlBean car = packageInfo.getCar();
		cv.put("app_package_name", phone.getPackageName());
		cv.put("app_process_name", phone.getProcessName());
		cv.put("app_url", phone.getUrl());
		cv.put("app_phone_size", phone.getSize());
		cv.put("app_car_size", car.getSize());
		if (phone.getSize() != null && car.getSize() != null) {
			cv.put("app_size", Long.parseLong(phone.getSize())
					+ Long.parseLong(car.getSize()) + "");
		} else if (phone.getSize() == null && car.getSize() != null) {
			cv.put("app_size", Long.parseLong(car.getSize()) + "");
		} else if (phone.getSize() != null && car.getSize() == null) {
			cv.put("app_size", Long.parseLong(phone.getSize()) + "");
		}
		cv.put("car_package_name", car.getPackageName());
		cv.put("car_process_name", car.getProcessName());
		cv.put("car_url", car.getUrl());
		cv.put("app_summary", appInfo.getSummary());
		cv.put("app_version", appInfo.getVersion());
		cv.put("car_icon", appInfo.getIconPath().getCar());
		ImageSmallBigBean[] carImage = appInfo.getCarImage();
		StringBuffer carBuff = new StringBuffer();
		StringBuffer carBuffSimple = new StringBuffer();
		for (int j = 0; j < carImage.length; j++) {
			carBuff.append(carImage[j].getDetail() + ";");
			carBuffSimple.append(carImage[j].getSimple() + ";");
		}
		cv.put("car_img_detail", carBuff.toString());
		cv.put("car_img_simple", carBuffSimple.toString());
		db.insert("apps", null, cv);
		db.close();
	}

	/**
	 * Maps an app_id to its installed package name in app_package. It returns without touching the
	 * database when the name is null, and otherwise updates the row if one exists or inserts a new
	 * one.
	 */
	public synchronized void insertAppPackage(AppInfoBean appInfo) {
		if (appInfo.getAppPackageName() == null) {
			return;
		}
		db = getDB(true);
		ContentValues cv = new ContentValues();
		cv.put("app_install_package", appInfo.getAppPackageName());
		cv.put("app_id", appInfo.getAppId());

		Cursor cursor = db.query("app_package", null, "app_id = ?", new String[] { appInfo.getAppId() }, null, null, null);

		if (cursor.moveToNext()) {
			db.update("app_package", cv, "app_id = ?",
					new String[] { appInfo.getAppId() });
		} else {
			db.insert("app_package", null, cv);
		}

		cursor.close();
		db.close();
	}

	/**
	 * Reads the package name recorded by insertAppPackage and returns null when the app has no
	 * row. It opens a writable handle even though it only reads.
	 */
	public synchronized String getAppPackageName(AppInfoBean appInfo) {
		db = getDB(true);
		String packageName = null;
		Cursor cursor = db.query("app_package", null, "app_id = ?", new String[] { appInfo.getAppId() }, null, null, null);
		if (cursor.moveToNext()) {
			packageName = cursor.getString(cursor.getColumnIndex("app_install_package"));
		}
		cursor.close();
		db.close();
		return packageName;
	}

	/**
	 * Rebuilds every apps row into a bean in cursor order; an empty table gives an empty list,
	 * never null.
	 */
	public synchronized ArrayList<AppInfoBean> getApps() {
		ArrayList<AppInfoBean> appInfos = new ArrayList<AppInfoBean>();
		db = getDB(false);
		Cursor apps_cursor = db.query("apps", null, null, null,
				null, null, null);
		while (apps_cursor.moveToNext()) {
			AppInfoBean app = setAppInfoByCursor(apps_cursor);
			appInfos.add(app);
		}

		apps_cursor.close();
		db.close();
		return appInfos;
	}

	/**
	 * Records the app's current version in installed. Whether to insert or update depends on
	 * whether a non-null version is already stored for this app_id.
	 */
	public synchronized void insertInstalledApp(AppInfoBean appInfo) {
		db = getDB(true);

		Cursor cursor = db.query("installed", new String[] { "app_version" }, "app_id = ?", new String[] { appInfo.getAppId() }, null, null, null);

		String version = null;
		if (cursor.moveToNext()) {
			version = cursor.getString(cursor.getColumnIndex("app_version"));
		}
		cursor.close();

		ContentValues cv = new ContentValues();
		cv.put("app_id", appInfo.getAppId());
		cv.put("app_version", appInfo.getVersion());
		if (version == null) {
			db.insert("installed", null, cv);
		} else {
			db.update("installed", cv, "app_id = ?", new String[] { appInfo.getAppId() });
		}

		db.close();
	}

	/**
	 * Deletes the installed row for the app's id; the version on the bean plays no part in the
	 * delete.
	 */
	public synchronized void delInstalledApp(AppInfoBean appInfo) {
		db = getDB(true);
		ContentValues cv = new ContentValues();
		cv.put("app_id", appInfo.getAppId());
		cv.put("app_version", appInfo.getVersion());
		db.delete("installed","app_id = ?", new String[] { appInfo.getAppId() });
		db.close();
	}

	/**
	 * Returns the version stored by insertInstalledApp, or null if none is recorded.
	 */
	public synchronized String getInstalledAppVersion(AppInfoBean appInfo) {
		db = getDB(false);

		String version = null;
		Cursor cursor = db.query("installed",new String[] { "app_version" }, 
				"app_id = ?", new String[] { appInfo.getAppId() }, null, null, null);
		if (cursor.moveToNext()) {
			version = cursor.getString(cursor.getColumnIndex("app_version"));
		}
		cursor.close();
		db.close();
		return version;
	}

	/**
	 * Returns the first apps row with this id, or null if none matches.
	 */
	public synchronized AppInfoBean getAppByAppId(String appId) {
		db = getDB(false);
		Cursor cursor = db.query("apps", null, "app_id = ?", new String[] { appId }, null, null, null);
		AppInfoBean appInfo = null;
		if (cursor.moveToNext()) {
			appInfo = setAppInfoByCursor(cursor);
		}
		cursor.close();
		db.close();
		return appInfo;
	}

	/**
	 * Looks up the app in two steps: app_package maps the installed package name to an app_id,
	 * then apps is queried by that id. If no mapping exists, the second query runs with the empty
	 * id it started with and normally returns null.
	 */
	public synchronized AppInfoBean getAppByAppPackageName(String packageName) {
		db = getDB(false);
		AppInfoBean appInfo = null;
		String appId = "";
		Log.e("assistant", "~~~~~~~~~~~~~~~~~~packageName=" + packageName);
		Log.e("assistant", "~~~~~~~~~~~~~~~~~~Constants.TB_APP_PACKAGE,=app_package");
		Log.e("assistant", "~~~~~~~~~~~~~~~~~~Constants.APP_INSTALL_PACKAGE=app_install_package");
		Log.e("assistant", "~~~~~~~~~~~~~~~~~~Constants.APP_ID)=app_id");
		Cursor cursor = db.query("app_package", null, "app_install_package = ?", new String[] { packageName }, null, null, null);
		if (cursor.moveToNext()) {
			appId = cursor.getString(cursor.getColumnIndex("app_id"));
		}
		Log.e("assistant", "~~~~~~~~~~~~~~~~~~appId=" + appId);
		cursor.close();
		Log.e("assistant", "~~~~~~~~~~~~~~~~~~Constants.TB_APPS=apps");
		Cursor aCursor = db.query("apps", null, "app_id = ?", new String[] { appId }, null, null, null);
		if (aCursor.moveToNext()) {
			appInfo = setAppInfoByCursor(aCursor);
		}
		Log.e("assistant", "~~~~~~~~~~~~~~~~~~appInfo=" + appInfo);
		aCursor.close();
		db.close();
		return appInfo;
	}

	/**
	 * Matches on the exact stored name and returns only the first matching row.
	 */
	public synchronized AppInfoBean getAppByAppName(String appName) {
		db = getDB(false);
		Cursor cursor = db.query("apps", null, "app_name = ?", new String[] { appName }, null, null, null);
		AppInfoBean appInfo = null;
		if (cursor.moveToNext()) {
			appInfo = setAppInfoByCursor(cursor);
		}
		cursor.close();
		db.close();
		return appInfo;
	}

	/**
	 * Reverses the flattening done by insertApps and insertApp. The simple list decides how many
	 * images there are, and detail values are taken at the same index.
	 */
	private AppInfoBean setAppInfoByCursor(Cursor cursor) {
		AppInfoBean appInfo = new AppInfoBean();
		IconPhoneCarBean iconBean = new IconPhoneCarBean();
		iconBean.setPhone(cursor.getString(cursor.getColumnIndex("app_icon")));
		iconBean.setCar(cursor.getString(cursor.getColumnIndex("car_icon")));
		appInfo.setIconPath(iconBean);
		appInfo.setAuthor(cursor.getString(cursor.getColumnIndex("app_author")));
		appInfo.setDetailInfo(cursor.getString(cursor.getColumnIndex("app_desc_detail")));
		appInfo.setGrade(cursor.getString(cursor.getColumnIndex("app_grade")));
		appInfo.setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
		appInfo.setAmount(cursor.getString(cursor.getColumnIndex("app_amount")));
		// simpleStr holds the app_img_detail column and imgSimple holds the app_img_simple column.
		String simpleStr = cursor.getString(cursor.getColumnIndex("app_img_detail"));
		String imgSimple = cursor.getString(cursor.getColumnIndex("app_img_simple"));
		String[] detailArr;
		String[] imgArr;
		ImageSmallBigBean[] phones;
		// A null simple column yields a null phone image array. An empty one yields a zero-length
		// array.
		if(imgSimple != null){
			// The empty check matters because "".split(";") returns one empty string, which would
			// produce one blank image. For non-empty text, split drops the trailing empty field,
			// so "s1;s2;" gives two entries.
			imgArr = imgSimple.length() == 0 ? new String[0] : imgSimple.split(";");
			detailArr = simpleStr.split(";");
			phones = new ImageSmallBigBean[imgArr.length];
			for (int i = 0; i < imgArr.length; i++) {
				phones[i] = new ImageSmallBigBean();
				phones[i].setSimple(imgArr[i]);
				phones[i].setDetail(detailArr[i]);
			}
		} else {
			phones = null;
		}
		appInfo.setPhoneImage(phones);
		appInfo.setName(cursor.getString(cursor.getColumnIndex("app_name")));
		// The package bean and its phone and car beans are always built, even when their columns
		// are null, so getPackageInfo().getCar() is non-null on every bean read here.
		PackageBean packageBean = new PackageBean();
		appInfo.setPackageInfo(packageBean);
		DownloadUrlBean phoneDownload = new DownloadUrlBean();
		phoneDownload.setPackageName(cursor.getString(cursor.getColumnIndex("app_package_name")));
		phoneDownload.setSize(cursor.getString(cursor.getColumnIndex("app_phone_size")));
		phoneDownload.setProcessName(cursor.getString(cursor.getColumnIndex("app_process_name")));
		// The combined size is set on the app bean itself, not on either download bean.
		appInfo.setSize(cursor.getString(cursor.getColumnIndex("app_size")));
		phoneDownload.setUrl(cursor.getString(cursor.getColumnIndex("app_url")));
		packageBean.setPhone(phoneDownload);
		appInfo.setSummary(cursor.getString(cursor.getColumnIndex("app_summary")));
		appInfo.setVersion(cursor.getString(cursor.getColumnIndex("app_version")));
		DownloadUrlBean carDownLoad = new DownloadUrlBean();
		carDownLoad.setPackageName(cursor.getString(cursor.getColumnIndex("car_package_name")));
		carDownLoad.setProcessName(cursor.getString(cursor.getColumnIndex("car_process_name")));
		carDownLoad.setUrl(cursor.getString(cursor.getColumnIndex("car_url")));
		carDownLoad.setSize(cursor.getString(cursor.getColumnIndex("app_car_size")));
		packageBean.setCar(carDownLoad);

		String carStr = cursor.getString(cursor.getColumnIndex("car_img_detail"));
		String carImgSimple = cursor.getString(cursor.getColumnIndex("car_img_simple"));
		ImageSmallBigBean[] cars = null;
		if(carImgSimple != null){
			// Here the names are the other way round: detailArr2 holds car_img_simple values and
			// imgArr2 holds car_img_detail values. They are paired by index as for the phone
			// images.
			String[] detailArr2 = carImgSimple.length() == 0 ? new String[0] : carImgSimple.split(";");
			String[] imgArr2 = carStr.split(";");
			cars = new ImageSmallBigBean[detailArr2.length];
			for (int i = 0; i < detailArr2.length; i++) {
				cars[i] = new ImageSmallBigBean();
				cars[i].setSimple(detailArr2[i]);
				cars[i].setDetail(imgArr2[i]);
			}
		}
		appInfo.setCarImage(cars);
		return appInfo;
	}

	/**
	 * Writes status 1 to every download row whose status is not 2, in a single update statement.
	 */
	public synchronized void setAllDownloadPause() {
		ContentValues cv = new ContentValues();
		cv.put("download_status", Integer.valueOf(1));
		db = getDB(true);
		db.update("download", cv,"download_status != ?", new String[] { "2" });
		db.close();
	}

	/**
	 * Finds the app whose car package name matches, returning the first match or null.
	 */
	public synchronized AppInfoBean getAppInfoByCarPackageName(String carPackage) {
		db = getDB(false);
		Cursor cursor = db.query("apps", null, "car_package_name = ?", new String[] { carPackage }, null, null, null);
		AppInfoBean appInfo = null;
		if (cursor.moveToNext()) {
			appInfo = setAppInfoByCursor(cursor);
		}
		cursor.close();
		db.close();
		return appInfo;
	}

	/**
	 * Treats each file name in the link-car cache folder as a car package name. For every file
	 * that matches an app, the installed version replaces the catalogue version when one is
	 * recorded, and the car size is replaced by the file length in bytes. The nested calls reenter
	 * this instance's monitor, and each one opens and closes its own handle.
	 */
	public synchronized ArrayList<AppInfoBean> getCarPackageDownload() {
		FileCacheUtil cache = FileCacheUtil.getInstance(context);
		File linkLogFolder = new File(cache.getLinkCarPathName());
		File[] files = cache.getFilesByFolder(linkLogFolder);
		ArrayList<AppInfoBean> appInfos = new ArrayList<AppInfoBean>();
		for (File file : files) {
			AppInfoBean appInfo = getAppInfoByCarPackageName(file.getName());
			if (appInfo != null) {
				String version = getInstalledAppVersion(appInfo);
				if (version != null) {
					appInfo.setVersion(version);
				}
				// For example, a 2048-byte file sets the car size to "2048", replacing the
				// catalogue value for this returned bean only.
				appInfo.getPackageInfo().getCar().setSize(file.length() + "");
				appInfos.add(appInfo);
			}
		}
		return appInfos;
	}

	public synchronized void delDownloadApp(DownloadTaskInfo download) {
		db = getDB(true);
		db.delete("download", "app_id = ?", new String[] { download.getAppId() });
		db.close();
	}

	/**
	 * Upserts the download row for the app_id with its size and status.
	 */
	public synchronized void insertOrUpdateDownloadApp(DownloadTaskInfo download) {
		db = getDB(true);
		ContentValues cv = new ContentValues();
		cv.put("app_id", download.getAppId());
		cv.put("download_size", download.getDownloadSize());
		cv.put("download_status", download.getStatus());
		Cursor cursor = db.query("download", null, "app_id = ?", new String[] { download.getAppId() }, null, null, null);
		if (cursor.moveToNext()) {
			db.update("download", cv, "app_id = ?", new String[] { download.getAppId() });
		} else {
			db.insert("download", null, cv);
		}
		cursor.close();
		db.close();
	}

	/**
	 * Returns null when no download row exists for the id.
	 */
	public synchronized DownloadTaskInfo getDownloadAppByAppId(String appId) {
		db = getDB(false);
		DownloadTaskInfo  download = null;
		Cursor cursor = db.query("download", null, "app_id = ?", new String[] { appId }, null, null, null);
		if (cursor.moveToNext()) {
			download = new DownloadTaskInfo();
			download.setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
			download.setStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
			download.setDownloadSize(cursor.getString(cursor.getColumnIndex("download_size")));
		}
		cursor.close();
		db.close();
		return download;
	}

	public synchronized ArrayList<DownloadTaskInfo> getDownloadApps() {
		ArrayList<DownloadTaskInfo> downloads = new ArrayList<DownloadTaskInfo>();
		db = getDB(false);
		Cursor cursor = db.query("download", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			DownloadTaskInfo  download = new DownloadTaskInfo();
			download.setAppId(cursor.getString(cursor.getColumnIndex("app_id")));
			download.setStatus(cursor.getInt(cursor.getColumnIndex("download_status")));
			download.setDownloadSize(cursor.getString(cursor.getColumnIndex("download_size")));
			downloads.add(download);
		}
		cursor.close();
		db.close();
		return downloads;
	}

	/**
	 * Writes only status and app_id. When a new row is inserted here, download_size is left unset.
	 */
	public synchronized void setDownloadStatus(DownloadTaskInfo download) {
		db = getDB(true);
		ContentValues cv = new ContentValues();
		cv.put("download_status", download.getStatus());
		cv.put("app_id", download.getAppId());
		Cursor cursor = db.query("download", null, "app_id = ?", new String[] { download.getAppId() }, null, null, null);
		if (cursor.moveToNext()) {
			db.update("download", cv, "app_id = ?",new String[] { download.getAppId() });
		} else {
			db.insert("download", null, cv);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Upserts the sub-app's encoded icon string, keyed by package name.
	 */
	public synchronized void insertSubApp(SubApp subApp){
		db = getDB(true);
		ContentValues gradecv = new ContentValues();
		gradecv.put("subapp_package", subApp.getSubapp_package());
		gradecv.put("subapp_icon", subApp.getBitmapbyte());
		Cursor cursor = db.query("subicon", null, "subapp_package = ?", new String[] { subApp.getSubapp_package() }, null, null, null);
		if (cursor.moveToNext()) {
			db.update("subicon", gradecv, "subapp_package = ?", new String[] { subApp.getSubapp_package()});
		} else {
			db.insert("subicon", null, gradecv);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Each stored icon string is Base64-decoded and turned into a bitmap. BitmapFactory returns
	 * null for bytes that are not a decodable image, and that null is set as the icon.
	 */
	public synchronized ArrayList<SubApp> getSubApps(){
		ArrayList<SubApp> subApps = new ArrayList<SubApp>();
		db = getDB(false);
		Cursor cursor = db.query("subicon", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			SubApp  subApp = new SubApp();
			subApp.setSubapp_package(cursor.getString(cursor.getColumnIndex("subapp_package")));
			String iconbyte = cursor.getString(cursor.getColumnIndex("subapp_icon"));
			subApp.setBitmapbyte(iconbyte);
			byte[] asBytes = Base64.decode(iconbyte, Base64.DEFAULT);
			subApp.setSubappicon(BitmapFactory.decodeByteArray(asBytes, 0, asBytes.length, null));
			subApps.add(subApp);
		}
		cursor.close();
		db.close();
		return subApps;
	}
	
	/**
	 * Renders the drawable at its intrinsic size, using ARGB_8888 unless the drawable reports
	 * itself opaque, in which case it uses RGB_565. Bitmap.createBitmap rejects a width or height
	 * that is not positive, so the drawable needs an intrinsic size. The call also changes the
	 * drawable's bounds to that size.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) { 
	    Bitmap bitmap = Bitmap.createBitmap( 
	                    drawable.getIntrinsicWidth(), 
	                    drawable.getIntrinsicHeight(), 
	                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 
	                                    : Bitmap.Config.RGB_565); 
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	    drawable.draw(canvas);
	    return bitmap; 
	}
}
