/*
 * Keeps a lookup table of link records in an SQLite file and answers queries against it.
 * Construction through getInstance copies a bundled raw database into the app's files directory.
 * It then reads the stored config version and asks a server, in the background, whether a newer
 * database exists; if so, the file is downloaded into DownloadConfig, checked against an MD5
 * digest, copied into LinkConfig and its version saved. Each getDBInfo call opens whichever copy
 * is newer by string comparison of versions, reads the first matching row of the linkmanager table
 * into a DBInfo, and closes the database again. The static paths and version strings are shared
 * state that getInstance must set before the constructor uses them.
 */
package com.neusoft.ssp.qdrive.util;

import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.neusoft.ssp.qdrive.DBInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONObject;

public class QD_DBUtil {
	/**
	 * Version of the bundled database. The constructor replaces it with any non-empty argument,
	 * and openDatabase compares it as a string with dbVersion.
	 */
	private static String localDBVersion = "1801.3101";
	/**
	 * Version of the database currently in effect: the stored config version, or the newer one
	 * after a verified download. It stays empty until getVersionAndConfig runs.
	 */
	private static String dbVersion = "";
	/**
	 * Single shared instance, created by the first getInstance call.
	 */
	private static QD_DBUtil dbu = null;
	/**
	 * Set by each getDBInfo call and closed again before that call returns, so it does not stay
	 * open between lookups.
	 */
	private SQLiteDatabase database = null;
	private final static String DATABASE_NAME = "linkmanager.db3";
	/**
	 * Environment.getDataDirectory() is "/data", so this is "/data/data/<package>/files";
	 * getInstance replaces it with the app's own files directory.
	 */
	private static String DATABASE_PATH = "/data"
	+ Environment.getDataDirectory().getAbsolutePath()
	+ "/com.neusoft.ssp.assistant/files";

	/**
	 * Target directory for downloads before their digest is checked; getInstance recomputes it
	 * from the app's files directory.
	 */
	private static String ConfigDownloadPath = "/data"
	+ Environment.getDataDirectory().getAbsolutePath()
	+ "/com.neusoft.ssp.assistant/files/DownloadConfig";
	/**
	 * Directory holding the verified copy that openDatabase switches to once its version is newer.
	 */
	private static String ConfigLinkPath = "/data"
	+ Environment.getDataDirectory().getAbsolutePath()
	+ "/com.neusoft.ssp.assistant/files/LinkConfig";
	private final static String LinkManagerConfig_NAME = "linkmanager.db3";
	/**
	 * The downloaded and verified copies share the bundled file's name, so the file that
	 * moveFileToDir writes lands exactly at fileLinkPathWithName.
	 */
	private static String fileDownPathWithName = ConfigDownloadPath+"/"+LinkManagerConfig_NAME;
	private static String fileLinkPathWithName = ConfigLinkPath+"/"+LinkManagerConfig_NAME;

	private XmlUtil xmlsp = null;
	/**
	 * Preference key under which the version of the last verified download is stored.
	 */
	private final String CONFIGVERSIONKEY = "ConfigVersion";
	private Context context = null;
	private static final String COLUMN_FACTORYID = "factoryid";

	private static final String COLUMN_TYPEID = "typeid";

	private static final String COLUMN_HUID = "huid";

	private static final String COLUMN_LINKAPPID = "linkappid";

	private static final String COLUMN_LINKAPPIDTEST = "linkappidtest";

	private static final String COLUMN_SCANKEY = "scankey";

	private static final String COLUMN_NAME = "name";

	private static final String COLUMN_FACTORY = "factory";

	private static final String COLUMN_TYPE = "type";

	private static final String COLUMN_ANDROID = "android";

	private static final String COLUMN_ICONURL = "iconurl";

	private static final String COLUMN_NOICONURL = "noiconurl";

	private static final String COLUMN_LINKIOSVER = "linkiosver";

	private static final String COLUMN_LINKANDROIDVER = "linkandroidver";

	private static final String COLUMN_PORT = "port";

	private static final String COLUMN_EXTRAJSON = "extrajson";

