package com.neusoft.ssp.qdrive.util;

import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.core.AppUseListener;
import com.zenlara.renvetix.netty.RenveTixNettyClient;
import com.zenlara.renvetix.netty.bean.AliAppEnd;
import com.zenlara.renvetix.netty.bean.AliAppStart;
import com.zenlara.renvetix.netty.bean.AliLinkEnd;
import com.zenlara.renvetix.netty.bean.AliLinkStart;
import com.zenlara.renvetix.netty.bean.AliUseApp;
import com.dalsabex.datacollect.data.DataCollectExecutor;
import com.dalsabex.datacollect.data.DataCollectService;
import com.dalsabex.datacollect.netty.YunNettyClient;
import com.dalsabex.datacollect.netty.bean.AppOff;
import com.dalsabex.datacollect.netty.bean.AppOn;
import com.dalsabex.datacollect.netty.bean.LinkOff;
import com.dalsabex.datacollect.netty.bean.LinkOn;
import com.dalsabex.datacollect.netty.bean.SubAppUse;
import com.dalsabex.datacollect.take.Param;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QD_AppAndGpsUseUtil {
	static private final String TAG ="hehe";
	static private final int REQUEST_ENABLE_BT = 3;
	private static QD_AppAndGpsUseUtil instance;
	private static Context context;

	private static XmlUtil xmlend;
	private static XmlUtil xmllinkend;
	private static XmlUtil xmlhuid;
	private static XmlUtil xmlsessionId;

	private static LocationManager locationManager;
	public static boolean gpsing = true;
	public static boolean nohuinfo = true;


	public static String Operators = "";// 运营商
	public static String AppId = "A0A";// 编号ID
	public static String IMEI = "0";// 手机唯一标示符
	public static String AppVer = "";// 版本号
	public static String Brand = "";// 手机品牌
	public static String OSVer = "";// 操作系统版本
	public static String Start = "";// 开始时间
	public static String End = "";// 本次执行结束时间的时间
	public static String LinkEnd = "";// 断开互联的时间
	public static String BTMac = "";//蓝牙地址
	public static String WMac = "";// WIFI地址
	public static String HUID = ""; // 车机唯一标识
	public static String BTAddress = "";
	public static String HU = "";//主机厂名称
	public static String Factory = "";//主机厂编号
	public static String Models = "";//车型编号
	public static String Version = "";//主机版本

	public static String sessionId = "";//应用一次启动的唯一标识
	public static String SubAppId = "";//子应用的ID 应用名称

	public static String Altitude= "0";//海拔
	public static String Bearing= "0";//方向
	public static String City= "";//所在城市
	public static String District= "";//所在区县
	public static String Latitude= "";//纬度
	public static String Longitude= "";//经度
	public static String Province= "";//所在省份
	public static String Speed= "0";//速度
	public static String Time= "0";//时间戳


	private static DataCollectExecutor dataCollectExecutor;

	public static QD_AppAndGpsUseUtil getInstance(Context con) {
		// The first Context passed in is kept; later calls ignore their argument.
		if (instance == null) {
			instance = new QD_AppAndGpsUseUtil(con);
		}
		return instance;
	}

	private QD_AppAndGpsUseUtil(Context con) {
		context = con;
	}

	/**
	 * 监听互联、第三方应用和镜像的使用情况
	 */
	public void setAppUseSituation() {
		QD_LogUtil.i("setAppUseSituation --- start");
		AssisApi.setAppUseListener(new AppUseListener() {
			@Override
			public void notifyAssistantUse(String state) {
				QD_LogUtil.i("notifyAssistantUse ---" + state);
				if("open".equals(state)){
					QD_LogUtil.i("互联开始 --- open");
					// Open is reported on a new thread, while close runs on the callback's own
					// thread.
					new Thread() {
						public void run() {
							linkStart();
						};
					}.start();

				}else if("close".equals(state)){
					QD_LogUtil.i("互联退出 --- close");
					// Stamps LinkEnd with the current time and persists it first, so linkEnd below
					// sees a non-empty LinkEnd and reports this close time.
					getCurrentTime(1);
					linkEnd();
				}
			}

			@Override
			public void notifyThirdAppUse(String appId) {
				QD_LogUtil.i("打开应用 notifyThirdAppUse --- " + appId);
				// SubAppId is a shared static field written here and read on the new thread. A
				// later callback can overwrite it before useApp reads it.
				SubAppId = appId;
				new Thread() {
					public void run() {
						useApp();
					};
				}.start();
			}

			/**
			 * (1开启 0 关闭) 开启关闭镜像应用情况
			 */
			@Override
			public void notifyMirrprUse(int mode) {
				QD_LogUtil.i("打开镜像  notifyMirrprUse --- " + mode);
				// Only 1 is reported, as sub-app "AF0". 0 is only logged, and any other value is
				// ignored.
				if (1 == mode) {
					QD_LogUtil.i("打开镜像 notifyMirrprUse --- " + mode);
					SubAppId = "AF0";
					new Thread() {
						public void run() {
							useApp();
						};
					}.start();

				} else if (mode == 0) {
					QD_LogUtil.i("关闭镜像 notifyMirrprUse --- " + mode);

				}
			}
		});

		QD_LogUtil.i("setAppUseSituation --- end ");
	}
	/**
	 * 打开应用消息到后台
	 */
	public static void appStart() {
		AliAppStart aliAppStart = new AliAppStart();
		aliAppStart.AppId = AppId;
		aliAppStart.AppVer = AppVer;
		aliAppStart.Brand = Brand;
		aliAppStart.BTMac = BTMac;
		aliAppStart.IMEI = IMEI;
		aliAppStart.Operators = Operators;
		aliAppStart.OS = "android";
		aliAppStart.OSVer = OSVer;
		aliAppStart.Start = Start;
		aliAppStart.UserAddr = "";
		aliAppStart.UserId = "";
		aliAppStart.UserName = "";
		aliAppStart.WMac = WMac;
		aliAppStart.HU=HU;
		aliAppStart.Factory=Factory;
		aliAppStart.Models=Models;
		QD_LogUtil.i("wawa aliAppStart==" + aliAppStart.toString());
		RenveTixNettyClient.getInstance().appStart(aliAppStart, null);

		/*
		 * 应用启动上传数据采集
		 */
		List<AppOn> appOnList = new ArrayList<AppOn>();
		appOnList.add(getAppOn());
		if (dataCollectExecutor != null) {
			dataCollectExecutor.appOn(context, appOnList);
		}

	}

	/**
	 * 退出应用消息到后台
     */
	public static void appEnd() {
		AliAppEnd aliAppEnd = new AliAppEnd();
		aliAppEnd.AppId = AppId;
		// 没有保存的退出时间时取当前时间
		if ("".equals(End)) {
			getCurrentTime(0);
		}
		aliAppEnd.End = End;
		aliAppEnd.IMEI = IMEI;
		QD_LogUtil.i("wawa aliAppEnd==" + aliAppEnd.toString());
		RenveTixNettyClient.getInstance().appEnd(aliAppEnd, null);

		/*
		 * 应用退出上传数据采集
		 */
		AppOff appOff = getAppOff();
		if (appOff != null) {
			List<AppOff> appOffList = new ArrayList<AppOff>();
			appOffList.add(appOff);
			if (dataCollectExecutor != null) {
				dataCollectExecutor.appOff(context, appOffList);
			}
		}

	}

	/**
	 * 连接车机开始消息到后台
     */
	public static void linkStart() {
		AliLinkStart aliLinkStart = new AliLinkStart();
		aliLinkStart.AppId = AppId;
		aliLinkStart.Factory = Factory;
		aliLinkStart.HU = HU;
		aliLinkStart.HUID = BTAddress;
		aliLinkStart.IMEI = IMEI;
		aliLinkStart.Models = Models;
		aliLinkStart.Version =Version;
		// Persists BTAddress under "HUID" so the next launch loads it into HUID. Note the
		// link-start message sends BTAddress, not HUID.
		getCurrentTime(3);
		QD_LogUtil.i("wawa aliLinkStart==" + aliLinkStart.toString());

		RenveTixNettyClient.getInstance().linkStart(aliLinkStart , null);
		/*
		 * 互联启动上传LinkStart
		 */
		if (dataCollectExecutor != null) {
			dataCollectExecutor.linkOn(context, getLinkOn());
		}

	}

	/**
	 * 退出连接车机消息到后台
     */
	public static void linkEnd() {
		AliLinkEnd aliLinkEnd = new AliLinkEnd();
		aliLinkEnd.AppId = AppId;
		// 没有保存的退出互联时间时取当前时间
		if ("".equals(LinkEnd)) {
			getCurrentTime(1);
		}
		aliLinkEnd.End = LinkEnd;
		aliLinkEnd.HUID = HUID;
		aliLinkEnd.IMEI = IMEI;
		QD_LogUtil.i("wawa aliLinkEnd==" + aliLinkEnd.toString());
		RenveTixNettyClient.getInstance().linkEnd(aliLinkEnd, null);


		/*
		 * 连接断开上传 LinkOff
		 */
		if (getLinkOff() != null) {
			if (dataCollectExecutor != null) {
				dataCollectExecutor.linkOff(context, getLinkOff());
			}
		}

	}

	/**
	 * 打开应用同时知道点击的是哪个应用
     */
	public void useApp() {
		AliUseApp aliUseApp = new AliUseApp();
		aliUseApp.AppId = SubAppId;
		aliUseApp.IMEI = IMEI;

		aliUseApp.HU = HU;
		aliUseApp.Factory = Factory;
		aliUseApp.Models = Models;
		RenveTixNettyClient.getInstance().useApp(aliUseApp, null);

		if (dataCollectExecutor != null) {
				dataCollectExecutor.subAppUse(context, getSubAppUse());
		}
	}

	/**
	 * 初始化基本信息
	 *
	 */
	public void getInfo(String factory, String models, String hu, String mac) {
		// Without READ_PHONE_STATE, IMEI keeps its default "0" and Operators keeps its previous
		// value.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				IMEI = telephonyManager.getDeviceId();//IME/MEID
				Operators = telephonyManager.getSimOperatorName();//运营商
			}
		}

		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String macAddress = null;
		if (mWifiManager != null) {
			WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
			if (mWifiInfo != null) {
				macAddress = mWifiInfo.getMacAddress();
				WMac = macAddress;//wmac
			}
		}
		QD_LogUtil.i("转换前  --- " + WMac);
		// The MAC address can be null, and WMac keeps its old value when no WifiManager or
		// WifiInfo is available.
		if (WMac != null) {
			WMac = WMac.toUpperCase();//小写全转成大写
		}


		HU = hu;
		Factory = factory;
		Models = models;
		BTMac = mac;
		QD_LogUtil.i("BTMac  --- " + BTMac);

		/* 获取app版本号 */
		PackageManager packageManager = context.getPackageManager();
		try {
			AppVer = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 获取手机品牌
		Brand = android.os.Build.MODEL;

		// 获取操作系统的版本号
		OSVer = android.os.Build.VERSION.RELEASE;
		// 获取开始的时间-当前点开应用的时间
		QD_LogUtil.i("开始时间 --- ");
		// Mode 2 only reads the time, so the start time is not persisted.
		Start = getCurrentTime(2) + "";
		// 上次退出时间
		xmlend = new XmlUtil(context, "END");
		End = xmlend.get("END");
		// 上次退出互联时间
		xmllinkend = new XmlUtil(context, "LINKEND");
		LinkEnd = xmllinkend.get("LINKEND");
		//HUID
		xmlhuid = new XmlUtil(context, "HUID");
		// Stored values replace the in-memory ones only when non-empty, so a missing entry keeps
		// the current value.
		if(!"".equals(xmlhuid.get("HUID"))){
			HUID = xmlhuid.get("HUID");
		}
		//sessionId
		xmlsessionId = new XmlUtil(context, "SESSIONID");
		if(!"".equals(xmlsessionId.get("SESSIONID"))){
			sessionId =  xmlsessionId.get("SESSIONID");
		}

		QD_LogUtil.i("IMEI --- " + IMEI);
		QD_LogUtil.i("编号ID --- " + AppId);
		QD_LogUtil.i("版本号 --- " + AppVer);
		QD_LogUtil.i("手机品牌 --- " + Brand);
		QD_LogUtil.i("运营商 --- " + Operators);
		QD_LogUtil.i("系统版本 --- " + OSVer);
		QD_LogUtil.i("开始时间 --- " + Start);
		QD_LogUtil.i("WIFI MAC地址 --- " + WMac);
		QD_LogUtil.i("BT MAC地址 --- " + BTMac);	
		QD_LogUtil.i("上次退出时间 --- " + End);
		QD_LogUtil.i("上次退出互联时间 --- " + LinkEnd);
		QD_LogUtil.i("主机厂编号ID --- " + hu);
		QD_LogUtil.i("车机蓝牙地址或其他唯一标识符,不填 --- " + HUID);
		QD_LogUtil.i("车型编号ID --- " + models);
		QD_LogUtil.i("应用一次启动唯一ID --- " + sessionId);



		startDataCollect();
	}

	/**
	 * Order matters: appEnd first reports the previous run's exit time loaded from the "END"
	 * store, then appStart reports this launch, then linkEnd reports the previous link end loaded
	 * from the "LINKEND" store.
	 */
	private static void initpos() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		appEnd();// 应用退出上传消息到后台
		appStart();// 应用启动上传消息到后台
		linkEnd();

	}

	/**
	 * 获取当前时间戳，并按类型保存退出时间或HUID
	 *
	 * @return 当前时间戳
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTime(int what) {
		// 系統當前時間
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
		String time = df.format(new Date(System.currentTimeMillis()));
		QD_LogUtil.i("getCurrentTime --- " + time);
		String time1 = "" + System.currentTimeMillis();
		switch (what) {
		case 0:
			End = time1;
			if (xmlend != null) {
				xmlend.set("END", End);
				QD_LogUtil.i("set END xml --- " + time1);
			}

			break;
		case 1:
			LinkEnd = time1;
			if(xmllinkend != null){
				xmllinkend.set("LINKEND", LinkEnd);
				QD_LogUtil.i("set xml LinkEnd--- " + time1);
			}


			break;
		case 2:
			break;
		case 3:
			if(xmlhuid != null){
				xmlhuid.set("HUID", BTAddress);
				QD_LogUtil.i("set xml HUID--- " + BTAddress);
			}

			break;
		}

		return time1;

	}

	public void setWifiLinkEnd() {
		// Mode 2 does not persist, so this end time is sent now but not kept in the "LINKEND"
		// store.
		LinkEnd = getCurrentTime(2) + "";
		linkEnd();

	}

	public void setHUINFO(String version,String factory,String models,String hu,String info) {
		// Version, Factory, Models and HU are assigned before parsing, so they stay set even if
		// info is not valid JSON.
		nohuinfo = false;
		Version = version;
		Factory = factory;
		Models = models;
		HU = hu;
		QD_LogUtil.e("lie AppAndGpsUseUtil setHUINFO === "+Version+","+Factory+","+Models+","+HU+","+info );
		//解析info
		try {
			JSONObject jsonObject = new JSONObject(info);

			String vercale = jsonObject.optString("vercale");
			String vercont =jsonObject.optString("vercont");
			String huid = jsonObject.optString("huid");


			// An empty or absent "huid" keeps the previous BTAddress.
			if(!TextUtils.isEmpty(huid)){
				BTAddress = huid;
			}
			QD_LogUtil.i("vercale: " + vercale);
			QD_LogUtil.i("vercont: " + vercont);
			QD_LogUtil.i("huid: " + huid);

		} catch (Exception e) {
			e.printStackTrace();
			QD_LogUtil.i("JSONException: " + e);
		}

	}

	private static void startDataCollect() {
		// Host and port are set before start() so the client connects to this endpoint.
		YunNettyClient.YUN_HOST = HostSetting.host("203.0.113.10");
		YunNettyClient.YUN_PORT = 50010;

		DataCollectService.isUpload = true;
		dataCollectExecutor = DataCollectExecutor.instance();
		dataCollectExecutor.setKeepGetRequestCount(true);
		dataCollectExecutor.start(context);
		dataCollectExecutor.setOnDataCollectListener(new DataCollectExecutor. OnDataCollectListener() {
            @Override
            public void onServiceBinded() {
                QD_LogUtil.i("onServiceBinded ServiceBinded");
                Param.HUID=HUID;
                Param.APPID=AppId;
                Param.MODELS=Models;
                Param.FACTORY=Factory;
                if(xmlsessionId != null){
                    // Saves the session ID from Param for the next launch. The sessionId field
                    // itself is not updated here.
                    xmlsessionId.set("SESSIONID", Param.sessionId);
                    QD_LogUtil.i("set xml SESSIONID--- " + Param.sessionId);
                }

                dataCollectExecutor.startGps(context);
				// Runs only after the service is bound, so the Param fields above are already
				// filled when the first data-collect records are sent.
				initpos();
            }

            @Override
            public void onServiceDisconnected() {
                QD_LogUtil.i("onServiceDisconnected !!!");
            }

            @Override
            public void onRequestError(String arg0) {
                QD_LogUtil.i("dataCollectExecutoron onRequestError arg0=="+ arg0);
            }

            @Override
            public void onRequestCount(int arg0) {

            }
        });

	}

	public void stopCollect() {
		if (dataCollectExecutor != null) {
			// Separate try blocks let stop() run even if stopGps throws.
			try {
				dataCollectExecutor.stopGps(context);
			} catch (Exception e) {
				QD_LogUtil.i("stopCollect 1 Exception==" + e);
			}

			try {
				dataCollectExecutor.stop(context);
			} catch (Exception e) {
				e.printStackTrace();
				QD_LogUtil.i("stopCollect 2 Exception==" + e);
			}
		} else {
			QD_LogUtil.i("dataCollectExecutor is null !!!");
		}
	}

	static AppOn getAppOn() {

		Param.HUID = HUID;
		Param.APPID = AppId;
		Param.MODELS = Models;
		Param.FACTORY = Factory;

		AppOn appOn = new AppOn();

		appOn.appId = AppId;//编号ID
		appOn.appVer = AppVer;//版本号
		appOn.brand = android.os.Build.BRAND;//手机品牌
		appOn.operators = Operators;//运营商

		appOn.oS = "android";
		// Combines model, SDK level and release, e.g. "MODEL,30,11".
		appOn.oSVer = Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
		appOn.start =  System.currentTimeMillis()+"" ;

		appOn.userAddr = "";
		appOn.userId = "";
		appOn.userName = "";
		appOn.wMac = WMac;

		appOn.bTMac = BTMac;
		appOn.hU = HU;
		appOn.models = Models;
		appOn.factory = Factory;
		appOn.pver = AppVer;
		appOn.hver = Version;

		return appOn;
	}

	static AppOff getAppOff() {

		// sessionId is only filled from the "SESSIONID" store in getInfo, so it holds the previous
		// launch's ID. On a first run the store is empty and no AppOff is sent.
		if(sessionId == null || "".equals(sessionId)){
			return null;
		}
		Param.HUID = HUID;
		Param.APPID = AppId;
		Param.MODELS = Models;
		Param.FACTORY = Factory;

		AppOff appOff = new AppOff();

		appOff.appId = AppId;
		appOff.end = End;

		appOff.sessionID = sessionId;

		return appOff;
	}

	static LinkOn getLinkOn() {
		Param.HUID = HUID;
		Param.APPID = AppId;
		Param.MODELS = Models;
		Param.FACTORY = Factory;

		LinkOn linkOn = new LinkOn();

		linkOn.appId = AppId;
		linkOn.factory = Factory;
		linkOn.hU = HU;
		linkOn.hUID = HUID;
		linkOn.models = Models;
		linkOn.version = Version;


		return linkOn;
	}

	static LinkOff getLinkOff() {

		// Same rule as getAppOff: with no stored session ID the LinkOff record is skipped.
		if(sessionId == null || "".equals(sessionId)){
			return null;
		}
		Param.HUID = HUID;
		Param.APPID = AppId;
		Param.MODELS = Models;
		Param.FACTORY = Factory;

		LinkOff linkOff = new LinkOff();

		linkOff.appId = AppId;
		linkOff.end = LinkEnd;
		linkOff.hUID = HUID;

		linkOff.sessionID = sessionId;

		return linkOff;
	}

	SubAppUse getSubAppUse() {

		SubAppUse subAppUse = new SubAppUse();

		subAppUse.appId = SubAppId;
		subAppUse.hU = HU;
		subAppUse.factory = Factory;
		subAppUse.models = Models;
		subAppUse.hUID = HUID;

		return subAppUse;
	}
}
