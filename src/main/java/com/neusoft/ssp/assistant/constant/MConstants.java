/*
 * Holds app-wide constants and shared mutable state. This covers lookup tables filled once by the
 * static initializer, grouped key strings for requests, broadcasts, preferences and intent extras,
 * and public static flags that any class can read and overwrite. The maps are plain HashMaps, so
 * entries put at runtime are seen by every caller. The three methods at the end read car records
 * through MApplication's QD_DBUtil. One turns a scan-key record into a VehicleEntity marked
 * supported or unsupported by comparing version names, and the other two fetch a link app id or
 * its test counterpart.
 */
package com.neusoft.ssp.assistant.constant;

import android.text.TextUtils;
import android.util.Log;

import com.cn.dormeza.ssp.weather.service.ACache;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.entity.VehicleEntity;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
import com.neusoft.ssp.qdrive.DBInfo;

import java.util.HashMap;
import java.util.Map;

public class MConstants {

	/**
	 * Unlike the other maps, it gets no entries in the static block, so it starts empty and get
	 * returns null for any key.
	 */
	public static Map<String, Integer> weatherIconMap = new HashMap<String,Integer>();

	public static final String ServerActionName="com.neusoft.ssp.assistant.service";

	public static final String QDRIVE_ASSISTANT_DB = "qdrive_assistant_db";
	/**
	 * 服务版本信息key
	 */
	public static final String VALUE_CONTROL_ANDROID_VERSION = "ControlAndroidVersion";
	/**
	 * 连接日志开关key
	 */
	public static final String VALUE_HCLINK_LOG_SWTICH = "HclinkLogSwtich";
	/**
	 * 智慧连接服务配置key
	 */
	public static final String VALUE_INTERGRATOR_SERVER = "IntegratorServer";
	/**
	 * Keyed by exact display label, so a label that differs by even a space misses and get returns
	 * null. Two labels can share one package, as the two music entries below do.
	 */
	public static Map<String, String> packageNameMap = new HashMap<String,String>();
	/**
	 * Key 0 lists all six codes from 1 to 6. Keys 1 to 5 split those same six codes, with each
	 * code under exactly one key; for example, key 4 gives 5 and 6.
	 */
	public static Map<String,String[]> msgTypesDict = new HashMap<>();
	/**
	 * Maps codes 1 to 6 down to three values: 1 and 2 give 3, 3 gives 1, and 4, 5 and 6 give 2.
	 * Any other key returns null.
	 */
	public static Map<String, String> hmiTypesDict = new HashMap<String, String>();

	/**
	 * 引导类型
	 */
	public static int GuideType = 1;
	/**
	 * 是否是新手引导
	 */
	public static boolean isfrist = false;
	/**
	 * 初始化朋友圈第一次进入
	 */
	public static boolean isfrist_friend = true;
	/**
	 * 语音播放第一次需要智能提示音
	 */
	public static boolean isfirstbroadcast = true;
	/**
	 * 连接MCU控制多媒体
	 */
	public static int connectState;
	/**
	 * 远程视图中断连接的时候提示语
	 */
	public static boolean isShowConnecting;
	/**
	 * 防止多次连接MCU
	 */
	public static boolean ConnectingShowStop=false;
    /**
	 * 数据库的版本
	 */
	public static String MapVersion;
	/**
	 * 地图显示
	 */
	public static boolean isTBT=false;

	/**
	 * 导航引擎版本号
	 */
	public static String NaviVersion;

	/**
	 * @Fields aCache : 缓存
	 */
	public static ACache aCache;

	public static final String APP_ID_WX = "wx26a801570065f191";

	/**
	 * 提示音序号到raw资源的映射
	 */
	public static Map<Integer, Integer> tsMP3 = new HashMap<Integer, Integer>();

