/*
 * Gives an app one object for linking to a car unit over Bluetooth, network and USB, for screen
 * mirroring, for starting news and calendar services, and for streaming or deleting downloaded app
 * files. getInstance builds one shared instance. Its init stores the application context
 * statically and creates a ProgressUtil and a LinkUtil. The link methods delegate to LinkUtil, and
 * several of them first store the caller's listener in a static field that a static getter
 * returns. Mirroring uses the static capture size plus a Monitor started through a Handler by
 * startOms. disconnectDevice and usbDisconnect clear the singleton, so the next getInstance call
 * builds a new one.
 */
package com.neusoft.ssp.assis2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.neusoft.hclink.aoa.MirrorType;
import com.neusoft.hclink.aoa.Monitor;
import com.neusoft.hclink.aoa.Scmanager;
import com.neusoft.hclink.aoa.ScreenHeader;
import com.neusoft.ssp.api.SSP_ASSISTANT_API;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.assis2.core.AppUseListener;
import com.neusoft.ssp.assis2.core.AssisLog;
import com.neusoft.ssp.assis2.core.BTConnectListener;
import com.neusoft.ssp.assis2.core.BoundLinkListener;
import com.neusoft.ssp.assis2.core.BtLinkListener;
import com.neusoft.ssp.assis2.core.LinkListener;
import com.neusoft.ssp.assis2.core.LinkUtil;
import com.neusoft.ssp.assis2.core.ProgressUtil;
import com.neusoft.ssp.assis2.core.UsbLinkListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * Hc_Link API of the app side.
 */
@SuppressLint("SdCardPath")
public class AssisApi {
	/**
	 * Value returned by getVersion.
	 */
	private static final String version = "1804.1301";
	//全局变量，计算机端与车机端连接共用一个端口
    public static int PORT = 9998;
    public static boolean serverControl = false;
    public static boolean wifiConnectFlag = false;
    //usb连接标志
    public static boolean usbConnectFlag = false;
    //与assistant的AIDL连接标记
    public static boolean aidlServiceOk = false;
    /**
     * Replaced by the appName passed to the getInstance call that creates an instance.
     */
    public static String ACTION_SERVICE = "com.neusoft.ssp.aidl.service";
    public static int MIRROR_PORT = 5678;
    /**
     * Capture size sent as broadcast extras by playMirror and pauseMirror; both stay 0 until
     * setH264WifiWH is called.
     */
    public static int mCaptureWidth;
    public static int mCaptureHeight;
    public static boolean isAssistantStart = false;
    private static BtLinkListener btLinkListener;
    private static LinkListener linkListener;
    private static BoundLinkListener boundListener;
    private static BTConnectListener btConnectListener;
    /**
     * Shared instance; it is set to null by disconnectDevice and usbDisconnect.
     */
    private static AssisApi instance;
    public static ProgressUtil progressUtil;
    private LinkUtil linkUtil;
    /**
     * Static application context set in init; playMirror, pauseMirror, supportReq,
     * isExistCar7zFileAndApk and the static getUseID read it, so an instance must have been
     * created first.
     */
    private static Context context;
    //应用终止的监听器
    private static AppUseListener appUseListener;
    //usb连接监听
    private static UsbLinkListener usbLinkListener;
    //assistant包名
    public static  String ASSISTANTPACKAGE = "";

    private String sdcardPath = "" + Environment.getExternalStorageDirectory();
    /**
     * App ids are appended directly, with no separator: appId "42" gives
     * ".../ssp_download_file/appid42". The parent of this path is the directory that the
     * isInsideDir checks allow.
     */
    private String downLoadFilePath = "/mnt/sdcard/ssp_download_file/appid";

    private Context commContext = null;
    Intent newsInten = null;
    Intent calendarIntent = null;
    private boolean newsStateFlag = false;
    private boolean calendarStateFlag = false;
	// 构造函数
	private AssisApi(Context context) {
	    // Keeps the context exactly as passed; the news and calendar service calls use it rather
	    // than the static application context.
	    this.commContext = context;
		init(context);
	}

