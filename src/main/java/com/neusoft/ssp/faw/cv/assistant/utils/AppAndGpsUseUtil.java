package com.neusoft.ssp.faw.cv.assistant.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.core.AppUseListener;
import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.AliAppEnd;
import com.neusoft.ssp.downloadfile.bean.AliAppStart;
import com.neusoft.ssp.downloadfile.bean.AliGpsInfo;
import com.neusoft.ssp.downloadfile.bean.AliLinkEnd;
import com.neusoft.ssp.downloadfile.bean.AliLinkStart;
import com.neusoft.ssp.downloadfile.bean.AliUseApp;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds the report fields sent through DownLoadApi. Every field is static, so all callers share
 * one set of values.
 */
public class AppAndGpsUseUtil {
    private static final String TAG = "hehe";
    public static String Altitude = "0";// 海拔
    public static String Time = "0";// 时间
    public static String Bearing = "0";// 方向
    public static String IMEI = "0";// IMEI
    public static String Longitude = "";// 经度
    public static String Latitude = "";// 纬度
    public static String District = "";// 区
    public static String City = "";// 市
    public static String Province = "";// 省
    public static String Speed = "0";// 速度

    public static String AppId = "A09";// 编号
    public static String SubAppId = "AF0";// 编号
    public static String AppVer = "";// 版本号
    public static String Brand = "";// 手机品牌
    public static String Operators = "";// 运营商
    public static String OSVer = "";// 系统版本
    public static String Start = "";// 开始时间
    public static String End = "";// 上次退出时间
    public static String WMac = "";// WIFI MAC地址
    public static String BTMac = "";// BT MAC地址
    public static String HU = "109/10A";// 主机厂
    public static String BTAddress = "";
    public static String HUID = "";// 车机蓝牙地址或其他唯一标识符,不填
    public static String Models = "20C"; // 车型编号ID

    public static String LinkEnd = "";// 上次互联退出
    public static String Version = "";
    public static String Factory = "004";

    /**
     * Clearing this ends the upload loop in gpsThread after its current sleep.
     */
    public static boolean gpsing = true;
    private static boolean needBaidu = false;
    private static boolean isRun = true;
    private static Context context;
    private static AppAndGpsUseUtil instance;

    private static XmlUtil xmlend;
    private static XmlUtil xmlhu;
    private static XmlUtil xmlhuid;
    private static XmlUtil xmlmodels;
    private static XmlUtil xmllinkend;
    private static DownLoadApi downLoadApi;//接口