	static{
		// Static initialisers run from top to bottom, so the maps declared above already exist
		// when this block fills them, and the entries are present before any method can read them.
		packageNameMap.put("虾米音乐", "com.neusoft.ssp.qd.xiami");
        // The car radio label maps to a different package than the plug-in label a few lines down,
        // whose package matches Constants.PACKAGE_KOALA_CLIENT.
        packageNameMap.put("考拉车载电台", "com.itings.myradio.auto");
        packageNameMap.put("蜻蜓FM", "fm.qingting.qtradio");
        packageNameMap.put("新闻", "com.neusoft.ssp.qd.news");
        packageNameMap.put("企鹅FM", "com.tencent.radio");
        packageNameMap.put("QQ音乐", "com.tencent.qqmusic");
		packageNameMap.put("考拉插件", "com.itings.myradio.neu");
		packageNameMap.put("考拉FM电台", "com.itings.myradio");
		// Both music labels map to one package, the same value Constants holds in PACKAGE_MUSIC
		// and PACKAGE_LOCAL_MUSIC.
		packageNameMap.put("音乐", "com.neusoft.ssp.qd.music");
		packageNameMap.put("本地音乐", "com.neusoft.ssp.qd.music");

		packageNameMap.put("天气", "com.neusoft.ssp.qd.weather");
		packageNameMap.put("萌驾地图", "com.qdrive.navi");

		packageNameMap.put("中国广播", "com.shinyv.cnr");

		// The array keeps its written order, so code iterating key 0 meets 5, 6, 3, 4, 1, 2 rather
		// than ascending order.
		msgTypesDict.put("0", new String[]{"5","6","3","4","1","2"});
		msgTypesDict.put("1", new String[]{"2"});
		msgTypesDict.put("2", new String[]{"4"});
		msgTypesDict.put("3", new String[]{"3"});
		msgTypesDict.put("4", new String[]{"5","6"});
		msgTypesDict.put("5", new String[]{"1"});
		
		hmiTypesDict.put("1","3");
		hmiTypesDict.put("2","3");
		hmiTypesDict.put("3","1");
		hmiTypesDict.put("4", "2");
		hmiTypesDict.put("5", "2");
		hmiTypesDict.put("6", "2");

		// Indexes 0 to 7 are contiguous; any index outside that range returns null, which throws
		// if unboxed to int.
		tsMP3.put(0, R.raw.a);
		tsMP3.put(1, R.raw.b);
		tsMP3.put(2, R.raw.c);
		tsMP3.put(3, R.raw.d);
		tsMP3.put(4, R.raw.e);
		tsMP3.put(5, R.raw.f);
		tsMP3.put(6, R.raw.g);
		tsMP3.put(7, R.raw.h);
		
	}

	/**
	 * Values 1 to 5 are distinct, so a single onActivityResult can tell which request answered; a
	 * new code needs a value not used here.
	 */
	public static class RequestCode {
		/**
		 * 个人中心中点击个人头像或者个人昵称进入个人信息页面
		 */
		public static final int FROMGRZLACT = 0x001;
		/**
		 * 从routePlan页面进入设置界面
		 */
		public static final int FROMRoutePlan = 0x002;
		/**
		 * 微信授权登录
		 */
		public static final int LOGINWX = 0x003;
		/**
		 * 微信登录请求二维码
		 */
		public static final int ERCODE = 0x004;
		/**
		 * 微信重新登录请求二维码
		 */
		public static final int GETERCODE = 0x005;


	}

	/**
	 * 部分发送的广播
	 */
	public static class BroadCastKey {
		/**
		 * 应用内广播的接收权限（签名级，其他应用发不进来）
		 */
		public static final String PERMISSION = "com.neusoft.ssp.assistant.permission.BROADCAST";
		/**
		 * 连接成功
		 */
		public static final String CONNECT_CAR = "connect_car";
		/**
		 * 退出应用
		 */
		public static final String EXIT_APP = "exit_app";
		/**
		 * 关闭所有服务
		 */
		public static final String FINISH_ALL_SERVICE = "finish_all_service";
		/**
		 * tbt重新创建引擎
		 */
		public static final String RELOAD = "tbtreload";
		/**
		 *---微信登录后发送的广播
		 */
		public static final String LOG_WX = "log_wx";
		/**
		 * 收到新消息
		 */
		public static final String ON_NEW_MESSAGE = "onnewmessage";
		
