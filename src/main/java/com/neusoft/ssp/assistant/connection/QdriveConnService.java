/*
 * Keeps the phone side of the head-unit link running as a foreground service. While
 * QD_LinkManager.initok is false, a start initialises QD_LinkManager with the user's stored car
 * type and binds the in-app services that answer head-unit requests. After that it serves the link
 * manager's callbacks, replying with the phone's app list, icons, app files and link-upgrade
 * packages. Those replies use DaoUtil rows keyed by the factory and car type that notifyHuInfo
 * records. Link state goes out as broadcasts and EventBus posts, and a full disconnect unbinds
 * everything and ends the process. A receiver and SupportThread also repeat a start broadcast
 * every 100 ms until the main screen acknowledges it.
 */
package com.neusoft.ssp.assistant.connection;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.neusoft.hclink.aoa.message.AdbCopy;
import com.neusoft.ssp.api.AppInfoItem;
import com.neusoft.ssp.api.SSP_ASSISTANT_QDRIVE_API;
import com.neusoft.ssp.api.SSP_MESSAGE_API;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.connection.dao.LinkUpgradeDaoBean;
import com.neusoft.ssp.assistant.connection.manager.QDConDLManager;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.mine.entity.APPEntity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.util.apputil.MAppManager;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.faw.cv.assistant.common.FileLogUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.qdrive.DBInfo;
import com.neusoft.ssp.qdrive.QD_LinkManager;
import com.neusoft.ssp.qdrive.interfaces.QD_LinkManagerInterface;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;
import com.neusoft.ssp.qqmusic.service.QPlayService;
import com.neusoft.ssp.zarkerssp.ZARKER;
import com.renvetix.sdkvr.SdkVrModel;
import com.renvetix.sdkvr.SdkVrModelImpl;
import com.renvetix.sdkvr.ssp.SdkVrSspApi;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements QD_LinkManagerInterface so that qd_linkManager.setListener(this) routes every
 * head-unit callback to the notify methods of this service.
 */
public class QdriveConnService extends Service implements QD_LinkManagerInterface {

	/**
	 * The current repeater of the start broadcast; it is replaced on each ACTION_MIRROR_SURPPORT
	 * and stopped when the main screen acknowledges.
	 */
	private SupportThread sThread;
	
	/**
	 * Factory and car type reported by the head unit in notifyHuInfo; they are empty until then
	 * and serve as the query keys for every app, icon and file lookup.
	 */
	private String factoryType = "";
	private String carType = "";
	
	/**
	 * Assigned only in onStartCommand while QD_LinkManager.initok is false; every reply to the
	 * head unit goes through it.
	 */
	private QD_LinkManager qd_linkManager;
	
    /**
     * Rebuilt by prePareAppList for each notifyAppList request and sent whole.
     */
    private ArrayList<AppInfoItem> toCarList;
    private SdkVrSspApi sdkVrSspApi;


	    
	/**
	 * Returns null, so clients can only start this service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Guard so that repeated onStartCommand calls register supportReceiver only once.
	 */
	private boolean registerReceiver = false;
	
	//注册广播
	private void registerReceiver(){
		if(!registerReceiver){
			registerReceiver = true ;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("ACTION_MIRROR_SURPPORT");
			intentFilter.addAction("ACTION_SURPPORT_MAINRECEIVED");
			intentFilter.addAction("android.intent.action.notify.startMainAct.mirror");
			intentFilter.addAction("upgpkg_downloadok");
			registerReceiver(supportReceiver, intentFilter);
		}
	}
	
	/**
	 * Last version, factory id and car type passed to notifyLinkUpgrade.
	 */
	private String version,factory,cartype;
	

	

	/**
	 * One ping of the start handshake; SupportThread calls it about every 100 ms.
	 */
	private void sendSupport2Main(){
		Intent it = new Intent();
		it.setAction("ACTION_SURPPORT_START_USBA");
		sendBroadcast(it);
	}
	
	/**
	 * Action names are compared ignoring case. ACTION_MIRROR_SURPPORT starts a fresh repeater,
	 * ACTION_SURPPORT_MAINRECEIVED stops it, and the mirror notify action only shows a toast.
	 */
	private BroadcastReceiver supportReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			QD_LogUtil.i("QdriveConnService onReceive");
			if (intent != null) {
				if("ACTION_MIRROR_SURPPORT".equalsIgnoreCase(intent.getAction())){
					String action = intent.getAction();
					QD_LogUtil.i("QdriveConnService onReceive action:"+action);
					if("ACTION_MIRROR_SURPPORT".equalsIgnoreCase(action)){
						QD_LogUtil.i("startUSBActivity");
						// Stopping the old thread first keeps two repeaters from broadcasting at
						// the same time.
						if(sThread!=null)
							sThread.stopRun();
						sThread = new SupportThread(true);
						QdriveConnService.this.sThread.start();
					}
					else if("upgpkg_downloadok".equalsIgnoreCase(action)){
						QD_LogUtil.i("Upgpkg_DownloadOK");
					}
				}
				else if("ACTION_SURPPORT_MAINRECEIVED".equalsIgnoreCase(intent.getAction())){
					QD_LogUtil.i("main received support");
					// Acknowledgement from the main screen ends the handshake; the loop notices
					// isRun within one 100 ms sleep.
					if(sThread!=null)
						sThread.stopRun();
				}
				else if("android.intent.action.notify.startMainAct.mirror".equalsIgnoreCase(intent.getAction())){
					Toast.makeText(context, "startMirror", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				QD_LogUtil.i("intent is null !!!");
			}
		}
	};


	/**
	 * Broadcasts ACTION_SURPPORT_START_USBA about every 100 ms while isRun holds. isRun is
	 * volatile, so a stopRun from the receiver's thread is seen by the loop. For example, one
	 * second without acknowledgement sends about ten broadcasts.
	 */
	class SupportThread extends Thread{
		
