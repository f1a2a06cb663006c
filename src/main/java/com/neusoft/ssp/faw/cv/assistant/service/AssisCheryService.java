/*
 * Runs as a sticky, unbound service that answers the car's requests through the assisApi
 * singleton: it lists the installed apps, sends their icons and car packages, and opens a phone
 * app for mirroring. After an open request, a one-second Timer polls the foreground package. When
 * the app leaves, or the home screen stays up, the poll stops the landscape screen service and
 * reports the exit. The fields flag, packageNameTopActivity and carToPhoneObject carry that
 * session between the polls, the broadcast receivers and the car callbacks. Package install and
 * removal broadcasts update the shared Config lists, the Dao records and the car. onCreate
 * registers everything and sets the listener before startWork.
 */
package com.neusoft.ssp.faw.cv.assistant.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.Base64;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.ssp.api.ASSISTANT_CHERY_RequestListener;
import com.neusoft.ssp.api.AppInfoItem;
import com.neusoft.ssp.api.SSP_ASSISTANT_CHERY_API;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.DownloadUrlBean;
import com.neusoft.ssp.downloadfile.bean.PackageBean;
import com.neusoft.ssp.faw.cv.assistant.AppTabActivity;
import com.neusoft.ssp.faw.cv.assistant.InstallAdp;
import com.neusoft.ssp.faw.cv.assistant.MainActivity;
import com.neusoft.ssp.faw.cv.assistant.UsbSuccessActivity;
import com.neusoft.ssp.faw.cv.assistant.common.Config;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.DownloadTaskInfo;
import com.neusoft.ssp.faw.cv.assistant.common.FileLogUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.Dao;
import com.neusoft.ssp.faw.cv.assistant.utils.FileCacheUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.RefreshUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.SubApp;
import com.neusoft.ssp.faw.cv.assistant.utils.ToastUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.zenlara.subapputil.SubAppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static instance and context are assigned in onCreate. The static package handlers below,
 * which AppStateReceiver calls, work only after the service has been created at least once.
 */
public class AssisCheryService extends Service {
	/**
	 * Assigned in onCreate and returned by getInstance; it is null until the service has been
	 * created.
	 */
	public static AssisCheryService instance;
    private static String removepkg;
    /**
     * Set true only by notifyAppOpen and cleared by each stop path. While it is true, screen-off,
     * the home key and the pollers treat a mirroring session as active.
     */
    private boolean flag = false;
    /**
     * Set true by every poller stop path. notifyAppMlinkClose sends the phone to the home screen
     * only while it is still false, then sets it, so a session the phone already ended does not go
     * home a second time.
     */
    public boolean hadOFF = false;
    private boolean mirrorReady = false;
	/**
	 * Filled by notifyAppInfoList and never cleared. Each request appends again, and
	 * removeRepeatApp then drops later entries that share an appId.
	 */
	private ArrayList<AppInfoBean> InstallList =new ArrayList<AppInfoBean>();
    /**
     * Second poller, started by AssistantTopOrBackground, which watches for the home screen; every
     * stop path cancels it together with timer and task.
     */
    private Timer assistimer = null;
    private TimerTask assistask = null;
    /**
     * Counts consecutive home-screen polls of assistask; any non-home poll resets it to 0.
     */
    private int homecount = 0;
    /**
     * Counts consecutive non-home polls of assistask; any home poll resets it to 0.
     */
    private int nothomecount = 0;
    /**
     * Static so that the static install and uninstall handlers can reach the Dao and the file
     * paths without an instance; set in onCreate.
     */
    public static Context context;
    SSP_ASSISTANT_CHERY_API assisApi = SSP_ASSISTANT_CHERY_API.getInstance();
    /**
     * Package of the app being mirrored; an empty string means no session is tracked, and every
     * stop path resets it to that.
     */
    String packageNameTopActivity = "";
    /**
     * Foreground poller created by AppStateTopOrBackground; cancelled, not nulled, on stop, so it
     * stays non-null once a session has started.
     */
    Timer timer = null;
    TimerTask task = null;
    boolean isCalendar=false;
    /**
     * Becomes true the first time the poll sees the mirrored package on top. After that, losing
     * the top means the user left the app rather than the app still starting up.
     */
    boolean appOpenFirstFlag = false;
    /**
     * The pending open request from the car. It is answered at most once with
     * replyAppOpenStateToCar, then set to null so later polls do not answer it again.
     */
    Object carToPhoneObject = null;
    /**
     * Consecutive polls in which the mirrored app was not yet on top; at more than 4 the watch
     * moves to AssistantTopOrBackground.
     */
    private int count = 0;
    private int display;
    private int RING=0;
    List<String> customization;
    /**
     * Maps an AppInfoBean display name to the package id sent to the car as appId. A name missing
     * from this map gives a null appId in the list and icon replies.
     */
    HashMap<String,String> appPackageList = new HashMap<String, String>();
    private boolean foreground = false;
    private BroadcastReceiver usbBroadcastReceiver;
    private BroadcastReceiver appStateReceiver;
    private PhoneListener phoneListener;
    /**
     * Static and created once by wakeUpAndUnlock. stopScreenService and onDestroy re-enable the
     * keyguard through it.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Helper whose methods use the outer service as their context for Dao, AppUtil and
     * FileCacheUtil.
     */
    public class GetDow{
        public void moveFile(AppInfoBean appInfo){
            AppUtil.moveLinkFile(AssisCheryService.this, appInfo);
        }