		public static final String PiratedACTION="com.neusoft.ssp.assistant";
		public static final String WHETHER_PIRATE="whetherPirate";
		/**
		 * 多媒体屏幕状态-改变-发送广播
		 */
		public static final String SCREEN_CHANGE = "screen_change";
		/**
		 * 推属性-跳转页面-发送广播
		 */
		public static final String SKIP_PAGE = "skip_page";
		/**
		 * 推属性-跳转页面-socialFragment（社交）
		 */
		public static final String SKIP_TO_SOCIAL = "skiptosocial";
		/**
		 * 推属性-跳转页面-callFragment（电话）
		 */
		public static final String SKIP_TO_CALL = "skiptocall";
		/**
		 * 推属性-跳转页面-导航
		 */
		public static final String SKIP_TO_NAVI = "skiptonavi";
		/**
		 * 微信登出的广播
		 */
		public static final String ON_LOG_OUT = "on_log_out";
		/**
		 * 微信登入的广播
		 */
		public static final String ON_LOG_IN= "on_log_in";
		/**
		 * Wifi已断开的广播
		 */
		public static final String WIFI_DISCONNECT= "wifi_disconnect";
		/**
		 * 上线的广播
		 */
		public static final String ON_LINE="on_line";
		/**
		 * 初始化完成
		 */
		public static final String NettyConnectSuccee = "nettyconnectsuccee";
		/**
		 * 创建引擎定位
		 */
		public static final String TBT_STARTNAVI = "tbtstartnavi";
		/**
		 * 更新离线地图
		 */
		public static final String OfflineMap = "offinelinemap";
		/**
		 * 更新全国离线地图信息
		 */
		public static final String OfflineMap_allcounty ="offinelinemapallcounty";
		/**
		 * 退出页面
		 */
		public static final String TBT_RETURNBUTTON ="tbtreturnbutton";
		/**
		 * 停止导航，综合信息发送广播
		 */
		public static final String TBT_STOPNAVI ="tbtstopnavi";
		/**
		 * 发起算路请求
		 */
		public static final String TBT_CHANGEROUTE ="tbtchangeroute";
		/**
		 * 引擎算路回调
		 */
		public static final String NotifyCalcRoute ="tbtnotifycalcuroute";
		/**
		 * 直接唤醒引擎
		 */
		public static final String TBT_WakeUp ="tbtwakeup";
		/**
		 * 发送电话
		 */
		public static final String TBT_ICALL ="tbticall";
		/**
		 * 发送关键字搜索
		 */
		public static final String TBT_KEYWORDSEARCH ="tbtkeywordsearch";
		/**
		 * 设置--导航--回家
		 */
		public static final String TBT_GOHOME ="tbtgohome";
		/**
		 * 设置--导航--去公司
		 */
		public static final String TBT_GOCOMPANY ="tbtgocompany";
		/**
		 * 设置--导航--退出
		 */
		public static final String TBT_EXIT ="tbtexit";
		/**
		 * 社交分享成功的广播
		 */
		public static final String SHARE_SUCCESS="sharesuccess";
		/**
		 * 更新app列表
		 */
		public static final String ActionUpdate = "actionupdate";
		/**
		 * 退出服务广播指令
		 */
		public static final String ActionFinish = "finishlinking";
		/**
		 * 账号在别处登录
		 */
		public static final String OnOthersLogin = "onotherlogin";
		/**
		 * 支付成功
		 */
		public static final String PAY_OK = "payok";
		/**
		 * 升级包下载完成广播
		 */
		public static final String Upgpkg_DownloadOK = "upgpkg_downloadok";
	  
		
	}

	/**
	 * sp保存的键
	 */
	public static class PreferenceKey {
		/**
		 * 当前车位置
		 */
		public static final String CURRENT_CAR_POSITION = "current_car_position";
		/**
		 * preference名字
		 */
		public static final String PREFERENCENAME = "mpreference";

		/**
		 * 电子卡信息
		 */
		public static final String ECARD_INFO = "ecard_info";
		/**
		 * 紧急联系人电话
		 */
		public static final String JJLXRPHONE = "jjlxrphone";
		/**
		 * 钥匙分享未读个数
		 */
		public static final String SDHD = "sdhd";
		/**
		 * 联系人内容
		 */
		public static final String QUICKCALLDATA="quickcalldata";
		/**
		 * 配置信息
		 */
		public static final String CONFIG_INFORMATION = "config_information";
		/**
		 * 绑定车辆状态
		 */
		public static final String ALREADYHASCAR = "alreadyhascar";
		/**
		 * 是否有互联升级
		 */
		public static final String HAS_LINK_UPDATE ="has_link_update";
		/**
		 * 下载地址
		 */
		public static final String DOWNLOAD_ADDR = "dwonload_addr";
		/**
		 * 用户信息
		 */
		public static final String USER_INFO = "user_info";
		/**
		 * 翼动标记
		 */
		public static final String HAS_YD = "hasyd";