		int count = 0;
		volatile boolean isRun = true;
		SupportThread(boolean isRun){
			this.isRun = isRun;
			count = 0;
		}
		
		public void stopRun(){
			QD_LogUtil.i("SupportThread stopRun");
			isRun = false;
			count = 0;
		}
		
		@Override
		public void run(){
			while(isRun){
				QD_LogUtil.i("SupportThread count "+ (count++));
				sendSupport2Main();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	
	/**
	 * Binding holder for the phone API service bound in startService; its callbacks do nothing,
	 * and the BIND_AUTO_CREATE binding keeps that service alive until notifyDisconnect unbinds it.
	 */
	private ServiceConnection chinaRadioConnService = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
		}
	};
	
	private ServiceConnection shxConnService = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
		}
	};
	
	/**
	 * Channel for the foreground notification on API 26 and later.
	 */
	String CHANNEL_ONE_ID = "com.primedu.cn";
	String CHANNEL_ONE_NAME = "Channel One";
	/**
	 * Set to system type "wince" in onCreate, then set again in notifyLinkSuccessMain(String) from
	 * the head unit's car type.
	 */
	private AssisApi assApi = null;
	@Override
	public void onCreate() {
		super.onCreate();
		assApi = AssisApi.getInstance(this, this.getPackageName());
		assApi.setSystemType("wince");
			
		Log.e("link","onCreate");
		
		// 监听Home键
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		// Created in onCreate, which runs on the main thread, so the delayed task in
		// notifyAppOpenForJ6 runs on the main looper.
		handler = new Handler();
	}
	
	/**
	 * Icons served by notifyAppIconByID, keyed by package name or app id, the same ids the app
	 * list gives the head unit.
	 */
	Map<String, Bitmap> appIconCache = new HashMap<String, Bitmap>();
	
	private Handler handler;
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("link","onStartCommand");
		registerReceiver();
		// On API 26 and later a foreground notification must name an existing channel, so the
		// channel is created before startForeground.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.setShowBadge(true);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(notificationChannel);
		}
		// Below API 26 a bare Notification is posted; every branch uses the same id, so a repeated
		// start replaces the notification instead of adding one.
		if (Build.VERSION.SDK_INT < 18) {
			startForeground(10012, new Notification());
		} else if (Build.VERSION.SDK_INT >= 26) {
			Notification.Builder builder = new Notification.Builder(this).setChannelId(CHANNEL_ONE_ID);
			Notification notification = builder.getNotification();
			startForeground(10012, notification);
		} else {
			startForeground(10012, new Notification());
		}
	
        if (!QD_LinkManager.initok) {
	        QD_LinkManager.getVersion();
	        Log.e("DTQ","---互联Version  = "+QD_LinkManager.getVersion());
			qd_linkManager = QD_LinkManager.getInstance(this, MainActivity.class,MApplication.dbu);
			qd_linkManager.setServerActionName(MApplication.PACKAGE_NAME+".service");
	
			// The service registers itself as listener before init, so the notify methods below
			// receive the link manager's callbacks.
			qd_linkManager.setListener(this);
            String btmac ="";
			// BTMac is read only when the start intent has extras; otherwise an empty address goes
			// to init.
			if(intent!=null&&intent.getExtras()!=null) {
				btmac = intent.getStringExtra("BTMac");
			}
			// The car type comes from the user's stored JSON. Any exception, whether from parsing
			// or from a failed vehicle lookup, falls back to init with an empty factory and car
			// type, the same as when no car type is stored.
			try{
				CarTypeBean cartypeb = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
				if (cartypeb != null && !StringUtils.isEmpty(cartypeb.getCarType())) {
					VehicleEntity v = MConstants.VEHICLE_MAP_GET_BySCanName(cartypeb.getCarType());
					qd_linkManager.init(v.getVehiclefactoryName(),cartypeb.getCarType(),btmac);
				}else{
					qd_linkManager.init("","",btmac);
				}
			}catch (Exception e){
				qd_linkManager.init("","",btmac);
			}

	        // The bindings and voice setup run only after init, and only in this first-setup
	        // branch.
	        startService();
        } else {
            QD_LogUtil.i("QdriveConnService onStartCommand qdlm initok true !!!");
        }

		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Each flag holds bindService's return value, so notifyDisconnect unbinds only connections
	 * that actually bound.
	 */
	private boolean bindserviceMessageConnection = false;
	private boolean bindserviceCalendarConnection = false;
	private boolean bindmQPlayServiceCon = false;
	private boolean bindserviceCallConnection = false;
	private boolean bindmServiceConnection = false;
	private boolean bindweatherConnection = false;
	private boolean bindserviceZakerConnection = false;
	private boolean bindserviceZakerVoiceConnection = false;
	private boolean bindTBTService = false;

	private boolean bindservicesdkMusicConnection = false;
	private boolean bindservicesdkFMConnection = false;
	private boolean bindxiamiConnection = false;
	private boolean ischinaRadioConnService = false;
	private boolean isShxNaviServiceIntent = false;


	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("wwwww", "onDestroy()");

	}
	
	private void startService() {
		Log.e("DTQ", "!!!!startService ");
		Intent intentM= new Intent("com.neusoft.ssp.phoneapi.service.PhonAIDLApiService.driver");
		intentM.setPackage(MApplication.PACKAGE_NAME);
		// The phone API service is located by its action inside this app's own package;
		// bindService returns false when nothing matches, and that value lands in the flag.
		ischinaRadioConnService = bindService(intentM, chinaRadioConnService, Context.BIND_AUTO_CREATE);
		// The head unit's FM, music-cloud, online music, QQ music, ZAKER news, weather and turn-by-turn are answered by these services
		// while the link lasts; notifyDisconnect unbinds them by the same flags.
		bindservicesdkFMConnection = bindService(new Intent(this, com.renvetix.sdkfm.SdkService.class), servicesdkFMConnection, Context.BIND_AUTO_CREATE);
		bindservicesdkMusicConnection = bindService(new Intent(this, com.renvetix.sdkmusic.SdkService.class), servicesdkMusicConnection, Context.BIND_AUTO_CREATE);
		bindxiamiConnection = bindService(new Intent(this, com.neusoft.ssp.xiami.sdk.XiaMiService.class), xiamiConnection, Context.BIND_AUTO_CREATE);
		bindmQPlayServiceCon = bindService(new Intent(this, QPlayService.class), mQPlayServiceCon, Context.BIND_AUTO_CREATE);
		bindserviceZakerConnection = bindService(new Intent(this, ZARKER.class), serviceZakerConnection, Context.BIND_AUTO_CREATE);
		bindweatherConnection = bindService(new Intent(this, com.cn.dormeza.ssp.weather.service.WeatherService.class), weatherConnection, Context.BIND_AUTO_CREATE);
		bindTBTService = bindService(new Intent(this, com.neusoft.ssp.tbt.TBTService.class), tbtserviceConnection, Context.BIND_AUTO_CREATE); // turn-by-turn to the head unit
		// the head unit's phone, SMS and calendar services, released again in notifyDisconnect
		bindserviceCallConnection = bindService(new Intent(this, com.neusoft.ssp.service.CallService.class), serviceCallConnection, Context.BIND_AUTO_CREATE);
		bindserviceMessageConnection = bindService(new Intent("com.neusoft.ssp.message.MessageService").setPackage(MApplication.PACKAGE_NAME), serviceMessageConnection, Context.BIND_AUTO_CREATE);
		bindserviceCalendarConnection = bindService(new Intent("com.neusoft.ssp.CalendarService").setPackage(MApplication.PACKAGE_NAME), serviceCalendarConnection, Context.BIND_AUTO_CREATE);
		//互联api初始化
		SSP_ASSISTANT_QDRIVE_API ssp_api = SSP_ASSISTANT_QDRIVE_API.getInstance();

		// 语音对接
		SdkVrModel model = new SdkVrModelImpl(this);
		// Model and API point at each other: the API wraps the model, and the model sends its
		// replies through the API. startWork comes last, after the context is set.
		sdkVrSspApi = new SdkVrSspApi(model);
		model.setSspReply(sdkVrSspApi);
		sdkVrSspApi.setContext(this);
		sdkVrSspApi.startWork();
		
		// Hands the link API instance to the message API once voice handling is running.
		SSP_MESSAGE_API.getInstance().setAppId(ssp_api);
	}

	@Override
	public void notifyShowPerms(int requestId) {
		
	}
	
	
	/**
	 *连接车机秀的回调
	 */
	@Override
	public void notifyConnect(int type) {
		// Every type sets the application's islink flag and broadcasts connect_car; types 1 and 2
		// also set the wifi flag and broadcast wifi_connect.
		Log.e("link","notifyConnect:"+ type);
		MApplication.getInstance().islink = true;
		if (1 == type || 2 == type) {
			wifiConnected = true;
			Intent i = new Intent("wifi_connect");
			sendBroadcast(i);
		}
		sendBroadcast(new Intent("connect_car"));
	}
	
	/**
	 * Static, so it outlives the service object. Connect types 1 and 2 set it and their disconnect
	 * clears it, so wifi_disconnect for those types goes out once per connect.
	 */
	private static boolean wifiConnected = false;

	/**
	 *断开车机秀的回调
	 */
	@Override
	public void notifyDisconnect(int type) {

		// Every disconnect closes the app's activities and resets orientation to portrait. Types 1
		// and 2 stop after at most one wifi_disconnect. Any other type releases the bindings,
		// broadcasts exit_app and ends the whole process.
		Log.e("link", "notifyDisconnect state " + type);
		Log.e("link", "notifyDisconnect wifiConnected " + wifiConnected);
		ActivityControl.getInstance().exit();
		MApplication.getInstance().islink = false;
		MApplication.getInstance().screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		
		if(1 == type || 2 == type) {
			if (wifiConnected) {
				Intent it = new Intent("wifi_disconnect");
				sendBroadcast(it);
				// XOR with true flips the flag, here from true to false.
				wifiConnected ^= true;
			}
			return;
		}
		
		// A disconnect of any other type always broadcasts wifi_disconnect, whatever wifiConnected
		// holds, and then reports the app's exit to the head unit.
		Intent it = new Intent("wifi_disconnect");
		sendBroadcast(it);
		
		SSP_ASSISTANT_QDRIVE_API.getInstance().replyAppExitToCar(null);
		// Each binding is released only if its flag is set, and the flag is cleared first; any
		// exception from unbindService is swallowed, so the exit steps below still run.
		try {
			if(bindTBTService){
				bindTBTService = false;
				unbindService(tbtserviceConnection);
			}

			if (bindserviceCalendarConnection) {
				bindserviceCalendarConnection = false;
				unbindService(serviceCalendarConnection);
			}

			if(bindweatherConnection){
				bindweatherConnection = false;
				unbindService(weatherConnection);
			}

			if(bindserviceCallConnection){
				bindserviceCallConnection = false;
				unbindService(serviceCallConnection);
			}

			if(bindmServiceConnection){
				bindmServiceConnection = false;
				unbindService(mServiceConnection);
			}

			if (bindserviceMessageConnection){
				bindserviceMessageConnection = false;
				unbindService(serviceMessageConnection);
			}

			if (bindmQPlayServiceCon){
				bindmQPlayServiceCon = false;
				unbindService(mQPlayServiceCon);
			}

			if (bindserviceZakerConnection){
				bindserviceZakerConnection = false;
				unbindService(serviceZakerConnection);
			}

			if (bindservicesdkMusicConnection){
				bindservicesdkMusicConnection = false;
				unbindService(servicesdkMusicConnection);
			}

			if (bindservicesdkFMConnection){
				bindservicesdkFMConnection = false;
				unbindService(servicesdkFMConnection);
			}

			if (bindxiamiConnection){
				bindxiamiConnection = false;
				unbindService(xiamiConnection);
			}

			if (ischinaRadioConnService) {
				ischinaRadioConnService = false;
				unbindService(chinaRadioConnService);
			}

			if (ischinaRadioConnService) {
				ischinaRadioConnService = false;
				unbindService(chinaRadioConnService);
			}



		} catch (Exception e) {}

		sendBroadcast(new Intent("exit_app"));
		QD_LogUtil.i("BaseActivity MConstants.BroadCastKey.EXIT_APP exit_app");
		
		// Application-level link teardown runs before the process is killed.
		if(MApplication.getInstance()!=null)
			MApplication.getInstance().uninitConn(false);
		MApplication.isRun = false;
		Process.killProcess(Process.myPid());
		System.exit(0);
		stopSelf();


	}

	/**
	 * Gets the head unit's link version, factory id and car type. It first aligns the user's bound
	 * car type with the scan key stored for that pair. Then it offers any link-upgrade package
	 * newer than the head unit's version, or echoes the version back.
	 */
	@Override
	public void notifyLinkUpgrade(String NewVersion, String factoryId,
			String car_type) {
		Log.e("link","notifyLinkUpgrade:");

		version = NewVersion;
		factory = factoryId;
		cartype = car_type;
		// 保存用户绑定车型
		List<VehicleEntity> carTypeList = UtilCarType.getCarTypeList();
		UserInfo userInfo = UserUtils.getInstance().getUserInfo();

		String carTypeBand = "";
		// Scan key for this factory and car type from the local QD database; without a row it
		// stays empty and the whole car-type binding step is skipped.
		DBInfo dbFactory=MApplication.getInstance().getQD_DBUtil().
				getDBInfo(factoryId, cartype);
		if(dbFactory!=null){
			carTypeBand=dbFactory.getScankey();
		}

		if(!TextUtils.isEmpty(carTypeBand)&&null!=userInfo) {
			// 1. 首先获取是否一对多，一对一的情况进行处理，
			if (carTypeList != null) {
				// With zero bound types the scan key is bound; with exactly one, it is bound only
				// if that entry has a different name.
				if (carTypeList.size() == 0) {
					// 新用户或者未绑定用户
					UtilCarType.bandedCarType("", carTypeBand);
				} else if (carTypeList.size() == 1) {
					if (!carTypeList.get(0).getVehicletypeName().equals(carTypeBand)) {
						UtilCarType.bandedCarType("", carTypeBand);
					}
				} else {
					// 手机端車型與车车型不匹配 需要替換
					CarTypeBean cartypeb = GsonUtils.fromJson(UserUtils.getInstance().getUserInfo().carType, CarTypeBean.class);
					if (cartypeb != null && !StringUtils.isEmpty(cartypeb.getCarType())) {
						String linkCartype = cartypeb.getCarType();
						if (!linkCartype.equals(carTypeBand)) {
							for (int i = 0; i < carTypeList.size(); i++) {
								if (!carTypeList.get(i).getVehicletypeName().equals(linkCartype)) {
									UtilCarType.bandedCarType(linkCartype, carTypeBand);
									break;
								}
							}
						}
					}
				}
			} else {
				// A null list is handled like an empty one.
				UtilCarType.bandedCarType("", carTypeBand);
			}
			// Runs whenever a scan key and a user exist, even when nothing was rebound.
			UtilCarType.upDateCarType(this);
		}
		Log.e("linkconn", "notifyLinkUpgrade s="+NewVersion +";factory="+factoryId +";cartype="+car_type);
		
		
		
		
		
		// Rows for this car type and factory; only rows with app_type "2" count as link-upgrade
		// packages.
		List<APPDaoBean> apps = DaoUtil.queryALLbyCarAndFactoryOKToCar(car_type,factoryId);
		
		boolean flag = true;
		if (apps != null && apps.size() > 0){
			for(int i=0;i<apps.size();i++){
				// Each newer row sends its own reply, so two newer rows give two replyLinkUpgrade
				// calls.
				if(apps.get(i).getApp_type().equals("2")){
					String filePath = DownLoadManager.generatePath(apps.get(i), DownLoadManager.STATE_OK_LOADING);
					String fileName = DownLoadManager.generateFileName(apps.get(i), DownLoadManager.TYPE_CAR);
					
					// The trimmed package version is compared part by part, numeric parts by
					// value, so "1.10" beats "1.9" and equal versions give 0. Only a strictly
					// greater package version is offered.
					if(MPhoneUtil.compareVersionName(QD_LinkManager.deleteSurplus(apps.get(i).getCar_version()), NewVersion)>0){
						// An empty md5 goes out as an empty string; otherwise replaceBlank strips
						// whitespace from it first, for example "ab cd\n" becomes "abcd".
						if(TextUtils.isEmpty(apps.get(i).getCar_md5())){
							qd_linkManager.replyLinkUpgrade(NewVersion, filePath, fileName, apps.get(i).getCar_version(), "");
							Log.e("linkconn", "receiveCarVersion:"+NewVersion+"replyCarVersion"+apps.get(i).getCar_version()+filePath + "---" + fileName
									+ "---" + apps.get(i).getCar_md5());
							Log.e("linkconn", "reply:state_okbut md5=null");
							MAppUtil.printPath("linkconn", new File(filePath));

						}else{
							qd_linkManager.replyLinkUpgrade(NewVersion, filePath, fileName, apps.get(i).getCar_version(),
									replaceBlank(apps.get(i).getCar_md5()));
							Log.e("linkconn", "receiveCarVersion:"+NewVersion+"replyCarVersion"+apps.get(i).getCar_version()+filePath + "---" + fileName
									+ "---" + apps.get(i).getCar_md5());
							Log.e("linkconn", "reply:state_ok");
							MAppUtil.printPath("linkconn", new File(filePath));
						}
						// Any reply that carries a package keeps the version-only echo below from
						// being sent.
						flag = false;
					}else{
						Log.e("linkconn", "服务器中不存在较高版本车机链路升级包，无需升级!");
					}
				}
			}
			
			// flag stays true when no row of app_type "2" is newer, so the head unit still gets its
			// version echoed back.
			if(flag){
				Log.e("linkconn", "用户在萌盒中未下载车机包，只回复车机传过来的版本号给车机!");	
				qd_linkManager.replyLinkUpgrade(NewVersion, "", "", "", "");
				
			}
		}else{
			Log.e("linkconn","用户在萌盒中未下载车机包和子应用，只回复车机传过来的版本号给车机!");
			// With no rows at all, the head unit still gets its own version back, with empty path,
			// name, package version and md5.
			qd_linkManager.replyLinkUpgrade(NewVersion, "", "", "", "");

		}
		
		


	}
	
	/**
	 * 发送链路升级包执行状态到UI展示
	 * @param ret
	 */
	private void sendUpgradeRet2Link(int ret){
		// Passes the link manager's result code unchanged in extra "result" for the UI to show.
		Intent intent = new Intent();
		intent.setAction("ACTION_UPGRADERET_START_MAINA");
		intent.putExtra("result", ret);
		sendBroadcast(intent);
	}
	
	
	/**
	 * 发送链路升级包执行状态
	 */
	@Override
	public void notifySendUpgradeRet(int result) {
		QD_LogUtil.i("notifySendUpgradeRet ret==" + result);
		sendUpgradeRet2Link(result);
	}
	private void downLoadConnPackage(LinkUpgradeDaoBean bean){
		// Hands the download of a link-upgrade package to QDConDLManager.
		QDConDLManager.downloadConPackage(bean);
	}
	
	
	/**
	 *车机信息，需要将车机识别进行区分车型
	 */
	@Override
	public void notifyHuInfo(String carVersion, String factroyType,
			String car_types, String factroyId, String carTypeId, String hu,
			String extar) {
		// The values stored here key every later DaoUtil query for lists, icons and files, and
		// they decide the "DS", "CS75" and "J6_wince" handling. Requests that arrive before this
		// callback use empty strings.
		Log.e("link","carVersion==" + carVersion
				+ "--fac==" + factroyType + "--car_types==" + car_types
				+ "--facID==" + factroyId + "--carTypeID==" + carTypeId
				+ "--hu==" + hu + "--extar==" + extar);

		this.factoryType = factroyType;
		this.carType = car_types;
		MApplication.getInstance().factoryID = factroyId;
		MApplication.getInstance().carID = carTypeId;
	}
	
	/**
	 *车机获取app列表
	 */
	@Override
	public void notifyAppList(Object request) {
		// toCarList is rebuilt for every request, so each reply reflects the current database rows
		// and installed apps.
		Log.e("link","notifyAppList:"+ request.toString());
		// 再去apk实体中获取已安装的
		prePareAppList();
		qd_linkManager.replyAppList(request, toCarList);
	}

	@Override
	public void notifyAppIconByIDList(Object request, List< String > idList) {
		// Builds a fresh map for every request. Sub-app icons come from Picasso's cache only
		// (NetworkPolicy.OFFLINE), then installed apps' icons by package name, then this app's own
		// icon, and a later put replaces an earlier one with the same key.
		Log.e("link","notifyAppIconToCar:"+ request.toString()+",carType:"+carType +",factoryType:"+ factoryType);
		Map<String, Bitmap> AppIconMap = new HashMap<String, Bitmap>();

		List<APPDaoBean> apps = DaoUtil.queryALLbyCarAndFactoryOKToCar(carType,factoryType);
		if(apps != null){
			for(int i=0;i<apps.size();i++){
				if(apps.get(i).getApp_type().equals("0")){
					String did;
					// The key matches the appId that prePareAppList sends: package name for "DS",
					// numeric app id otherwise.
					if("DS".equals(carType)){
						did = apps.get(i).getPhone_package_name();
					}else{
						did = String.valueOf(apps.get(i).getApp_id());
					}
					Bitmap defaultIcon = BitmapFactory.decodeResource(getResources(),
							R.mipmap.default_icon);
					Bitmap myBitmap;
					// get() loads synchronously; a cache miss or a failed load throws IOException,
					// and the default icon takes that key instead.
					try {
						Log.e("linkicon", "sub app url:" + apps.get(i).getCar_icon_url());
						myBitmap = Picasso.with(this)
								.load(apps.get(i).getCar_icon_url())
								.networkPolicy(NetworkPolicy.OFFLINE).get();
						AppIconMap.put(did, myBitmap);
					} catch (IOException e) {
						AppIconMap.put(did, defaultIcon);
						e.printStackTrace();
					}
				}
			}
		}
		// 先去apk实体中获取已安装的
		MAppManager mAppmanager = MAppManager.getInstance(this);
		ArrayList<APPEntity> infos = mAppmanager.getAppInfos();
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				AppIconMap.put(infos.get(i).getPackageName(), MPhoneUtil
						.getInstance().drawableToBitmap(
								infos.get(i).getDrawable()));
			}
		}
		// Put last, so this icon replaces any earlier entry under the same key.
		AppIconMap.put("com.neusoft.ssp.assistant", BitmapFactory.decodeResource(getResources(),R.mipmap.qdrive_icon));

		Log.e("link","reply:"+ idList.toString());
		Log.e("link","replayAppIconByIDList:"+ AppIconMap.toString());
		qd_linkManager.replayAppIconByIDList(request, idList, AppIconMap);
	}

	@Override
	public void notifyAppIconByID(Object request, String id) {

		// appIconCache is filled only while it is empty, so after the first request later app changes are
		// not reflected. Here the own icon is put before the installed apps, so an installed entry
		// with the same key overrides it.
		if(null==appIconCache||appIconCache.size()==0){



			List<APPDaoBean> apps = DaoUtil.queryALLbyCarAndFactoryOKToCar(carType,factoryType);
			if(apps != null){
				for(int i=0;i<apps.size();i++){
					if(apps.get(i).getApp_type().equals("0")){
						String did;
						if("DS".equals(carType)){
							did = apps.get(i).getPhone_package_name();
						}else{
							did = String.valueOf(apps.get(i).getApp_id());
						}
						Bitmap defaultIcon = BitmapFactory.decodeResource(getResources(),
								R.mipmap.default_icon);
						Bitmap myBitmap;
						try {
							myBitmap = Picasso.with(this)
									.load(apps.get(i).getCar_icon_url())
									.networkPolicy(NetworkPolicy.OFFLINE).get();
							appIconCache.put(did, myBitmap);
						} catch (IOException e) {
							appIconCache.put(did, defaultIcon);
							e.printStackTrace();
						}
					}
				}
			}
			appIconCache.put("com.neusoft.ssp.assistant", BitmapFactory.decodeResource(getResources(),R.mipmap.qdrive_icon));
			// Installed apps here come from getCanOpenAPPs, while the list and the list-icon
			// requests use getAppInfos.
			List<APPEntity>	needApp =  MAppManager.getInstance(this).getCanOpenAPPs();
			if(null!=needApp&&needApp.size()>0){
				for (int i = 0; i < needApp.size(); i++) {
					String packageName = String.valueOf(needApp.get(i).getPackageName());
					Bitmap bm = MPhoneUtil
							.getInstance().drawableToBitmap(
									needApp.get(i).getDrawable());
					appIconCache.put(packageName,bm);
				}
			}

		}

		// An id missing from the cache gets the default icon, so every request receives a bitmap.
		Bitmap icon = appIconCache.get(id);
		if(null==icon){
			icon = BitmapFactory.decodeResource(getResources(),
					R.mipmap.default_icon);
		}

		qd_linkManager.replayAppIconByID(request,  id, icon);

	}

	
	/**
	 *车机获取app文件
	 */
	@Override
	public void notifyAppFile(Object request, String id) {
		// Replies only for a sub app (app_type "0") that the database knows. An empty id, an
		// unknown row, or outside "DS" a non-numeric or zero id, returns without any reply. For
		// example, "12" looks up app id 12, while "x12" fails Long.valueOf and returns.
		Log.e("link", "notifyAppFileToCar" + request.toString());
		if(!TextUtils.isEmpty(id)){
			APPDaoBean app = null;
			// DS head units address apps by phone package name, matching the appId in the list
			// sent by prePareAppList.
			if("DS".equals(carType)){
				app = DaoUtil.queryByPhonePackageNameCarFactory(id, carType);
			}else{
				Long pcid = 0L;
				try {
					pcid = Long.valueOf(id);
				} catch (Exception e) {
					return;
				}
				if(pcid==0){return;}
				app = DaoUtil.queryByAppId(pcid);
			}
			
			String filePath = "";
			Log.v("link", "filePath :" + filePath);
			if(null!=app && app.getApp_type().equals("0")){
				filePath = DownLoadManager.generatePath(app, DownLoadManager.STATE_OK_LOADING);
				String fileName = DownLoadManager.generateFileName(app, DownLoadManager.TYPE_CAR);
				Log.v("link", "fileName :" + fileName);
				// An empty md5 goes out as an empty string; a present md5 is passed as stored,
				// without the whitespace stripping used for upgrade packages.
				if(TextUtils.isEmpty(app.getCar_md5())){
					qd_linkManager.replayAppFile(request, id, filePath, fileName, "");
				}else{
					qd_linkManager.replayAppFile(request, id, filePath, fileName, app.getCar_md5());
				}
			}
		}
	}
	
	
	/**
	 *车机获取是否是盗版
	 */
	@Override
	public void notifyPirate(boolean isPirate) {
		Log.e("link","notifyPirate" + isPirate); 
		// The head unit's piracy flag is passed on unchanged in extra "isPirate" for the UI to act
		// on.
		Intent intent = new Intent();
		intent.setAction("whetherPirate");
		intent.putExtra("isPirate", isPirate);
		sendBroadcast(intent);
	}

	
	/**
	 *车机发送投射的页面
	 */
	@Override
	public void notifyMirrorFragment(int fragment) {
		Log.e("link","notifyMirrorFragment" +fragment);
		// Pages 1, 3 and 4 map to the navi, social and call broadcasts; any other value is only
		// logged.
		switch (fragment) {
		case 1:
			sendBroadcast(new Intent("skiptonavi"));
			break;
		case 3:
			sendBroadcast(new Intent("skiptosocial"));
			break;
		case 4:
			sendBroadcast(new Intent("skiptocall"));
			break;
		}		
	}

    @Override
    public void notifyBigDifferent(int type) {

    }

    @Override
    public void notifyGetBTAddressMain() {

    }

    @Override
	public void notifyLinkErrorMain() {

	}



	@Override
	public void notifyPhoneToCarAdbCopy(AdbCopy adbCopy) {
		if (adbCopy != null) {
			Log.e("logfile","QdriveConnService notifyPhoneToCarAdbCopy adbCopy  != null isAdbCopy：" + ConnectActivity.isAdbCopy);

			// The last argument is 1 on API 21 and later and 0 below. The first three describe
			// ConnectActivity's file when isAdbCopy is set, for example path "/sdcard/a.bin" gives
			// 1, 13 and the path; otherwise they are 0, 0 and "".
			int sdk_int = Build.VERSION.SDK_INT;
			if (ConnectActivity.isAdbCopy) {
				if (sdk_int > 20) {
					adbCopy.setSendToCarValue(1, ConnectActivity.filePath.length(), ConnectActivity.filePath,1);
				} else {
					adbCopy.setSendToCarValue(1, ConnectActivity.filePath.length(), ConnectActivity.filePath,0);
				}
			} else {
				if (sdk_int > 20) {
					adbCopy.setSendToCarValue(0,0 , "",1);
				} else {
					adbCopy.setSendToCarValue(0,0 , "",0);
				}
			}
		}
	}

	@Override
	public void notifyPlatformMain(String platform) {

	}

	@Override
	public void notifyLinkSuccessMain() {
		// Link up: connectState becomes 1 and an event with an empty platform tells subscribers to
		// refresh.
		MConstants.connectState = 1;
		EventBus.getDefault().post(new MaskFreshBean(""));
	}


	@Override
	public void notifyPhoneToCarSendPackageResult(int resultCode) {
		
	}

	@Override
	public void notifyLinkWaitMain() {
		// Link waiting: connectState becomes 0, followed by the same refresh event.
		MConstants.connectState = 0;
		EventBus.getDefault().post(new MaskFreshBean(""));
	}

	@Override
	public void notifyLinkSuccessMain(String platform) {
		// The system type follows the car type from notifyHuInfo: "J6_wince" selects wince; any
		// other value, including the empty string before notifyHuInfo, selects linux.
		assApi = AssisApi.getInstance(this, this.getPackageName());
		if ("J6_wince".equals(carType)) {
			SSP_ASSISTANT_QDRIVE_API.getInstance();
			assApi = AssisApi.getInstance(this, this.getPackageName());
			assApi.setSystemType("wince");
		}
		else{
			assApi.setSystemType("linux");
		}
		MConstants.connectState = 1;
		EventBus.getDefault().post(new MaskFreshBean(platform));
	}



	@Override
	public void notifyAppOpenForJ6(String requestId) {

		// Right away ConnectingShowStop becomes false and isShowConnecting true, since the lines
		// after this branch always run. 3000 ms later, on the main looper, ConnectingShowStop
		// turns true again; without a handler only the immediate values apply.
		if(handler!=null){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MConstants.isShowConnecting = true;
					MConstants.ConnectingShowStop = true;
				}
			}, 3000);
		}else{
			MConstants.isShowConnecting = true;
		}
		MConstants.ConnectingShowStop = false;
		MConstants.isShowConnecting = true;
	}



	/**
	 * 根据应用名返回样式和协议ID
	 */
	private String[] getprotocalID(String appName){
		// Looks up a sub app's display name in a fixed table and returns it as {style, protocol
		// id}, with style "0", "1" or "2". An unknown name gives {"0", ""}, and prePareAppList
		// then falls back to the row's own protocol id.
		String[] ret = new String[2];
		String style = "0";
		String protocalID = "";
		if("日历".equals(appName)){
			style = "0";
			protocalID = "Calendar";
		}else if("短信".equals(appName)){
			style = "0";
			protocalID = "sms";
		}else if("电话".equals(appName)){
			style = "0";
			protocalID = "Call";
		}else if("考拉FM".equals(appName)){
			style = "1";
			protocalID = "KOALAFM";
		}else if("考拉车载电台".equals(appName)){
			style = "1";
			protocalID = "KOALAFM";
		}else if("考拉FM电台".equals(appName)){
			style = "1";
			protocalID = "KAOLA";	
		}else if("蜻蜓FM".equals(appName)){
			style = "1";
			protocalID = "QINGTING";
		}else if("企鹅FM".equals(appName)){
			style = "1";
			protocalID = "QIEFM";
		}else if("虾米音乐".equals(appName)){
			style = "1";
			protocalID = "XIAMI";
		}else if("天气".equals(appName)){
			style = "0";
			protocalID = "Weather";
		}else if("新闻".equals(appName)){
			style = "0";
			protocalID = "ZARKER";
		 /* 本地生活  */
		}else if("大众点评".equals(appName)){
			style = "0";
			protocalID = "DZDP";
		}else if("本地音乐".equals(appName)){
			style = "1";
			protocalID = "MUSIC";
		}else if("QQ音乐".equals(appName)){
			style = "1";
			protocalID = "QQMUSIC";
		}else if("中国广播".equals(appName)){
			style = "1";
			protocalID = "YGMUSIC";
		}else if("萌驾地图".equals(appName)){
			style = "2";
			protocalID = "Android_mirror_navi";
		}else{
			style = "0";
		}
		ret[0] = style;
		ret[1] = protocalID;
		return ret;
	}

	/**
	 * Removes every whitespace character, and null gives "". The \s* alternative already covers
	 * tab, CR and LF, and its empty matches are replaced by nothing, so "a b\t" becomes "ab".
	 */
	public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
	 /**
     * 组装手机应用信息数据
     */
    private void prePareAppList() {

        boolean qqMusic = false;// QQ音乐的重复问题

        // The list has two groups in order: sub apps from the local database first, with
        // typeSspOrMl 0, then installed phone apps with typeSspOrMl 1.
        toCarList = new ArrayList<AppInfoItem>();

        List<APPDaoBean> apps = DaoUtil.queryALLbyCarAndFactoryOKToCar(carType,factoryType);
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                APPDaoBean temp = apps.get(i);

                if (!temp.getApp_type().equals("0")) {// 如果不是子应用
                    continue;
                }
                if (temp.getCar_app_name().equals("虾米音乐")) {// 忽略掉虾米音乐
                    continue;
                }

                if (temp.getCar_app_name().equals("考拉插件")) {// 忽略掉考拉插件
                    continue;
                }


                if (temp.getCar_app_name().equals("QQ音乐")) {
                    qqMusic = true;
                }
                String[] appInfo = getprotocalID(temp.getCar_app_name());

                AppInfoItem item = new AppInfoItem();
                item.typeSspOrMl = 0;

                // exeFileName takes the row's doc name for "CS75" and its process name for every
                // other car type.
                if(carType.equals("CS75")){
                	item.exeFileName = temp.getCar_doc_name();
                }else{
                	item.exeFileName = temp.getCar_process_name();
                }
                item.appName = temp.getCar_app_name();
                item.version = temp.getCar_version();
                if(carType.equals("DS")){
                	item.appId = String.valueOf(temp.getPhone_package_name());
                }else{
                	item.appId = String.valueOf(temp.getApp_id());
                }
                
                if (TextUtils.isEmpty(appInfo[1])) {
                    item.protocalID = temp.getCar_protol_id();
                } else {
                    item.protocalID = appInfo[1];// 协议名称
                }

                // The table only yields "0", "1" or "2", so this parse cannot fail.
                item.style = Integer.valueOf(appInfo[0]);

                toCarList.add(item);
            }
        }

        // 再去apk实体中获取已安装的
        MAppManager mAppmanager = MAppManager.getInstance(this);
        ArrayList<APPEntity> infos = mAppmanager.getAppInfos();

        // Installed apps use their package name both as appId and as the key under which
        // notifyAppIconByIDList stores their icon, so list entries and icons line up.
        for (int i = 0; i < infos.size(); i++) {
            if ("com.tencent.qqmusic".equals(infos.get(i).getPackageName())) {
                if (qqMusic) {// 如果已经安装QQ音乐插件，则忽略掉QQ音乐
                    continue;
                }
            }
            AppInfoItem item = new AppInfoItem();
            item.typeSspOrMl = 1;
            item.exeFileName = "";// 应用名称
            item.version = "";
            item.appId = infos.get(i).getPackageName();// 暂时认为包名就是应用ID
            item.appName = infos.get(i).getAppName();
            item.protocalID = "";
            item.style = 0;

            // This app's own package is never listed.
            if (!item.appId.equals(this.getPackageName())) {
                toCarList.add(item);
            }
        }


        for (int i = 0; i < toCarList.size(); i++) {
            Log.v("link", "newlist:" + toCarList.get(i).appId);
            Log.v("link", "newlist:" + toCarList.get(i).appName);
            Log.v("link", "newlist:" + toCarList.get(i).exeFileName);
            Log.v("link", "newlist:" + toCarList.get(i).typeSspOrMl);
        }
    }


	/**
	 * 声音的服务
	 */
	private ServiceConnection serviceVoiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("xy", "voice Connection Disconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.v("xy", "voice Connection Connected");
		}
	};
	
	
	/**
	 * Like the connections below it, these callbacks only log; the binding keeps the bound service
	 * alive until notifyDisconnect releases it.
	 */
	private ServiceConnection serviceZakerConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("xy", "Zaker Connection Disconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.v("xy", "Zaker Connection Connected");
		}
	};
	
	private ServiceConnection serviceMessageConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("xy", "message serviceMessageDisconnected");
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.v("xy", "message serviceMessageConnected");
		}
	};
	
	/**
	 * 链接虾米音乐的service 
	 */
	private ServiceConnection xiamiConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("svcconn", "xiamiConnection onServiceDisconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.v("svcconn", "xiamiConnection onServiceConnected");
		}
	};
	
	/**
	 * 链接企鹅fm音乐的service 
	 */
	ServiceConnection mQPlayServiceCon = new ServiceConnection() {


		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("qplay", "mQPlayService onServiceDisconnected");
		}


		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("qplay", "mQPlayService onServiceConnected");
		}
	};
	
	/**
	 * 链接日历的service 
	 */
	private ServiceConnection serviceCalendarConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("svcconn", "serviceCalendarConnection onServiceDisconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.v("svcconn", "serviceCalendarConnection onServiceConnected");
		}
	};
	/**
	 * 天气信息
	 */
	private ServiceConnection weatherConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("svcconn", "weatherConnection onServiceDisconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.v("svcconn", "weatherConnection onServiceConnected");
		}
	};

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e("MainActivity", "service disconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e("MainActivity", "service onServiceConnected");
		}
	};
	
	private ServiceConnection serviceCallConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v("xy", "call onServiceDisconnected");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.v("xy", "call onServiceConnected");
		}
	};
	
	private ServiceConnection tbtserviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	};
	
	private ServiceConnection zakerVoiceConnService = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};
	
	private ServiceConnection servicesdkMusicConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e("link","servicesdkMusicConnection");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e("link","servicesdkMusicdisConnection");
		}
	};
	
	private ServiceConnection servicesdkFMConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e("link","servicesdkfmdisConnection");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e("link","servicesdkfmdisConnection");
		}
	};
	
	/**
	 * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra. "homekey" turns off the connecting
	 * display and sends replyAppExitToCar, "recentapps" only logs, and any other reason is
	 * ignored.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			FileLogUtil.fileLog("assis service");
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					MConstants.isShowConnecting = false;
					FileLogUtil.fileLog("表示按了home键,程序到了后台");
					Log.v("xy", "表示按了home键,程序到了后台");
					SSP_ASSISTANT_QDRIVE_API.getInstance().replyAppExitToCar("false packagename");
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					Log.v("xy", "表示长按home键,显示最近使用的程序列表");
					FileLogUtil.fileLog("表示长按home键,显示最近使用的程序列表");
				}
			}
		}
	};
	
}