	/**
	 * Double-checked creation. context and appName are used only on the call that builds the
	 * instance; later calls ignore both and return the existing object.
	 */
	public static AssisApi getInstance(Context context, String appName) {
		if (instance == null) {
			synchronized (AssisApi.class) {
				if (instance == null) {
				    // Reset together with the service action and package name, so a rebuilt
				    // instance starts with no AIDL link recorded.
				    aidlServiceOk = false;
				    ACTION_SERVICE = appName;
				    ASSISTANTPACKAGE = appName;
					instance = new AssisApi(context);
					AssisLog.e("assis", "getInstance SystemType:" + Constants.SYSTEM_TYPE);
				}
			}
		}
		return instance;
	}

	private void init(Context context) {
		// The static field gets the application context, while ProgressUtil and LinkUtil receive
		// the context as passed.
		setContext(context.getApplicationContext());
		progressUtil = new ProgressUtil(context);
		setProgressUtil(progressUtil);
		linkUtil = new LinkUtil(context);
		
	}

	/**
	 * Builds a Scmanager with a fresh ScreenHeader, gives it to the Monitor, starts H264 mode and
	 * publishes the same Scmanager to LinkUtil. It is called only from MyHandler.handleMessage.
	 */
	private void startMonitor4H264Wifi() {
		Scmanager scmanager = new Scmanager();
		ScreenHeader scharges = new ScreenHeader();
		scmanager.SetSceenCapArgs(scharges);
		monitor.SetScmanager(scmanager);
		monitor.start(MirrorType.H264);
		LinkUtil.setScmanager(scmanager);
	}

