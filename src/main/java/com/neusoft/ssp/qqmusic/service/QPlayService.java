/*
 * Runs as an Android service that links a car head unit, reached through SSP_QQ_MUSIC_API, to the
 * QPlay auto library and QPlayControlHelper. onCreate registers a connectivity receiver, installs
 * a QMusic_RequestListener and starts the API. A wake-up then binds DeviceControlService, whose
 * connection binds PlayPCMService, whose connection passes both handlers to QPlayAutoJNI and
 * starts the QPlay link. Car requests arrive through the listener, and phone requests arrive
 * through the public notify methods reached via QPlayServiceBiner; transport commands on both
 * paths share one lastClickTime debounce. The context, API, bound services and wake flag are
 * static fields, so the static connections and replyPlayInfo can reach them.
 */
package com.neusoft.ssp.qqmusic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.neusoft.ssp.api.PhoneResponseCallback;
import com.neusoft.ssp.api.QMusic_RequestListener;
import com.neusoft.ssp.api.SSP_QQ_MUSIC_API;
import com.neusoft.ssp.entity.SSPPlayInfo;
import com.neusoft.ssp.qqmusic.common.Constant;
import com.neusoft.ssp.qqmusic.common.NetUtil;
import com.neusoft.ssp.qqmusic.common.QMusicLog;
import com.neusoft.ssp.qqmusic.common.QPlayControlHelper;
import com.tencent.qplayauto.device.QPlayAutoJNI;
import com.tencent.qplayauto.device.QPlayAutoSongListItem;

import java.util.Calendar;
import java.util.List;