	/**
	 * The version override must be in place before copyDB and getVersionAndConfig run, and copyDB
	 * runs first so the bundled file exists before any later lookup. An empty or null localDBVer
	 * keeps the current value.
	 */
	private QD_DBUtil(Context context,int rawdbid,String localDBVer) {
		this.context = context;
		QD_LogUtil.i("localDBVersion=="+localDBVer);
		if(!TextUtils.isEmpty(localDBVer)){
			localDBVersion = localDBVer;
		}
		copyDB(rawdbid);
		getVersionAndConfig();
	}

	/**
	 * Only the first call's arguments count; later calls return the same instance and ignore
	 * context, rawdbid and localDBVer. The paths are rewritten before the constructor runs because
	 * copyDB reads DATABASE_PATH.
	 */
	public static QD_DBUtil getInstance(Context context,int rawdbid,String localDBVer){
		if(dbu ==null){
			String packageName = context.getPackageName();
			if(!TextUtils.isEmpty(packageName)){
				// the app's own files directory: "/data/data/<package>/files" on a device
				DATABASE_PATH = context.getFilesDir().getAbsolutePath();

				ConfigDownloadPath = DATABASE_PATH + "/DownloadConfig";
				ConfigLinkPath = DATABASE_PATH + "/LinkConfig";
				// keep the config file paths in step with the package-specific directories
				fileDownPathWithName = ConfigDownloadPath+"/"+LinkManagerConfig_NAME;
				fileLinkPathWithName = ConfigLinkPath+"/"+LinkManagerConfig_NAME;
			}
			dbu = new QD_DBUtil(context,rawdbid,localDBVer);
		}
		return dbu;
	}

	/**
	 * Reads the stored version, passing localDBVersion as the fallback, then sends it to the
	 * server along with the app's versionName. If the package lookup fails, the error is logged
	 * and no request is made.
	 */
	private void getVersionAndConfig(){
		xmlsp = new XmlUtil(context,"QDLM");
		dbVersion = xmlsp.get(CONFIGVERSIONKEY, localDBVersion);
		QD_LogUtil.i("dbVersion=="+dbVersion);
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			String appVersion = packageInfo.versionName;
			QD_LogUtil.i("appVersion=="+appVersion);
			getConfig(dbVersion,appVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			QD_LogUtil.i("NameNotFoundException=="+e);
		} catch (Exception e) {
			e.printStackTrace();
			QD_LogUtil.i("Exception=="+e);
		}
	}