		/**
		 * 当期媒体控制使用的app
		 */
		public static final String KEY_CHOOSED_APP = "key_choosed_app";
		
		/**
		 * 已经更新过了
		 */
		public static final String HAS_UPDATE = "has_update";
		/**
		 * 版本的信息
		 */
		public static final String SERVICE_VERSION = "service_version";

		/**
		 * 是否首次启动
		 */
		public static final String ISFIRSTSTART="isfirststart";

		/**
		 * 是否已跳过视频
		 */
		public static final String HAS_SKIP_VIDEO = "has_skip_video";

		/**
		 * Preferences are matched by the string value, so changing any value in this class leaves
		 * data saved under the old string unreachable.
		 */
		public static final String WHITE_LIST_APP_STATE = "appstate";
		
	}

	/**
	 * 启动activity时候传递的键
	 */
	public static class IntentKey {
		/**
		 * 登录后要打开的ACTIVITY类名
		 */
		public static final String TO_ACT_CLASS = "to_act_class";
		/**
		 * 启动浏览器ACTIVITY的键
		 */
		public static final String TITLESTR = "titlestr";
		/**
		 * 启动浏览器ACTIVITY的键
		 */
		public static final String URL = "car_url";
		/**
		 * library中的输入框-提示信息
		 */
		public static String ACT_INPUT_HINT = "hint";
		/**
		 * library中的输入框-标题文字
		 */
		public static String ACT_INPUT_TITLE_STR = "title_str";

		/**
		 * 底部是否有按钮
		 */
		public static String ACT_GY_HAS_BOTTOM = "has_bottom";

		/**
		 * 主界面上一次选中项index
		 */
		public static String MAIN_ACTIVITY_BOTTOM_CHOOSED_ITEM = "mainactivitybottomchooseditem";
		/**
		 * 主界面当前fragment
		 */
		public static String MAIN_ACTIVITY_CURRENT_FRAGMENT = "main_activity_current_fragment";
		/**
		 * 快捷拨号上一次选中项index
		 */
		public static String QUICK_CALL_CHOOSED_POSITION = "quickcallchoosedposition";
		/**
		 * 某些界面都用到了startforresult，传递一个requestkey便于区分该此响应是对哪个请求进行的回调
		 */
		public static String ACT_REQUEST_KEY = "requestkey";

		/**
		 * This key is final, unlike ACT_INPUT_HINT through ACT_REQUEST_KEY and USERINFO above,
		 * which are non-final statics; assigning one of those changes the extra name for sender
		 * and receiver alike.
		 */
		public static final String STOP_SPEAK = "stop_speak";

		public static final String MSGTYPE = "msgtype";

		public static final String TITLE = "title";

		public static final String WIFI_CONNECT = "wifi_connect";

		/**
		 * 存储userinfo的键
		 */
		public static String USERINFO="userinfo";
		/**
		 * 在登录界面中的登录方式
		 */
		public static final String TYPELOGIN = "typelogin";
		/**
		 * 登录用的参数
		 */
		public static final String LOGINMAP = "loginmap";
		/**
		 * 是否已经登陆过
		 */
		public static final String HAS_LOGIN = "has_login";
		/**
		 * 车控插件传递过来的爆胎消息图标
		 */
		public static final String JBZH_iv = "jbiv";
		/**
		 * 车控插件传递过来的爆胎消息信息
		 */
		public static final String JBZH_tv = "jbtv";
		/**
		 * 车控插件传递过来的爆胎消息标题
		 */
		public static final String JBZH_TITLE = "jbtitle";
		/**
		 * 零距离插件传递过来是否为重置请求的分享页面
		 */
		public static final String ZHHC = "zhhc";
		/**
		 * 维修保养插件传递过来的内容类型
		 */
		public static final String TYPE= "type";
		/**
		 * 维修保养插件传递过来的工单ID
		 */
		public static final String ORDERID = "orderid";
		/**
		 * 微信二次收券执行的接口
		 */
		public static final String DOPOST = "doPost";
		/**
		 * 维修保养插件传递过来的微信链接
		 */
		public static final String WXXX = "wxxx";
		/**
		 * 维修保养插件传递过来的重置信息
		 */
		public static final String ISRESET = "isreset";
		