    private static BluetoothAdapter mAdapter;
    private static BluetoothA2dp a2dp;
    private static BluetoothProfile.ServiceListener profile;
    private static final int REQUEST_ENABLE_BT = 3;
    private static LocationManager locationManager;
    private static LocationListener locationListenergps = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            requestLocationBygps();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            needBaidu = false;
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            double alt = location.getAltitude();
            float bea = location.getBearing();
            float spe = location.getSpeed();
            float acc = location.getAccuracy();
            long tim = location.getTime();
            String pro = location.getProvider();
            // Used only for the log line; Time keeps the raw millisecond value of the fix.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
            String fixTime = format.format(new Date(tim));
            Altitude = "" + alt;
            Bearing = "" + bea;
            Latitude = "" + lat;
            Longitude = "" + lng;
            Speed = "" + spe;
            Time = "" + tim;
            Log.i(TAG, " 纬度 :" + lat + "\n 经度 :" + lng + "\n 高度 :" + alt + "\n 方向 :"
                    + bea + "\n 速度 :" + spe + "\n 精度 :" + acc + "\n 提供者 :" + pro
                    + "\n 时间 :" + tim + "\n 呵呵 :" + fixTime);
            // Removing itself before rescheduling keeps this listener to one fix per 3 s round
            // instead of a continuous stream. A fix also clears needBaidu.
            locationManager.removeUpdates(this);
            handler.postDelayed(runnablegps, 3 * 1000);
        }
    };
    /**
     * Same handling as the GPS listener, but the next round goes through runnablenet.
     */
    private static LocationListener locationListenernet = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged---" + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled---" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled---" + provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged---net---true");
            needBaidu = false;
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            double alt = location.getAltitude();
            float bea = location.getBearing();
            float spe = location.getSpeed();
            float acc = location.getAccuracy();
            long tim = location.getTime();
            String pro = location.getProvider();
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
            String fixTime = format.format(new Date(tim));
            Altitude = "" + alt;
            Bearing = "" + bea;
            Latitude = "" + lat;
            Longitude = "" + lng;
            Speed = "" + spe;
            Time = "" + tim;
            Log.i(TAG, " 纬度 :" + lat + "\n 经度 :" + lng + "\n 高度 :" + alt + "\n 方向 :"
                    + bea + "\n 速度 :" + spe + "\n 精度 :" + acc + "\n 提供者 :" + pro
                    + "\n 时间 :" + tim + "\n 呵呵 :" + fixTime);
            locationManager.removeUpdates(this);
            handler.postDelayed(runnablenet, 3 * 1000);
        }
    };
    /**
     * Created during class initialization, so it binds to the Looper of the thread that first
     * touches this class. That thread needs a Looper or construction throws.
     */
    private static Handler handler = new Handler();
    private static Runnable runnablegps = new Runnable() {
        public void run() {
            requestLocationBygps();
        }
    };
    private static Runnable runnablenet = new Runnable() {
        public void run() {
            requestLocationBynet();
        }
    };
    /**
     * Uploads every 3 s while gpsing is true, skipping rounds until both Latitude and Longitude
     * are non-empty. A Thread can be started only once, so initpos must not run twice in one
     * process.
     */
    private static Thread gpsThread = new Thread() {
        public void run() {
            while (gpsing) {
                if (!"".equals(Latitude) && !"".equals(Longitude)) {
                    gpsUpload();
                }
                try {
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private AppAndGpsUseUtil(Context con) {
        context = con;
    }

    /**
     * Only the first call stores the context and creates downLoadApi; later calls return the same
     * instance and ignore their argument. This must run before getInfo, which reads the static
     * context.
     */
    public static AppAndGpsUseUtil getInstance(Context con) {
        if (instance == null) {
            instance = new AppAndGpsUseUtil(con);
            downLoadApi = new DownLoadApi("FAW", "J6");//先初始化厂商和车型
        }
        return instance;
    }

    /**
     * "close" only stamps and stores LinkEnd; it is uploaded by linkEnd on the next getInfo.
     */
    public void setAppUseSituation() {
        AssisApi.setAppUseListener(new AppUseListener() {
            @Override
            public void notifyAssistantUse(String status) {
                Log.e("luningData", "notifyAssistantUse --- " + status);
                if ("open".equals(status)) {
                    Log.i("luning", "互联开始 --- open");
                } else if ("close".equals(status)) {
                    Log.i("luning", "互联退出 --- close");
                    getCurrentTime(1);
                }
            }

            @Override
            public void notifyThirdAppUse(String appId) {
                Log.e("luning", "打开应用 notifyThirdAppUse --- " + appId);
                // SubAppId keeps the last opened app id until a mirror start resets it to "AF0".
                SubAppId = appId;
                useApp();
            }

            @Override
            public void notifyMirrprUse(int status) {
                Log.e("luning", "打开镜像  notifyMirrprUse --- " + status);
                if (1 == status) {
                    Log.e("luning", "打开镜像 notifyMirrprUse --- " + status);
                    SubAppId = "AF0";
                    useApp();
                } else if (0 == status) {
                    Log.e("luning", "关闭镜像 notifyMirrprUse --- " + status);
                }
            }

        });

    }

    /**
     * Sends the latest cached position. Before any fix these are the initial "0" and "" values,
     * but gpsThread calls this only after both coordinates are set.
     */
    public static void gpsUpload() {
        AliGpsInfo info = new AliGpsInfo();
        info.setAltitude(Altitude);
        info.setBearing(Bearing);
        info.setIMEI(IMEI);
        info.setLatitude(Latitude);
        info.setLongitude(Longitude);
        info.setSpeed(Speed);
        downLoadApi.gpsUpload(info, new DownLoadListener() {
            @Override
            public void onSuccess(FirstJsonBean s) {
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public static void appStart() {
        AliAppStart start = new AliAppStart();
        start.setAppId(AppId);
        start.setAppVer(AppVer);
        start.setBrand(Brand);
        start.setBTMac(BTMac);
        start.setIMEI(IMEI);
        start.setOperators(Operators);
        start.setOS("android");
        start.setOSVer(OSVer);
        start.setStart(Start);
        start.setUserAddr("");
        start.setUserId("");
        start.setUserName("");
        start.setWMac(WMac);
        start.setHU(HU);
        start.setFactory(Factory);
        start.setModels(Models);

        downLoadApi.appStart(start, new DownLoadListener() {
            @Override
            public void onSuccess(FirstJsonBean s) {
                Log.i("luning", "appStart onSuccess2 --- ");
            }

            @Override
            public void onSuccess(String s) {
                Log.i("luning", "appStart onSuccess1 --- " + s);
            }

            @Override
            public void onFailure(String error) {
                Log.i("luning", "appStart onFailure --- " + error);
            }
        });
    }

    /**
     * End is the value read from storage in getInfo, that is, the exit time of the previous run.
     */
    public static void appEnd() {
        AliAppEnd end = new AliAppEnd();
        end.setAppId(AppId);
        end.setEnd(End);
        end.setIMEI(IMEI);
        downLoadApi.appEnd(end, new DownLoadListener() {
            @Override
            public void onSuccess(FirstJsonBean s) {
                Log.i("luning", "appEnd onSuccess2 --- ");
            }

            @Override
            public void onSuccess(String s) {
                Log.i("luning", "appEnd onSuccess1 --- " + s);
            }

            @Override
            public void onFailure(String error) {
                Log.i("luning", "appEnd onFailure --- " + error);
            }
        });
    }

    /**
     * getCurrentTime(3) saves HU, BTAddress as HUID, and Models so the next start reloads them.
     * BTAddress stays empty until the A2DP proxy callback has run.
     */
    public static void linkStart() {
        AliLinkStart start = new AliLinkStart();
        start.setAppId(AppId);
        start.setFactory(Factory);
        start.setHU(HU);
        start.setHUID(BTAddress);
        start.setIMEI(IMEI);
        start.setModels(Models);
        start.setVersion(Version);
        getCurrentTime(3);
        downLoadApi.linkStart(start, new DownLoadListener() {
            @Override
            public void onSuccess(FirstJsonBean s) {
                Log.i("luning", "linkStart onSuccess2 --- ");
            }

            @Override
            public void onSuccess(String s) {
                Log.i("luning", "linkStart onSuccess1 --- " + s);
            }

            @Override
            public void onFailure(String error) {
                Log.i("luning", "linkStart onFailure --- " + error);
            }
        });
    }

    /**
     * Sends the HUID loaded from storage, which is the BTAddress saved by an earlier linkStart,
     * not the current one.
     */
    public static void linkEnd() {
        AliLinkEnd end = new AliLinkEnd();
        end.setAppId(AppId);
        end.setEnd(LinkEnd);
        end.setHUID(HUID);
        end.setIMEI(IMEI);
        downLoadApi.linkEnd(end, new DownLoadListener() {
            @Override
            public void onSuccess(FirstJsonBean s) {
                Log.i("luning", "linkEnd onSuccess2 --- ");
            }

            @Override
            public void onSuccess(String s) {
                Log.i("luning", "linkEnd onSuccess1 --- " + s);
            }

            @Override
            public void onFailure(String error) {
                Log.i("luning", "linkEnd onFailure --- " + error);
            }
        });
    }

    /**
     * SubAppId is sent in the AppId field of the report.
     */
    public void useApp() {
        AliUseApp useApp = new AliUseApp();
        useApp.setAppId(SubAppId);
        useApp.setIMEI(IMEI);
        useApp.setHU(HU);
        useApp.setFactory(Factory);
        useApp.setModels(Models);
        downLoadApi.useApp(useApp, new DownLoadListener() {
            @Override
            public void onSuccess(FirstJsonBean s) {
                Log.i("luning", "useApp onSuccess2 --- ");
            }

            @Override
            public void onSuccess(String s) {
                Log.i("luning", "useApp onSuccess1 --- " + s);
            }

            @Override
            public void onFailure(String error) {
                Log.i("luning", "useApp onFailure --- " + error);
            }
        });
    }

    /**
     * Reads device info and stored values, then calls initpos. Services come from the static
     * context; activity is used only to ask for Bluetooth below SDK 23. A second call starts
     * gpsThread again, which throws.
     */
    public static void getInfo(Activity activity) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            Operators = tm.getSimOperatorName();
        }

        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr) {
            WifiInfo info = wifiMgr.getConnectionInfo();
            if (null != info) {
                WMac = info.getMacAddress();
            }
        }

        Log.e("luning", "转换前  --- " + WMac);
        // Case is normalized for the report, e.g. "ab:cd:ef:01:23:45" becomes "AB:CD:EF:01:23:45".
        if (WMac != null) {
            WMac = WMac.toUpperCase();
        }

        int SDK_INT = Build.VERSION.SDK_INT;
        Log.e("luning", "Android SDK === " + SDK_INT);
        if (SDK_INT < 23) {
            Log.e("luning", "Android SDK === " + SDK_INT + " < 23");
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (null != ba) {
                if (!ba.isEnabled()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(enableBtIntent,
                            REQUEST_ENABLE_BT);
                }
                // Read right after the enable request is sent, before the user has answered it.
                BTMac = ba.getAddress();
            }
        } else {
            // 不用走 onActivityResult() 引导开启蓝牙
            if (null != context) {
                // May return null; the check below leaves a null address unchanged.
                BTMac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            }
        }

        Log.e("luning", "转换前  --- " + BTMac);
        if (BTMac != null) {
            BTMac = BTMac.toUpperCase();
        }

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            AppVer = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        Brand = Build.MODEL;
        OSVer = Build.VERSION.RELEASE;

        Log.i("luning", "开始时间 --- ");
        // Code 2 only returns the current time, a 13-digit millisecond string, with nothing
        // stored.
        Start = "" + getCurrentTime(2);
        // End and LinkEnd must be read here, before anything overwrites them, because initpos
        // reports them as the end times of the previous session.
        xmlend = new XmlUtil(context, "END");
        End = xmlend.get("END");
        xmllinkend = new XmlUtil(context, "LINKEND");
        LinkEnd = xmllinkend.get("LINKEND");
        xmlhu = new XmlUtil(context, "HU");
        // Only a non-empty stored value replaces the defaults, so a first run keeps HU "109/10A"
        // and Models "20C".
        if (!"".equals(xmlhu.get("HU"))) {
            HU = xmlhu.get("HU");
        }
        xmlhuid = new XmlUtil(context, "HUID");
        if (!"".equals(xmlhuid.get("HUID"))) {
            HUID = xmlhuid.get("HUID");
        }
        xmlmodels = new XmlUtil(context, "MODELS");
        if (!"".equals(xmlmodels.get("MODELS"))) {
            Models = xmlmodels.get("MODELS");
        }
        Log.i("luning", "IMEI --- " + IMEI);
        Log.i("luning", "编号ID --- " + AppId);
        Log.i("luning", "版本号 --- " + AppVer);
        Log.i("luning", "手机品牌 --- " + Brand);
        Log.i("luning", "运营商 --- " + Operators);
        Log.i("luning", "系统版本 --- " + OSVer);
        Log.i("luning", "开始时间 --- " + Start);
        Log.i("luning", "WIFI MAC地址 --- " + WMac);
        Log.i("luning", "BT MAC地址 --- " + BTMac);
        Log.i("luning", "上次退出时间 --- " + End);
        Log.i("luning", "上次退出互联时间 --- " + LinkEnd);
        Log.i("luning", "主机厂编号ID --- " + HU);
        Log.i("luning", "车机蓝牙地址或其他唯一标识符,不填 --- " + HUID);
        Log.e("luning", "车型编号ID --- " + Models);
        initpos();
    }

    /**
     * Always returns null. The result arrives later in BTAddress, once the A2DP proxy connects.
     */
    @SuppressLint("NewApi")
    private static String getHUID() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mAdapter) {
            return null;
        }
        profile = new BluetoothProfile.ServiceListener() {

            @Override
            public void onServiceDisconnected(int profile) {
                a2dp = null;
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                a2dp = (BluetoothA2dp) proxy;
                StringBuffer devices = new StringBuffer();
                List<BluetoothDevice> connectedDevices = a2dp
                        .getConnectedDevices(); // 已连接的蓝牙
                Set<BluetoothDevice> bondedDevices = mAdapter
                        .getBondedDevices(); // 已配对的蓝牙
                for (Iterator<BluetoothDevice> it = connectedDevices.iterator(); it
                        .hasNext(); ) {
                    // Addresses are joined with no separator, so two connected devices give one
                    // 34-character string.
                    devices.append("" + ((BluetoothDevice) it.next()).getAddress());
                }
                BTAddress = devices.toString();
            }
        };
        mAdapter.getProfileProxy(context.getApplicationContext(), profile,
                BluetoothProfile.A2DP);
        return null;
    }

    /**
     * locationManager must be set before the request methods use it. The start and end reports go
     * out before any position is requested.
     */
    private static void initpos() {
        locationManager = (LocationManager) context
                .getSystemService(context.LOCATION_SERVICE);
        appStart();
        appEnd();
        linkEnd();
        getHUID();
        requestLocationBygps();
        requestLocationBynet();
        gpsThread.start();
        initbaidu();
    }

    /**
     * Returns the current time in milliseconds as a string. Code 0 also stores it as End and code
     * 1 as LinkEnd. Code 3 stores HU, BTAddress and Models, and 2 or any other value only returns
     * the time. Storage is skipped while the XmlUtil objects are still null before getInfo, but
     * the static field is still updated for 0 and 1.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime(int i) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        Log.i("luning",
                "getCurrentTime --- "
                        + format.format(new Date(System.currentTimeMillis())));
        String time = "" + System.currentTimeMillis();
        switch (i) {
            case 0:
                End = time;
                if (xmlend != null) {
                    xmlend.set("END", End);
                    Log.i("luning", "set END xml --- " + time);
                }
                break;
            case 1:
                LinkEnd = time;
                if (xmllinkend != null) {
                    xmllinkend.set("LINKEND", LinkEnd);
                    Log.i("luning", "set xml LinkEnd--- " + time);
                }
                break;
            case 3:
                if (xmlhu != null) {
                    xmlhu.set("HU", HU);
                    Log.i("luning", "set xml HU--- " + HU);
                }
                if (xmlhuid != null) {
                    xmlhuid.set("HUID", BTAddress);
                    Log.i("luning", "set xml HUID--- " + BTAddress);
                }
                if (xmlmodels != null) {
                    xmlmodels.set("MODELS", Models);
                    Log.i("luning", "set xml Models--- " + Models);
                }
                break;
        }
        return time;
    }

    /**
     * Only checks the GPS provider; a missing or disabled provider sets needBaidu.
     */
    private static void requestLocationBygps() {
        if (null != locationManager.getProvider(LocationManager.GPS_PROVIDER)) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.e(TAG, "requestLocationBygps --- true");
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER,
                        locationListenergps, null);
            } else {
                Log.e(TAG, "requestLocationBygps --- false");
                needBaidu = true;
            }
        } else {
            Log.e(TAG, "requestLocationBygps --- null");
            needBaidu = true;
        }
    }

    /**
     * A disabled network provider sets needBaidu.
     */
    private static void requestLocationBynet() {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.e(TAG, "requestLocationBynet --- true");
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
                    locationListenernet, null);
        } else {
            Log.e(TAG, "requestLocationBynet --- false");
            needBaidu = true;
        }
    }

    /**
     * Uses code 2, so the link end time is sent now but is not stored for the next start.
     */
    public void setWifiLinkEnd() {
        LinkEnd = "" + getCurrentTime(2);
        linkEnd();
    }


    /**
     * Only "J6" and "J6_wince" change HU, to "109" and "10A"; any other value leaves HU and Models
     * as they are.
     */
    public static void setModels(String models) {
        Log.e("luning", "AppAndGpsUseUtil setModels === " + models);
        if ("J6".equals(models)) {
            HU = "109";
            Models = "20C";
        } else if ("J6_wince".equals(models)) {
            HU = "10A";
            Models = "20C";
        }
    }

    private static void initbaidu() {
    }

    public void setGpsInfoUp() {
    }
}