        /**
         * Rebuilds Config.DownloadTaskMap and Config.DownloadAppInfoList from the database. It
         * then records status 2 for each catalog app whose phone and car files both sit in the
         * link folders but has no task yet. Config.AppInfoList must already be loaded, or the
         * second loop sees nothing.
         */
        public void getDownloadApps() {
            List<DownloadTaskInfo> downloadApps = Dao.getInstance(AssisCheryService.this).getDownloadApps();
            for(DownloadTaskInfo downloadAppItem:downloadApps){
                Config.DownloadTaskMap.put(downloadAppItem.getAppId(), downloadAppItem);
                AppInfoBean appByAppId = Dao.getInstance(AssisCheryService.this).getAppByAppId(downloadAppItem.getAppId());
                Config.DownloadAppInfoList.add(appByAppId);
                // The name check guards the equals call below. The plugin record is dropped only
                // when SubAppUtil reports the client metadata flag, and it is removed from the DB
                // and the map but stays in DownloadAppInfoList.
                if(Dao.getInstance(AssisCheryService.this).getAppByAppId(downloadAppItem.getAppId()).getName() != null){
                    if(SubAppUtil.getInstance(AssisCheryService.this).getKaolaClientMetaData()){
                        if(Dao.getInstance(AssisCheryService.this).getAppByAppId(downloadAppItem.getAppId()).getName().equals("考拉插件")){
                            Dao.getInstance(AssisCheryService.this).delDownloadApp(downloadAppItem);
                            Config.DownloadTaskMap.remove(downloadAppItem.getAppId());
                            Log.i("plugin", "refreshDownload remove 考拉插件===" + downloadAppItem.getAppId());
                        }
                    }
                }
            }
            for(AppInfoBean appInfo:Config.AppInfoList){
                String apkName = appInfo.getPackageInfo().getPhone().getPackageName();
                String carName = appInfo.getPackageInfo().getCar().getPackageName();
                // Both link files must exist and the app must have no task yet, so an existing
                // task, whatever its status, is never overwritten here.
                if(new File(FileCacheUtil.getInstance(AssisCheryService.this).getLinkAppPathName() + "/" + apkName).exists()&&new File(FileCacheUtil.getInstance(AssisCheryService.this).getLinkCarPathName() + "/" + carName).exists()&&Config.DownloadTaskMap.get(appInfo.getAppId())==null){
                    DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                    downloadTaskInfo.setAppId(appInfo.getAppId());
                    // The files are moved before the status-2 record is written and put into the
                    // shared map.
                    AppUtil.moveLinkFile(AssisCheryService.this, appInfo);
                    downloadTaskInfo.setStatus(2);
                    Log.i("hq", appInfo.getName()+"appInfo.getName()111");
                    Dao.getInstance(AssisCheryService.this).insertOrUpdateDownloadApp(downloadTaskInfo);
                    Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTaskInfo);
                }

            }

        }

    }
	
	/**
	 * No binder is returned, so the service is driven only by startService and by the callbacks
	 * the car API delivers.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.v("xy", "AssisService ...onBind");
		return null;
	}
	/**
	 * The keys must equal AppInfoBean names exactly. The weather entry uses the id com.android,
	 * which AppStateReceiver also excludes from removal reports.
	 */
	public void setAppPackageList(){
		appPackageList.put("考拉车载电台", SubAppUtil.KAOLA_PACKAGENAME);
        appPackageList.put("蜻蜓FM", SubAppUtil.QT_PACKAGENAME);
        appPackageList.put("短信","com.android.mms");
        appPackageList.put("日历","com.android.calendar");
        appPackageList.put("虾米音乐","com.zenlara.xiami");
        appPackageList.put("天气", "com.android");
        appPackageList.put("萌驾地图", "com.qdrive.navi");
    }
    private void setcustomization() {

        customization = new ArrayList<String>();
        customization.add("蜻蜓FM");
        customization.add("考拉车载电台");
        customization.add("天气");

    }
    /**
     * Order matters here: the receivers and the wifi flag are set up first, then the API context,
     * names and listener, and startWork comes only after the listener exists, so no car request
     * reaches a null listener.
     */
    @Override
    public void onCreate() {
        instance = this;
    	context = this;
        setAppPackageList();
        setcustomization();
        // The home key has no broadcast of its own. ACTION_CLOSE_SYSTEM_DIALOGS carries a reason
        // extra that mHomeKeyEventReceiver inspects.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Outgoing calls are reported by this receiver as call state 3, separately from
        // PhoneListener.
        phoneStatReceiver = new PhoneStatReceiver();
        IntentFilter filter=new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneStatReceiver, filter);
        // Seeds the stored isWifiCon flag. A null manager stores false and a connected wifi stores
        // true; any other wifi state leaves the last stored value until mWifiReceiver changes it.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            new XmlUtil(AssisCheryService.context, "setting").set("isWifiCon",
                    "false");
        } else if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState() == NetworkInfo.State.CONNECTED) {
            new XmlUtil(AssisCheryService.context, "setting").set("isWifiCon",
                    "true");
        }
        //锁屏广播
        IntentFilter batInfoFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Screen-off ends an active mirroring session; see mBatInfoReceiver.
        this.registerReceiver(mBatInfoReceiver, batInfoFilter);
        registWifiReceiver();
        registBatteryService();
        // USB and package broadcasts reach only receivers registered while the app runs
        usbBroadcastReceiver = new UsbBroadcastReceiver();
        registerReceiver(usbBroadcastReceiver, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        // One receiver handles added, replaced and removed packages. The package data scheme is
        // required, because these broadcasts carry a package: URI and a filter without it does not
        // match them.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        appStateReceiver = new AppStateReceiver();
        registerReceiver(appStateReceiver, packageFilter);
    	FileLogUtil.fileLog("AssisCheryService");
        assisApi.setContext(this);
        // the link hub of this app
        assisApi.setServiceName(getPackageName());
        assisApi.setAllServiceName(com.neusoft.ssp.assis2.common.Constants.serviceName);
        // The car's requests arrive through these callbacks. Requests passed as Object are cast to
        // Hashtable and keyed by strings such as appId and appIdList.
        assisApi.setListener(new ASSISTANT_CHERY_RequestListener(){
            @Override	
        	public void notifyAppOpen(Object request) {
            Log.e("mirror","打开镜像...start");
                mirrorReady = false;
                count=0;
                carToPhoneObject=request;
                flag = true;
                hadOFF = false;
            	// The appId value is a package name; it is both the app to launch and the package
            	// the poll watches.
            	String appPackage = (String)((Hashtable)request).get("appId");
                // Cleared so that the first poll treats the app as not yet shown; getTopActivity
                // relaunches it until it appears.
                appOpenFirstFlag=false;
                packageNameTopActivity=appPackage;
                startScreenService();
                gotoUsbSuccessActivity();
                AppUtil.openApp(context,appPackage);
                wakeUpAndUnlock(AssisCheryService.this);
                // Runs last so that packageNameTopActivity, flag and carToPhoneObject are already
                // set when the first poll fires one second later.
                AppStateTopOrBackground();
                Log.e("mirror","打开镜像...end");
            }
            @Override
            public void notifyAppFileToCar(Object request) {
                Log.v("xy", "notiyAppFiletoCarType" + AppUtil.CARTYPE);
                Log.v("xy","Thread name..." + Thread.currentThread().getName());
                if(request instanceof  Hashtable){
                    Log.v("xy","notifyAppFileToCar1...");
                } else {
                    Log.v("xy","notifyAppFileToCar2...");
                }
                Hashtable requestTable = (Hashtable)request;
                Log.v("xy","appString:"+request.toString());
                String appId = (String)requestTable.get("appId");
                Log.v("xy","appId:"+appId);
                FileLogUtil.fileLog("notifyAppFileToCar:"+appId);
                AppInfoBean appInfo = Dao
                        .getInstance(context)
                        .getAppByAppPackageName(appId);
                if(appInfo==null){
                    FileLogUtil.fileLog("1111111111");
                    appInfo = AppUtil
                            .getAppInfoBySystemAppPackageName(context,appId);
                    Log.e("applist", "1111111111~~~~~~~~~~~");
                }
                Log.e("applist", "appInfo"+appInfo);
                if(appInfo==null){
                    appInfo = new AppInfoBean();
                    DownloadUrlBean downloadUrl = new DownloadUrlBean();
                    // PreSubAppPkgNameList and PreSubAppCarName are read as parallel arrays: the
                    // car package name is taken at the index where appId appears in the first one.
                    downloadUrl.setPackageName(Constants.PreSubAppCarName[Arrays.asList(Constants.PreSubAppPkgNameList).indexOf(appId)]);
                    PackageBean packageBeanL = new PackageBean();
                    packageBeanL.setCar(downloadUrl);
                    appInfo.setPackageInfo(packageBeanL);
                }
                String filePath=FileCacheUtil.getInstance(context).getLinkCarPathName();
                Log.e("applist", "appInfo"+appInfo.getPackageInfo());
                Log.e("applist", "appInfo"+appInfo.getPackageInfo().getCar());
                String fileName = appInfo
                        .getPackageInfo().getCar()
                        .getPackageName();
                FileLogUtil.fileLog("filePath:"+filePath);
                FileLogUtil.fileLog("fileName:"+fileName);
                Log.v("xy","filePath:"+filePath);
                Log.v("xy","fileName:"+fileName);
                String apkPackage;
                // The folder is the car file name minus its last three characters, followed by a
                // car-type subfolder. For example, calendar.7z becomes calendar, so R020 reads
                // <linkCar>/calendar/R020/calendar.tar.gz and J6 reads the J6J6 subfolder.
                if (AppUtil.CARTYPE.equals("R020")) {
                    FileLogUtil.fileLog("CarType_R020");
                    apkPackage = FileCacheUtil.getInstance(context).getLinkCarPathName()
                            + "/"+ fileName.substring(0, fileName.length() - 3) +"/R020";
                } else if (AppUtil.CARTYPE.equals("J6")) {
                    FileLogUtil.fileLog("CarType_J6");
                    apkPackage = FileCacheUtil.getInstance(context).getLinkCarPathName()
                            + "/"+ fileName.substring(0, fileName.length() - 3) +"/J6J6";
                } else if (AppUtil.CARTYPE.equals("J6_wince")){
                    FileLogUtil.fileLog("CarType_J6WINCE");
                    String winceCarPackage = FileCacheUtil.getInstance(context).getLinkCarPathName()
                            + "/"+ fileName.substring(0, fileName.length() - 3) +"/J6W";
                    FileLogUtil.fileLog("carPackage:"+winceCarPackage +fileName.substring(0, fileName.length() - 3)+".7z");
                    Log.v("xy","notifyAppFileToCar3...");
                    assisApi.replyAppFileToCar(request, 1, appId, 0, 0, fileName, "");
                    return;
                } else {
                    String winceCarPackage = FileCacheUtil.getInstance(context).getLinkCarPathName()
                            + "/"+ fileName.substring(0, fileName.length() - 3) +"/J6W";
                    FileLogUtil.fileLog("carPackage:"+winceCarPackage +fileName.substring(0, fileName.length() - 3)+".7z");
                    Log.v("xy","notifyAppFileToCar3...");
                    assisApi.replyAppFileToCar(request, 1, appId, 0, 0, fileName, "");
                    return;
                }
                Log.v("xy","fileName:"+fileName);
                FileLogUtil.fileLog("getFileByteToCar...start");
                FileLogUtil.fileLog(AppUtil.CARTYPE);
                FileLogUtil.fileLog("carPackage:"+apkPackage +fileName.substring(0, fileName.length() - 3) + ".tar.gz");
                Log.v("xy","notifyAppFileToCar4...");
                // The File is made from the car-type folder and the base name plus .tar.gz. A
                // missing file is answered with status 1 inside sendFileToCar.
                sendFileToCar(request, appId, new File(apkPackage, fileName.substring(0, fileName.length() - 3) + ".tar.gz"));

            }
			
            @Override
        	public void notifyAppIconToCar(Object req) {
                FileLogUtil.fileLog("notifyAppIconToCar");
                Log.v("xy","notifyAppIconToCar...");
                Hashtable requestTable = (Hashtable)req;
                List<String> appIdList = (List<String>) requestTable.get("appIdList");
                getSubAppIconList();
                Map<String, String> found = new HashMap<String, String>();
                Log.e("mirror","------ Config.SubAppIconMap.size ------"+Config.SubAppIconMap.size());
                if(Config.SubAppIconMap.size() > 0) {
                    for(int i = 0;i < InstallList.size();i++) {
                        // A name missing from appPackageList gives a null id, which finds no icon
                        // and adds nothing to found.
                        String appId = appPackageList
                                .get(InstallList.get(i).getName());
                        Log.e("mirror","notifyAppIconToCar AppName ======"+InstallList.get(i).getName()+"------AppId ====== "+appId);
                        Bitmap icon = null;
                        if(Config.SubAppIconMap.get(appId) != null) {
                            Log.i("mirror","Config.SubAppIconMap.get(id) not null");
                            icon = Config.SubAppIconMap.get(appId).getSubappicon();
                        } else {
                            Log.i("mirror","Config.SubAppIconMap.get(id) is null");
                        }
                        if (icon != null) {
                            Log.e("mirror","------ Bitmap icon not null ------");
                            ByteArrayOutputStream png = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 does not change the
                            // bytes; NO_WRAP keeps the Base64 on one line.
                            icon.compress(Bitmap.CompressFormat.PNG, 100, png);
                            found.put(appId, Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
                        }
                    }
                }
                // one icon a requested app, "" where it has none
                List<String> icons = new ArrayList<String>();
                // The icons list follows appIdList position by position. For example, ids [a, b]
                // where only b has an icon give ["", <b's Base64>].
                for (String id : appIdList) {
                    icons.add(found.containsKey(id) ? found.get(id) : "");
                }
                // Status 0 is sent even when no icon at all was found.
                assisApi.replyAppIconToCar(req, 0, appIdList, icons);
                FileLogUtil.fileLog(appIdList.toString());
                Log.v("xy","appId.size:"+appIdList.size());
                Log.e("applist", "notifyappicon end");
            }
			
            @Override
        	public void notifyConnectExit(Object arg0) {
            }
			
            @Override
        	public void notifyAppCarInfoList(Object arg0) {
            }
			
            @Override
        	public void notifyAppInfoList(Object req) {
                initApps();//从数据库读取应用列表，清除文件缺失的下载记录
                getInstallAndUpdateApps();//遍历AppInfoList的表  InstallList向其中添加已经安装的表
                Log.e("applist", "getInstallCarApps++++++"+InstallList.size());
                // A Dao failure falls back to an empty list, so that addCarPackageList can still
                // loop over it later.
                try {
                    Config.CAR_PACKAGE_LIST = Dao.getInstance(AssisCheryService.this)
                            .getCarPackageDownload();
                } catch (Exception e) {
                    Config.CAR_PACKAGE_LIST=new ArrayList<AppInfoBean>();
                }
                getCarApps();
                Log.e("applist", "getCarApps++++++"+InstallList.size());
                Log.v("xy", "notifyAppInfoList...");
                FileLogUtil.fileLog("安装表+++++++++++++++++++++");
                Log.e("applist", "_==============preremove"+InstallList.size());
                // Needed because InstallList keeps its entries across requests, and both
                // collection steps may add the same app.
                InstallList=removeRepeatApp(InstallList);
                Log.e("applist", "afterremove"+InstallList.size());
                for(AppInfoBean appInfoBean:InstallList){
                    Log.e("applist", "307 preremove name" +appInfoBean.getName());
                    Log.e("applist", "307 preremove appid" +appInfoBean.getAppId());
                }
                List<AppInfoItem> items = new ArrayList<AppInfoItem>();
                if(InstallList!=null) {
                    FileLogUtil.fileLog("安装表----------------------");
                    int instSize = InstallList.size();
                    Log.e("applist", "instSize" +instSize);
                    for (int i = 0; i < instSize; i++) {
                        AppInfoItem appinfo = assisApi.appInfoItemNew();
                        // The id comes from the name map, not from the bean, so the car sees the
                        // fixed package ids in appPackageList.
                        appinfo.appId = appPackageList
                                .get(InstallList.get(i).getName());
                        appinfo.appName = InstallList.get(i).getName();
                        appinfo.typeSspOrMl = 0;
                        // The car process name, and with it the version, is set only when the
                        // package info, its car part and the process name all exist. Otherwise
                        // exeFileName is empty and the version keeps the item's default.
                        if (InstallList.get(i).getPackageInfo() != null
                                && InstallList.get(i).getPackageInfo().getCar() != null
                                && InstallList.get(i).getPackageInfo().getCar().getProcessName() != null) {
                            appinfo.exeFileName = InstallList.get(i)
                                    .getPackageInfo().getCar().getProcessName();
                            appinfo.version =InstallList.get(i).getVersion();
                            Arrays.asList(Constants.MirrorPackageList).contains(appinfo.appName);
                        } else {
                            appinfo.exeFileName = "";
                        }
                        items.add(appinfo);
                    }
                }
                assisApi.replyAppList(req, 0, items);

                Log.e("applist", "notifyappifolist end");
                // Seeds the shared Config.InstallList only when it is null or empty. After that,
                // install and uninstall broadcasts keep it current, and a new request does not
                // replace it.
                if(Config.InstallList==null||Config.InstallList.size()==0){
                    Config.InstallList=InstallList;
                }
            }
			
            @Override
        	public void notifyAppMlinkClose(Object arg0) {
                Log.v("xy","notifyAppMlinkClose start...");
                Log.e("mirror","关闭镜像...start");
                Log.e("mirror","关闭镜像..."+packageNameTopActivity);
                if(timer!=null) timer.cancel();
                if(task!=null) task.cancel();
                if(assistimer!=null) assistimer.cancel();
                if(assistask!=null) assistask.cancel();
                stopScreenService();
                packageNameTopActivity="";
                Log.v("xy","notifyAppMlinkClose end...");
                if(!hadOFF) goHomePage();
                hadOFF = true;
                Log.e("mirror","关闭镜像...end");
            }
			
            // The callbacks from here to the end of the listener do nothing, so no reply to these
            // requests is sent from this service.
            @Override
        	public void notifySPINFO_REQ(Object arg0) {
            }
			
            @Override
        	public void notifyVEHICLEINFO(Object arg0) {
            }

			@Override
			public void notifyNaviOn(Object arg0) {
			}
			
			@Override
			public void notifyNaviOff(Object arg0) {
			}

			@Override
			public void notifyNewAppInfoList(Object arg0) {
			}
            
            @Override
            public void notifyHUINFO(String arg0, String arg1, String arg2, String arg3, String arg4) {
            }
        });

        // Called only after the listener is set, so every incoming request finds it.
        assisApi.startWork();
    	Log.v("xy", "AssisService ...onCreate");

        // PhoneListener forwards the call state to the car as a numeric code.
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        phoneListener = new PhoneListener();
        tm.listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        super.onCreate();
    }
    /**
     * Sends a car package in 512 KB Base64 chunks (status 0, each with the file's length and the
     * chunk's), or status 1 when there is no such file or it cannot be read.
     */
    private void sendFileToCar(Object request, String appId, File file) {
        if (!file.exists()) {
            assisApi.replyAppFileToCar(request, 1, appId, 0, 0, file.getName(), "");
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // 524288 bytes is 512 KB; one buffer is reused for every chunk.
            byte[] chunk = new byte[524288];
            // read returns -1 only at the end of the file. The last chunk is usually shorter than
            // the buffer, so only len bytes are encoded and stale bytes from the previous chunk
            // are never sent.
            for (int len; (len = in.read(chunk)) != -1;) {
                assisApi.replyAppFileToCar(request, 0, appId, (int) file.length(), len, file.getName(),
                        Base64.encodeToString(chunk, 0, len, Base64.NO_WRAP));
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
            // A read error after some chunks have gone out is followed by a status-1 reply, so the
            // car can see a failure after partial data.
            assisApi.replyAppFileToCar(request, 1, appId, 0, 0, file.getName(), "");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the instance stored by onCreate, or null if the service has not been created.
     */
    public static Service getInstance(){
        return instance;
    }
    /**
     * Maps phone call states to the codes sent with replyCallState: idle gives 0, ringing gives 1
     * and off-hook gives 2; PhoneStatReceiver sends 3 for an outgoing call. RING keeps the same
     * code.
     */
    private class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String number) {
            super.onCallStateChanged(state, number);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    RING = 0;
                    assisApi.replyCallState(0);
                    Log.v("pkgstate", "空闲");
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    RING = 2;
                    assisApi.replyCallState(2);
                    Log.v("pkgstate", "接听");
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    RING = 1;
                    Log.v("pkgstate", "来电");
                    assisApi.replyCallState(1);
                    break;
            }
        }
    };
    private PhoneStatReceiver phoneStatReceiver;
    /**
     * The outgoing-call broadcast arrives when a call is being placed, so the car gets code 3
     * before PhoneListener reports off-hook as 2.
     */
    public class PhoneStatReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
                Log.i("applist", "call OUT:");
                assisApi.replyCallState(3);
            }
        }
    }
    private void registUsbReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_STATE");
        registerReceiver(mUsbReceiver, filter);
    }
    private Boolean adbis(){
        int adb = Settings.Secure.getInt(getContentResolver(),Settings.Global.ADB_ENABLED,0);
        return adb > 0 ?true:false;
    }
    private boolean isOpened = false;
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.hardware.usb.action.USB_STATE")){
                if (intent.getExtras().getBoolean("connected")) {
                    Log.v("cn", "usb connected");
                    if(!adbis()&&!isOpened){
                        Intent intentUsb = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);//进入开发者选项设置界面
                        intentUsb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentUsb);
                        isOpened = true;
                    }
                }else {
                    Log.v("cn", "usb disconnected");
                    isOpened = false;
                    System.out.println("断开了");
                }
            }
        }
    };
    /**
     * Three actions are registered, but mWifiReceiver acts only on the connectivity change.
     */
    private void registWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mWifiReceiver, filter);
    }
    /**
     * Keeps the stored isWifiCon flag in step with wifi. A missing networkInfo extra stores false,
     * a connected wifi stores true and refreshes every adapter, and a disconnected wifi stores
     * false. Changes on other network types leave the flag unchanged.
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        public boolean isWifi;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                NetworkInfo networkInfo = (NetworkInfo) intent
                        .getParcelableExtra("networkInfo");
                if (networkInfo == null) {
                    new XmlUtil(AssisCheryService.context, "setting").set(
                            "isWifiCon", "false");
                } else {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED
                            && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        new XmlUtil(AssisCheryService.context, "setting").set(
                                "isWifiCon", "true");
                        RefreshUtil.notifyAllAdp();
                    } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED
                            && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        new XmlUtil(AssisCheryService.context, "setting").set(
                                "isWifiCon", "false");
                        Boolean.toString(isWifi);
                    }
                }

            }
        }
    };
    /**
     * 注册电量变化广播
     * */
    private void registBatteryService() {
        // 创建IntentFilter
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // 注册BroadcastReceiver
        registerReceiver(mBatteryReceiver, filter);
    }
    /**
     * 电量信息广播接收者
     * */
    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The level defaults to 0 when the extra is missing, so such an intent is logged
                // as well; a level of exactly 30 is logged too.
                int level = intent.getIntExtra("level", 0);
                // 电量低于30%时记录当前电量
                if (30 >= level) {
                    Log.v("cn", "当前电量:" + level + "%");
                }
            }
        }
    };
    /*
    锁屏广播
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        // Screen-off during a session stops the landscape service, tells the car the tracked app
        // exited and clears the session. flag is true only after notifyAppOpen has created timer
        // and task, so the direct cancel calls have objects to act on.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.v("xy", "锁屏了");
                // Both a tracked package and an active flag are required, so a screen-off after
                // the session ended does nothing.
                if(!"".equals(packageNameTopActivity)&&flag){
                    timer.cancel();
                    task.cancel();
                    Log.v("xy", "锁屏了 stop ml");
                    stopScreenService();

                    FileLogUtil.fileLog("锁屏退出镜像");
                    assisApi.replyAppExitToCar(packageNameTopActivity);
                    Log.v("mirror", "锁屏了mirror off");
                    FileLogUtil.fileLog("锁屏了mirror off");
                    packageNameTopActivity = "";
                    flag = false;
                }
            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.v("xy", "锁屏开了");
            }
        }
    };
    /**
     * On the home key it stops the landscape service and sends an exit to the car with a fixed
     * placeholder package, even when no session is active. Only when flag is set does it also
     * cancel the foreground poll and clear the session; assistimer is left running and hadOFF is
     * not set here.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogUtil.fileLog("assis service");
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // TextUtils.equals accepts a null reason, which some senders of this broadcast
                // leave out, without throwing.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    FileLogUtil.fileLog("表示按了home键,程序到了后台");
                    Log.v("xy", "表示按了home键,程序到了后台");
                    stopScreenService();
                    assisApi.replyAppExitToCar("false packagename");
                    if (flag) {
                        timer.cancel();
                        task.cancel();
                        ToastUtil.show(getApplicationContext(), "home stop ml");
                        Log.v("xy", "home stop ml");
                        FileLogUtil.fileLog("home stop ml");
                        packageNameTopActivity = "";
                        flag = false;
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    Log.v("xy", "表示长按home键,显示最近使用的程序列表");
                    FileLogUtil.fileLog("表示长按home键,显示最近使用的程序列表");
                }
            }
        }
    };
    private BroadcastReceiver PackageAdd = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("pkgbroad", "install broad");
            abortBroadcast();
        }
    };

//应用前后台
    public void AppStateTopOrBackground() {
        Log.e("mirror","监听应用前后台  AppStateTopOrBackground start");
        mirrorReady = false;
        if (timer != null) timer.cancel();
        if (task != null) task.cancel();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Log.v("xy", "run start" + packageNameTopActivity);
                if (!"".equals(packageNameTopActivity)) {
                    Log.e("mirror","if aaaaaaaaaaaaaaaaaaa");
                    // getTopActivity returns true only when the mirrored app had been seen on top
                    // and another package now holds it, so true means the session should end.
                    boolean top = getTopActivity(packageNameTopActivity);
                    if (top) {//镜像应用已退到后台
                        Log.e("mirror","if bbbbbbbbbbbbbbbbbbbbbbbbb");
                        Log.v("xy", "后台"+packageNameTopActivity);
                        if (!"".equals(packageNameTopActivity)) {
                            Log.e("mirror","if cccccccccccccccccccccccc");
                        // The same stop sequence appears in every poller: cancel both timers, stop
                        // the landscape service, set hadOFF, report the exit with the tracked
                        // package, then clear the package and flag. The report must come before
                        // the clear, or the car would get an empty package.
                        if (flag) {//启动mirror,flag为true
                            Log.e("mirror","if ddddddddddddddddddddddddd");
                            Log.v("xy", "后台 stop ml");
                                if (timer != null)
                                    timer.cancel();
                                if (task != null)
                                    task.cancel();
                                if (assistimer != null)
                                    assistimer.cancel();
                                if (assistask != null)
                                    assistask.cancel();
                            Log.v("xy", "后台  stop ml");
                                stopScreenService();
                                hadOFF = true;
                                assisApi.replyAppExitToCar(packageNameTopActivity);
                                Log.e("mirror","应用到后台  mirror off");
                                packageNameTopActivity = "";
                                flag = false;
                        }
                        }
                    }
                }
            }
        };
        // 1s后启动定时器任务，每1s检查一次
        timer.schedule(task, 1000, 1000);
        Log.e("mirror","监听应用前后台  AppStateTopOrBackground end");
    }
//应用前后台判断
                public boolean getTopActivity(String appPackage) {

                String topPackageName = getTopAppPackageName();

                    Log.e("mirror", "packageName======"+appPackage);
                    Log.e("mirror", "topPackageName======"+topPackageName);
                // A null top, or the assistant's own package, is replaced by getForegroundApp's
                // result, but only when a usage-access settings screen exists and usage stats can
                // be read.
                if (topPackageName==null|| "com.neusoft.ssp.fawj6.assistant".equals(topPackageName)){
                    if(isNoOption()&&isNoSwitch()){
                        try {
                            topPackageName = getForegroundApp();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                    Log.e("mirror", "kkkkkk=="+appOpenFirstFlag);
                // Once the app has been seen, a null top or the assistant's own package counts as
                // leaving. The session is stopped here and false is returned, so the caller does
                // not run its own stop sequence as well.
                if (appOpenFirstFlag){
                    Log.e("mirror", "kkkkkk=="+topPackageName);
                    if(topPackageName==null || "com.neusoft.ssp.fawj6.assistant".equals(topPackageName))
                    {
                        Log.e("mirror", "镜像已开启过,top应用为null 或示例助手 或桌面关闭镜像 --- ");
                        if (timer != null)
                            timer.cancel();
                        if (task != null)
                            task.cancel();
                        if (assistimer != null)
                            assistimer.cancel();
                        if (assistask != null)
                            assistask.cancel();
                        stopScreenService();
                        hadOFF = true;
                        assisApi.replyAppExitToCar(packageNameTopActivity);
                        Log.e("mirror", "关闭镜像  mirror off --- ");
                        packageNameTopActivity = "";
                        flag = false;
                        return false;
                    }
                }
                Log.e("mirror", "new topPackageName======" +topPackageName);
                if (topPackageName != null) {
                    // The first match sets appOpenFirstFlag and answers the car's open request
                    // once; later matches only return false.
                    if (topPackageName.equals(appPackage)) {
                        appOpenFirstFlag=true;
                        if(carToPhoneObject!=null){
                            assisApi.replyAppOpenStateToCar(carToPhoneObject, 0);
                            Log.e("mirror","告诉车机镜像应用已开启");
                            carToPhoneObject=null;
                            Log.e("mirror","getTopActivity return false1");
                        }
                        return false;
                    } else {
                        Log.e("mirror", "TOP后台"+appPackage);
                        // The app was shown before and another package is now on top; the flag is
                        // cleared and true makes the caller end the session.
                        if(appOpenFirstFlag){
                            Log.e("mirror", "TOP后台  appOpenFirstFlag true");
                            Log.v("xy", "TOP后台"+appOpenFirstFlag);
                            appOpenFirstFlag=false;
                            Log.e("mirror","getTopActivity return true");
                            return true;
                        }else{
                            // The app has not appeared yet, so it is launched again on each poll.
                            // On the fifth such poll count goes over 4, is reset, and a pending
                            // request moves the watch to AssistantTopOrBackground; with one-second
                            // polls that is about five seconds after the open request.
                            Log.e("mirror", "TOP后台 appOpenFirstFlag false");
                            AppUtil.openApp(context,appPackage);
                            Log.v("xy", "TOP后台"+appOpenFirstFlag);
                            count++;
                            if(count>4){
                                count = 0;
                                if(carToPhoneObject!=null){
                                    AssistantTopOrBackground();
                                }else{
                                    Log.e("mirror","carToPhoneObject is null !!!");
                                }
                            }
                            Log.e("mirror","getTopActivity return false2");
                            return false;
                        }
                    }
                }else{
                    Log.e("mirror", "new topPackageName====== null !!!");
                    if(carToPhoneObject!=null){
                        AssistantTopOrBackground();
                    }else{
                        Log.e("mirror","carToPhoneObject is null !!!");
                    }
                    Log.e("mirror","getTopActivity return false3");
                    return false;
                }
                }

//应用前后台top返回package
                public String getTopAppPackageName() {
                    if(context==null) return "";
                    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            	    if(activityManager == null) return "";
                    if(Build.VERSION.SDK_INT <= 20 ){
                        Log.e("mirror", "版本号小于20:"+ Build.VERSION.SDK_INT);
                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                        if (runningTaskInfos != null&&!runningTaskInfos.isEmpty())
                        {
                            ComponentName f = runningTaskInfos.get(0).topActivity;
                            if(f!=null) return  f.getPackageName();
                        }
                            return "";
                        }else {
                        Log.e("mirror", "版本号大于20:"+ Build.VERSION.SDK_INT);
                        Field processStateField = null;
                        try {
                            Log.e("mirror", "processState 111");
                            // processState is not public API, so it is looked up by reflection,
                            // and any failure gives an empty string rather than an exception.
                            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                            Log.e("mirror", "processState 222");
                        } catch (Exception e) {
                            Log.e("mirror", "异常抛出 Exception");
                            return "";
                        }
                        Log.e("mirror", "11111111111111111111111111111111111");
                        List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
                        Log.e("mirror", "appList size : "+appList.size());
                        if (appList == null||appList.isEmpty()) {
                            Log.e("mirror", "appList is null or empty");
                            return "";
                        }
                        Log.e("mirror", "appList not null");
                        Log.e("mirror", "22222222222222222222222222222222222");
                        ActivityManager.RunningAppProcessInfo currentProcess = null;
                        for (ActivityManager.RunningAppProcessInfo process : appList) {
                            Log.e("mirror", "遍历appList app.importance :"+process.importance);
                            Log.e("mirror", "遍历appList app.processName :"+process.processName);
                            Log.e("mirror", "遍历appList 前台常量 :" + ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                            if (process != null && process.importance == 100) {
                                Integer state;
                                try {
                                    state = processStateField.getInt(process);
                                } catch (Exception e) {
                                    return "";
                                }
                                if(state != null) {
                                    Log.e("mirror", "state not null");
                                    Log.e("mirror", "state:"+ state);
                                } else {
                                    Log.e("mirror", "state is null");
                                }
                                if (state != null && state == 2) {
                                    currentProcess = process;
                                    break;
                                }
                            }
                        }
                        Log.e("mirror", "3333333333333333333333333333333333");
                        String topApp = null;
                        if (currentProcess != null) {
                            Log.e("mirror", "3333333333333333333333333333 not null");
                            // The process name is returned; it equals the package name only for
                            // processes that use the default process name.
                            topApp = currentProcess.processName;
                        }else{
                            Log.e("mirror", "333333333333333333333333333 null");
                        }
                        Log.e("mirror", "4444444444444444444444444444444444");
                        return topApp;
              		    }

                    }
                    /*
       * 跳转到home页面
       */
                    private void goHomePage() {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    }
    /*
	 * 停止指定进程的后台服务
	 */
                  private void closeApp(String packageName) {
                      Log.v("xy", "closeApp START:"+packageName);
        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList= am.getRunningServices(20);

        for(ActivityManager.RunningServiceInfo ra : serviceList)
        {
            if(ra.process.contains(packageName)){
                Log.v("xy", "closeApp---ra.processName=====service:"+packageName);
                try {
                    Intent bundleIntent = new Intent();
                    bundleIntent.setComponent(ra.service);
                    this.stopService(bundleIntent);
                }catch (SecurityException e){
                    Log.v("xy","----closeApp---SecurityException");
                }
              }
        }
            Log.v("xy", "killBackgroundProcesses:"+packageName);

                }
    /**
     * Unregisters each receiver that onCreate registers and stops the call-state listener.
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * list must match onCreate. Both pollers are cancelled and the keyguard is re-enabled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(phoneStatReceiver);
        unregisterReceiver(mHomeKeyEventReceiver);
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(mWifiReceiver);
        unregisterReceiver(mBatteryReceiver);
        unregisterReceiver(usbBroadcastReceiver);
        unregisterReceiver(appStateReceiver);
        ((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        if(timer!=null) timer.cancel();
        if(task!=null) task.cancel();
        if(assistimer!=null) assistimer.cancel();
        if(assistask!=null) assistask.cancel();
        if (keyguardLock != null) keyguardLock.reenableKeyguard();
    }


    /**
     * Reloads Config.AppInfoList from the Dao and deletes each download record with status 2 whose
     * phone file or car file is missing from the download folders (not the link folders). A null
     * phone package name skips only the phone check.
     */
    private void initApps(){
        Config.AppInfoList = Dao.getInstance(context).getApps();

        Log.e("applist", "initApps AppInfolist"+Config.AppInfoList.size());
        List<AppInfoBean> installedList=new ArrayList<AppInfoBean>();
        for(int i=0;i<Config.AppInfoList.size();i++){
            DownloadTaskInfo installedApp = Dao.getInstance(context).getDownloadAppByAppId(Config.AppInfoList.get(i).getAppId());
            if(installedApp!=null&&installedApp.getStatus()!=null){
                if(installedApp.getStatus()==2){

                    String apkName =Config.AppInfoList.get(i).getPackageInfo().getPhone().getPackageName();
                    Log.v("hq", apkName+"===============apkName");
                    String carName = Config.AppInfoList.get(i).getPackageInfo().getCar().getPackageName();
                    Log.v("hq", carName+"===============carName");
                    boolean isdelete=false;
                    if(apkName!=null&&!new File(FileCacheUtil.getInstance(context).getDownloadAppPathName() + "/" + apkName).exists()){
                        isdelete=true;
                    }
                    if(!new File(FileCacheUtil.getInstance(context).getDownloadCarPathName() + "/" + carName).exists()){
                        isdelete=true;
                    }
                    if(isdelete){
                        Dao.getInstance(context).delDownloadApp(installedApp);
                    }
                }
            }
        }
    }




    /**
     * Adds to InstallList each catalog app judged installed by rules chosen by its name, then
     * compares installed and catalog versions. Mismatches go to Config.UpdateInfoList and are
     * dropped from DownloadTaskMap. It removes from Config.AppInfoList the last installed app
     * whose car file exists, plus the installed plugin entry, so those no longer appear as
     * available.
     */
    private void getInstallAndUpdateApps() {
        String filePath=FileCacheUtil.getInstance(getApplicationContext()).getLinkCarPathName()+"/";
        Iterator<AppInfoBean> appInfoListIt=Config.AppInfoList.iterator();
        while(appInfoListIt.hasNext()){
            AppInfoBean appInfo=appInfoListIt.next();
            String installVer = Dao.getInstance(AssisCheryService.this)
                    .getInstalledAppVersion(appInfo);
            // The plugin entry goes to the update list only when the client metadata flag is set,
            // an installed version is recorded and it differs from the catalog version.
            // removeRepeatApp then keeps the list unique by appId.
            if(appInfo.getName().equals("考拉插件")&&SubAppUtil.getInstance(AssisCheryService.this).getKaolaClientMetaData()&&installVer!=null&&!installVer.equals(appInfo.getVersion())) {
                Log.e("UPDATE",appInfo.getName());
                Log.e("UPDATE","考拉插件");
                Log.e("UPDATE", installVer);
                Config.UpdateInfoList.add(appInfo);
                Config.UpdateInfoList = removeRepeatApp(Config.UpdateInfoList);
            }
            appInfo.getPackageInfo().getPhone();
            String apkName= Dao.getInstance(AssisCheryService.this)
                    .getAppPackageName(appInfo);
            appInfo.getPackageInfo().getCar();
            boolean isInstall=false;//默认没安装
            Log.v("pkgstate","日历的id是"+appInfo.getName());
            Log.v("pkgstate","日历的id是"+appInfo.getAppId());
            String carPath=FileCacheUtil.getInstance(AssisCheryService.this).getLinkCarPathName();
            String carName=appInfo.getPackageInfo().getCar().getPackageName();
            String filePath2=carPath+"/"+carName;
            Log.v("xy", "filePath:" + filePath2);
            Log.v("pkgstate", "filePath:" + filePath2);
                // The rules differ by name. The first entry needs its car file and its QT metadata
                // flag. The second needs its car file, the installed KAOLA package and its
                // metadata flag. The plugin entry is skipped with continue, so it is never listed
                // as installed. Weather and the map app need only the car file, and any other app
                // needs the car file and its phone package installed.
                if ("蜻蜓FM".equals(appInfo.getName())) {
                    if (new File(filePath2).exists() && SubAppUtil.getInstance(AssisCheryService.this).getQTMetaData()) {
                        isInstall = true;
                    }
                } else if ("考拉车载电台".equals(appInfo.getName())) {
                    if (new File(filePath2).exists() && AppUtil.getInstalledAppByPackageName(AssisCheryService.this, SubAppUtil.KAOLA_PACKAGENAME) && SubAppUtil.getInstance(AssisCheryService.this).getKaolaMetaData()) {
                        isInstall = true;
                    }
                } else if ("考拉插件".equals(appInfo.getName())) {
                    continue;
                } else if("天气".equals(appInfo.getName())) {
                    if (new File(filePath2).exists()) {
                        isInstall = true;
                    }
                } else if("萌驾地图".equals(appInfo.getName())) {
                    if (new File(filePath2).exists()) {
                        isInstall = true;
                    }
                } else {
                    if ((new File(filePath2).exists())&&AppUtil.isAppInstalled(AssisCheryService.this, apkName)) {
                    Log.v("xy", "isInstall== true");
                    Log.v("pkgstate", "isInstall== true");
                    isInstall=true;

                    } else {
                    // When the phone package is not installed, four bundled car packages, matched
                    // by exact file name, still count as installed if their car file exists.
                    if (((appInfo.getPackageInfo().getCar().getPackageName().equals("calendar.7z")||appInfo.getPackageInfo().getCar().getPackageName().equals("message.7z")||appInfo.getPackageInfo().getCar().getPackageName().equals("xiami.7z")||appInfo.getPackageInfo().getCar().getPackageName().equals("weather.7z"))&& new File(filePath2).exists())) {
                        isInstall = true;
                    }
                        Log.v("pkgstate", "isInstall== false");
                    }
                }

            if(isInstall) {
                    Log.e("xxxx","isInstall ");
                    InstallList.add(appInfo);
            }
        }
        String version;
        AppInfoBean appinfo2=null;
                for (int i = 0; i < InstallList.size(); i++) {
                        version=Dao.getInstance(AssisCheryService.this).getInstalledAppVersion(InstallList.get(i));
            // Example: an installed version of 1.2 against a catalog version of 1.3 puts the app
            // on the update list and removes its download task; a null installed version changes
            // nothing.
            if(version!=null&&!version.equals(InstallList.get(i).getVersion())){
                Config.UpdateInfoList.add(InstallList.get(i));
                Config.UpdateInfoList = removeRepeatApp(Config.UpdateInfoList);
                Config.DownloadTaskMap.remove(InstallList.get(i).getAppId());
            }
            // The bean's version is overwritten with the installed one, which may be null. The
            // AppInfoItem sent to the car then carries the installed version.
            InstallList.get(i).setVersion(version);
            if(new File(filePath + "/" +InstallList.get(i).getPackageInfo().getCar().getPackageName()).exists()){
                appinfo2=InstallList.get(i);
            }
            }
        // Only one entry is removed: the last one in InstallList whose car file exists.
        if(appinfo2!=null){
            Config.AppInfoList.remove(appinfo2);
        }
                for(int j=0;j<Config.AppInfoList.size();j++){
                    if(SubAppUtil.getInstance(AssisCheryService.this).getKaolaClientMetaData()) {
                        if (Config.AppInfoList.get(j).getName().equals("考拉插件")&& Dao.getInstance(AssisCheryService.this).getInstalledAppVersion(Config.AppInfoList.get(j))!=null) {
                            Log.e("plugin", "AppName: " + Config.AppInfoList.get(j).getName());
                            Log.e("plugin", "AppId: " + Config.AppInfoList.get(j).getAppId());
                            // The loop breaks right after remove(j), so the index shift that
                            // remove causes never skips an element.
                            Config.AppInfoList.remove(j);
                            Log.i("plugin", "考拉插件已安装，从应用列表中删除====");
                            break;
                        }
                    }
                }

        Log.e("xxxx", " 消除重复列表 之前: " + InstallList.size());
        Config.InstallList = removeRepeatApp(Config.InstallList);
        Log.e("xxxx", " 消除重复列表 之后: " + InstallList.size());
    }

    /**
     * Handles a PACKAGE_ADDED data string such as package:com.example.app, from which it takes
     * com.example.app. For a catalog app it marks the download as status 3, records the app as
     * installed and updates the shared lists, the car package list and the adapters. It relies on
     * the static context that onCreate set.
     */
    private static void changeInstalledApkStatus(String dataString) {
        String packageName = dataString.substring("package:".length(), dataString.length());
        // The assistant's own package is ignored, so updating the assistant does not touch the app
        // lists.
        if (packageName.equals("com.neusoft.ssp.fawj6.assistant")) {
            return;
        }
        AppInfoBean appInfo = Dao.getInstance(context).getAppByAppPackageName(packageName);
        if (appInfo != null) {
            DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
            downloadTaskInfo.setAppId(appInfo.getAppId());
            downloadTaskInfo.setStatus(3);
            Dao.getInstance(context).setDownloadStatus(downloadTaskInfo);
            Dao.getInstance(context).insertInstalledApp(appInfo);
        }
        if (appInfo != null && Config.DownloadTaskMap != null) {
            if (Config.DownloadTaskMap.get(appInfo.getAppId()) != null) {
                Config.DownloadTaskMap.get(appInfo.getAppId()).setStatus(3);
            } else {
                DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                downloadTaskInfo.setAppId(appInfo.getAppId());
                downloadTaskInfo.setStatus(3);
                Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTaskInfo);
            }
        }
        if (Config.InstallList != null && appInfo != null) {
            boolean inInstallList = false;
            for (int i = 0; i < Config.InstallList.size(); i++) {
                if (appInfo.getAppId().equals(Config.InstallList.get(i).getAppId())) {
                    inInstallList = true;
                    break;
                }
            }
            // The plugin client is never listed. The two radio packages are listed only when
            // either of their metadata flags is true; any other app is listed when it is not
            // already present by appId.
            if (!inInstallList && !packageName.equals(SubAppUtil.KAOLA_CLIENT_PACKAGENAME)) {
                if (!packageName.equals(SubAppUtil.QT_PACKAGENAME) && !packageName.equals(SubAppUtil.KAOLA_PACKAGENAME)) {
                    Config.InstallList.add(appInfo);
                } else if (SubAppUtil.getInstance(context).getQTMetaData()
                        || SubAppUtil.getInstance(context).getKaolaMetaData()) {
                    Config.InstallList.add(appInfo);
                }
            }
            // The install grid gets its adapter here only if AppTabActivity is alive and has none
            // yet; an existing adapter is refreshed by notifyAllAdp below.
            if (Config.InstallList.size() > 0 && AppTabActivity.installAdp == null && AppTabActivity.INSTANCE != null) {
                AppTabActivity.installAdp = new InstallAdp(Config.InstallList, AppTabActivity.INSTANCE);
                AppTabActivity.gridView.setAdapter(AppTabActivity.installAdp);
            }
        }
        if (appInfo != null) {
            if (Config.DownloadAppInfoList != null) {
                int index = -1;
                for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                    if (Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    Config.DownloadAppInfoList.remove(index);
                    Log.v("pkgstate", "20");
                }
            }
            // The done files are moved before addCarPackageList checks for the car file in the
            // link folder.
            AppUtil.moveDoneFile(context, appInfo);
            addCarPackageList(appInfo);
        }
        if (Config.DownloadApp != null) {
            Config.DownloadApp.setStatus(3);
        }
        // Set before the refresh so that every adapter redraws with sizes shown.
        Config.IS_SHOW_ALL_SIZE = true;
        RefreshUtil.notifyAllAdp();
    }

    /**
     * Adds the app to Config.CAR_PACKAGE_LIST when no entry with the same appId is present and its
     * car file exists in the link folder. The list must be non-null, which notifyAppInfoList
     * ensures.
     */
    private static void addCarPackageList(AppInfoBean appInfo) {
        boolean inCarList = false;
        for (int i = 0; i < Config.CAR_PACKAGE_LIST.size(); i++) {
            if (Config.CAR_PACKAGE_LIST.get(i).getAppId().equals(appInfo.getAppId())) {
                inCarList = true;
                break;
            }
        }
        if (!inCarList && new File(FileCacheUtil.getInstance(context).getLinkCarPathName() + "/"
                + appInfo.getPackageInfo().getCar().getPackageName()).exists()) {
            Config.CAR_PACKAGE_LIST.add(appInfo);
        }
    }

    /**
     * Handles a PACKAGE_REMOVED data string. If both link files are still present, the app falls
     * back to a status-2 download record; otherwise the record is deleted. It also cancels any
     * running HTTP download, puts the app back into Config.AppInfoList unless an update is pending
     * for it, and removes it from the installed and downloading lists.
     */
    private static void changeUnInstalledApkStatus(String dataString) {
        Log.v("cn", "卸载了" + dataString);
        String packageName = dataString.substring("package:".length(), dataString.length());
        if (packageName.equals("com.neusoft.ssp.fawj6.assistant")) {
            return;
        }
        AppInfoBean appInfo = Dao.getInstance(context).getAppByAppPackageName(packageName);
        if (appInfo != null) {
            DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
            downloadTaskInfo.setAppId(appInfo.getAppId());
            // Both link files mean the app can be reinstalled without downloading, so it is kept
            // as downloaded with status 2 instead of being forgotten.
            if (new File(FileCacheUtil.getInstance(context).getLinkAppPathName() + "/"
                    + appInfo.getPackageInfo().getPhone().getPackageName()).exists()
                    && new File(FileCacheUtil.getInstance(context).getLinkCarPathName() + "/"
                    + appInfo.getPackageInfo().getCar().getPackageName()).exists()) {
                downloadTaskInfo.setStatus(2);
                Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);
                Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTaskInfo);
            } else {
                Dao.getInstance(context).delDownloadApp(downloadTaskInfo);
            }
            Dao.getInstance(context).delInstalledApp(appInfo);
        }
        if (appInfo != null && Config.DownloadTaskMap != null
                && Config.DownloadTaskMap.get(appInfo.getAppId()) != null) {
            // The map entry is dropped when either link file is missing, so the UI no longer shows
            // a download for it.
            if (!new File(FileCacheUtil.getInstance(context).getLinkAppPathName() + "/"
                    + appInfo.getPackageInfo().getPhone().getPackageName()).exists()
                    || !new File(FileCacheUtil.getInstance(context).getLinkCarPathName() + "/"
                    + appInfo.getPackageInfo().getCar().getPackageName()).exists()) {
                Config.DownloadTaskMap.remove(appInfo.getAppId());
                Log.v("pkgstate", "21");
            }
            if (Config.HttpHandlerMap.get(appInfo.getAppId()) != null) {
                Config.HttpHandlerMap.get(appInfo.getAppId()).cancel();
            }
        }
        if (Config.AppInfoList != null && appInfo != null) {
            boolean inAppList = false;
            for (int i = 0; i < Config.AppInfoList.size(); i++) {
                if (Config.AppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                    inAppList = true;
                    break;
                }
            }
            // Already in the catalog: a remaining Dao record becomes status 2 if both link files
            // exist, or is deleted otherwise. Without a record, one is created only when
            // MainActivity is alive and both files exist.
            if (inAppList) {
                DownloadTaskInfo downloadTask = Dao.getInstance(context)
                        .getDownloadAppByAppId(appInfo.getAppId());
                if (downloadTask != null) {
                    if (new File(FileCacheUtil.getInstance(context).getLinkAppPathName() + "/"
                            + appInfo.getPackageInfo().getPhone().getPackageName()).exists()
                            && new File(FileCacheUtil.getInstance(context).getLinkCarPathName() + "/"
                            + appInfo.getPackageInfo().getCar().getPackageName()).exists()) {
                        downloadTask.setStatus(2);
                        Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTask);
                        if (Config.DownloadTaskMap != null) {
                            Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTask);
                        }
                    } else if (new File(FileCacheUtil.getInstance(context).getLinkAppPathName() + "/"
                            + appInfo.getPackageInfo().getPhone().getPackageName()).exists()
                            && new File(FileCacheUtil.getInstance(context).getLinkCarPathName() + "/"
                            + appInfo.getPackageInfo().getCar().getPackageName()).exists()) {
                        DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                        downloadTaskInfo.setAppId(appInfo.getAppId());
                        downloadTaskInfo.setStatus(2);
                        Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);
                        Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTaskInfo);
                    } else {
                        Dao.getInstance(context).delDownloadApp(downloadTask);
                    }
                } else if (MainActivity.INSTANCE != null && new File(FileCacheUtil.getInstance(context)
                        .getLinkAppPathName() + "/" + appInfo.getPackageInfo().getPhone().getPackageName())
                        .exists() && new File(FileCacheUtil.getInstance(context).getLinkCarPathName() + "/"
                        + appInfo.getPackageInfo().getCar().getPackageName()).exists()) {
                    DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                    downloadTaskInfo.setAppId(appInfo.getAppId());
                    downloadTaskInfo.setStatus(2);
                    Dao.getInstance(context).insertOrUpdateDownloadApp(downloadTaskInfo);
                    Config.DownloadTaskMap.put(appInfo.getAppId(), downloadTaskInfo);
                }
            } else {
                boolean inUpdateList = false;
                for (int i = 0; i < Config.UpdateInfoList.size(); i++) {
                    if (Config.UpdateInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                        inUpdateList = true;
                        break;
                    }
                }
                // An app that is not in the catalog is added back unless it is pending an update,
                // which keeps it from being listed twice.
                if (!inUpdateList) {
                    Config.AppInfoList.add(appInfo);
                }
            }
        }
        if (Config.InstallList != null && appInfo != null) {
            int index = -1;
            for (int i = 0; i < Config.InstallList.size(); i++) {
                if (Config.InstallList.get(i).getAppId().equals(appInfo.getAppId())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                Config.InstallList.remove(index);
                Log.v("pkgstate", "22");
            }
        }
        if (Config.DownloadAppInfoList != null && appInfo != null) {
            int index = -1;
            for (int i = 0; i < Config.DownloadAppInfoList.size(); i++) {
                if (Config.DownloadAppInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                Config.DownloadAppInfoList.remove(index);
                Log.v("pkgstate", "23");
            }
        }
    }

    private void cleanup(int importanceLimit){
        ActivityManager mActivityManager=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        final  List<ActivityManager.RunningAppProcessInfo> procList=mActivityManager.getRunningAppProcesses();
        if(procList!=null){
            for(int i=0;i<procList.size();i++){
                ActivityManager.RunningAppProcessInfo proc=procList.get(i);
                String[] pkgList=proc.pkgList;
                if(proc.importance > importanceLimit){
                    for(int k=0;k<pkgList.length;k++){
                        pkgList[k].equals("com.neusoft.ssp.chery.assistant");
                    }
                }
            }
        }
    }

    /**
     * Matches running process names exactly, so a service running in a process such as pkg:remote
     * does not count.
     */
    public boolean isRunning(String packageName){
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningApp = manager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo amRunningAppProcessInfo:mRunningApp){
            if(amRunningAppProcessInfo.processName.equals(packageName)){
                return true;
            }
        }
        return false;
    }
    private void kill(String packageName){
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo>procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos){
            Log.e("mirror",  runningAppProcessInfo.processName + "\n" + runningAppProcessInfo.pid);
            if(runningAppProcessInfo.processName.contains(packageName)){
                Log.e("mirror","微信： "+ runningAppProcessInfo.pid);
            }
        }
    }
    /**
     * Collects the package of every activity that answers the home intent, so isHome works with
     * whichever launcher is in use.
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = this.getPackageManager();
        // 属性
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }
    // 判断当前界面是否是桌面
    public boolean isHome() {
        String foreapp = getTopAppPackageName();
        if (foreapp==null) foreapp = getForegroundApp();
        FileLogUtil.fileLog("foreapp" + foreapp);
        Log.e("mirror", "foreapp: "+foreapp);
        List<String> strs = getHomes();
        Log.e("mirror", "strs: "+strs.size()+strs.get(0));
        if (strs != null && strs.size() > 0) {
            return strs.contains(foreapp);
        } else {
            return false;
        }
    }
    @SuppressLint("NewApi")
    private String RecntAty2nd(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> mRecentTaskInfos = mActivityManager
                .getRecentTasks(2, ActivityManager.RECENT_WITH_EXCLUDED);// 最近任务的数量，最近两个;
        ActivityManager.RecentTaskInfo mRecentTaskInfo = mRecentTaskInfos.get(1);
        Intent baseIntent = mRecentTaskInfo.baseIntent;
        String app = baseIntent.toString();
        app = app.substring(app.indexOf("cmp") + 4, app.lastIndexOf("/"));
        return app;
    }
    /**
     * 获取点击home键后，处于前台展示的app或activity名称
     */
    private String TopActivityDedialog() {
        if (Build.VERSION.SDK_INT >= 21) {
            return getForeground5_0(context);
        } else {
            return getForeground_below5_0();
        }
    }

    @SuppressLint("NewApi")
    private String getForeground5_0(Context context) {
        String foregroundProcess = null;
        byte foregroundCount = 0;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (foregroundCount == 1) {
                    return appProcess.processName;
                } else {
                    foregroundProcess = appProcess.processName;
                    foregroundCount += 1;
                }
            } else {
                Log.i("后台", appProcess.processName);
                return foregroundProcess;

            }
        }
        return foregroundProcess;
    }

    @SuppressWarnings("deprecation")
    private String getForeground_below5_0() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager
                .getRunningTasks(1);
        if (!isBackground(context, getForeground_task2nd())) {
            return getForeground_task2nd();
        } else {
            return runningTasks.get(0).topActivity.getPackageName();
        }
    }

    @SuppressWarnings("deprecation")
    private String getForeground_task2nd() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mRunningTask = mActivityManager
                .getRunningTasks(2);
        ActivityManager.RunningTaskInfo ar = mRunningTask.get(1);
        return ar.topActivity.getPackageName();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private String[] ForegroundApp(Context context) {

        Set<String> pkgNames = new HashSet();

        String[] pkgNameStrings = null;

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
                .getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                pkgNames.add(appProcess.processName);
                Log.i("前台", appProcess.processName);
            }
        }
        pkgNameStrings = (String[]) pkgNames.toArray(new String[pkgNames.size()]);
        return pkgNameStrings;
    }

    /**
     * 返回指定包是否处于后台 true 后台，false 前台
     */
    private boolean isBackground(Context context, String pkg) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(pkg)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns the given context for its own package. For another package it returns a context made
     * with CONTEXT_IGNORE_SECURITY and CONTEXT_INCLUDE_CODE, or null when the package is not
     * installed.
     */
    public static Context getPackageContext(Context context, String packageName) {
        Context pkgContext = null;
        if (context.getPackageName().equals(packageName)) {
            pkgContext = context;
        } else {
            // Create a context for the package
            try {
                pkgContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }

    /**
     * Starts the package's launcher activity and returns true only when both the package context
     * and the launch intent exist.
     */
    public static boolean openPackage(Context context, String packageName) {
        Context pkgContext=getPackageContext(context, packageName);
        Intent intent = getAppOpenIntentByPackageName(context, packageName);
        if (pkgContext!=null&&intent != null) {
            pkgContext.startActivity(intent);
            return true;
        }

        return false;
    }
    /**
     * Scans every launcher activity and takes the first one from the package. It returns null when
     * there is none, so a package without a launcher activity cannot be opened. NEW_TASK is set
     * because callers such as a service have no activity task.
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //FLAG_ACTIVITY_NEW_TASK - 新activity放到新task里，类似应用程序启动
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Get all activities.
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);

        String className = null;
        for(int i = 0; i < list.size(); i++){
            ResolveInfo info = list.get(i);
            if(info.activityInfo.packageName.equals(packageName)){
                className = info.activityInfo.name;
                break;
            }
        }
        if(TextUtils.isEmpty(className)) {
            //该应用程序中不包含主Activity
            return null;
        }

        mainIntent.setComponent(new ComponentName(packageName, className));
        return mainIntent;
    }
    /**
     * 检测镜像表中的应用是否已安装
     */
    private void getCarApps() {
        String filePath=FileCacheUtil.getInstance(
                getApplicationContext()).getLinkCarPathName()+"/";
        for(AppInfoBean appInfo:Config.AppInfoList){
            appInfo.getPackageInfo().getPhone();
            Dao.getInstance(AssisCheryService.this).getAppPackageName(appInfo);
            appInfo.getPackageInfo().getCar();
            boolean isInstall=false;
            if(null == appInfo.getPackageInfo().getPhone().getPackageName()){
                String filePath2=FileCacheUtil.getInstance(
                        AssisCheryService.this).getLinkCarPathName()+"/"+appInfo.getPackageInfo().getCar().getPackageName();
                Log.v("xy", "filePath:" + filePath2);
                if (new File(filePath2).exists()) {
                    Log.v("xy", "isInstall== true");
                    isInstall=true;
                }
            }
            if(isInstall){
                InstallList.add(appInfo);
            }
        }
        for (AppInfoBean appInfoBean : InstallList) {
            String version=Dao.getInstance(AssisCheryService.this).getInstalledAppVersion(appInfoBean);
            if(version!=null&&!version.equals(appInfoBean.getVersion())){
                Config.DownloadTaskMap.remove(appInfoBean.getAppId());
            }
        }

        for (AppInfoBean appInfoBean : InstallList) {

            if(new File(filePath + "/" + appInfoBean.getPackageInfo().getCar().getPackageName()).exists()){
                Config.AppInfoList.remove(appInfoBean);
            }
        }
        for (AppInfoBean app : InstallList) {
            Log.e("applist", "26312631"+app.getName());
            Log.e("applist", "26312631"+app.getAppId());
        }
    }
    /**
     * 消除重复列表
     * @param list
     * @return
     */
    public static ArrayList<AppInfoBean> removeRepeatApp(ArrayList<AppInfoBean> list){
        Log.e("applist", "remove before"+Arrays.toString(list.toArray()));
        for (int i = 0; i < list.size()-1; i++) {
            // Walking j downward means a removal shifts only entries that have already been
            // checked.
            for (int j = list.size() - 1; j >i; j--) {
                AppInfoBean jBean = list.get(j);
                AppInfoBean iBean = list.get(i);
                if(jBean!=null&&iBean!=null){
                    if (jBean.getAppId().equals(iBean.getAppId())) {
                        list.remove(j);
                    }
                }
            }
        }
        Log.e("applist", "remove after"+Arrays.toString(list.toArray()));
        return list;
    }

    /**
     * 点亮屏幕并解锁
     * @param context
     */
    public static void wakeUpAndUnlock(Context context){
        //解锁
        KeyguardManager km= (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardLock == null) keyguardLock = km.newKeyguardLock("unLock");
        keyguardLock.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是调试用的Tag
        PowerManager.WakeLock mScreenLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,"bright");
        //点亮屏幕
        mScreenLock.acquire();
        //释放
        mScreenLock.release();
    }

    private boolean hasModule() {
        return getApplicationContext().getPackageManager()
                .queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0 ;
    }

    /**
     * Copies each Dao sub-app that has an icon into Config.SubAppIconMap, keyed by its package.
     * The map is never cleared here, so entries from earlier calls stay. The Dao is reached with
     * MainActivity.getInstance() as its context.
     */
    private void getSubAppIconList() {
        ArrayList<SubApp> subAppList = new ArrayList<SubApp>();
        subAppList = Dao.getInstance(MainActivity.getInstance()).getSubApps();
        Log.e("mirror","AssisCheryService getSubAppIconList size " + subAppList.size());
        for(SubApp subApp:subAppList){
            String appId = subApp.getSubapp_package();
            Bitmap bm = subApp.getSubappicon();
            Log.e("mirror","AssisCheryService getSubAppIconList id ====== " + appId);
            if (bm != null) {
                Log.e("mirror","AssisCheryService getSubAppIconList bm not null ");
                Config.SubAppIconMap.put(appId, subApp);
            } else {
                Log.e("mirror","AssisCheryService getSubAppIconList bm is null ");
            }
        }
    }
    /**
     * Brings UsbSuccessActivity to the front when a session opens. NEW_TASK lets a service start
     * it, and RESET_TASK_IF_NEEDED brings an existing task forward.
     */
    private void gotoUsbSuccessActivity(){
        Intent intent = new Intent(context,UsbSuccessActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //FLAG_ACTIVITY_NEW_TASK - 新activity放到新task里，类似应用程序启动
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }
    /**
     * Replaces the foreground poll with a watch on the home screen. On SDK above 21 it polls every
     * 300 ms after 500 ms. Otherwise it answers the pending open request at once and starts no
     * watch.
     */
    private void AssistantTopOrBackground() {

        if(timer!=null) timer.cancel();
        if(task!=null) task.cancel();
        if(assistimer!=null) assistimer.cancel();
        if(assistask!=null) assistask.cancel();
        Log.e("mirror", "AssistantTopOrBackground Build.VERSION.SDK_INT=="+ Build.VERSION.SDK_INT);
        if(Build.VERSION.SDK_INT > 21 ) {

            assistimer = new Timer();
            assistask = new TimerTask() {
                @Override
                public void run() {
                    if (isHome()) {
                        Log.e("mirror", "showing desktop");
                        nothomecount = 0;
                        homecount++;
                    } else {
                        homecount = 0;
                        nothomecount++;
                    }
                    if (carToPhoneObject != null) {

                        // Two consecutive non-home polls answer the open request. With a 500 ms
                        // delay and a 300 ms period that happens at about 800 ms, provided the
                        // launcher is not shown.
                        if (nothomecount > 1) {
                           nothomecount = 0;
                            if (carToPhoneObject != null) {
                                assisApi.replyAppOpenStateToCar(carToPhoneObject, 0);
                                Log.e("mirror","告诉车机镜像应用已开启");
                                carToPhoneObject = null;
                            }
                            carToPhoneObject=null;
                        }

                    } else {
                        // Once the request is answered, three consecutive home polls (about 900 ms
                        // of launcher) end the session with the same stop sequence that the other
                        // pollers use.
                        if (homecount > 2) {
                            homecount = 0;
                            if (flag) {//启动mirror,flag为true
                                if (assistimer != null)
                                    assistimer.cancel();
                                if (assistask != null)
                                    assistask.cancel();
                                if (timer != null)
                                    timer.cancel();
                                if (task != null)
                                    task.cancel();
                                stopScreenService();
                                hadOFF = true;
                                assisApi.replyAppExitToCar(packageNameTopActivity);
                                packageNameTopActivity = "";
                                flag = false;
                            }
                        }
                    }
                }
            };
            assistimer.schedule(assistask, 500, 300);
        }else if(carToPhoneObject!=null){
            assisApi.replyAppOpenStateToCar(carToPhoneObject, 0);
            Log.e("mirror","告诉车机镜像应用已开启");
            carToPhoneObject = null;
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent and
     * flags are not used.
     */
    @Override
    public int onStartCommand(Intent intent,int decribeContents,int startId){
        return START_STICKY;
    }

    /**
     * Starts the landscape screen service by action, limited to this app's package, with the
     * orientation extra set to Landscape.
     */
    private void startScreenService() {
        Log.v("xy", "startScreenService start");
        Intent intent = new Intent();
        intent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
        intent.putExtra("orientation", "Landscape");
        intent.setPackage(getApplicationContext().getPackageName());
        startService(intent);
        Log.v("xy", "startScreenService end");
    }

    /**
     * Every session stop goes through here, so the keyguard that wakeUpAndUnlock disabled is
     * re-enabled along with the screen service stop.
     */
    private void stopScreenService() {
        Log.v("xy", "stopScreenService start");
        Intent intent = new Intent();
        intent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
        intent.setPackage(getApplicationContext().getPackageName());
        stopService(intent);
        if (keyguardLock != null) keyguardLock.reenableKeyguard();
        Log.v("xy", "stopScreenService end");
    }

    /**
     * True when some activity handles the usage-access settings intent, meaning the device offers
     * that screen.
     */
    private boolean isNoOption(){
        PackageManager pkgMgr = getApplicationContext().getPackageManager();
        Intent it = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List<ResolveInfo> list = pkgMgr.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    /**
     * Queries usage stats from time 0 to now. The list comes back empty when the app lacks usage
     * access, so a non-empty list shows the stats can be read.
     */
    private boolean isNoSwitch() {
        long ts = System.currentTimeMillis();

        UsageStatsManager usm = (UsageStatsManager)getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
        return queryUsageStats != null && !queryUsageStats.isEmpty();
    }
    private String getForegroundApp(){
        return "";
    }

    /**
     * A standalone home-key receiver that only logs; unlike mHomeKeyEventReceiver, it does not
     * touch the session or the car.
     */
    public static class HomeKeyEventReceiver extends BroadcastReceiver {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogUtil.fileLog("assis service");
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    FileLogUtil.fileLog("按了Home");
                    Log.v("xy", "表示按了home键,程序到了后台");
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    Log.v("xy", "表示长按home键,显示最近使用的程序列表");
                    FileLogUtil.fileLog("表示长按home键,显示最近使用的程序列表");
                }
            }
        }
    }

    /**
     * Reports installs and removals to the car as AppInfoItems and then updates the shared lists
     * through the static handlers. Items for catalog apps carry type 0, and others carry type 1
     * with a name looked up by package. The static handlers need the service's static context.
     */
    public static class AppStateReceiver extends BroadcastReceiver {
        SSP_ASSISTANT_CHERY_API assisApi = SSP_ASSISTANT_CHERY_API.getInstance();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                if (context == null) {
                    Log.e("plugin", "样例助手安装1：" + context);
                    return;
                }
                String dataString = intent.getDataString();
                Log.v("xy", "安装了:xy" + dataString + "包名的程序");
                AppInfoItem appInfoItem = assisApi.appInfoItemNew();
                // The data string starts with package:, which is 8 characters long; for
                // package:com.example.app, 8 gives com.example.app.
                appInfoItem.appId = dataString.substring(8);
                Log.v("xy", "appId:" + appInfoItem.appId);
                if (context == null) {
                    Log.e("plugin", "样例助手安装1：" + context);
                    return;
                }
                // Installing the plugin client while its update is pending only marks that update
                // as status 3, records it as installed, drops it from the update list and
                // refreshes. It returns early, so the car is not told and changeInstalledApkStatus
                // does not run.
                if (SubAppUtil.KAOLA_CLIENT_PACKAGENAME.equals(appInfoItem.appId)) {
                    for (int i = 0; i < Config.UpdateInfoList.size(); i++) {
                        if (Config.UpdateInfoList.get(i).getName().equals("考拉插件")) {
                            DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
                            downloadTaskInfo.setAppId(Config.UpdateInfoList.get(i).getAppId());
                            downloadTaskInfo.setStatus(3);
                            Dao.getInstance(context).setDownloadStatus(downloadTaskInfo);
                            Dao.getInstance(context).insertInstalledApp(Config.UpdateInfoList.get(i));
                            Config.UpdateInfoList.remove(i);
                            RefreshUtil.notifyAllAdp();
                            return;
                        }
                    }
                }
                boolean notifyCar;
                // Any other package is reported, except the QT package when its metadata flag is
                // false. For the two KAOLA packages, with K as the KAOLA metadata flag and C as
                // the client flag: both true reports the item as the KAOLA package; both false
                // reports the installed package; exactly one true reports nothing.
                if (!SubAppUtil.KAOLA_PACKAGENAME.equals(appInfoItem.appId)
                        && !SubAppUtil.KAOLA_CLIENT_PACKAGENAME.equals(appInfoItem.appId)) {
                    notifyCar = !SubAppUtil.QT_PACKAGENAME.equals(appInfoItem.appId)
                            || SubAppUtil.getInstance(context).getQTMetaData();
                } else if (SubAppUtil.getInstance(context).getKaolaMetaData()
                        && SubAppUtil.getInstance(context).getKaolaClientMetaData()) {
                    appInfoItem.appId = SubAppUtil.KAOLA_PACKAGENAME;
                    notifyCar = true;
                } else if ((!SubAppUtil.getInstance(context).getKaolaMetaData()
                        || SubAppUtil.getInstance(context).getKaolaClientMetaData()) && (SubAppUtil.getInstance(context)
                        .getKaolaMetaData() || !SubAppUtil.getInstance(context).getKaolaClientMetaData())) {
                    notifyCar = true;
                } else {
                    notifyCar = false;
                }
                AppInfoBean appInfo = Dao.getInstance(context).getAppByAppPackageName(appInfoItem.appId);
                if (appInfo != null) {
                    appInfoItem.appName = appInfo.getName();
                    appInfoItem.version = appInfo.getVersion();
                    appInfoItem.exeFileName = appInfo.getPackageInfo().getCar().getProcessName();
                    appInfoItem.typeSspOrMl = 0;
                } else {
                    appInfoItem.appName = AppUtil.getAppNameByPackageName(context, appInfoItem.appId);
                    appInfoItem.typeSspOrMl = 1;
                }
                if (notifyCar) {
                    assisApi.replyAppModifyStateToCar(0, 1, appInfoItem);
                }
                // Every Dao record with status 3 is deleted once a package has been installed.
                for (DownloadTaskInfo downloadTaskInfo : Dao.getInstance(context).getDownloadApps()) {
                    if (downloadTaskInfo.getStatus().intValue() == 3) {
                        Dao.getInstance(context).delDownloadApp(downloadTaskInfo);
                    }
                }
                if (appInfo != null) {
                    Config.DownloadAppInfoList.remove(appInfo);
                    for (int i = 0; i < Config.UpdateInfoList.size(); i++) {
                        Log.v("mirror", "安装时删除更新列表for循环中：" + Config.UpdateInfoList.get(i).getName());
                        if (Config.UpdateInfoList.get(i).getAppId().equals(appInfo.getAppId())) {
                            Config.UpdateInfoList.remove(i);
                            Log.v("mirror", "安装时删除更新列表for循环if中：删除后" + appInfo.getName());
                        }
                    }
                }
                // Failures in the shared-list update are swallowed, so the receiver never crashes
                // on them.
                try {
                    AssisCheryService.changeInstalledApkStatus(dataString);
                } catch (Exception e) {
                }
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                String dataString = intent.getDataString();
                Log.v("xy", "替换了:xy" + dataString + "包名的程序");
                assisApi.appInfoItemNew().appId = dataString.substring(8);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String dataString = intent.getDataString();
                // A removal of the assistant package is not reported to the car, but the list
                // update below still runs for it.
                if (!"com.neusoft.ssp.chery.assistant".equals(dataString.substring(8))) {
                    Log.v("xy", "卸载了:xy" + dataString + "包名的程序");
                    AppInfoItem appInfoItem = assisApi.appInfoItemNew();
                    appInfoItem.appId = dataString.substring(8);
                    AppInfoBean appInfo = Dao.getInstance(context).getAppByAppPackageName(appInfoItem.appId);
                    if (appInfo != null) {
                        appInfoItem.appName = appInfo.getName();
                        appInfoItem.version = appInfo.getVersion();
                        appInfoItem.exeFileName = appInfo.getPackageInfo().getCar().getProcessName();
                        appInfoItem.typeSspOrMl = 0;
                    } else {
                        appInfoItem.appName = AppUtil.getAppNameByPackageName(context, appInfoItem.appId);
                        appInfoItem.typeSspOrMl = 1;
                    }
                    try {
                        // Removing either KAOLA package is reported to the car under the KAOLA
                        // package id.
                        if (SubAppUtil.KAOLA_PACKAGENAME.equals(appInfoItem.appId)
                                || SubAppUtil.KAOLA_CLIENT_PACKAGENAME.equals(appInfoItem.appId)) {
                            appInfoItem.appId = SubAppUtil.KAOLA_PACKAGENAME;
                        }
                    } catch (Exception e) {
                    }
                    Log.v("xy", "appId:" + appInfoItem.appId);
                    // com.android is the id that appPackageList gives the weather entry; a removal
                    // with that id is not reported.
                    if (!appInfoItem.appId.equals("com.android")) {
                        assisApi.replyAppModifyStateToCar(0, 0, appInfoItem);
                    }
                }
                try {
                    AssisCheryService.changeUnInstalledApkStatus(dataString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Adapters are refreshed even when the list update failed.
                RefreshUtil.notifyAllAdp();
            }
        }
    }
}