		/**
		 * 零距离插件需要传递的用户ID
		 */
		public static final String USERID = "userId";
		
		/**
		 * 零距离插件需要传递的车型
		 */
		public static final String CAR_TYPE = "car_type";
		
		/**
		 * 零距离插件需要传递的车厂
		 */
		public static final String FACTORY = "factory";
		/**
		 * 需要退出当前应用
		 */
		public static final String EXIT_APP = "exitapp";
		/**
		 * 切换音源服务通知屏幕变化Key
		 */
		public static final String IS_CHANGE_SCREEN = "ischangescreen";
		/**
		 * 切换音源服务通知音源变化APP_ID
		 */
		public static final String APP_ID = "app_id";
		  //保存的电话号码
		public static final String PHONE_NUM = "phone_num";
		
		public static final String RESULTSTR= "result_str";
	}
	
	 /**
	  * Builds a VehicleEntity for a scan key from the car database. It marks the vehicle supported
	  * or unsupported by checking the record's required link version against the app's version
	  * name. It returns null when there is no database helper, no record, or no version name.
	  */
	 public static VehicleEntity VEHICLE_MAP_GET_BySCanName(String carScank) {
	        if(MApplication.getInstance().getQD_DBUtil()!=null){
	            DBInfo db = MApplication.getInstance().getQD_DBUtil().getDBInfo(carScank);
	            if (db != null) {
	                // Without a local version name no comparison can be made, so even a record
	                // that was found yields null.
	                String locAndVerName = MApplication.getInstance().getVersionName();
	                if (locAndVerName == null) {
	                    return null;
	                }
	                // An empty required version gives -1 without calling compareVersionName, which
	                // sends the record down the unsupported path.
	                int result = TextUtils.isEmpty(db.getLinkandroidver()) ? -1 : MPhoneUtil.compareVersionName(locAndVerName, db.getLinkandroidver());
	                // For example, a required version of 0 fails the second test whatever the
	                // comparison returns, and an empty one fails the first. Only a non-empty,
	                // non-zero value with a non-negative comparison reaches the supported entity.
	                if (!TextUtils.isEmpty(db.getLinkandroidver()) && !"0".equals(db.getLinkandroidver()) && result >= 0) {// 数据库给定版本非空、非0，且本地版本不低于它
	                    // A supported vehicle gets the normal icon URL and flag 1.
	                    return new VehicleEntity(db.getScankey(), db.getFac(), db.getType(), db.getName(), db.getIconurl(), 1);
	                }
	                return new VehicleEntity(db.getScankey(), db.getFac(), db.getType(), db.getName(),
	                        db.getNoiconurl(), 0);// 车型匹配但是版本没有通过，使用未支持的icon
	            }
	        }
	        return null;
	    }

	 /**
	  * Trims car_types, so it must not be null, then returns the record's link app id, or an empty
	  * string when no record matches. getQD_DBUtil() must return non-null here, since this method
	  * does not check it as VEHICLE_MAP_GET_BySCanName does.
	  */
	 public static String getAppIdForZS(String factory,String car_types) {
		 DBInfo db = MApplication.getInstance().getQD_DBUtil()
					.getDBInfo(factory, car_types.trim());
		 Log.e("DTQ", "getAppIdForZS  facTory = " + factory + "car_types = " + car_types);
		 if (db == null ) {
				return "";
			}
		 return db.getLinkappid();
	 }

	 /**
	  * Same lookup as getAppIdForZS, but car_types is passed untrimmed, so a value with
	  * surrounding spaces can miss a record that the other method finds. It returns the test app
	  * id instead.
	  */
	 public static String getAppIdForCS(String factory,String car_types) {
		 DBInfo db = MApplication.getInstance().getQD_DBUtil()
					.getDBInfo(factory, car_types);
		 Log.e("DTQ", "getAppIdForCS  facTory = " + factory + "car_types = " + car_types);
		 if (db == null ) {
				return "";
			}
		 Log.e("DTQ", "facTory = " + db.getFac() + "cartype = " + db.getType() + "Appid = " + db.getLinkappidtest() );
		 return db.getLinkappidtest();
	 }
}