	public Monitor monitor = new Monitor();
	/**
	 * (wifi)设置镜像图的宽和高
	 */
	public void setH264WifiWH(int captureWidth, int captureHeight) {  
		mCaptureWidth = captureWidth;
		mCaptureHeight = captureHeight;
	}
	/**
	 * Created during construction, so it binds to the looper of the thread that called
	 * getInstance; that thread needs a looper.
	 */
	private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the API weakly so a queued message does not keep a discarded instance alive. Every
     * message starts the monitor, whatever its what value.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AssisApi> weakReference;
        MyHandler(AssisApi api) {
            this.weakReference = new WeakReference<AssisApi>(api);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AssisApi assisApi = weakReference.get();
            // The message is dropped when the instance has already been collected.
            if(assisApi == null) {
                return;
            }
            assisApi.startMonitor4H264Wifi();
        }
    }

	/**
	 * (wifi)播放镜像图
	 */
	public void playMirror() {
		// Broadcasts the start request with the current capture size, then starts input control.
		Intent mirrorStartintent = new Intent();
		mirrorStartintent.setAction("ACTION_MIRROR_H264_WIFI");
		mirrorStartintent.putExtra("status", "start");
		mirrorStartintent.putExtra("width", mCaptureWidth);
		mirrorStartintent.putExtra("height", mCaptureHeight);


		context.sendBroadcast(mirrorStartintent);
		// Input control starts only when the monitor, its Scmanager and that Scmanager's input
		// control all exist; otherwise only the broadcast goes out.
		if (monitor != null) {
			Scmanager scManaget = monitor.getmScmanager();
			if (scManaget != null) {
				if (scManaget.myinputControl != null) {
					scManaget.myinputControl.start(MirrorType.H264);
				}
			}
		}
	}

	/**
	 * (wifi)暂停播放镜像图  ，当镜像播放界面onPause时，调用此函数
	 */
	public void pauseMirror() {
		// Only broadcasts, with a different action and a "pause" status; unlike playMirror it does
		// not touch the input control.
		Intent mirrorStartintent = new Intent();
		mirrorStartintent.setAction("ACTION_MIRROR_H264");
		mirrorStartintent.putExtra("status", "pause");
		mirrorStartintent.putExtra("width", mCaptureWidth);
		mirrorStartintent.putExtra("height", mCaptureHeight);
		context.sendBroadcast(mirrorStartintent);
	}

	public void startOms() {
	    // The monitor starts later, when the handler processes this message, so it is not yet
	    // running when this method returns.
	    mHandler.sendEmptyMessage(0);
	}

	/**
	 * supportType:支持更新功能里的功能： 1:支持镜像图
	 */
	public void supportReq(int supportType) {
		// Only type 1 is acted on; any other value does nothing.
		if (supportType == 1) {//支持镜像图更新
			Intent mirrorStartintent = new Intent();
			mirrorStartintent.setAction("ACTION_MIRROR_SURPPORT");
			context.sendBroadcast(mirrorStartintent);
		}
	}
	

	// //蓝牙连接Start///////////
	/**************************************************************
	 * 名称： openBT 功能： 开启蓝牙
	 *************************************************************/
	public void openBT() {
		linkUtil.openBT();
	}

	public String getBTName() {
		return linkUtil.getBTName();
	}

	/**************************************************************
	 * 名称： searchBTDevice 功能：搜索蓝牙设备
	 *************************************************************/
	public void searchBTDevice(BtLinkListener btLinkListener) {
		// The listener is stored in the field read by getBtLinkListener before the search starts,
		// and each call replaces the previous one.
		AssisApi.btLinkListener = btLinkListener;
		linkUtil.searchBTDevice();
	}

	/**************************************************************
	 * 名称： searchBTBondedDevice 功能：搜索绑定的蓝牙设备
	 *************************************************************/
	public void searchBTBondedDevice(BoundLinkListener boundListener) {
		AssisApi.boundListener = boundListener;
		linkUtil.searchBTBondedDevice();
	}

	/**************************************************************
	 * 名称： setBTDiscoverableTimeout 功能：设置蓝牙设备可被发现
	 *************************************************************/
	public void setBTDiscoverableTimeout() {
		linkUtil.setDiscoverableTimeout();
	}

	/**************************************************************
	 * 名称： closeBTDiscoverableTimeout 功能：关闭蓝牙设备可被发现
	 *************************************************************/
	public void closeBTDiscoverableTimeout() {
		linkUtil.closeDiscoverableTimeout();
	}

	public void connectBTDevice(BluetoothDevice device,
			BTConnectListener btConnectListener) {
		AssisApi.btConnectListener = btConnectListener;
		linkUtil.connectBTDevice(device);
	}

	public void UnConnectBTDevice() {
		linkUtil.UnConnectBTDevice();
	}

	/**
	 * Exceptions from LinkUtil reach the caller unchanged.
	 */
	public void unBondBTDevice(BluetoothDevice btDevice) throws Exception {
		linkUtil.unConnectBTBond(btDevice);
	}

	// //蓝牙连接End///////////

	// //网络连接Start///////////
	public void connectDevice(LinkListener linkListener, int port) {
        AssisLog.e("xy","connectDevice port=="+port);
		// This overload connects on the given port; the overload without a port calls LinkUtil's
		// UDP connect instead.
		setLinkListener(linkListener);
		linkUtil.connectDevice(port);
	}

	public void connectDevice(LinkListener linkListener) {
		setLinkListener(linkListener);
		linkUtil.connectDeviceUdp();
	}

	public void disconnectDevice() {
		// The listener is cleared first, and a failure in LinkUtil is only printed, so the
		// singleton is always dropped. Other static listeners survive into the next instance.
		setLinkListener(null);
		try {
            linkUtil.disConnectDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        instance = null;
	}

	// //网络连接End///////////

	// //usb连接Start///////////
    public void usbNewHclink() {
        linkUtil.usbNewHclink();
    }

	public void usbConnect(UsbLinkListener usbListener){
        setUsbLinkListener(usbListener);
        linkUtil.usbConnectHcLink();
	}
	
	public void usbDisconnect() {
        if (linkUtil != null) {
        	linkUtil.usbDisconnectHcLink();
        }
        // The flag and the singleton are cleared even when linkUtil is null.
        usbConnectFlag = false;
        AssisLog.e("xy", "usb discont flg:" + usbConnectFlag);
        
        instance = null;
    }

	// //usb连接End///////////

    public void startNewsService(){
        AssisLog.e("xy","startNewsService start");
        // The service is started by an implicit action intent that is kept so stopNewsService can
        // stop it.
        newsInten = new Intent("com.neusoft.newsservice.NewsService");
        commContext.startService(newsInten);
        newsStateFlag = true;
        AssisLog.e("xy","startNewsService end");
    }

    public void stopNewsService(){
        // Stops the intent from the last start; the flag records only calls made here, not the
        // service's actual state.
        commContext.stopService(newsInten);
        newsStateFlag = false;
    }

    public boolean stateNewsService(){

        return newsStateFlag;
    }
    
	/**
	 * The binding callbacks keep calendarStateFlag in step with the connection.
	 */
	private ServiceConnection serviceCalendarConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            AssisLog.e("xy", "calendar onServiceDisconnected");
            //连接断开
            calendarStateFlag = false;         
        }
        
        public void onServiceConnected(ComponentName name, IBinder binder) {

        	AssisLog.e("xy", "calendar onServiceConnected");
            //连接打开
        	calendarStateFlag = true; 
        	
        }
    };
    
    public void startCalendarService(){
        AssisLog.e("xy","startCalendarService start");
        calendarIntent = new Intent("com.neusoft.ssp.CalendarService");
        commContext.bindService(calendarIntent,serviceCalendarConnection, Context.BIND_AUTO_CREATE);
        // Set to true as soon as bindService is called, before onServiceConnected has fired.
        calendarStateFlag = true;
        AssisLog.e("xy","startCalendarService end");
    }

    public void stopCalendarService(){
        AssisLog.e("xy","stopCalendarService start");
        commContext.unbindService(serviceCalendarConnection);
        AssisLog.e("xy","stopCalendarService end");
        calendarStateFlag = false;
    }

    public boolean stateCalendarService(){
        return calendarStateFlag;
    }

	/**
	 * Static, so the listener is shared across instances and survives when the singleton is
	 * cleared.
	 */
	public static void setAppUseListener(AppUseListener appListener){
        AssisLog.e("xixi", "setAppUseListener ... ");
        appUseListener = appListener;

    }
    
    public static AppUseListener getAppUseListener(){
        AssisLog.e("xixi", "getAppUseListener ... ");
        return appUseListener;
    }
	
	public static BtLinkListener getBtLinkListener() {
		return btLinkListener;
	}

	public static LinkListener getLinkListener() {
		return linkListener;
	}

	public static BoundLinkListener getBoundListener() {
		return boundListener;
	}

	public static BTConnectListener getBTConnectListener() {
		return btConnectListener;
	}

	public static void setLinkListener(LinkListener linkListener) {
		AssisApi.linkListener = linkListener;
	}

	public static UsbLinkListener getUsbLinkListener() {
        return usbLinkListener;
    }

    public static void setUsbLinkListener(UsbLinkListener usbLinkListener) {
        AssisApi.usbLinkListener = usbLinkListener;
    }
	
	public Context getContext() {
		return context;
	}

	/**
	 * An instance method that writes the static field, so every instance and getUseID see the last
	 * value set.
	 */
	public void setContext(Context context) {
		AssisApi.context = context;
	}


	public ProgressUtil getProgressUtil() {
		return progressUtil;
	}

	public void setProgressUtil(ProgressUtil progressUtil) {
		AssisApi.progressUtil = progressUtil;
	}

    /**
     * Sends a downloaded file to the car as ASSISTANT-04 replies tagged with flowId. The path is
     * downLoadFilePath+appId/systemType/appFileName. A path outside the download root, or a
     * missing file, gets one reply with status 1 and no data. Otherwise each 512 KiB chunk goes
     * out Base64-encoded with status 0. It returns true in every case, including read errors.
     */
    public boolean getFileByteToCar(String appFileName, String appId, SSP_ASSISTANT_API assistantApi, int flowId,
            String systemType) {
        InputStream in = null;
        File file = null;
        AssisLog.e("xy","assistantApi.startWork start");
        Hashtable<String, Object> map = new Hashtable<String, Object>();
        map.put("funcID", "ASSISTANT-04");
        map.put("flowID", flowId);
        String file_name = "";
        AssisLog.e("xy","fileName:" + appFileName);
        AssisLog.e("xy","appId:" + appId);
        AssisLog.e("xy","flowId:" + flowId);
        AssisLog.e("xy","pcOrWince:" + systemType);
        file = new File(downLoadFilePath + appId + "/" + systemType + "/"
                + appFileName);
        boolean inDownloadDir;
        try {
            // The allowed root is the parent of downLoadFilePath. Canonical paths resolve "..", so
            // an appFileName such as "../../x" that leaves the root is rejected. An IOException
            // counts as outside.
            inDownloadDir = isInsideDir(new File(downLoadFilePath).getParentFile(), file);
        } catch (IOException e) {
            e.printStackTrace();
            inDownloadDir = false;
        }
          if(!inDownloadDir || !file.exists()){
              // Failure reply: status 1, both lengths 0, empty data.
              assistantApi.replyAppFileToCar(map, 1, appId,0,0,
                      appFileName, "");
          }
          else {
              try {
                in = new FileInputStream(file);
                file_name = appFileName;
                  
                byte[] b = new byte[524288];// read 512KB per chunk
                String encodeStr;
                int len = 0;

                // A 1,200,000-byte file typically arrives as chunks of 524288, 524288 and 151424
                // bytes, giving three replies.
                while ((len = in.read(b, 0, b.length)) != -1) {

                    // A short chunk is copied into an array of exactly len bytes so that stale
                    // bytes left from the previous read are not encoded.
                    if (len != 524288) {
                        byte bb[] = new byte[len];
                        for (int i = 0; i < len; i++) {
                            bb[i] = b[i];
                        }
                        AssisLog.e("xy","NO_WRAP bb:" + bb);
                        encodeStr = Base64.encodeToString(bb, Base64.NO_WRAP);
                    } else {
                        AssisLog.e("xy","NO_WRAP b:" + b);
                        encodeStr = Base64.encodeToString(b, Base64.NO_WRAP);
                    }

                    // Each reply carries the total file length cast to int, the length of this
                    // chunk, the name and the encoded data.
                    assistantApi.replyAppFileToCar(map, 0, appId, (int) file.length(),
                            len, file_name, encodeStr);

                }

                in.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

          }
          return true;
    }

    /**
     * Returns whether the given file lies below the given directory.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The separator is appended so that "/a/b" does not accept the sibling "/a/bc"; the
        // directory itself also fails, because its own canonical path lacks the trailing
        // separator.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Recursively deletes a file or directory.
     */
    private static boolean deleteDir(File dir) {  
        // Children are deleted depth-first. The first failure stops the walk and leaves the
        // remaining entries in place.
        if (dir.isDirectory()) {  
            String[] children = dir.list();  
            for (int i=0; i<children.length; i++) {  
                boolean success = deleteDir(new File(dir, children[i]));  
                if (!success) {  
                    return false;  
                }  
            }  
        }  
        return dir.delete();  
    } 
    /**
     * 三种情况下调用此函数删除下载文件：1、删除所有下载文件，2、根据appID来删除，3、删除七个7z文件
     */
    public void deleteDownLoadFileAll() {//1、删除下载文件
    	// Removes the whole download root, including every app's folder.
    	deleteDir(new File("/mnt/sdcard/ssp_download_file"));
    }

    public void deleteDownLoadFileById(String appID) {//2、删除下载文件
    	// appID "42" gives the folder ".../appid42". The check below refuses an appID whose ".."
    	// would resolve outside the download root.
    	File appDir = new File(downLoadFilePath + appID);
    	try {
    		if (!isInsideDir(new File(downLoadFilePath).getParentFile(), appDir)) {
    			return;
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    		return;
    	}
    	deleteDir(appDir);
    }


    /**
     * Returns true only if both the PC and the WinCE archive named car7zFileName exist under the
     * app folder. When packageName is non-empty, the APK file of that name in the folder must also
     * parse, and its package must be installed.
     */
    public boolean isExistCar7zFileAndApk(String appID, String packageName,String car7zFileName) {//3、判断文件是否存在
    	//判断七个7z文件和apk是否存在
		String downloadPath=Environment.getExternalStorageDirectory()+"/ssp_download_file/appid"+appID;
		// "".endsWith(packageName) is true only for an empty packageName, so the APK check runs
		// for any non-empty name.
		if (!"".endsWith(packageName)) {
			String downloadApkName = packageName;//app包名
			PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			PackageInfo info = packageManager.getPackageArchiveInfo(downloadPath+"/"+downloadApkName,PackageManager.GET_ACTIVITIES);// 得到安装包名称
			if(info == null) {
				return false;
			}
			String packName = info.applicationInfo.packageName;// 得到包名
			PackageInfo packageInfo = null;
			try {
	            packageInfo = packageManager.getPackageInfo(packName, 0);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
			if(null == packageInfo) {
				return false;
			}
		}

		// Builds the path from the external storage directory rather than from downLoadFilePath.
		String pcPath=downloadPath + "/PC/"  +car7zFileName;
		String winCEPath=downloadPath + "/WinCE/" +car7zFileName;
		
		//判断pc端下载的7z文件是否存在
		File filePC = new File(pcPath);
        if(!filePC.exists()){
            return false;
        }

        //判断winCE端下载的7z文件是否存在
        File fileWinCE = new File(winCEPath);
        if(!fileWinCE.exists()){
        	return false;
        }
    
    	return true;
    }
    
	public void exitSubApp() {
		AssisLog.e("assis", "exitSubApp=========start");
		linkUtil.exitSubApp();
		AssisLog.e("assis", "exitSubApp=========end");
	} 

	public void setSystemType(String systemType) {
		// The argument is applied only while LAST_SYSTEM_TYPE differs from SYSTEM_TYPE. After one
		// change sets both to the same value, for example "PC", later calls are ignored unless
		// other code changes one of them.
		if (Constants.LAST_SYSTEM_TYPE.equals(Constants.SYSTEM_TYPE)) {
			AssisLog.e("assis", "setSystemType1:" + Constants.SYSTEM_TYPE);
		} else {
			Constants.SYSTEM_TYPE = systemType;
			Constants.LAST_SYSTEM_TYPE = Constants.SYSTEM_TYPE;
			AssisLog.e("assis", "setSystemType2:" + Constants.SYSTEM_TYPE + ":"
					+ Constants.LAST_SYSTEM_TYPE);
		}
	}
	
	public void setServiceAction(String sn) {
	    // A null or empty value is ignored, and the previous action is kept.
	    if(sn != null && sn.length() > 0) {
	        Constants.serviceAction = sn;
	    }
	}

	public void disConnectUsbAndWifi() {
		// Disconnects USB through LinkUtil, then signals the Wi-Fi side through the socket
		// observer. Unlike usbDisconnect, it keeps the singleton and usbConnectFlag.
		if (linkUtil != null) {//断开USB
			linkUtil.usbDisconnectHcLink();
		}
		if (null!=progressUtil) {
			if (null!=ProgressUtil.assisStub) {
				if (null!=ProgressUtil.assisStub.socketObserver) {
					ProgressUtil.assisStub.socketObserver.notifyStatusError();
				}
			}
		}
	}

	/**
	 * 生成UUID
	 * @return
	 */
	public static String getUseID() {
        // STEP 1, get IMEI
        String imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        // STEP 2, get tac + cpuId
        String tac = "35" + Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10
                + Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 + Build.HOST.length()%10
                + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10
                + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10
                + Build.USER.length()%10;

        // STEP 3, get uuid from imei + tac + androidId + macId + bluetooth address
        String src = imei + tac + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress()
                + BluetoothAdapter.getDefaultAdapter().getAddress();

        // 摘要对象
        MessageDigest md5 = null;
        // Hashes the concatenation of the IMEI, a tac string, the Android ID, the Wi-Fi MAC and
        // the Bluetooth address. tac is "35" followed by 13 digits, each the length of a Build
        // field mod 10; a 12-character BOARD gives the digit 2.
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        byte[] srcBytes = src.getBytes();
        // The digest covers the first src.length() bytes of the platform-default encoding of src.
        int nLen = src.length();
        // 摘要计算
        md5.update(srcBytes, 0, nLen);
        // 获取计算结果
        byte[] bytes = md5.digest();
        // 将byte[]转换为字符串
        String md5Str = new String();
        // 循环byte[]
        for (int index = 0; index < bytes.length; index++) {
            // 补齐两位十六进制
            int bt = bytes[index]&0xff;
            // Pads each byte to two hex digits, so 0x0A becomes "0a" rather than "a"; the 16
            // digest bytes always give 32 characters, which are then uppercased.
            if (bt <= 0xF) {
                md5Str = md5Str + "0";
            }
            md5Str = md5Str + Integer.toHexString(bt);
        }
        // 将字符串转换成大写
        md5Str = md5Str.toUpperCase();
        return md5Str;
    }

	public void replyPhoneToCarExit() {
		AssisLog.e("logudp1", "qd_linkmanager.replayPhoneToCarExitWifi()");
		// Without a stub, nothing is sent and no error is reported.
		if (null != ProgressUtil.assisStub) {
			AssisLog.e("logudp1", "AssisApi ProgressUtil.assisStub != null");
			ProgressUtil.assisStub.sendWifiExit();
		}
	}
	
	public static String getVersion() {
	    return version;
	}
}