	/**
	 * Copies the raw resource over the bundled file in 1024-byte chunks on every construction, so
	 * any earlier copy is replaced. mkdir creates only the last directory level. Errors are logged
	 * and leave the file as far as it was written.
	 */
	private void copyDB(int rawdbid){
		String databaseFilename = DATABASE_PATH + "/"
				+ DATABASE_NAME;
		File dir = new File(DATABASE_PATH);
		QD_LogUtil.i(databaseFilename);
		if (!dir.exists())
			dir.mkdir();
		InputStream is = context.getResources().openRawResource(
				rawdbid);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(databaseFilename);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			QD_LogUtil.i("FileNotFoundException=="+e);
		}catch (IOException e) {
			e.printStackTrace();
			QD_LogUtil.i("IOException=="+e);
		} catch (Exception e) {
			e.printStackTrace();
			QD_LogUtil.i("Exception=="+e);
		}
	}

	/**
	 * The request runs on an AsyncTask and this method returns at once; any download starts later
	 * from onPostExecute. In the query, ver is the database version, pver is the app version, and
	 * phone is fixed at 0.
	 */
	private void getConfig(String ver,String pver){
		QD_LogUtil.i("ver=="+ver+"pver=="+pver);
		String rootUrl = HostSetting.url("https://www.config-server.example/LinkPhone/getlinkconfig.do");
		String fullUrl = rootUrl+"?ver="+ver+"&pver="+pver+"&phone=0";
		new ConfigAsyncTask().execute(fullUrl);
	}

	/**
	 * Returns a ConfigInfo in every case. On a non-200 status, a network error or unparseable
	 * JSON, the fields keep their defaults (res 1000), which onPostExecute rejects. Missing JSON
	 * keys become 0 or empty strings through optInt and optString. Only the connect timeout is
	 * set, at 5 seconds.
	 */
	private ConfigInfo requestConfigInfo(String url){
		ConfigInfo info = new ConfigInfo();
		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setRequestMethod("GET");
			int responseCode = httpURLConnection.getResponseCode();
			QD_LogUtil.i("responseCode=="+responseCode);
			if (responseCode == 200) {
				QD_LogUtil.i("请求成功");
				InputStream inputstream = httpURLConnection.getInputStream();
				String jsonStr = inputStream2String(inputstream);
				inputstream.close();
				QD_LogUtil.i("jsonStr=="+jsonStr);
				try {
					JSONObject jobj = new JSONObject(jsonStr);
					info.res = jobj.optInt("res");
					info.ver = jobj.optString("ver");
					info.newVer = jobj.optString("newVer");
					info.url = jobj.optString("url");
					info.md5 = jobj.optString("md5");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				QD_LogUtil.i("请求失败");
			}
		} catch (MalformedURLException e) {
			QD_LogUtil.i("请求失败 MalformedURLException");
			e.printStackTrace();
		} catch (ProtocolException e) {
			QD_LogUtil.i("请求失败 ProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			QD_LogUtil.i("请求失败 IOException");
			e.printStackTrace();
		} catch (Exception e) {
			QD_LogUtil.i("请求失败 Exception");
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return info;
	}

	/**
	 * Reads until end of stream in 4096-byte chunks, decoding each chunk with the platform default
	 * charset and appending it.
	 */
	private String inputStream2String(InputStream inputstream)
			throws IOException {
		StringBuffer buffer = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = inputstream.read(b)) != -1;) {
			buffer.append(new String(b, 0, n));
		}
		return buffer.toString();
	}

	/**
	 * Hands the transfer to the HTTP library, which reports the outcome through callBack.
	 */
	private void downLoad(String url,String filePathName,RequestCallBack<File> callBack) {
		QD_LogUtil.i("filePathName=="+filePathName);
		HttpUtils http = new HttpUtils();
		http.download(url,
				filePathName,
				true,
				true,
				callBack);

	}

	/**
	 * Both directories are created up front, since the download writes into DownloadConfig and the
	 * copy step writes into LinkConfig.
	 */
	private void downConfig(String url,final String md5,final String newver) {
		QD_LogUtil.i("url=="+url+"md5=="+md5+" newVer=="+newver);
		File QDProfileDir = new File(ConfigDownloadPath);
		if (!QDProfileDir.exists()) {
			QDProfileDir.mkdirs();
		}
		File linkConfigDir = new File(ConfigLinkPath);
		if (!linkConfigDir.exists()) {
			linkConfigDir.mkdirs();
		}

		RequestCallBack<File> callBack = new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				QD_LogUtil.i("downLinkConfig onSuccess");
				boolean iscopy = false;
				File file = responseInfo.result;
				try {
					String filemd5 = QD_MD5Util.getFileMD5String(file);
					QD_LogUtil.i("md5=="+md5);
					QD_LogUtil.i("filemd5=="+filemd5);
					// The comparison ignores case, so an upper-case hex digest from the server
					// matches a lower-case one.
					if(md5.equalsIgnoreCase(filemd5)){
						QD_LogUtil.i("md5 is equal");
						iscopy = moveFileToDir(fileDownPathWithName, ConfigLinkPath);
						if(iscopy){
							if(xmlsp!=null){
								xmlsp.set(CONFIGVERSIONKEY, newver);
								dbVersion = newver;
							}
						}
					}else{
						// A file with a mismatched digest is deleted, so it never reaches
						// LinkConfig.
						QD_LogUtil.e("md5 is different !!!");
						try {
							new File(fileDownPathWithName).delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException he, String s) {
				QD_LogUtil.e("HttpException he=="+he+" s=="+s);
				try {
					new File(fileDownPathWithName).delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		downLoad(url,fileDownPathWithName,callBack);

	}

	/**
	 * Copies the file and then deletes the source, keeping its file name in the target directory.
	 * Returns false on any exception; in that case the source is left in place and the caller does
	 * not save the version.
	 */
	private boolean moveFileToDir(String filePathName,String dirPathName){
		File targetDir = new File(dirPathName);
		File sourceFile = new File(filePathName);

		if (!targetDir.exists()) {
			targetDir.mkdir();
		}

		String dirPathNameL = dirPathName + "/" + sourceFile.getName();
		try {
			InputStream fosfrom = new FileInputStream(filePathName);
			OutputStream fosto = new FileOutputStream(dirPathNameL);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			sourceFile.delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Picks the bundled copy unless localDBVersion sorts before dbVersion. The comparison is
	 * lexicographic, so a local "1.0" with a stored "1.1" selects the LinkConfig copy, while equal
	 * versions keep the bundled one. Returns null if opening throws; openOrCreateDatabase creates
	 * an empty file when none exists.
	 */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase sqliteDatabase = null;
		try {
			String databaseFilename = DATABASE_PATH + "/"
					+ DATABASE_NAME;
			QD_LogUtil.i("111databaseFilename=="+databaseFilename);
			QD_LogUtil.i("dbVersion=="+localDBVersion+"---"+dbVersion);
			if(localDBVersion.compareTo(dbVersion)<0){
				databaseFilename = fileLinkPathWithName;
			}
			QD_LogUtil.i("222databaseFilename=="+databaseFilename);
			sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(
					databaseFilename, null);
		} catch (Exception e) {
			QD_LogUtil.i("openDatabase Exception=="+e);
		}
		return sqliteDatabase;
	}

	/**
	 * Matches on factoryid, typeid and huid. Returns null only if the database cannot be opened or
	 * the query throws. When no row matches, the result still carries the given ids, with empty
	 * strings, false and port 0 elsewhere.
	 */
	public DBInfo getDBInfo(String facid,String typid,String huid) {
		QD_LogUtil.i("f=="+facid+"--"+"t=="+typid+"--"+"h=="+huid);
		DBInfo info = null;
		database = openDatabase();
		if(database!=null){
			try {
				String facroty="";
				String type="";
				boolean android=false;
				int port=0;
				String linkappid="";
				String linkappidtest="";
				String scankey="";
				String name="";
				String iconurl="";
				String noiconurl="";
				String linkiosver="";
				String linkandroidver="";
				String extrajson="";
				Cursor cursor = database.query("linkmanager", null, COLUMN_FACTORYID
						+ " = ? AND "+COLUMN_TYPEID+" = ? AND "+COLUMN_HUID+" = ?", new String[] { facid,typid,huid}, null, null, null);
				// Only the first matching row is read; any further rows are ignored.
				if (cursor.moveToNext()) {
					facroty = cursor.getString(cursor.getColumnIndex(COLUMN_FACTORY));
					type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
					// Only the value 1 means Android; 0 or any other value leaves the flag false.
					int isandroid = cursor.getInt(cursor.getColumnIndex(COLUMN_ANDROID));
					if(isandroid == 1){
						android = true;
					}
					port = cursor.getInt(cursor.getColumnIndex(COLUMN_PORT));
					linkappid = cursor.getString(cursor.getColumnIndex(COLUMN_LINKAPPID));
					linkappidtest = cursor.getString(cursor.getColumnIndex(COLUMN_LINKAPPIDTEST));
					scankey = cursor.getString(cursor.getColumnIndex(COLUMN_SCANKEY));
					name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
					iconurl = cursor.getString(cursor.getColumnIndex(COLUMN_ICONURL));
					noiconurl = cursor.getString(cursor.getColumnIndex(COLUMN_NOICONURL));
					linkiosver = cursor.getString(cursor.getColumnIndex(COLUMN_LINKIOSVER));
					linkandroidver = cursor.getString(cursor.getColumnIndex(COLUMN_LINKANDROIDVER));
					// Reading extrajson is guarded separately, so a failure there leaves it empty
					// without losing the fields already read.
					try {
						extrajson = cursor.getString(cursor.getColumnIndex(COLUMN_EXTRAJSON));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The database is closed after every lookup and reopened by the next call, so a
				// version change from a finished download takes effect on the next call.
				cursor.close();
				database.close();
				info = new DBInfo();
				info.setFac(facroty);
				info.setType(type);
				info.setAndroid(android);
				info.setPort(port);
				info.setFacID(facid);
				info.setTypeID(typid);
				info.setHuID(huid);
				info.setLinkappid(linkappid);
				info.setLinkappidtest(linkappidtest);
				info.setScankey(scankey);
				info.setName(name);
				info.setIconurl(iconurl);
				info.setNoiconurl(noiconurl);
				info.setLinkiosver(linkiosver);
				info.setLinkandroidver(linkandroidver);
				info.setExtrajson(extrajson);
				QD_LogUtil.i(info.toString());
			} catch (Exception e) {
				e.printStackTrace();
				QD_LogUtil.i("Exception e=="+e);
			}

		}
		return info;
	}


	/**
	 * Works like the id lookup but is keyed on the factory and type names. The returned ids come
	 * from the row, and the names come from the arguments.
	 */
	public DBInfo getDBInfo(String fac,String typ) {
		QD_LogUtil.i("f=="+fac+"--"+"t=="+typ);
		DBInfo info = null;
		database = openDatabase();
		if(database!=null){
			try {
				String factoryId="";
				String typeId="";
				String huId="";
				boolean android=false;
				int port=0;
				String linkappid="";
				String linkappidtest="";
				String scankey="";
				String name="";
				String iconurl="";
				String noiconurl="";
				String linkiosver="";
				String linkandroidver="";
				String extrajson="";
				Cursor cursor = database.query("linkmanager", null, COLUMN_FACTORY
						+ " = ? AND "+COLUMN_TYPE+" = ?", new String[] { fac,typ}, null, null, null);
				if (cursor.moveToNext()) {
					factoryId = cursor.getString(cursor.getColumnIndex(COLUMN_FACTORYID));
					typeId = cursor.getString(cursor.getColumnIndex(COLUMN_TYPEID));
					huId = cursor.getString(cursor.getColumnIndex(COLUMN_HUID));
					int isandroid = cursor.getInt(cursor.getColumnIndex(COLUMN_ANDROID));
					if(isandroid == 1){
						android = true;
					}
					port = cursor.getInt(cursor.getColumnIndex(COLUMN_PORT));
					linkappid = cursor.getString(cursor.getColumnIndex(COLUMN_LINKAPPID));
					linkappidtest = cursor.getString(cursor.getColumnIndex(COLUMN_LINKAPPIDTEST));
					scankey = cursor.getString(cursor.getColumnIndex(COLUMN_SCANKEY));
					name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
					iconurl = cursor.getString(cursor.getColumnIndex(COLUMN_ICONURL));
					noiconurl = cursor.getString(cursor.getColumnIndex(COLUMN_NOICONURL));
					linkiosver = cursor.getString(cursor.getColumnIndex(COLUMN_LINKIOSVER));
					linkandroidver = cursor.getString(cursor.getColumnIndex(COLUMN_LINKANDROIDVER));
					try {
						extrajson = cursor.getString(cursor.getColumnIndex(COLUMN_EXTRAJSON));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
				database.close();
				info = new DBInfo();
				info.setFacID(factoryId);
				info.setTypeID(typeId);
				info.setHuID(huId);
				info.setAndroid(android);
				info.setPort(port);
				info.setLinkappid(linkappid);
				info.setFac(fac);
				info.setType(typ);
				info.setLinkappidtest(linkappidtest);
				info.setScankey(scankey);
				info.setName(name);
				info.setIconurl(iconurl);
				info.setNoiconurl(noiconurl);
				info.setLinkiosver(linkiosver);
				info.setLinkandroidver(linkandroidver);
				info.setExtrajson(extrajson);
				QD_LogUtil.i(info.toString());
			} catch (Exception e) {
				e.printStackTrace();
				QD_LogUtil.i("Exception e=="+e);
			}

		}
		return info;
	}


	/**
	 * Keyed on scankey alone. The returned object carries the argument as its scankey and every
	 * other field from the first matching row.
	 */
	public DBInfo getDBInfo(String scankeystr) {
		QD_LogUtil.i("scankey=="+scankeystr);
		DBInfo info = null;
		database = openDatabase();
		if(database!=null){
			try {
				String facroty="";
				String type="";
				String factoryId="";
				String typeId="";
				String huId="";
				boolean android=false;
				int port=0;
				String linkappid="";
				String linkappidtest="";
				String name="";
				String iconurl="";
				String noiconurl="";
				String linkiosver="";
				String linkandroidver="";
				String extrajson="";
				Cursor cursor = database.query("linkmanager", null, COLUMN_SCANKEY
						+ " = ?", new String[] { scankeystr }, null, null, null);
				if (cursor.moveToNext()) {
					facroty = cursor.getString(cursor.getColumnIndex(COLUMN_FACTORY));
					type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
					factoryId = cursor.getString(cursor.getColumnIndex(COLUMN_FACTORYID));
					typeId = cursor.getString(cursor.getColumnIndex(COLUMN_TYPEID));
					huId = cursor.getString(cursor.getColumnIndex(COLUMN_HUID));
					int isandroid = cursor.getInt(cursor.getColumnIndex(COLUMN_ANDROID));
					if(isandroid == 1){
						android = true;
					}
					port = cursor.getInt(cursor.getColumnIndex(COLUMN_PORT));
					linkappid = cursor.getString(cursor.getColumnIndex(COLUMN_LINKAPPID));
					linkappidtest = cursor.getString(cursor.getColumnIndex(COLUMN_LINKAPPIDTEST));
					name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
					iconurl = cursor.getString(cursor.getColumnIndex(COLUMN_ICONURL));
					noiconurl = cursor.getString(cursor.getColumnIndex(COLUMN_NOICONURL));
					linkiosver = cursor.getString(cursor.getColumnIndex(COLUMN_LINKIOSVER));
					linkandroidver = cursor.getString(cursor.getColumnIndex(COLUMN_LINKANDROIDVER));
					try {
						extrajson = cursor.getString(cursor.getColumnIndex(COLUMN_EXTRAJSON));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
				database.close();
				info = new DBInfo();
				info.setFacID(factoryId);
				info.setTypeID(typeId);
				info.setHuID(huId);
				info.setAndroid(android);
				info.setPort(port);
				info.setLinkappid(linkappid);
				info.setFac(facroty);
				info.setType(type);
				info.setLinkappidtest(linkappidtest);
				info.setScankey(scankeystr);
				info.setName(name);
				info.setIconurl(iconurl);
				info.setNoiconurl(noiconurl);
				info.setLinkiosver(linkiosver);
				info.setLinkandroidver(linkandroidver);
				info.setExtrajson(extrajson);
				QD_LogUtil.i(info.toString());
			} catch (Exception e) {
				e.printStackTrace();
				QD_LogUtil.i("Exception e=="+e);
			}

		}
		return info;
	}


	/**
	 * Parsed server reply. res starts at 1000, so a failed request never passes the res == 0
	 * check.
	 */
	class ConfigInfo{
		public int res = 1000;
		public String ver = "";
		public String newVer = "";
		public String url = "";
		public String md5 = "";
		@Override
		public String toString() {
			return "ConfigInfo [res=" + res + ", ver=" + ver + ", newver="
					+ newVer + ", url=" + url + ", md5=" + md5 + "]";
		}

	}

	/**
	 * doInBackground does the blocking HTTP request off the main thread. onPostExecute runs on the
	 * main thread and decides whether to download.
	 */
	class ConfigAsyncTask extends AsyncTask<String, Void, ConfigInfo>{

		@Override
		protected ConfigInfo doInBackground(String... urls) {
			ConfigInfo info = requestConfigInfo(urls[0]);
			return info;
		}

		@Override
		protected void onPostExecute(ConfigInfo result) {
			super.onPostExecute(result);
			QD_LogUtil.i("onPostExecute result=="+result.toString());
			// Downloads only when the server reports success, supplies url, md5 and newVer, and
			// newVer sorts after ver as a string. For example, ver "1.1" with newVer "1.2"
			// qualifies, but equal versions do not. The md5 is trimmed so surrounding whitespace
			// cannot break the digest comparison.
			if(result.res == 0 
					&& !TextUtils.isEmpty(result.url)
					&& !TextUtils.isEmpty(result.md5)
					&& !TextUtils.isEmpty(result.newVer)
					&& result.newVer.compareTo(result.ver)>0){
				downConfig(result.url,result.md5.trim(),result.newVer);
			}

		}

	}

}