public class QPlayService extends Service {
	/** 连按时间间隔 */
	public final static int MIN_CLICK_DELAY_TIME = 1500;
	private static String TAG = "QPlaySerive";
	/**
	 * Set to the service itself in onCreate and null before that. It is static so the static
	 * ServiceConnections, replyPlayInfo, initCarApi and unbindService can use it.
	 */
	private static Context context;
	/**
	 * Set once the device control service connects, and read when the player service connects,
	 * because the PCM setup there uses its DeviceHandler.
	 */
	public static DeviceControlService mDeviceControlService; // 设备控制服务
	/**
	 * Set when PlayPCMService connects and cleared on disconnect. replyPlayInfo and the show-info
	 * runnable read its total time, so they need the binding chain started by a wake-up to have
	 * finished.
	 */
	public static PlayPCMService mPlayerService; // PCM播放服务
	private static long currentPlayTime = 0;
	private static long totalPlayTime = 0;
	/**
	 * Period of the show-info runnable, in milliseconds.
	 */
	private int TIMEDELAY = 1000;
	/**
	 * Created while the service is constructed, so it is bound to the main looper, and every post
	 * through it runs on the main thread.
	 */
	private Handler playTimeHandler = new Handler();
	/**
	 * Time of the last accepted transport command. It starts at zero, so the first command always
	 * passes. The car listener and the phone methods share it, so a car pause within 1.5 s of a
	 * phone play is dropped.
	 */
	private long lastClickTime = 0;
	//车机服务接口
	public static SSP_QQ_MUSIC_API api;
	private static QPlayControlHelper qplayControlHelper;
	public static PhoneResponseCallback phoneResponseCallback;
	// 每秒向车机回复当前播放信息
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The runnable reschedules itself before doing its work, so the one-second loop
				// keeps running even when the body throws. Only removeCallbacks, in notifyWakeUp
				// and onDestroy, stops it.
				playTimeHandler.postDelayed(this, TIMEDELAY);
				// Nothing is sent while not playing. The song fields come from Constant.PlayItem
				// and the total time from mPlayerService; if either is still null, the exception
				// is caught below and the next tick tries again.
				if (qplayControlHelper.isPlay()) {
					SSPPlayInfo info = new SSPPlayInfo();
					QPlayAutoSongListItem songItem = Constant.PlayItem;
					info.setSongID(songItem.ID);
					info.setName(songItem.Name);
					info.setArtist(songItem.Artist);
					info.setAlbum(songItem.Album);
					info.setRet(0);
					info.setPlayStatus(!qplayControlHelper.isPlay() ? 1 : 0);
					info.setTotalTime(mPlayerService.GetTotalTimes());
					QMusicLog.i(TAG, "PlayInfo==" + info.toString());
					api.replyShowInfo(info);
				}
			} catch (Exception e) {
				QMusicLog.e(TAG, "playTime Exception:" + e.toString());
				e.printStackTrace();
			}
		}
	};
	/**
	 * Stored statically; the phone-side notifyPlayMode replies through it only when it is
	 * non-null.
	 */
	public void setPhoneResponseCallback(PhoneResponseCallback responseCallback){
		phoneResponseCallback = responseCallback;
	}
	@Override
	public IBinder onBind(Intent arg0) {
		// Each bind gets a fresh binder, whose only use is to hand back this service instance.
		return new QPlayServiceBiner();
	};
	public class NetBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Constant.netWorkState is refreshed on every connectivity change, but the car is told
			// only while isWakeUp is set, that is, between a wake-up and a disconnect or
			// onDestroy.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Constant.netWorkState = NetUtil.getNetWorkState(context);
				if(isWakeUp){	
					//回复网络状态
					api.replyNetworkStatus(Constant.netWorkState);
				}
			}
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		qplayControlHelper = QPlayControlHelper.getInstance(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(new NetBroadcastReceiver(), filter);
		Constant.netWorkState = NetUtil.getNetWorkState(context);
		api = SSP_QQ_MUSIC_API.getInstance();
		api.setContext(context);
		api.setqMusic_RequestListener(new QMusic_RequestListener(){
		  //实现，收到车机回调后处理
		  /* 
		  * 唤醒
		  */
		  @Override
		  public void notifyWakeUp(Object userData){
		    QMusicLog.i(TAG, "notifyWakeUp");
			// This only starts the binding chain. QPlay connects later, when PlayPCMService binds,
			// so the wake-up replies posted below do not wait for it.
			initPlayerAndDevice();
			isWakeUp = true;
			// From here on the show info goes to the car once a second while a song plays.
			playTimeHandler.removeCallbacks(runnable);
			playTimeHandler.postDelayed(runnable, TIMEDELAY);
			//用户看到QQ音乐，保持QQ音乐在后台工作
			openPackage(context, "com.tencent.qqmusic");
			// Both replies go from the main thread, as the show info does (see replyPlayInfo).
			playTimeHandler.post(new Runnable() {
				@Override
				public void run() {
					//回复车机唤醒成功
					api.replyWakeUp();
					//回复网络状态给到车机
					api.replyNetworkStatus(Constant.netWorkState);
				}
			});
		  }

		  /* 
		  * 根据关键字搜索声音列表
		  * @param   searchKey 搜索关键字
		  * @param   searchFlag 分页标记
		  */  
		  @Override
		  public void notifySearchList( Object searchlistUserData, String searchKey, int searchFlag){
		    QMusicLog.i(TAG, "notifySearchList:" + searchKey + " pageFlag:" + searchFlag);
			// Searches skip the lastClickTime check, so each one goes straight to QPlayAutoJNI.
			Constant.searchlistUserData = searchlistUserData;
			//缓存searchKey 用于回复车机搜索数据
			Constant.searchKey = searchKey;
			//缓存searchFlag 用于回复车机搜索数据
			Constant.searchFlag = searchFlag;
			//调用QPlayAutomotive接口搜索数据
		    QPlayAutoJNI.RequestSearch(searchKey,Constant.searchFlag);

		  }
		  
		  /* 
		  * 和QQ音乐重连
		  */
		  @Override
		  public void notifyReconnectApp(Object userData){
		    QMusicLog.i(TAG, "notifyReconnectApp");
		  }

		  /* 
		  * 切换上一首
		  */  
		  @Override
		  public void notifyPreShow(Object userData) {
			  QMusicLog.i(TAG, "notifyPreShow");
			  // Debounced through the shared lastClickTime; see MIN_CLICK_DELAY_TIME for the
			  // arithmetic.
			  long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					qplayControlHelper.PlayPre();
				} else {
					QMusicLog.i(TAG,"notifyPreShow click too fast");
				}	  
		  }
		  
		  /* 
		  * 播放指定的songID
		  * @param   songID 音频的id，为notifyPlayList返回的id
		  */ 
		  @Override
		  public void notifyPlaySong(Object userData, String songID) {
			QMusicLog.i(TAG, "notifyPlaySong:" + songID);
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				QMusicLog.i(TAG,
						"notifyPlaySong play lastClickTime:" + lastClickTime+ "  currentTime:" + currentTime
								+ "||currentTime - lastClickTime = "+ (currentTime - lastClickTime));
				lastClickTime = currentTime;
				Constant.carSongID = songID;
				Constant.bRequestPlaySong = true;
				Constant.isProgramlistPlaySong = true;
				// 更新播放列表
				Constant.PlaySongItems.clear();
				Constant.PlaySongItems.addAll(Constant.cachePlaySongItems);
				qplayControlHelper.PlaySong(songID);
			} else {
				QMusicLog.i(TAG, "notifyPlaySong click too fast");
			}			
		  }

		  /* 
		  * 推荐列表，或电台列表，或排行榜列表，或专辑列表，或是歌手列表
		  * @param   parentID 根据推荐、排行榜、电台、专辑等类型获取不同列表数据
		  * @param   pageIndex 当前请求的页索引
		  * @param   pageSize 请求的条数
		  */  
		  @Override
		  public void notifyPlayList( Object userData, String programID, int pageIndex, int pageSize) {
			QMusicLog.i(TAG, "notifyPlayList:parentID:" + programID
					+ " pageIndex:" + pageIndex + " pagePerCount:" + pageSize);
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				// Only an accepted request overwrites the cached user data, parent ID and page
				// index; a dropped one leaves the previous request's values in place.
				Constant.playlistUserData = userData;
				Constant.parentID = programID;
				Constant.pageIndex = pageIndex;
				// The static page size is set before the request, so it matches the pageSize just
				// asked for.
				QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT = pageSize;
				QPlayAutoJNI.RequestPlayList(programID, pageIndex, pageSize);
			} else {
				QMusicLog.i(TAG, "notifyPlayList click too fast");
			}			  
		  }

		  /* 
		  * 播放
		  */  
		  @Override
		  public void notifyPlay(Object userData) {
			QMusicLog.i(TAG, "notifyPlay");
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				qplayControlHelper.Play();
			} else {
				QMusicLog.i(TAG, "notifyPlay click too fast");
			}			 
		  }

		  /* 
		  * 暂停
		  */  
		  @Override
		  public void notifyPause(Object userData) {
			QMusicLog.i(TAG, "notifyPause");
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				qplayControlHelper.Pause();
			} else {
				QMusicLog.i(TAG, "notifyPause click too fast");
			}	
		  }
		  
		  /* 
		  * 切换下一首
		  */  
		  @Override
		  public void notifyNextShow(Object userData) {
			QMusicLog.i(TAG, "notifyNextShow");
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				qplayControlHelper.PlayNext();
			} else {
				QMusicLog.i(TAG, "notifyNextShow click too fast");
			}				 
		  }
		  
		  /* 
		  * 登录
		  */  
		  @Override
		  public void notifyLogin(Object userData) {
		    QMusicLog.i(TAG, "notifyLogin");
		  }
		  
		  /* 
		  * 获取专辑封面
		  */  
		  @Override
		  public void notifyGetShowPic(Object userData, String songID) {
			  Constant.picUserData = userData;
			  QMusicLog.i(TAG,
						"notifyGetShowPic:" + Constant.picSongID+" Constant.picUserData:" + Constant.picUserData);
		  }
		  
		  /* 
		  * 获取歌词
		  */  
		  @Override
		  public void notifyGetLyric( Object userData, String songID, int songIndex) {
			Constant.picUserData = userData;
			QMusicLog.i(TAG, "notifyGetLyric");
		  }
		  
		  /* 
		  * 和QQ音乐断开链接
		  */  
		  @Override
		  public void notifyDisconnectApp(Object userData) {
			QMusicLog.i(TAG, "notifyDisconnectApp...start");
			// Clearing isWakeUp stops the receiver's network-status replies to the car.
			isWakeUp = false;
			qplayControlHelper.disConnect();
			QMusicLog.i(TAG, "notifyDisconnectApp...end");
		  }
		  
		  /* 
		  * 播放模式
		  */  
		  @Override
		  public void notifyPlayMode(Object userData, int playMode) {
			QMusicLog.i(TAG, "notifyPlayMode:" + playMode);
			// 缓存车机播放模式
			Constant.PlayMode = playMode;
			// The mode is only cached here. The reply is sent from the main thread, as the show info
			// is (see replyPlayInfo), with 0 as the result.
			playTimeHandler.post(new Runnable() {
				@Override
				public void run() {
					api.replyPlayMode(userData, 0);
				}
			});

		  }
		});
		// Called after the listener is set, so the listener is already in place when the API
		// starts work.
		api.startWork();
    	QMusicLog.i(TAG, "onCreate end");
	}
	public void initPlayerAndDevice(){
		// Only the device service is bound here. Its connection then binds PlayPCMService, which
		// has to come second because the player setup uses the device service's DeviceHandler.
		context.bindService(new Intent(context, DeviceControlService.class),
				mDeivceServiceConnection, Context.BIND_AUTO_CREATE);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Set only after the player service connects, so unbindService does nothing until the whole
	 * chain is bound.
	 */
	private static boolean isBind = false;
	public static ServiceConnection mPlayerServiceConnection = new ServiceConnection() {
		// 播放器服务连接后初始化PCM并启动QPlay连接
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mPlayerService = ((PlayPCMService.PlayerServiceBinder) service)
					.getService();
			QMusicLog.i(TAG, "mPlayerServiceService  onServiceConnected");
			if (mPlayerService != null) {
				QMusicLog.i(TAG, "startConnect");
				// 开始初始化需要注册的数据
				mPlayerService.initPCM(mDeviceControlService.DeviceHandler);
				// 设置设备与播放的Handler
				QPlayAutoJNI.SetHandler(mDeviceControlService.DeviceHandler,
						mPlayerService.PlayHandler);
			}
			// startConnect runs even when getService returned null, and isBind is set whatever
			// startConnect returns.
			startConnect();
			isBind = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mPlayerService = null;
		}
	};
	/* 设备控制服务连接后再绑定播放器服务 */
	public static ServiceConnection mDeivceServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mDeviceControlService = ((DeviceControlService.DeviceControlServiceBinder) service)
					.getService();
			/* 初始化播放器的Handler */
			context.bindService(new Intent(context,PlayPCMService.class),
							mPlayerServiceConnection, Context.BIND_AUTO_CREATE);
			QMusicLog.i(TAG, "PlayDeviceService  onServiceConnected:");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (mDeviceControlService != null) {
				mDeviceControlService = null;
			}
		}
	};
	public static void startConnect() {
		// A negative return counts as failure. The library is stopped and the failure is only
		// logged, with no retry here.
		int ret = QPlayAutoJNI.Start(1, 4, "QDrive", "萌驾");
		QMusicLog.i(TAG, "PlayPCMService onServiceConnected:" + ret);
		/* 启动失败时停止 */
		if (ret < 0) {
			QPlayAutoJNI.Stop();
			QMusicLog.i(TAG, "启动失败!请确认车机已经连接网络.请重新启动!");
		}
	}
	@Override
	public void onDestroy() {
		// Clear isWakeUp first, so network changes during shutdown no longer reply to the car, and
		// end the once-a-second show info. Then stop playback, stop QPlay, and request a disconnect.
		isWakeUp = false;
		playTimeHandler.removeCallbacks(runnable);
		qplayControlHelper.ExitPlay();
		QPlayAutoJNI.Stop();
		QPlayAutoJNI.RequestDisconnect();
		super.onDestroy();
	}
	
	/**
	 * 回复车机歌曲信息
	 * @param mSongItem
	 * @param state
	 */
	public static void replyPlayInfo(QPlayAutoSongListItem mSongItem,  int state) {
		// A null item sends nothing. The total time is read on the calling thread, so
		// mPlayerService must already be bound; only the send itself moves to the main thread.
		if (mSongItem != null) {
			SSPPlayInfo info = new SSPPlayInfo();
			info.setSongID(mSongItem.ID);
			info.setName(mSongItem.Name);
			info.setArtist(mSongItem.Artist);
			info.setAlbum(mSongItem.Album);
			info.setRet(0);
			info.setPlayStatus(state);
			info.setTotalTime(mPlayerService.GetTotalTimes());
			// Sent from the main thread, as the once-a-second show info is: each reply restarts the
			// API's heartbeat timer, which the head unit's request thread and the main thread
			// restarting it at once left cancelled ("Timer already cancelled").
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					api.replyShowInfo(info);
				}
			});
		}
	}

	public class QPlayServiceBiner extends Binder {
		/**
		 * Lets a bound client reach this instance and call the phone-side notify methods directly.
		 */
		public QPlayService getSerivce() {
			return QPlayService.this;
		}
	}

	public static Intent getAppOpenIntentByPackageName(Context context,
			String packageName) {
		// Scans the launcher activities for the first one whose package matches, and returns null
		// when none does. The flags set below stay on the returned intent.
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 1);
		String className = null;
		String mPackageName = null;
		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo info = apps.get(i);
			mPackageName = info.activityInfo.packageName;
			if (mPackageName.equals(packageName)) {
				className = info.activityInfo.name;
				break;
			}
		}
		if (TextUtils.isEmpty(className)) {
			return null;
		}

		ComponentName componet = new ComponentName(packageName, className);

		mainIntent.setComponent(componet);
		return mainIntent;
	}
	/**
	 * Returns the given context itself for its own package. For any other package it returns a
	 * context created for that package, or null when the package is not found.
	 */
	public static Context getPackageContext(Context context, String packageName) {
		Context pkgContext = null;
		if (context.getPackageName().equals(packageName)) {
			pkgContext = context;
		} else {
			try {
				pkgContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY
								| Context.CONTEXT_INCLUDE_CODE);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return pkgContext;
	}
	/**
	 * Returns false on any exception while resolving or starting the launch intent, and true
	 * otherwise. The start is asynchronous, so true does not mean the app has appeared.
	 */
	public static boolean openPackage(Context context, String packageName) {
		try {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * Fetches the API singleton again and gives it the static context, which stays null until
	 * onCreate has run.
	 */
	public static void initCarApi(){
		api =  SSP_QQ_MUSIC_API.getInstance();
		api.setContext(context);
	}
	/**
	 * Unbinds the player connection before the device one and clears isBind, so a second call does
	 * nothing.
	 */
	public static void unbindService() {
		if (isBind) {
			context.unbindService(mPlayerServiceConnection);
			context.unbindService(mDeivceServiceConnection);
			isBind = false;
		}
	}
	
	/**
	 * Static flag set by a wake-up and cleared on disconnect and in onDestroy; it decides whether
	 * network-status replies go to the car.
	 */
	private static boolean isWakeUp = false;
	/**
	 * Phone-side wake-up. It binds the services and opens the app as the car path does, but it
	 * neither starts the show-info runnable nor sends wake-up or network replies.
	 */
	public void notifywakeUp() {
		this.initPlayerAndDevice();
		isWakeUp = true;
		//用户看到QQ音乐，保持QQ音乐在后台工作
		openPackage(context, "com.tencent.qqmusic");
	}
	/**
	 * Unlike the car path, this leaves Constant.searchlistUserData unchanged, so it keeps whatever
	 * the last car search stored.
	 */
	public void notifySearchList(String searchKey, int searchFlag) {
		QMusicLog.i(TAG, "notifySearchList phone:" + searchKey + " pageFlag:"+ searchFlag);
		//缓存searchKey 用于回复车机搜索数据
		Constant.searchKey = searchKey;
		//缓存searchFlag 用于回复车机搜索数据
		Constant.searchFlag = searchFlag;
		//调用QPlayAutomotive接口搜索数据
	    QPlayAutoJNI.RequestSearch(searchKey, Constant.searchFlag);
		
	}
	public void notifyReconnectApp() {
		QMusicLog.i(TAG, "notifyReconnectApp phone");
		
	}
	public void notifyPreShow() {
		QMusicLog.i(TAG, "notifyPreShow phone");
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			qplayControlHelper.PlayPre();
		} else {
			QMusicLog.i(TAG, "notifyPreShow phone click too fast ");
		}	
	}
	public void notifyPlaySong(String songID) {
		QMusicLog.i(TAG, "notifyPlaySong phone:"+songID);
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			QMusicLog.i(TAG,
					"notifyPlaySong play lastClickTime:" + lastClickTime+ "  currentTime:" + currentTime
							+ "||currentTime - lastClickTime = "+ (currentTime - lastClickTime));
			lastClickTime = currentTime;
			Constant.carSongID = songID;
			Constant.bRequestPlaySong = true;
			Constant.isProgramlistPlaySong = true;
			// 更新播放列表
			Constant.PlaySongItems.clear();
			Constant.PlaySongItems.addAll(Constant.cachePlaySongItems);
			qplayControlHelper.PlaySong(songID);
		} else {
			QMusicLog.i(TAG, "notifyPlaySong phone click too fast");
		}		
	}
	/**
	 * Works like the car version, but leaves Constant.playlistUserData unchanged.
	 */
	public void notifyPlayList( String programID, int pageIndex, int pageSize) {
		QMusicLog.i(TAG, "notifyPlayList phone:parentID:" + programID
				+ " pageIndex:" + pageIndex + " pagePerCount:" + pageSize);
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			Constant.parentID = programID;
			Constant.pageIndex = pageIndex;
			QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT = pageSize;
			QPlayAutoJNI.RequestPlayList(programID, pageIndex, pageSize);
		} else {
			QMusicLog.i(TAG, "notifyPlayList phone click too fast");
		}		
	}
	public void notifyPlay() {
		QMusicLog.i(TAG, "notifyPlay phone");
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			qplayControlHelper.Play();
		} else {
			QMusicLog.i(TAG, "notifyPlay phone click too fast");
		}		
	}
	public void notifyPause() {
		QMusicLog.i(TAG, "notifyPause phone");
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			qplayControlHelper.Pause();
		} else {
			QMusicLog.i(TAG, "notifyPause phone click too fast");
		}
	}
	public void notifyNextShow() {
		QMusicLog.i(TAG, "notifyNextShow phone");
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			qplayControlHelper.PlayNext();
		} else {
			QMusicLog.i(TAG, "notifyNextShow phone click too fast");
		}
	}
	public void notifyLogin() {
		QMusicLog.i(TAG, "notifyLogin phone");
		
	}
	/**
	 * These phone-side picture and lyric requests only log; no request goes to QPlay.
	 */
	public void notifyGetShowPic(String albumID) {
		QMusicLog.i(TAG, "notifyGetShowPic phone:" + Constant.picSongID+" Constant.picUserData:" + Constant.picUserData);
		
	}
	public void notifyGetLyric( String programID, int rate) {
		QMusicLog.i(TAG, "notifyGetLyric phone");
		
	}
	/**
	 * userData is not used. The wake flag and helper disconnect match the car path.
	 */
	public void notifyDisconnectApp( Object userData) {
		QMusicLog.i(TAG, "notifyDisconnectApp phone ...start");
		isWakeUp = false;
		qplayControlHelper.disConnect();
		QMusicLog.i(TAG, "notifyDisconnectApp phone ...end");
	}
	/**
	 * The mode is cached as on the car path, but the reply goes to phoneResponseCallback instead
	 * of the car API, and nothing is sent when no callback has been set.
	 */
	public void notifyPlayMode(int playMode) {
		QMusicLog.i(TAG, "notifyPlayMode phone:" + playMode);
		// 缓存车机播放模式
		Constant.PlayMode = playMode;
		if(phoneResponseCallback != null){
			phoneResponseCallback.replyPlayMode(playMode);
		}
	}
	/**
	 * Forwards straight to QPlayAutoJNI, with no caching or debounce.
	 */
	public void RequestNetworkState() {
		QPlayAutoJNI.RequestNetworkState();
	}
}
