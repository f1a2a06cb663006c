/*
 * Runs the phone side of a phone-to-head-unit link inside an Android Service, through one shared
 * instance stored in qdlm. Once getInstance and setListener have run, init calls initLink, which
 * wires the assistant, main and library-upgrade AIDL channels and binds the H264 service.
 * preparePort and onAidlServiceConnected between them start a Wi-Fi or UDP accept, and startLink
 * opens the USB hclink path. Head-unit requests arrive on the listener objects and go to the UI
 * callback lmif, while upgrade-file paths kept by replyLinkUpgrade are read back when the head
 * unit asks for the package. stopLink tears all of this down and clears qdlm.
 */
package com.neusoft.ssp.qdrive;

import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.assistant.util.MPhoneUtil;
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
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.hclink.aoa.message.AdbCopy;
import com.neusoft.hclink.aoa.message.PhoneClickMirrOff;
import com.neusoft.ssp.api.ASSISTANT_QDRIVE_RequestListener;
import com.neusoft.ssp.api.AppInfoItem;
import com.neusoft.ssp.api.LIBUPGRADE_RequestListener;
import com.neusoft.ssp.api.MAIN_RequestListener;
import com.neusoft.ssp.api.OnAidlServiceConnect;
import com.neusoft.ssp.api.RegistServiceListener;
import com.neusoft.ssp.api.SSP_ASSISTANT_QDRIVE_API;
import com.neusoft.ssp.api.SSP_LIBUPGRADE_API;
import com.neusoft.ssp.api.SSP_MAIN_API;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.core.LinkListener;
import com.neusoft.ssp.assis2.core.ProgressUtil;
import com.neusoft.ssp.assis2.core.UsbLinkListener;
import com.neusoft.ssp.assistant.core.AssistantCoreApi;
import com.neusoft.ssp.downloadfile.DownLoadApi;
import com.neusoft.ssp.downloadfile.RefListener;
import com.neusoft.ssp.downloadfile.bean.WhetherActivationTemp;
import com.neusoft.ssp.qdrive.interfaces.QD_LinkManagerInterface;
import com.neusoft.ssp.qdrive.service.QD_H264Service;
import com.neusoft.ssp.faw.cv.assistant.utils.XmlUtil;
import com.neusoft.ssp.qdrive.util.QD_AppAndGpsUseUtil;
import com.neusoft.ssp.qdrive.util.QD_DBUtil;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;
import com.neusoft.ssp.qdrive.util.QD_ServerControlUtil;
import com.neusoft.utils.SSPLibContant;
import com.zenlara.renvetix.netty.MyNettyClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnAidlServiceConnect because initLink registers this instance with assisApi through
 * setOnAidlServiceConnect, so the two AIDL connection callbacks near the end of the class are
 * driven by the assistant channel.
 */
public class QD_LinkManager implements OnAidlServiceConnect {

    private static final String TAG = "QD_LinkManager";
    //--------------------------------------------------------------------------------------------------------
    // --------------------  Data Members ----------------------------------------------------------[START]-
    // --------------------------------------------------------------------------------------------------------
    public static final String ACTION_START_MIRROR = "android.intent.action.notify.startMainAct.mirror";
    public static final String KEY_START_MIRROR = "OpenMirrorApp";

    // APP版本 里的LinkManager实例
    public static QD_LinkManager qdlm;
    // 手机连接的版本号
    private static final String VERSION = "1804.1901";
    private String ServerActionName = "com.neusoft.ssp.aidl.service";
    /**
     * Major link version compared by isBigDifferent with the major part of the head unit's version
     * string.
     */
    private static int LINKVERSION = 1;
    /**
     * Static and starts true; the first notifyHUINFO sets it to false, after which notifyPlayform
     * ignores its fallback information for the rest of the process.
     */
    private static boolean nohuinfo = true;
    /**
     * Filled only when the type string in onCarVersionAndType has three colon-separated fields,
     * and it is static, so a value from an earlier message stays until another three-field type
     * replaces it.
     */
    public static String type210M = "";

    /**
     * Bare type codes that arrive without a factory part; when a type appears here,
     * onCarVersionAndType and notifyPlayform look it up under factory "CAQC" with the code as the
     * type.
     */
    private static final String[] CHERYCARTYPE = {"M1A", "T21", "T15", "T17", "T15T", "T17T", "T18T_DR","M1D_DR","M1D_DS","T18_TB","M1ABRZ_DS"};

    public static boolean initok;
    // 0: UDP连接 1: 普通连接
    public static int isUdp;
    public static boolean isonResume;

    private AssisApi assApi = null;
    private ScmanagerServer scmanagerServer = null;
    // AIDL通道
    public SSP_ASSISTANT_QDRIVE_API assisApi = SSP_ASSISTANT_QDRIVE_API.getInstance();

    private SSP_MAIN_API mainApi;
    private SSP_LIBUPGRADE_API upgradeApi;

    private Service context;
    private Class<?> cls;
    private Object carToPhoneObject = null;
    // linkstate hclink
    private int linkstate = -1;
    /**
     * Derived in doSomething from the persisted "isSleep" value: missing or "0" gives true, and
     * any other stored text gives false.
     */
    public static boolean isSleep2SendState = true;
    private AssistantCoreApi assisToolApi;
    // 域控制器上传数据界面回调
    private QD_LinkManagerInterface lmif;
    // 域控制器车机信息应用列表给车机
    private static List<AppInfoItem> toCarList = new ArrayList<AppInfoItem>();
    // 域控制器 数据库操作
    private QD_DBUtil dbu;
    private QD_AppAndGpsUseUtil appAndGpsUseUtil;
    private XmlUtil xmlsp = null;
    private final String ISSLEEPKEY = "isSleep";
    // AppInfoReq 1
    private static boolean isAppList;
    // AppInfoReq 2
    private static boolean isNewAppList;
    // AppInfoReq 3
    private static boolean isCarInfoAppList;
    /**
     * Manufacturer-specific flags set from the factory name in notifyHUINFO and notifyPlayform;
     * replyAppList applies the matching list filter when one is true.
     */
    private boolean isGeely = false;
    private boolean isBJEV = false;
    private boolean isBAICYX = false;
    // sqlite
    private SQLiteDatabase database;
    /**
     * fac and type are filled by toType from a database row looked up by names; facID, typeID and
     * huID are filled by toTypeID; a lookup with no row leaves the earlier values in place.
     */
    private String fac = "";
    private String type = "";
    private String facID = "";
    private String typeID = "";
    private String huID = "";
    /**
     * Cleared at the start of every toType and toTypeID call and then set from the database row;
     * notifyHUINFO can also set it from the "platform" value in the extra JSON.
     */
    private boolean isAndroid = false;
    /**
     * Written by preparePort and also overwritten by every successful database lookup, so a later
     * preparePort call with the same number as the stored row does nothing.
     */
    private int port = 0;
    private List<String> legalappList = new ArrayList<String>();
    /**
     * Timer and task behind the once-a-second foreground check; AppStateTopOrBackground replaces
     * them and stopScreenService cancels them.
     */
    Timer timer = null;
    TimerTask task = null;
    /**
     * Last legal-app state sent through replyLEGAL_APP_ON; stopScreenService resets it to 0, so a
     * later state of 1 is reported again.
     */
    private int appStackTop = 0;
    /**
     * Replaced in the constructor by the package name of the hosting Service's context; the
     * literal value is only a starting value.
     */
    private String pac = "com.neusoft.ssp.assistant";

    public static String VEHICLEFACTORYNAME = "";
    public static String VEHICLETYPE = "";


    /**
     * Static holder for the exit notice passed in by notifyPhontToCarExit; nothing in this class
     * reads it back.
     */
    public static PhoneClickMirrOff phoneClickMirrOff;
    /**
     * Stays null until h264assisServiceConnection reports the bound service, so replyH264Support
     * checks it before use.
     */
    private QD_H264Service h264Service;//视频信令H264service
    /**
     * True when the head unit's extra JSON has ssp_ver equal to 1; replyLinkUpgrade uses the SSP
     * upgrade route only when this is true and the hclink is not the old kind.
     */
    private boolean isSSPVER = false;

    /**
     * Starts true and is replaced in onCarVersionAndType, where an isOldSSPVER of 0 means true; it
     * decides which branch replyLinkUpgrade takes.
     */
    private boolean isOldSSPVERhclink = true;

    /**
     * Last lock and foreground values sent to the head unit; starting at -1 makes the first
     * non-forced comparison count as a change.
     */
    private static int hadForeground = -1;
    private static int hadScreenOpen = -1;
    /**
     * 1 after the screen turns off or while the keyguard is up, 0 after unlock; isForeground is
     * read and reported here but never assigned in this class.
     */
    private static int isScreenOpen;
    public static int isForeground;

    // 210M车机版本比较用的标准版本
    public static String standardVersion = "1810.2401";


    // --------------------------------------------------------------------------------------------------------
    // --------------------  Data Members ------------------------------------------------------------[END]-
    // --------------------------------------------------------------------------------------------------------

    // ----------------------------------------------------------------------------------------------
    // --------------------  Methods ----------------------------------------------------[START]--
    // ----------------------------------------------------------------------------------------------

    // APP版本
    private QD_LinkManager(Service context, Class<?> cls, QD_DBUtil dbu) {
        // Kept private so that instances come only from getInstance; getPac runs before
        // doSomething, so pac already holds the real package name when the APIs are set up.
        this.context = context;
        this.cls = cls;
        this.dbu = dbu;
        pac = getPac();
        doSomething();
    }


    /**
     * Lazily creates the shared instance; once qdlm exists, later calls return it and ignore their
     * arguments until stopLink clears it.
     */
    public static QD_LinkManager getInstance(Service context, Class<?> cls, QD_DBUtil dbu) {
        if (qdlm == null) {
            qdlm = new QD_LinkManager(context, cls, dbu);
        }
        return qdlm;
    }

    /**
     * Gets the API singletons and opens the "QDLM" preference store. The sleep value that
     * onCarVersionAndType writes is read only here, so a change in it takes effect when a new
     * manager is built.
     */
    private void doSomething() {
        assisToolApi = AssistantCoreApi.getInstance(context);
        mainApi = SSP_MAIN_API.getInstance(context);
        upgradeApi = SSP_LIBUPGRADE_API.getInstance();
        xmlsp = new XmlUtil(context, "QDLM");
        isSleep2SendState = "0".equals(xmlsp.get(ISSLEEPKEY, "0"));
        QD_LogUtil.i("isSleep2SendState==" + isSleep2SendState);
    }

    // hclink服务器的ip port配置
    public static void setIP(String host, int port) {
        // Static and separate from any instance: an empty or null host falls back to the host
        // returned by HostSetting, and the port is stored as given, including 0.
        QD_LogUtil.i("ip--" + host + "--port--" + port);
        if (TextUtils.isEmpty(host)) {
            MyNettyClient.NETTY_HOST = HostSetting.host("203.0.113.10");
        } else {
            MyNettyClient.NETTY_HOST = host;
        }
        MyNettyClient.NETTY_PORT = port;
    }

    public void setServerActionName(String ServerActionName) {
        QD_LogUtil.i(ServerActionName);
        this.ServerActionName = ServerActionName;
    }

    /* 接收参数，准备hclink连接
     * preparePort==port==提供sspserver服务的port
     */
    public void preparePort(int port) {
        // Acts only when the port changes; for example, with this.port already 5000, because a
        // database row supplied it, preparePort(5000) creates no API and starts no accept.
        QD_LogUtil.i("Port==" + this.port + "--" + port);
        if (this.port != port) {
            this.port = port;
            assApi = AssisApi.getInstance(context, pac);
            assApi.setSystemType("android");
            assApi.setServiceAction(ServerActionName);

            QD_LogUtil.i("preparePort connectAccept");
            // If the AIDL channel is not bound yet, nothing starts here; hasConnectAccept stays
            // false, so onAidlServiceConnected starts the accept once binding completes.
            if (isAidlBind) {
                QD_LogUtil.i("preparePort connectAccept !!!");
                switch (isUdp) {
                    case 0:
                        connectAcceptUdp();
                        break;
                    case 1:
                        connectAccept();
                        break;
                    default:
                        break;
                }
                hasConnectAccept = true;
            }
        }
    }

    /*
     * 由Mainactivity UI 触发准备连接
     */
    public void init(String factory, String models, String hu, String btMac) {
        // Passes the caller's raw factory, model and head-unit strings to the usage collector,
        // then runs initLink; initok marks that setup happened, and stopLink clears it.
        QD_LogUtil.i("init start Factory==" + factory + "--Models==" + models + "--HU==" + hu + "--BTMac==" + btMac);
        appAndGpsUseUtil = QD_AppAndGpsUseUtil.getInstance(context);
        appAndGpsUseUtil.setAppUseSituation();
        appAndGpsUseUtil.getInfo(factory, models, hu, btMac);
        initLink();
        initok = true;
    }

    /*
     * 按厂商、车型从数据库取ID后准备连接
     */
    public void init(String factory, String models, String btMac) {
        QD_LogUtil.i("init start Factory==" + factory + "--Models==" + models + "--BTMac==" + btMac);
        // Turns the names into database IDs first; when no row matches, the earlier facID, typeID
        // and huID values, which start as empty strings, go to the collector.
        toTypeID(factory, models);
        QD_LogUtil.i("facID==" + facID + "--carTypeID==" + typeID + "--huID==" + huID);
        appAndGpsUseUtil = QD_AppAndGpsUseUtil.getInstance(context);
        appAndGpsUseUtil.setAppUseSituation();
        appAndGpsUseUtil.getInfo(facID, typeID, huID, btMac);
        initLink();
        initok = true;
    }

    /*
     * 回调
     */
    public void setListener(QD_LinkManagerInterface listener) {
        QD_LogUtil.i("setListener");
        lmif = listener;
    }

    public QD_LinkManagerInterface getListener() {
        return lmif;
    }

    /**
     * 初始化LINK
     */
    private void initLink() {
        // Order matters: assApi is configured, then each AIDL API gets its context, package and
        // listener before startWork, and the assistant channel starts last after the upgrade and
        // main channels. The H264 service is bound at the end, and h264Service is filled
        // asynchronously.
        QD_LogUtil.i("LinkManager initLink start ---------------");
        assApi = AssisApi.getInstance(context, pac);
        assApi.setSystemType("android");// 必须
        assApi.setServiceAction(ServerActionName);
        assApi.usbNewHclink();

        // AIDL通道
        assisApi.setRegistListener(new RegistServiceListener() {

            @Override
            public void onRegist() {
                QD_LogUtil.i("onRegist");
            }
        });
        assisApi.setContext(context);
        assisApi.setAppId("QDRIVE_ASSISTANT");
        assisApi.setServiceName(pac);
        assisApi.setAllServiceName(ServerActionName);
        assisApi.setOnAidlServiceConnect(this);
        assisApi.setListener(listener);
        assisToolApi.setAPI(assisApi);

        mainApi.setContext(context);
        mainApi.setServiceName(pac);
        mainApi.setListener(mainListener);

        upgradeApi.setContext(context);
        upgradeApi.setServiceName(pac);
        upgradeApi.setListener(upgradeListener);
        upgradeApi.startWork();
        mainApi.startWork();

        assisApi.startWork();

        Intent it = new Intent(context, QD_H264Service.class);
        context.bindService(it, h264assisServiceConnection, Context.BIND_AUTO_CREATE);
        QD_LogUtil.i("LinkManager initLink end ---------------");
    }

    /**
     * 开始LINK
     */
    public void startLink() {
        QD_LogUtil.i("LinkManager startLink start ---------------");
        // assApi is created only in initLink or preparePort, so this must run after one of them;
        // any existing device link is dropped before the USB connect begins.
        assApi.disconnectDevice();
        hclinkUSBConnect();
        QD_LogUtil.i("LinkManager startLink end ---------------");
    }

    /**
     * 结束LINK
     */
    public void stopLink() {
        // Each teardown step sits in its own try block so that one failure does not skip the rest.
        // The handshake flags are cleared first, so a fresh instance repeats the AIDL and accept
        // handshake from scratch.
        QD_LogUtil.i("LinkManager stopLink start ---------------");
        initok = false;
        hasPhoneReadyRequest = false;
        isAidlBind = false;
        hasConnectAccept = false;

        if (QD_H264MirrorActivity.qda != null) {
            QD_LogUtil.i("QD_H264MirrorActivity != null");
            QD_H264MirrorActivity.qda.onUsbAccessoryRelease();
        }
        try {
            stopScreenService();
        } catch (Exception e) {
            QD_LogUtil.i("1Exception==" + e.toString());
        }
        try {
            if (appAndGpsUseUtil != null) {
                QD_LogUtil.i("appAndGpsUseUtil != null");
                appAndGpsUseUtil.stopCollect();
            }
        } catch (Exception e) {
            QD_LogUtil.i("2Exception==" + e.toString());
        }
        try {
            if (assApi != null) {
                QD_LogUtil.i("assApi != null");
                try {
                    assApi.exitSubApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 设备结束连接，断开连接
                if (linkstate == 0) {
                    QD_LogUtil.i("0");
                    assApi.disconnectDevice();
                    assApi.usbDisconnect();
                } else if (1 == linkstate) {
                    QD_LogUtil.i("1");
                    assApi.disconnectDevice();
                } else {
                    QD_LogUtil.i("-1");
                    assApi.disconnectDevice();
                    assApi.usbDisconnect();
                }
            }

        } catch (Exception e) {
            QD_LogUtil.i("3Exception==" + e.toString());
        }
        try {
            if (scmanagerServer != null) {
                QD_LogUtil.i("scmanagerServer != null");
                scmanagerServer.stopSelf();
                scmanagerServer = null;
            }
        } catch (Exception e) {
            QD_LogUtil.i("4Exception==" + e.toString());
        }
        try {
            if (context != null) {
                QD_LogUtil.i("1context != null");
                // Android throws IllegalArgumentException when unbinding a connection that is not
                // bound; that lands in this catch and is logged, and the later steps still run.
                context.unbindService(ProgressUtil.serviceConnection);
            }
            System.gc();
        } catch (Exception e) {
            QD_LogUtil.i("5Exception==" + e.toString());
        }
        try {
            if (context != null) {
                context.unbindService(h264assisServiceConnection);
            }
        } catch (Exception e) {
            QD_LogUtil.i("h264 unbind Exception==" + e.toString());
        }
        try {
            if (mainApi != null) {
                QD_LogUtil.i("mainApi != null");
                mainApi.stopWork();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QD_LogUtil.i("mainApi Exception==" + e.toString());
        }

        try {
            if (assisApi != null) {
                QD_LogUtil.i("assisApi != null");
                // 反注册AIDL
                assisApi.stopWork();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QD_LogUtil.i("assisApi Exception==" + e.toString());
        }

        try {
            // Stops the one-second lock and foreground reporting loop that registerScreenReceiver
            // started.
            stateHanlder.removeCallbacks(stateRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            unregisterScreenReceiver();
        } catch (Exception e) {
            QD_LogUtil.i("7Exception==" + e.toString());
        }
        try {
            // 手机停止服务
            if (context != null) {
                QD_LogUtil.i("2context != null");
                // Stops the hosting Service itself; callbacks that later reach this object still
                // hold their references to it.
                context.stopSelf();
            }
            System.gc();

        } catch (Exception e) {
            QD_LogUtil.i("8Exception==" + e.toString());
        }
        if (QD_H264MirrorActivity.qda != null) {
            QD_LogUtil.i("QD_H264MirrorActivity != null");
            QD_H264MirrorActivity.qda.destoryLinkActivity();
        }

        // Clears the shared reference only after every teardown step, so getInstance builds a new
        // manager on the next call.
        qdlm = null;

        QD_LogUtil.i("LinkManager stopLink end ---------------");
    }

    private void hclinkUSBConnect() {
        // Each failure-type callback reports disconnect type 0 (USB) to the UI and runs the full
        // stopLink. Success keeps the server, gives it the context and moves on to hclinkConnect,
        // which sets linkstate to 0 when the server connects.
        assApi.usbConnect(new UsbLinkListener() {

            @Override
            public void connectFailed() {
                QD_LogUtil.i("usbConnect connectFailed");
                lmif.notifyDisconnect(0);
                stopLink();
            }

            @Override
            public void connectSuccess(ScmanagerServer server) {
                QD_LogUtil.i("usbConnect connectSuccess");
                scmanagerServer = server;
                scmanagerServer.setContext(context);
                hclinkConnect();
            }

            @Override
            public void disConnect() {
                QD_LogUtil.i("usbConnect disConnect");
                lmif.notifyDisconnect(0);
                stopLink();
            }

            @Override
            public void closeConnectPage() {
                QD_LogUtil.i("usbConnect closeConnectPage");
                QD_AppAndGpsUseUtil.getCurrentTime(1);
                lmif.notifyDisconnect(0);
                stopLink();
            }

            @Override
            public void exitOk() {
                QD_LogUtil.i("exitOk isDisConnect false");
                // Only the log helper's connected flag changes here; the link objects are left as
                // they are.
                QD_LogUtil.isConnected = false;
            }
        });
    }

    private void connectAcceptUdp() {
        // Unlike connectAccept, this path does not retry: a failure only notifies the UI, and a
        // disconnect stops the link only when the mirror activity exists.
        QD_LogUtil.i("connectAcceptUdp port==" + port);
        assApi.connectDevice(new LinkListener() {

            @Override
            public void refreshList(List<HashMap<String, Object>> infos) {
                QD_LogUtil.i("connectAcceptUdp refreshList");
            }

            @Override
            public void disConnect() {
                QD_LogUtil.i("connectAcceptUdp disConnect");
                lmif.notifyDisconnect(1);
                if (QD_H264MirrorActivity.qda != null) {// 投屏界面
                    stopLink();
                }
            }

            @Override
            public void connectSuccess() {

                QD_LogUtil.i("connectAcceptUdp connectSuccess");
                linkstate = 1;

                lmif.notifyConnect(linkstate);
            }

            @Override
            public void connectFailed() {
                QD_LogUtil.i("connectAcceptUdp connectFailed");
                lmif.notifyDisconnect(1);
            }

        });
    }

    private void connectAccept() {
        // Re-arms itself: a failure or a disconnect calls connectAccept again with the current
        // port, so the phone keeps listening until stopLink; a disconnect while the mirror
        // activity exists also stops the link.
        QD_LogUtil.i("connectAccept port==" + port);
        assApi.connectDevice(new LinkListener() {

            @Override
            public void refreshList(List<HashMap<String, Object>> infos) {
                QD_LogUtil.i("connectAccept refreshList");
            }

            @Override
            public void connectFailed() {
                QD_LogUtil.i("connectAccept connectFailed");
                lmif.notifyDisconnect(1);
                connectAccept();
            }

            @Override
            public void connectSuccess() {
                QD_LogUtil.i("connectAccept connectSuccess");
                linkstate = 1;
                lmif.notifyConnect(linkstate);
            }

            @Override
            public void disConnect() {
                QD_LogUtil.i("connectAccept disConnect");
                lmif.notifyDisconnect(1);
                connectAccept();
                if (QD_H264MirrorActivity.qda != null) {// 投屏界面
                    stopLink();
                }
            }

        }, port);
    }

    /**
     * 发送app版本
     */
    public void sendLinkVersion() {
        // Sends the version only when the USB server exists; before hclinkUSBConnect succeeds, or
        // after stopLink, the call only logs.
        if (scmanagerServer != null) {
            QD_LogUtil.i("scmanagerServer appShowSendVersion start");
            scmanagerServer.appShowSendVersion();
            QD_LogUtil.i("scmanagerServer appShowSendVersion end");
        } else {
            QD_LogUtil.i("scmanagerServer is null !!!!!!");
        }
    }

    private void stopScreenService() {
        // Stops the screen-control service by action and package, resets the legal-app state, and
        // cancels the foreground polling timer so that no more legal-app changes are sent.
        QD_LogUtil.i("stopScreenService start ---------------");
        Intent intent = new Intent();
        intent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
        intent.setPackage(pac);
        context.stopService(intent);
        appStackTop = 0;
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        QD_LogUtil.i("stopScreenService end ---------------");
    }

    /**
     * 应用列表改变
     */
    public void deleteChangeApp(String appId) {
        // Finds the first item in toCarList with this appId and sends a removal (second argument
        // 0) in the variant of the current list mode. An empty appId, no match or no list mode set
        // sends nothing, and the item stays in toCarList.
        QD_LogUtil.i("deleteChangeApp appid======" + appId);
        QD_LogUtil.i("deleteChangeApp isAppList======" + isAppList + "isNewAppList======" + isNewAppList + " isCarInfoAppList======" + isCarInfoAppList);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (toCarList == null) {
            return;
        }
        for (int i = 0; i < toCarList.size(); i++) {
            AppInfoItem item = toCarList.get(i);
            if (appId.equals(item.appId)) {
                if (assisApi != null) {
                    if (isNewAppList) {
                        assisApi.replyNewAppModifyStateToCar(0, 0, item);
                    }
                    else if (isCarInfoAppList) {
                        assisApi.replyCarInfoAppModifyStateToCar(0, 0, item);
                    }
                    else if (isAppList) {
                        assisApi.replyAppModifyStateToCar(0, 0, item);
                    }
                }
                break;
            }
        }
    }

    /**
     * 应用列表改变
     */
    public void addChangeApp(AppInfoItem item) {
        // Sends an addition (second argument 1) in the variant of the current list mode; the item
        // is not added to toCarList, so a later deleteChangeApp for it finds no match unless
        // replyAppList included it.
        QD_LogUtil.i("addChangeApp isAppList======" + isAppList + "isNewAppList======" + isNewAppList + " isCarInfoAppList======" + isCarInfoAppList);
        if (item == null) {
            return;
        }
        if (assisApi == null) {
            return;
        }
        QD_LogUtil.i("addChangeApp" + item.appName);
        if (isNewAppList) {
            assisApi.replyNewAppModifyStateToCar(0, 1, item);
        }
        else if (isCarInfoAppList) {
            assisApi.replyCarInfoAppModifyStateToCar(0, 1, item);
        }
        else if (isAppList) {
            assisApi.replyAppModifyStateToCar(0, 1, item);
        }
    }

    private void notifList(Object object) {
        // Empties toCarList before the UI is asked for the list, so until replyAppList refills it,
        // deleteChangeApp has nothing to match against; a null object throws at toString.
        QD_LogUtil.i(object.toString());
        toCarList = new ArrayList<AppInfoItem>();
        lmif.notifyAppList(object);
    }

    // 获取IMEI
    private String getIMEI(Context context) {
        // getDeviceId needs the phone-state permission and throws SecurityException without it;
        // notifySPINFO_REQ catches that case.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }

    // 获取 VERSION
    private String getVersion(Context context) {
        // Returns the versionName of package pac, or "1.0.0" when that package cannot be found.
        String version = "1.0.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pac, 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // ----------启动应用-S--------
    private boolean hadSendMirrorOn = false;
    private String mirrorPackageName = "";
    /**
     * A no-argument Handler uses the Looper of the thread that constructs this object, so the
     * delayed mirror reply runs on that thread.
     */
    Handler mirrorDelayHandler = new Handler();
    final Runnable mirrorDelayRunnable = new Runnable() {
        // Answers the stored open request with state 0; it marks the reply as sent even when
        // carToPhoneObject is null, so a later run of this runnable sends nothing.
        public void run() {
            QD_LogUtil.i("notifyAppOpen mirror on---start");
            if (!hadSendMirrorOn) {
                QD_LogUtil.i("notifyAppOpen mirror on---in");
                if (carToPhoneObject != null) {
                    assisApi.replyAppOpenStateToCar(carToPhoneObject, 0);
                } else {
                    QD_LogUtil.i("carToPhoneObject is null !!!");
                }
                hadSendMirrorOn = true;
            }

        }
    };
    public static final String ACTION_SURPPORT_START_USBA = "ACTION_SURPPORT_START_USBA";
    public static final String ACTION_SURPPORT_MAINRECEIVED = "ACTION_SURPPORT_MAINRECEIVED";
    public static final String ACTION_UPGRADERET_START_MAINA = "ACTION_UPGRADERET_START_MAINA";

    /**
     * Brings the main activity forward with the mirror extra, launches the requested package when
     * it is not this app, and sends the reply to the head unit one second later through
     * mirrorDelayRunnable.
     */
    private void startMainActByMirror() {
        hadSendMirrorOn = false;
        Intent i = new Intent(context, cls);
        i.setAction(ACTION_START_MIRROR);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        i.putExtra(KEY_START_MIRROR, true);
        context.startActivity(i);
        if (!pac.equals(mirrorPackageName)) {
            openApp(context, mirrorPackageName);
        }
        mirrorDelayHandler.postDelayed(mirrorDelayRunnable, 1000);
    }

    private void startMainAct() {
        // Brings up the activity class given to getInstance with the launcher category and the
        // reorder flags; FLAG_ACTIVITY_NEW_TASK is needed because a Service is starting the
        // activity.
        Intent i = new Intent(context, cls);
        QD_LogUtil.e("logwang cls.getCanonicalName():" + cls.getCanonicalName() + ",cls.getName():" + cls.getName() + ",cls.getPackage():" + cls.getPackage());
        i.setAction("android.intent.action.notify.startMainAct");
        i.addCategory("android.intent.category.LAUNCHER");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(i);
    }

    private boolean openApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for a package that has no launcher entry, and
        // startActivity(null) then throws; the catch turns that, or an empty package name, into
        // false.
        boolean f = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            f = true;
        } catch (Exception e) {

        }
        QD_LogUtil.i("openApp return " + f);
        return f;
    }

    public void openAppMirror() {
        // Uses a 500 ms delay instead of 1000 ms and leaves hadSendMirrorOn as it is, so if the
        // reply for the current open request has already gone out, the posted runnable sends
        // nothing.
        if (!TextUtils.isEmpty(pac)) {
            if (!pac.equals(mirrorPackageName)) {
                openApp(context, mirrorPackageName);
            }
        } else {
            if (!"com.neusoft.ssp.assistant".equals(mirrorPackageName)) {
                openApp(context, mirrorPackageName);
            }
        }
        mirrorDelayHandler.postDelayed(mirrorDelayRunnable, 500);
    }

    // ----------启动应用-E--------

    public boolean IsForeground(Context context) {
        // getRunningTasks is deprecated since API 21 and there returns only the caller's own
        // tasks, so on such devices the result reflects only whether this app's task is on top.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cpn.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void recovery(Context context) {
        // 获得当前手机的所有任务（任务列表的每一项是一个Task对象）
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at up to 20 tasks; for each one whose top activity belongs to this app, it moves
        // that task to the front and starts the main activity again, so two matching tasks mean
        // two launches.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(20);
        for (int i = 0; i < runningTasks.size(); i++) {
            QD_LogUtil.e("logwang context.getPackageName():" + context.getPackageName() + ",runningTasks,package:" + runningTasks.get(i).topActivity.getPackageName());
            if (context.getPackageName().equals(runningTasks.get(i).topActivity.getPackageName())) {
                ActivityManager.RunningTaskInfo baseActivity = runningTasks.get(i);
                manager.moveTaskToFront(baseActivity.id, ActivityManager.MOVE_TASK_WITH_HOME);
                Intent i1 = new Intent(context, cls);
                QD_LogUtil.e("logwang cls.getCanonicalName():" + cls.getCanonicalName() + ",cls.getName():" + cls.getName() + ",cls.getPackage():" + cls.getPackage());
                i1.setAction("android.intent.action.notify.startMainAct");
                i1.addCategory("android.intent.category.LAUNCHER");
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(i1);
            }
        }
    }

    private String linkFilePathSSPVER = "";
    private String linkFileNameSSPVER = "";
    private String linkFileMD5SSPVER = "";

    private void replayAppFileSSPVER(Object object, String appId, String filePath, String fileName, String md5) {
        // The path, name and MD5 are only logged; the request object must be a Hashtable, or the
        // cast throws ClassCastException.
        QD_LogUtil.i("appid==" + appId + "--path==" + filePath + "--name==" + fileName + "--md5==" + md5);
        getUpgradeFileByteToCar(filePath, fileName, (Hashtable<String, Object>) object, appId);
    }

    /**
     * Chunk size in kilobytes: 330 * 1024 = 337,920 bytes per read.
     */
    private int sizeMax = 330;// kb
    /**
     * Streams the file as Base64 chunks, each sent with status 0, the whole file length and the
     * chunk's byte count. A 700,000-byte file read in full blocks gives 337,920, 337,920 and
     * 24,160 bytes. A missing file sends one reply with status 1 and no data, and the method
     * returns true in every case.
     */
    private boolean getUpgradeFileByteToCar(String fPath, String uidPath,
                                            Hashtable<String, Object> object, String appId) {
        QD_LogUtil.i("start");
        File file = new File(fPath + "/" + uidPath);
        if (file.exists()) {
            InputStream input = null;
            try {
                input = new FileInputStream(file);
                byte[] b = new byte[sizeMax * 1024];
                int len = 0;
                String str = "";
                byte[] bb;
                int index = 0;
                while ((len = input.read(b, 0, sizeMax * 1024)) != -1) {
                    QD_LogUtil.i("linkssp start while time:" + System.currentTimeMillis());
                    // A short read, the last chunk or a partial read, is copied into an exact-size
                    // array so the Base64 text does not include stale bytes left in the buffer
                    // from the previous chunk.
                    if (len != 1024 * sizeMax) {
                        bb = new byte[len];
                        for (int m = 0; m < len; m++) {
                            bb[m] = b[m];
                        }
                        QD_LogUtil.i("xy NO_WRAP bb:" + bb);
                        str = Base64.encodeToString(bb, Base64.NO_WRAP);
                    } else {
                        QD_LogUtil.i("xy NO_WRAP b:" + b);
                        str = Base64.encodeToString(b, Base64.NO_WRAP);
                    }
                    QD_LogUtil.i("linkssp end while time:" + System.currentTimeMillis());

                    index++;
                    QD_LogUtil.i("linkssp loop:" + index);
                    upgradeApi.replyAppFileToCar(object, 0, appId,
                            (int) file.length(), len, uidPath, str);
                }
                QD_LogUtil.i("linkssp loop end:" + index);
                QD_LogUtil.i("linkssp end downfile time:" + System.currentTimeMillis());
                input.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            upgradeApi.replyAppFileToCar(object, 1, appId, 0, 0, uidPath, "");
        }
        return true;
    }

    private void hclinkConnect() {
        // Registers three groups of callbacks on the USB server: connect result, phone-and-car
        // copy or exit notices, and the hclink upgrade exchange. onSuccess sends the app version
        // before it sets linkstate to 0.
        scmanagerServer.connect(new ScmanagerServer.ConnectLisenter() {
            @Override
            public void onfail(String errormessage) {
                QD_LogUtil.i("SCService onfail" + errormessage);
                QD_AppAndGpsUseUtil.getCurrentTime(1);
                lmif.notifyDisconnect(0);
            }

            @Override
            public void onSuccess() {
                QD_LogUtil.i("SCService onsuccess");
                sendLinkVersion();
                linkstate = 0;
                lmif.notifyConnect(linkstate);
            }
        });

        scmanagerServer.setNotifyAdbCapy(new ScmanagerServer.ScmanagerServerNotifyAdbCopy() {
            @Override
            public void notifyPhoneAndCarAdbCopy(AdbCopy adbCopy) {
                QD_LogUtil.e("QD_LinkManager linkmanager scmanagerServer.setNotifyAdbCapy");
                lmif.notifyPhoneToCarAdbCopy(adbCopy);
            }

            @Override
            public void notifyPhontToCarExit(PhoneClickMirrOff phoneClickMirrOff) {
                QD_LogUtil.e("logfilewang QD_LinkManager notifyPhontToCarExit 收到了回调");
                QD_LogUtil.e("logfilewang QD_LinkManager notifyPhontToCarExit phoneClickMirrOff != null");
                QD_LinkManager.phoneClickMirrOff = phoneClickMirrOff;
            }
        });

        scmanagerServer.setUpdateCallBack(new ScmanagerServer.UpdateCallBackListener() {
            @Override
            public void onCarVersionAndType(String carVersion, String type, int isSleep, int isOldSSPVER) {
                QD_LogUtil.i("onCarVersionAndType 链路升级 carVersion==" + carVersion + "--type==" + type + "--isSleep==" + isSleep + "--isOldSSPVER==" + isOldSSPVER);
                isOldSSPVERhclink = isOldSSPVER == 0 ? true : false;
                QD_LogUtil.i("isOldSSPVERhclink==" + isOldSSPVERhclink);
                if (xmlsp != null) {
                    xmlsp.set(ISSLEEPKEY, "" + isSleep);
                }
                if (!TextUtils.isEmpty(type)) {

                    String[] strings = type.split(":");
                    if (strings != null) {
                        if (strings.length >= 2) {
                            if (strings.length == 3) { //兼容210M处理
                                type210M = strings[2];
                            }
                            VEHICLEFACTORYNAME = strings[0];
                            VEHICLETYPE = strings[1];
                            toTypeID(VEHICLEFACTORYNAME, VEHICLETYPE);
                        } else {
                            // 判断是否有旧厂家车型是长安车型
                            if (Arrays.asList(CHERYCARTYPE).contains(type)) {
                                toTypeID("CAQC", type);
                            } else {
                                toTypeID(type, type);
                            }
                        }

                        // toTypeID has just reset isAndroid from the database, so only non-Android
                        // head units are checked here; for an Android head unit this callback
                        // sends no upgrade result.
                        if (!isAndroid) {
                            String version = "";
                            String bigVersion = "";
                            if (carVersion != null) {
                                // A version like "X/Y" splits into version X and bigVersion Y; any
                                // other form, including one with two or more slashes, keeps the
                                // whole string as version and leaves bigVersion empty.
                                String[] versions = carVersion.split("/");
                                if (versions != null) {
                                    if (versions.length == 2) {
                                        version = versions[0];
                                        bigVersion = versions[1];
                                    } else {
                                        version = carVersion;
                                    }
                                }
                            }
                            if (isOldSSPVERhclink) {
                                QD_LogUtil.e("new add type type210M:" +type210M +",carVersion:" +carVersion +",standardVersion:" +standardVersion);
                                if (type210M.equals("210M")){
                                    QD_LogUtil.e("判断210M type 车机版本是否需要升级操作 carVersion.compareTo(standardVersion):" +carVersion.compareTo(standardVersion));
                                    // The full carVersion, including any "/" part, is compared
                                    // with standardVersion as text; a result of zero or more lets
                                    // the UI decide on the upgrade, and a lower version gets
                                    // result 5 right away.
                                    if (carVersion.compareTo(standardVersion) >= 0) {
                                        hclinkPrepareNotifyLinkUpgrade(bigVersion, version, VEHICLEFACTORYNAME, VEHICLETYPE);
                                    }else { // 不需要升级
                                        lmif.notifySendUpgradeRet(5);

                                        if (carVersion.equals("1609.1303")){
                                            QD_LogUtil.e("210M 1609.1303 版本号需要自己回复一个phoneready");
                                            try {
                                                // Any exception from this extra reply is only
                                                // logged, so the result 5 sent above still stands.
                                                assisApi.replyPhoneReady();
                                            }catch (Exception e){
                                                QD_LogUtil.e("210M 1609.1303 版本号需要自己回复一个phoneready exception:" +e.toString());
                                            }

                                        }

                                    }

                                }else {
                                    hclinkPrepareNotifyLinkUpgrade(bigVersion, version, VEHICLEFACTORYNAME, VEHICLETYPE);
                                }

                            } else {
                                lmif.notifySendUpgradeRet(5);
                            }
                        }
                    } else {
                        QD_LogUtil.i("String[] is Emity !!!");
                        lmif.notifySendUpgradeRet(5);
                    }
                } else {
                    QD_LogUtil.i("carType is Emity !!!");
                    lmif.notifySendUpgradeRet(5);
                }
            }


            //车机发起hclink升级通知
            @Override
            public void onStartSendPacakage() {
                // Sends the package path and MD5 that the non-Android branch of replyLinkUpgrade
                // stored. Only a progress value of exactly 1 is reported to the UI (as 0); a final
                // result of 1 reports 1, and any other result reports 2.
                QD_LogUtil.i("onStartSendPacakage 链路升级 linkFilePath==" + linkFilePath + "--linkFileMD5==" + linkFileMD5);
                scmanagerServer.sendAppPackageToVehicle(linkFilePath,
                        linkFileMD5, new ScmanagerServer.SendAppPackageCallback() {
                            @Override
                            public void onSendAppPackageProgress(int currentProgress) {
                                QD_LogUtil.i("applink 升级进度 : --- " + currentProgress);
                                if (currentProgress == 1) {
                                    lmif.notifyPhoneToCarSendPackageResult(0);
                                }
                            }

                            @Override
                            public void onSendAppPackageResult(int sendResult) {
                                QD_LogUtil.i("applink 升级结果 : --- " + sendResult);
                                if (sendResult == 1) {  //成功
                                    lmif.notifyPhoneToCarSendPackageResult(1);
                                } else {          //失败
                                    lmif.notifyPhoneToCarSendPackageResult(2);
                                }
                            }
                        });
            }

            @Override
            public void onSendCarUpgradeResponse() {
                // Records the request before checking the binding: when AIDL is not bound yet,
                // hasPhoneReadyRequest stays true, and onAidlServiceConnected sends the
                // phone-ready reply later.
                QD_LogUtil.i("onSendCarUpgradeResponse 链路升级" + isAidlBind);
                hasPhoneReadyRequest = true;
                if (isAidlBind) {
                    QD_LogUtil.i("onSendCarUpgradeResponse sendPhoneReady");
                    assisApi.replyPhoneReady();
                }
            }
        });
    }

    //设置升级标志
    public void replyLinkUpgrade(String carVersion, String apkFilePath,
                                 String apkFileName, String gitVersion, String fileMD5) {
        // The MD5 is trimmed and the version prefix stripped first. The old hclink with an Android
        // head unit answers replyNeedUpgrade (0 upgrade, 1 not) and keeps the APK parts for
        // notifyAppFileToCar. A non-Android head unit gets notifySendUpgradeRet (1 or 5) and keeps
        // the joined path for onStartSendPacakage. The newer hclink goes to the SSP path only when
        // isSSPVER is set.
        QD_LogUtil.i("carVersion==" + carVersion + "--path==" + apkFilePath + "--name==" + apkFileName + "--version==" + gitVersion + "--md5==" + fileMD5);
        QD_LogUtil.i("isAndroid==" + isAndroid);
        String md5 = getStringTrim(fileMD5);
        gitVersion = deleteSurplus(gitVersion);
        if (isOldSSPVERhclink) { //旧版 hclink
            if (isAndroid) {
                int state = 1;
                // The Android branch does not require an MD5, while the non-Android branch and the
                // SSP path do; when a field is missing or the file is absent, the result is the
                // no-upgrade code.
                if (!TextUtils.isEmpty(carVersion) && !TextUtils.isEmpty(gitVersion)
                        && !TextUtils.isEmpty(apkFilePath)
                        && !TextUtils.isEmpty(apkFileName)
                        && new File(apkFilePath + "/" + apkFileName)
                        .exists()) {
                    // A negative comparison, meaning the head unit's version is below the package
                    // version, selects the upgrade; the stored paths are replaced only in that
                    // case, so values from an earlier upgrade stay otherwise.
                    if (MPhoneUtil.compareVersionName(carVersion, gitVersion) < 0) {
                        // 要升级
                        state = 0;
                        linkAPKFilePath = apkFilePath;
                        linkAPKFileName = apkFileName;
                        linkAPKFileMD5 = md5;
                    } else {
                        // 不需要
                        state = 1;
                    }
                    // 包错误
                } else {
                    state = 1;
                }
                QD_LogUtil.i("up==" + state);
                assisApi.replyNeedUpgrade(state);
            } else {
                // 5 is the no-upgrade or failure value here, and 1 is the upgrade value; these are
                // the same codes onCarVersionAndType passes to notifySendUpgradeRet.
                int state = 5;
                if (!TextUtils.isEmpty(carVersion) && !TextUtils.isEmpty(apkFilePath)
                        && !TextUtils.isEmpty(apkFileName)
                        && !TextUtils.isEmpty(gitVersion)
                        && !TextUtils.isEmpty(md5)
                        && new File(apkFilePath + "/" + apkFileName)
                        .exists()) {
                    if (MPhoneUtil.compareVersionName(carVersion, gitVersion) < 0) {
                        // 要升级
                        state = 1;
                        linkFilePath = apkFilePath + "/" + apkFileName;
                        linkFileMD5 = md5;
                    } else {// 不需要升级
                        state = 5;
                    }
                } else {// 失败
                    state = 5;
                }
                lmif.notifySendUpgradeRet(state);
            }
        } else if (isSSPVER) {
            replyUpgpkgCompletedSSPVER(carVersion, apkFilePath, apkFileName, gitVersion, md5);
        }
    }

    private String linkFilePath = "";
    private String linkFileMD5 = "";

    private String linkAPKFilePath = "";
    private String linkAPKFileName = "";
    private String linkAPKFileMD5 = "";

    // 需要升级时通知升级包已就绪
    private void replyUpgpkgCompletedSSPVER(String carVersion, String apkFilePath,
                                            String apkFileName, String gitVersion, String fileMD5) {
        // Replies only when an upgrade is needed; otherwise it stays silent and keeps the earlier
        // SSP file fields, which upgradeListener.notifyAppFileToCar reads when the head unit asks
        // for the file.
        boolean up = false;
        QD_LogUtil.i("carVersion==" + carVersion + "--path==" + apkFilePath + "--name=="
                + apkFileName + "--version==" + gitVersion + "--md5==" + fileMD5);
        String md5 = getStringTrim(fileMD5);
        gitVersion = deleteSurplus(gitVersion);
        if (!TextUtils.isEmpty(carVersion) && !TextUtils.isEmpty(apkFilePath)
                && !TextUtils.isEmpty(apkFileName) && !TextUtils.isEmpty(gitVersion)
                && !TextUtils.isEmpty(md5)
                && new File(apkFilePath + "/" + apkFileName).exists()) {
            if (MPhoneUtil.compareVersionName(carVersion, gitVersion) < 0) {
                // 要升级
                up = true;
                linkFilePathSSPVER = apkFilePath;
                linkFileNameSSPVER = apkFileName;
                linkFileMD5SSPVER = md5;
            }
        }
        if (up && upgradeApi != null) {
            upgradeApi.replyUpg_pkg_completed(gitVersion, md5);
        }
    }

    private String getStringTrim(String string) {
        // Returns "" for null or empty input, so callers can pass the result straight to TextUtils
        // checks and replies without testing for null.
        return TextUtils.isEmpty(string) ? "" : string.trim();
    }

    public static String deleteSurplus(String gitVersion) {
        // Strips the literal prefix "2.00000." only when the version is longer than the prefix:
        // "2.00000.1908.01" becomes "1908.01", while "2.00000." alone, any other text and null
        // come back unchanged.
        QD_LogUtil.i(gitVersion);
        String string = gitVersion;
        if (!TextUtils.isEmpty(gitVersion)) {
            String str = "2.00000.";
            int len = str.length();
            int length = gitVersion.length();
            if (length > len) {
                String substring = gitVersion.substring(0, len);
                if (str.equals(substring)) {
                    string = gitVersion
                            .substring(len, length);
                }
            }
        }
        QD_LogUtil.i("return " + string);
        return string;
    }

    /**
     * 期望升级结果
     */
    public void replyUpgradeRet(int sucTag) {
        // Forwards the upgrade result to the head unit only while the USB server exists; otherwise
        // the call is ignored.
        QD_LogUtil.i("replyUpgradeRet ret==" + sucTag);
        if (scmanagerServer != null) {
            scmanagerServer.notifyVehicleUpgrade(sucTag);
        }
    }

    /**
     * 回复H264是否支持
     */
    public void replyH264Support(boolean sucTag) {
        QD_LogUtil.i("replyH264Support start ret==" + sucTag);
        // Sent only on a Wi-Fi link (linkstate 1) and only after the H264 service is bound; on
        // USB, or before binding, nothing is sent.
        if (linkstate == 1) {// wifi
            QD_LogUtil.i("replyH264Support wifi");
            if (h264Service != null) {
                h264Service.replayWifiH264_SUPPORT_RSP(sucTag ? 1 : 0);
            }
        }
        QD_LogUtil.i("replyH264Support end");
    }

    /**
     * hclink连接关闭回复
     */
    public void replyPhoneToCarExitWifi() {
        QD_LogUtil.e("logudpwang QdriveConnService. replyPhoneToCarExitWifi()");
        // Does nothing until assApi has been created by initLink or preparePort.
        if (assApi != null) {
            QD_LogUtil.e("logudpwang QdriveConnService. replyPhoneToCarExitWifi() assApi != null");
            assApi.replyPhoneToCarExit();
        }
    }

    private boolean isBigDifferent(String carVersion) {
        // Parses the major version as an integer. Equal to LINKVERSION gives false. A different
        // value gives true and sets intbd to 1 when the head unit's major is higher and to 0 when
        // it is lower: with LINKVERSION 1, "2" gives true/1 and "0" gives true/0. Empty or
        // non-numeric input gives false and leaves intbd unchanged.
        QD_LogUtil.i("isBigDifferent carVersion==" + carVersion);
        boolean isBig = false;
        if (!TextUtils.isEmpty(carVersion)) {
            try {
                int big = Integer.parseInt(carVersion);
                QD_LogUtil.i("LINKVERSION==" + LINKVERSION + " big==" + big);
                if (LINKVERSION == big) {
                    isBig = false;
                    QD_LogUtil.i("is equle !!!");
                } else {
                    isBig = true;
                    intbd = LINKVERSION <= big ? 1 : 0;
                    QD_LogUtil.i("intbd==" + intbd);
                }
            } catch (NumberFormatException e) {
                isBig = false;
                e.printStackTrace();
            }
        }
        QD_LogUtil.i("isBigDifferent return==" + isBig + " intbd==" + intbd);
        return isBig;
    }

    /**
     * Output of isBigDifferent that persists between calls; prepareNotifyLinkUpgrade reads it
     * right after a true result.
     */
    private int intbd = 0;

    private void hclinkPrepareNotifyLinkUpgrade(String big, String carVer, String factory, String type) {
        // The major version is only logged; the UI receives the head-unit version, factory and
        // type.
        QD_LogUtil.i("bigVersion==" + big + "carVersion==" + carVer + "--carfac=="
                + factory + "--carType==" + type);
        lmif.notifyLinkUpgrade(carVer, factory, type);
    }

    private void prepareNotifyLinkUpgrade(String big, String carVer, String factory, String type) {
        // A major-version mismatch sends a forced-upgrade reply with intbd and reports it to the
        // UI; otherwise the UI gets the normal upgrade check.
        QD_LogUtil.i("bigVersion==" + big + "carVersion==" + carVer + "--carfac=="
                + factory + "--carType==" + type);
        if (isBigDifferent(big)) {
            QD_LogUtil.i("isBigDifferent intbd==" + intbd + "--isAndroid==" + isAndroid);
            if (upgradeApi != null) {
                upgradeApi.replyForce_Upgrade(intbd);
            }
            lmif.notifyBigDifferent(intbd);
        } else {
            lmif.notifyLinkUpgrade(carVer, factory, type);
        }
    }

    /**
     * 安装SSP升级包下载成功
     */
    public void replayDownloadOK(String carVersion, String filePath,
                                 String fileName, String version, String fileMD5) {
        // Goes straight to the SSP upgrade path without checking isOldSSPVERhclink or isSSPVER.
        QD_LogUtil.i("carVersion==" + carVersion + "--path==" + filePath
                + "--name==" + fileName + "--version==" + version + "--md5=="
                + fileMD5);
        replyUpgpkgCompletedSSPVER(carVersion, filePath, fileName, version, fileMD5);
    }

    // -------------------域控制器回复客户端 S----------------
    /**
     * 回复AppInfoList
     */
    public void replyAppList(Object obj, List<AppInfoItem> items) {
        // Applies the manufacturer filter, keeps the result in toCarList for later deleteChangeApp
        // lookups, and replies in the variant of the pending request. With no list mode set,
        // nothing is sent, but the server-control thread still starts.
        QD_LogUtil.i(items.toString());
        if (isGeely) {
            QD_LogUtil.i("isGeely");
            items = setGeelyMirror(items);
        }else if (isBJEV) {
            QD_LogUtil.i("isBJEV");
            items = setBJEVMirror(items);
        }else if (isBAICYX) {
            QD_LogUtil.i("isBAICYX");
            items = setBAICYXMirror(items);
        }
        toCarList = items;
        if (isAppList) {
            assisApi.replyAppList(obj, 0, items);
        } else if (isNewAppList) {
            assisApi.replyNewAppList(obj, 0, items);
        } else if (isCarInfoAppList) {
            assisApi.replyCarInfoAppList(obj, 0, items);
        }
        QD_ServerControlUtil.getInstance(context, qdlm).startServerControlTread();
    }

    /**
     * Changes and returns the same list. It drops type-1 entries except two map applications
     * matched by package id or display name, then adds a fixed mirror entry of type 3. The index
     * steps back after each removal so the element that shifts into slot i is checked too.
     */
    private List<AppInfoItem> setGeelyMirror(List<AppInfoItem> items) {

        for (int i = 0; i < items.size(); i++) {

            AppInfoItem appInfoItem = items.get(i);
            if (1 == appInfoItem.typeSspOrMl) {
                if ("com.autonavi.minimap".equalsIgnoreCase(appInfoItem.appId) || "高德地图".equals(appInfoItem.appName) ||
                        "com.baidu.BaiduMap".equalsIgnoreCase(appInfoItem.appId) || "百度地图".equals(appInfoItem.appName)) {

                } else {
                    items.remove(i);
                    i--;
                }
            }
        }

        AppInfoItem appInfoItem = new AppInfoItem();
        appInfoItem.typeSspOrMl = 3;
        appInfoItem.exeFileName = "mirror.apk";
        appInfoItem.version = "1.0.0";
        appInfoItem.appId = "com.neusoft.ssp.botai.mirror";
        appInfoItem.appName = "手机镜像";
        items.add(appInfoItem);
        return items;
    }

    private List<AppInfoItem> setBJEVMirror(List<AppInfoItem> items) {

        // Builds a new list, leaving the input unchanged: two fixed type-0 entries first, then the
        // input's type-0 items in order; all other types are dropped, and an input item with one
        // of the same ids appears twice.
        List<AppInfoItem> newItems = new ArrayList<AppInfoItem>();

        AppInfoItem appCalendar = new AppInfoItem();
        appCalendar.typeSspOrMl = 0;
        appCalendar.appName = "日历";
        appCalendar.appId = "com.neusoft.ssp.bjev.car.calendar";
        appCalendar.exeFileName = "BJEVCalendar.apk";
        appCalendar.version = "1.0.0";
        newItems.add(appCalendar);

        AppInfoItem appMessage = new AppInfoItem();
        appMessage.typeSspOrMl = 0;
        appMessage.appName = "短信";
        appMessage.appId = "com.neusoft.ssp.bjev.car.BJEVMessage";
        appMessage.exeFileName = "BJEVMessage.apk";
        appMessage.version = "1.0.0";
        newItems.add(appMessage);

        for (int i = 0; i < items.size(); i++) {
            AppInfoItem appInfoItem = items.get(i);
            if (0 == appInfoItem.typeSspOrMl) {
                newItems.add(appInfoItem);
            }
        }

        return newItems;
    }

    private List<AppInfoItem> setBAICYXMirror(List<AppInfoItem> items) {

        // Builds a new list with only the type-0 items, in their original order; the input list is
        // left unchanged.
        List<AppInfoItem> newItems = new ArrayList<AppInfoItem>();

        for (int i = 0; i < items.size(); i++) {
            AppInfoItem appInfoItem = items.get(i);
            if (0 == appInfoItem.typeSspOrMl) {
                newItems.add(appInfoItem);
            }
        }

        return newItems;
    }

    /**
     * 回复Icon Bitmap
     */
    public void replayAppIconByIDList(Object obj, List<String> appIDList,
                                      Map<String, Bitmap> bitmapMap) {
        // Icons are matched to appIDList by position; a missing bitmap or an icon that is too
        // large after compression becomes "" in its slot, so both lists stay the same length.
        QD_LogUtil.i(bitmapMap.toString());
        List<String> iconBeanList = new ArrayList<String>();
        for (String appID : appIDList) {
            iconBeanList.add(bitmapToString(bitmapMap.get(appID)));
        }
        assisApi.replyAppIconToCar(obj, 0, appIDList, iconBeanList);
    }

    /**
     * 回复Icon Bitmap String
     */
    public void replayAppIconByID(Object obj, String appID, Bitmap iconBitmap) {
        QD_LogUtil.i(appID);
        // A null bitmap or one that is too large is sent as an empty string, not skipped.
        String iconString = bitmapToString(iconBitmap);
        assisApi.replyAppIconToCar(obj, 0, appID, iconString);
    }

    /**
     * 根据appid获取应用信息
     */
    public void replayAppFile(Object obj, String appId, String filePath,
                              String fileName, String fileMD5) {
        // When an MD5 is given, it is sent trimmed before the file itself; the chunked transfer is
        // then done by assisToolApi, which also gets the UI callback.
        QD_LogUtil.i("appid==" + appId + "--path==" + filePath + "--name==" + fileName
                + "--md5==" + fileMD5);
        Hashtable<String, Object> object = (Hashtable<String, Object>) obj;
        if (!TextUtils.isEmpty(fileMD5)) {
            QD_LogUtil.i("sendmd5==" + fileMD5);
            assisApi.replySUBAPPPKGMD5ToCar("", appId, getStringTrim(fileMD5));
        }
        assisToolApi.getFileByteToCar(filePath, fileName, object, appId, assisApi, lmif);
    }

    public void openVR() {
        QD_LogUtil.i("openVR");
        // VR starts at 0 and nothing in this class resets it, so once openVR runs, every later
        // notifyVRSwitch answers 1.
        VR = 1;
    }
    private int VR = 0;

    /**
     * 获取Scmanager连接对象
     */
    public ScmanagerServer getScmanagerServer() {
        QD_LogUtil.i("getScmanagerServer");
        return scmanagerServer;
    }

    public static String getVersion() {
        // Builds JSON from four version strings; a HashMap does not keep key order, so the field
        // order in the output can vary.
        String json = "";
        Map<String, String> map = new HashMap<String, String>();
        String hclinkVersion = HCLink.getVersion();
        String assis2Version = AssisApi.getVersion();
        String ssplVersion = SSPLibContant.getSSPLibVersion();
        map.put("managerVersion", VERSION);
        map.put("hclinkVersion", hclinkVersion);
        map.put("assis2Version", assis2Version);
        map.put("ssplibVersion", ssplVersion);
        Gson gG = new Gson();
        json = gG.toJson(map);
        QD_LogUtil.i(json);
        return json;
    }

    /**
     * bitmap转成base64
     */
    private int iconSizeMax = 50 * 1024;

    /**
     * Scales the icon to 80x80 and encodes it as PNG, where the quality argument has no effect.
     * The bytes are Base64-encoded only if they fit within 50 * 1024 = 51,200; a larger result, or
     * an IOException, returns "".
     */
    private String bitmapToString(Bitmap icon) {
        if (icon == null) {
            return "";
        }
        icon = zoomImage(icon, 80.0, 80.0);
        String res = "";
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 80, baos);
            baos.flush();
            byte[] bites = baos.toByteArray();// 转为byte数组
            baos.close();

            QD_LogUtil.i("50 * 1024icon size:" + bites.length);
            if (bites.length <= iconSizeMax) {
                res = Base64.encodeToString(bites, Base64.NO_WRAP);
                QD_LogUtil.i("base64");
            } else {
                QD_LogUtil.i("big not base64");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: 160x120 uses factors 0.5
     * and about 0.667, and both become 80x80.
     */
    private Bitmap zoomImage(Bitmap bgImage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgImage.getWidth();
        float height = bgImage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgImage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    // AIDL通道
    public ASSISTANT_QDRIVE_RequestListener listener = new ASSISTANT_QDRIVE_RequestListener() {

        /**
         * 车机上报车机信息
         */
        @Override
        public void notifyHUINFO(String carversion, String carfactory,
                                 String cartype, String htype, String extra) {
            // Main handshake entry for head-unit information. It splits the version, records the
            // head unit with the usage collector, resolves names through the database, detects the
            // SSP and Android platform, sends the manufacturer-specific init reply, starts the
            // upgrade check, optionally starts legal-app watching, and begins usage and GPS
            // collection on a new thread.
            QD_LogUtil.i("notifyHUINFO carversion==" + carversion + "--carfactory=="
                    + carfactory + "--cartype==" + cartype + "--HUtype==" + htype
                    + "--extar==" + extra);
            nohuinfo = false;
            String carVersion0 = "";
            String carVersion1 = "";
            // "X/Y" splits into carVersion0 X and carVersion1 Y; any other shape keeps the whole
            // string in carVersion0 and leaves carVersion1 empty.
            if (carversion != null) {
                String[] strings = carversion.split("/");
                if (strings != null) {
                    if (strings.length == 2) {
                        carVersion0 = strings[0];
                        carVersion1 = strings[1];
                    } else {
                        carVersion0 = carversion;
                    }
                }
            }
            QD_LogUtil.i("carVersion0="+ carVersion0+" carVersion1="+ carVersion1);
            // 反馈APP系统信息
            QD_AppAndGpsUseUtil appAndGpsUseUtil = QD_AppAndGpsUseUtil.getInstance(context);
            if (appAndGpsUseUtil != null) {
                appAndGpsUseUtil.setHUINFO(carVersion0, carfactory, cartype, htype, extra);
            }
            // toType resets isAndroid and fills fac and type from the database. The shared vehicle
            // names change only when both resolved values are non-empty, so a failed lookup keeps
            // the earlier names.
            toType(carfactory, cartype, htype);
            QD_LogUtil.i("fac:" + fac + " type:" + type);
            if (!TextUtils.isEmpty(fac) && !TextUtils.isEmpty(type)) {
                VEHICLEFACTORYNAME = fac;
                VEHICLETYPE = type;
            }
            lmif.notifyHuInfo(carVersion0, fac, type, carfactory, cartype, htype,
                    extra);
            isSSPVER = isSSP_Ver(extra);
            // Runs only when the database did not already mark the head unit as Android. optInt
            // returns 0 for a missing key, so an extra JSON without "platform" counts as Android
            // unless the cartype is "210"; invalid JSON leaves the flag unchanged.
            if (!isSSPVER && !isAndroid) {
                int platform = 0;
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    platform = jsonObject.optInt("platform");
                    QD_LogUtil.i("platform: " + platform);
                    if (platform == 0) {
                        isAndroid = true;
                    }
                    if ("210".equals(cartype)) {
                        isAndroid = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QD_LogUtil.i("platform JSONException: " + e);
                }
            }
            // Each branch sets all three manufacturer flags and sends exactly one init reply. Only
            // the non-excluded types of the first factory get the distinct init reply and turn on
            // the list filter in replyAppList.
            if ("Geely".equalsIgnoreCase(fac)) {
                QD_LogUtil.i("notifyHUINFO is Geely");
                if ("KC2_DR".equals(type)) {
                    QD_LogUtil.i("notifyHUINFO is Geely KC2_DR !!!");
                    isGeely = false;
                    isBJEV = false;
                    isBAICYX = false;
                    // 模糊设备初始化回复
                    assisApi.replyPhoneInitOk();
                } else {
                    isBJEV = false;
                    isBAICYX = false;
                    if ("NL3I_BT".equalsIgnoreCase(type)) {
                        QD_LogUtil.i("notifyHUINFO is NL3I_BT !!!");
                        isGeely = false;
                    } else {
                        isGeely = true;
                        // 模糊设备初始化回复
                        assisApi.replyPhoneInitOkGeely();
                    }
                }

            } else if ("BJEV".equalsIgnoreCase(fac)) {
                QD_LogUtil.i("notifyHUINFO is BJEV");
                isGeely = false;
                isBJEV = true;
                isBAICYX = false;
                // 模糊设备初始化回复
                assisApi.replyPhoneInitOk();

            } else if ("BAICYX".equalsIgnoreCase(fac)) {
                QD_LogUtil.i("notifyHUINFO is BAICYX");
                isGeely = false;
                isBJEV = false;
                isBAICYX = true;
                // 模糊设备初始化回复
                assisApi.replyPhoneInitOk();

            } else {
                isGeely = false;
                isBJEV = false;
                isBAICYX = false;
                // 模糊设备初始化回复
                assisApi.replyPhoneInitOk();
            }
            // The head unit's version against the link package the app holds (notifyLinkUpgrade,
            // answered through replyLinkUpgrade).
            prepareNotifyLinkUpgrade(carVersion1, carVersion0, VEHICLEFACTORYNAME, VEHICLETYPE);

            // When the extra JSON sets legal_app_watch to 1, the allowed packages come from the
            // database row's extra JSON, and the once-a-second foreground check starts.
            if (isLegal(extra)) {
                legalappList = getLegalList(carfactory, cartype, htype);
                AppStateTopOrBackground();
            }

            new Thread() {
                @Override
                public void run() {
                    // 开始收集APP使用信息 、GPS
                    QD_AppAndGpsUseUtil.linkStart();
                }
            }.start();
        }

        @Override
        public void notifyPlayform(Object arg0, String carFac, String carType, String platform) {
            QD_LogUtil.i("notifyPlayform---" + carFac + "---" + carType + "---" + platform + "---");
            if (nohuinfo) {
                String carFac0 = carFac;
                String carType0 = carType;
                if (TextUtils.isEmpty(carType)) {
                    QD_LogUtil.i("carType is empty !!!");
                    if (Arrays.asList(CHERYCARTYPE).contains(carFac)) {
                        carFac0 = "CAQC";
                        carType0 = carFac;
                    }
                }
                QD_LogUtil.i("carFac==" + carFac0 + "---carType==" + carType0);
                VEHICLEFACTORYNAME = carFac0;
                VEHICLETYPE = carType0;
                toTypeID(carFac0, carType0);
                QD_LogUtil.i("facID==" + facID + "--carTypeID==" + typeID + "--huID=="
                        + huID);
                // 反馈APP系统信息
                QD_AppAndGpsUseUtil appAndGpsUseUtil = QD_AppAndGpsUseUtil.getInstance(context);
                if (appAndGpsUseUtil != null) {
                    appAndGpsUseUtil.setHUINFO("", facID, typeID, huID, "");
                }
                lmif.notifyHuInfo("", carFac0, carType0, facID, typeID, huID, "");
                if ("Geely".equalsIgnoreCase(carFac0)) {
                    QD_LogUtil.i("notifyPlayform is Geely");
                    if ("KC2_DR".equals(type)) {
                        QD_LogUtil.i("notifyPlayform is Geely KC2_DR !!!");
                        isGeely = false;
                        isBJEV = false;
                        isBAICYX = false;
                        assisApi.replyPhoneInitOk();
                    } else {
                        isGeely = true;
                        isBJEV = false;
                        // 模糊设备初始化回复
                        assisApi.replyPhoneInitOkGeely();
                    }
                } else if ("BJEV".equalsIgnoreCase(carFac0)) {
                    QD_LogUtil.i("notifyPlayform is BJEV");
                    isGeely = false;
                    isBJEV = true;
                    // 模糊设备初始化回复
                    assisApi.replyPhoneInitOk();

                } else {
                    isGeely = false;
                    isBJEV = false;
                    // 模糊设备初始化回复
                    assisApi.replyPhoneInitOk();
                }
            }
        }

        @Override
        public void notifyAppInfoList(Object arg0) {
            // Marks the plain list mode so that replyAppList and the change notices use the
            // matching reply variant.
            isAppList = true;
            isNewAppList = false;
            isCarInfoAppList = false;
            notifList(arg0);
        }

        @Override
        public void notifyNewAppInfoList(Object arg0) {
            isAppList = false;
            isNewAppList = true;
            isCarInfoAppList = false;
            notifList(arg0);
        }

        @Override
        public void notifyAppCarInfoList(Object arg0) {
            isAppList = false;
            isNewAppList = false;
            isCarInfoAppList = true;
            notifList(arg0);
        }

        @Override
        public void notifyAppIconToCar(Object arg0) {
            // A request carrying "appIdList" is a batch icon request; any other request is treated
            // as a single-icon request, and its "appId" value may be null.
            QD_LogUtil.i(arg0.toString());
            @SuppressWarnings("unchecked")
            Hashtable<String, Object> object = (Hashtable<String, Object>) arg0;
            List<String> list = new ArrayList<String>();
            if (object.containsKey("appIdList")) {
                list = (List<String>) object.get("appIdList");
                lmif.notifyAppIconByIDList(arg0, list);
            } else {
                String appId = (String) object.get("appId");
                lmif.notifyAppIconByID(arg0, appId);
            }

        }

        @SuppressWarnings("unchecked")
        @Override
        public void notifyAppFileToCar(Object arg0) {
            // The six assistant app ids are answered from the link APK that the Android branch of
            // replyLinkUpgrade stored; if that never ran, the stored path, name and MD5 are empty
            // strings. All other ids go to the UI.
            QD_LogUtil.i(arg0.toString());
            String appId = (String) ((Hashtable<String, Object>) arg0).get("appId");
            QD_LogUtil.i("appId==" + appId);
            if ("com.neusoft.ssp.ca.car.assistant".equals(appId)
                    || "com.neusoft.ssp.faw.j6p.car.assistant"
                    .equals(appId)
                    || "com.neusoft.ssp.cba.f70.car.assistant"
                    .equals(appId)
                    || "com.neusoft.ssp.bjev.car.assistant"
                    .equals(appId)
                    || "com.neusoft.ssp.baicyx.c30h.car.assistant"
                    .equals(appId)
                    || "com.neusoft.ssp.ces.c4.car.assistant"
                    .equals(appId)) {
                replayAppFile(arg0, appId, linkAPKFilePath, linkAPKFileName,
                        linkAPKFileMD5);
            } else {
                lmif.notifyAppFile(arg0, appId);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void notifyAppOpen(Object arg0) {
            // The request object is kept so the delayed mirror-on reply can answer it, and its
            // appId becomes the package to launch.
            QD_LogUtil.i(arg0.toString());
            carToPhoneObject = arg0;
            String appid = (String) ((Hashtable<String, Object>) arg0).get("appId");
            mirrorPackageName = appid;
            startMainActByMirror();
            lmif.notifyAppOpenForJ6(appid);
        }


        //app退出回调
        @Override
        public void notifyAppMlinkClose(Object arg0) {
            QD_LogUtil.i(arg0.toString());
            // When the head unit closes an app, the screen-control service and the legal-app
            // polling stop.
            stopScreenService();
        }

        @Override
        public void notifyMIRROR_QDRIVE(Object arg0, int ret) {
            QD_LogUtil.i("" + ret);
            // Brings the main activity forward before the UI is told the mirror result.
            startMainAct();
            lmif.notifyMirrorFragment(ret);
        }

        @Override
        public void notifyConnectExit(Object arg0) {
            // A USB link ends fully, a Wi-Fi link only re-arms the accept, and with no link state
            // the manager stops and then calls connectAccept on this same instance, which qdlm no
            // longer points to.
            QD_LogUtil.i(arg0.toString() + linkstate);
            if (linkstate == 0) {
                // 结束连接
                stopLink();
            } else if (1 == linkstate) {
                connectAccept();
            } else {
                stopLink();
                connectAccept();
            }
        }

        @Override
        public void notifyConnectBack(Object arg0) {
            QD_LogUtil.i(arg0.toString());
        }

        @Override
        public void notifyConnectQuit(Object arg0) {
            QD_LogUtil.i(arg0.toString());
        }

        @Override
        public void notifyBTDisconnect(Object arg0) {
            QD_LogUtil.i(arg0.toString());
        }

        @Override
        public void notifyWifiAddress(Object arg0) {
            QD_LogUtil.i(arg0.toString());
        }

        @Override
        public void notifyAuth(String activationcode, String factory,
                               String type, String host, String testcode) {
            // The activation check uses the shared vehicle names for the download API, while the
            // request carries the factory and type from the message; success, failure and
            // exception map to reply codes 0, 1 and 2.
            QD_LogUtil.i("code==" + activationcode + "--factory==" + factory
                    + "--type==" + type + "---hu==" + host + "--testcode==" + testcode
                    + "--");
            QD_LogUtil.i("VEHICLEFACTORYNAME==" + VEHICLEFACTORYNAME
                    + "--VEHICLETYPE==" + VEHICLETYPE);
            DownLoadApi downLoadApi = new DownLoadApi(VEHICLEFACTORYNAME,
                    VEHICLETYPE);
            WhetherActivationTemp whetherActivationTemp = new WhetherActivationTemp();
            String imei = getIMEI(context);
            whetherActivationTemp.setActivationCode(activationcode);
            whetherActivationTemp.setIMEI(imei);
            whetherActivationTemp.setHost(host);
            whetherActivationTemp.setTestCode(testcode);
            whetherActivationTemp.setVehicletypeName(type);
            whetherActivationTemp.setVehiclefactoryName(factory);
            try {
                downLoadApi.WhetherActivation(whetherActivationTemp,
                        new RefListener() {

                            @Override
                            public void onSuccess(String arg0) {
                                assisApi.replyAuth(0);// 0成功 1失败 2服务异常
                            }

                            @Override
                            public void onFailure(String arg0) {
                                assisApi.replyAuth(1);
                            }

                            @Override
                            public void onException(String arg0) {
                                assisApi.replyAuth(2);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void notifyPhoneData() {
            QD_LogUtil.i("notifyPhoneData");
            // Formats the current time, then splits on the single space in the pattern, giving the
            // day part and the time part; the length checks keep missing parts empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");
            Date currentTime = new Date();
            String currentTimeStr = sdf.format(currentTime);
            QD_LogUtil.i(currentTimeStr);
            String[] strings = currentTimeStr.split(" ");
            String dayString = "";
            String timeString = "";
            if (strings.length > 0) {
                dayString = strings[0];
            }
            if (strings.length > 1) {
                timeString = strings[1];
            }

            assisApi.replyPhoneData(1, dayString, timeString);
        }

        @Override
        public void notifySSPHome(Object arg0) {
            QD_LogUtil.i(arg0.toString());
            startMainAct();
        }

        @Override
        public void notifyVRSwitch(Object obj) {
            QD_LogUtil.i(obj.toString());
            assisApi.replyVRSwitch(VR);
        }

        @Override
        public void notifyVEHICLEINFO(Object arg0) {
            QD_LogUtil.i(arg0.toString());
        }

        @Override
        public void notifyUploadLogfilesReady(Object arg0, String arg1,
                                              String arg2, int arg3) {
            QD_LogUtil.i(arg0.toString());
        }

        @Override
        public void notifyUploadLogfilesRsp(Object arg0, String arg1, int arg2,
                                            int arg3, String arg4) {
            QD_LogUtil.i(arg0.toString());
        }

        @Override
        public void notifySPINFO_REQ(Object obj) {
            // When the permission is missing, imei stays null, and string concatenation sends it
            // as "null|".
            QD_LogUtil.i(obj.toString());
            String version = getVersion(context);
            String sdkint = Build.VERSION.SDK_INT + "";
            String model = Build.MODEL;
            String imei = null;
            try {
                imei = getIMEI(context);
            } catch (SecurityException e) {
                QD_LogUtil.i("getDeviceId Exception==" + e.toString());
            }
            QD_LogUtil.i("version==" + version + "--sdkint==" + sdkint + "--model==" + model
                    + "--imei==" + imei);
            if (assisApi != null) {
                assisApi.replySPINFO_RSP(obj, version, sdkint, model, imei +"|");
            }
        }

        @Override
        public void notifyASSISTANT_STATE(Object obj) {
            QD_LogUtil.i("notifyASSISTANT_STATE");
            // Each state request registers the screen receiver again, sends the current lock and
            // foreground state at once, and starts the one-second reporting loop.
            registerScreenReceiver();
        }

        @Override
        public void notifyCarToPhonePiracy(Object arg0) {
            // Sets the static server-control flags on both link libraries before telling the UI
            // that piracy was reported.
            HCLink.serverControl = true;
            AssisApi.serverControl = true;
            lmif.notifyPirate(true);
        }

    };

    // AIDL通道
    private MAIN_RequestListener mainListener = new MAIN_RequestListener() {

        @Override
        public void notifyGetBTAddress() {
            // Every callback of this main-channel listener only logs and forwards to the matching
            // lmif method, so lmif must be set before mainApi.startWork runs.
            QD_LogUtil.i("MAIN_RequestListener notifyGetBTAddress ---");
            lmif.notifyGetBTAddressMain();
        }

        @Override
        public void notifyLinkWait() {
            QD_LogUtil.i("MAIN_RequestListener notifyLinkWait ---");
            lmif.notifyLinkWaitMain();
        }

        @Override
        public void notifyLinkSuccess() {
            QD_LogUtil.i("MAIN_RequestListener notifyLinkSuccess ---");
            lmif.notifyLinkSuccessMain();
        }

        @Override
        public void notifyPlatform(String arg0) {
            QD_LogUtil.i("MAIN_RequestListener notifyPlatform carType-----------------" + arg0);
            lmif.notifyPlatformMain(arg0);
        }

        @Override
        public void notifyLinkSuccess(String macString) {
            QD_LogUtil.i("MAIN_RequestListener notifyLinkSuccess ---" + macString);
            lmif.notifyLinkSuccessMain(macString);

        }

        @Override
        public void notifyLinkError() {
            QD_LogUtil.i("MAIN_RequestListener notifyLinkError ---");
            lmif.notifyLinkErrorMain();
        }

    };

    // AIDL通道
    private LIBUPGRADE_RequestListener upgradeListener = new LIBUPGRADE_RequestListener() {
        @Override
        public void notifyAppFileToCar(Object arg0) {
            // Answers the upgrade channel's file request by streaming the SSP package that
            // replyUpgpkgCompletedSSPVER recorded, in chunks built by getUpgradeFileByteToCar.
            QD_LogUtil.i("LIBUPGRADE_RequestListener notifyAppFileToCar ---" + arg0);
            QD_LogUtil.i(arg0.toString());
            String appId = (String) ((Hashtable<String, Object>) arg0).get("appId");
            QD_LogUtil.i("appId==" + appId);
            replayAppFileSSPVER(arg0, appId, linkFilePathSSPVER, linkFileNameSSPVER,
                    linkFileMD5SSPVER);
        }


        @Override
        public void notifyUPG_PACKAGE_ACK(Object arg0) {
            QD_LogUtil.i("LIBUPGRADE_RequestListener notifyUPG_PACKAGE_ACK ---" + arg0);
        }

        @Override
        public void notifyUPGRADE_RESULT(Object arg0, int arg1) {
            QD_LogUtil.i("LIBUPGRADE_RequestListener notifyUPGRADE_RESULT ---" + arg1);
        }

    };

    @Override
    public void onAidlServiceConnected() {
        // Second half of the accept handshake: the accept starts here only if preparePort has not
        // started one. A phone-ready request that came before binding is answered now, because
        // hasPhoneReadyRequest stays set until stopLink.
        QD_LogUtil.i("onAidlService Connected hasConnectAccept:" + hasConnectAccept
                + ",hasPhoneReadyRequest:" + hasPhoneReadyRequest);
        isAidlBind = true;
        if (!hasConnectAccept) {
            QD_LogUtil.i("onAidlService Connected connectAccept database port:" + port);
            hasConnectAccept = true;
            switch (isUdp) {
                case 0:
                    connectAcceptUdp();
                    break;
                case 1:
                    connectAccept();
                    break;
                default:
                    break;
            }
        }
        if (hasPhoneReadyRequest) {
            QD_LogUtil.i("onAidlService Connected sendPhoneReady");
            assisApi.replyPhoneReady();
        }
    }

    /**
     * These three flags coordinate the AIDL binding, the accept start and any pending phone-ready
     * reply; stopLink clears all three.
     */
    private boolean hasPhoneReadyRequest = false;
    private boolean isAidlBind = false;
    private boolean hasConnectAccept = false;

    @Override
    public void onAidlServiceDisconnected() {
        QD_LogUtil.i("onAidlService Disconnected");
    }

    private ServiceConnection h264assisServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            QD_LogUtil.i("h264assisServiceConnection onServiceConnected");
            // The binder must be the service's MyBinder, or the cast throws; h264Service is not
            // cleared when the service disconnects.
            h264Service = ((QD_H264Service.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 获取数据库info
     */
    private void toType(String factory, String models, String hutype) {
        // Looks up the database row by the names the head unit sent. isAndroid drops to false
        // first, so a missing row leaves false, while fac, type and port keep their earlier
        // values.
        QD_LogUtil.i("facID==" + factory + "---typeID==" + models + "---huID==" + hutype);
        isAndroid = false;
        DBInfo bfo = dbu.getDBInfo(factory, models, hutype);
        if (bfo != null) {
            fac = bfo.getFac();
            type = bfo.getType();
            isAndroid = bfo.isAndroid();
            port = bfo.getPort();
            QD_LogUtil.i("factory==" + fac);
            QD_LogUtil.i("type==" + type);
            QD_LogUtil.i("isAndroid==" + isAndroid);
            QD_LogUtil.i("port==" + port);
        }
    }

    /**
     * 获取数据库info
     */
    private void toTypeID(String factory, String type) {
        // Looks up IDs by factory and type. A match also replaces port, which changes what
        // preparePort compares against; a missing row leaves isAndroid false and the IDs
        // unchanged.
        QD_LogUtil.i("fac==" + factory + "---type==" + type);
        isAndroid = false;
        DBInfo bfo = dbu.getDBInfo(factory, type);
        if (bfo != null) {
            facID = bfo.getFacID();
            typeID = bfo.getTypeID();
            huID = bfo.getHuID();
            isAndroid = bfo.isAndroid();
            port = bfo.getPort();
            QD_LogUtil.i("facID==" + facID);
            QD_LogUtil.i("typeID==" + typeID);
            QD_LogUtil.i("huID==" + huID);
            QD_LogUtil.i("isAndroid==" + isAndroid);
            QD_LogUtil.i("port==" + port);
        }
    }

    /**
     * sspver解析
     */
    private boolean isSSP_Ver(String extar) {
        // Null or invalid JSON is caught and gives false; a missing "ssp_ver" reads as 0 and also
        // gives false, so only the value 1 counts.
        int ssp_ver = 0;
        try {
            JSONObject jsonObject = new JSONObject(extar);
            ssp_ver = jsonObject.optInt("ssp_ver");
            QD_LogUtil.i("ssp_ver: " + ssp_ver);
        } catch (Exception e) {
            e.printStackTrace();
            QD_LogUtil.i("ssp_ver JSONException: " + e);
        }
        return ssp_ver == 1;
    }

    /**
     * app_watch_perms解析
     */
    private boolean isPerms(String extar) {
        // Same rule as isSSP_Ver for the key "app_watch_perms": only the value 1 returns true.
        int app_watch_perms = 0;
        try {
            JSONObject jsonObject = new JSONObject(extar);
            app_watch_perms = jsonObject.optInt("app_watch_perms");
            QD_LogUtil.i("app_watch_perms: " + app_watch_perms);
        } catch (Exception e) {
            e.printStackTrace();
            QD_LogUtil.i("app_watch_perms JSONException: " + e);
        }
        return app_watch_perms == 1;
    }

    /**
     * legal_app_watch解析
     */
    private boolean isLegal(String extar) {
        // Same rule for "legal_app_watch"; notifyHUINFO starts the legal-app polling only when
        // this returns true.
        int legal_app_watch = 0;
        try {
            JSONObject jsonObject = new JSONObject(extar);
            legal_app_watch = jsonObject.optInt("legal_app_watch");
            QD_LogUtil.i("legal_app_watch: " + legal_app_watch);
        } catch (Exception e) {
            e.printStackTrace();
            QD_LogUtil.i("legal_app_watch JSONException: " + e);
        }
        return legal_app_watch == 1;
    }

    /**
     * Reads the "legalapplist" array from the matching row's extra JSON; with no row, no array or
     * bad JSON the list is empty, and entries added before a parse error stay in it.
     */
    private List<String> getLegalList(String carfac, String cartype, String hutype) {
        List<String> list = new ArrayList<String>();
        DBInfo bo = dbu.getDBInfo(carfac, cartype, hutype);
        if (bo != null) {
            String extar = bo.getExtrajson();
            QD_LogUtil.i("extrajson==" + extar);
            try {
                JSONObject jsonObject = new JSONObject(extar);
                JSONArray jsonarray = jsonObject.optJSONArray("legalapplist");
                QD_LogUtil.i("jsonarray==" + jsonarray);
                if (jsonarray != null) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        list.add(jsonarray.getString(i));
                    }
                }
                QD_LogUtil.i("list==" + list.toString());
            } catch (Exception e) {
                e.printStackTrace();
                QD_LogUtil.i("JSONException: " + e);
            }
        }
        return list;
    }

    /**
     * APP前后台切换
     */
    private void AppStateTopOrBackground() {
        // Cancels any earlier timer before making a new one, so only one check loop runs; the
        // first check fires after 1 s and then every second on the timer's own thread.
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                String topApp = getTopActivity();
                QD_LogUtil.e("topApp:" + topApp);
                if (legalappList != null) {
                    QD_LogUtil.e("legalappList:" + legalappList.toString());
                }
                if (legalappList != null && legalappList.contains(topApp)) {
                    QD_LogUtil.i("legalappList != null && legalappList.contains(topApp) true");
                    replyLegalChange(1);
                } else {
                    QD_LogUtil.i("legalappList != null && legalappList.contains(topApp) false");
                    replyLegalChange(0);
                }
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Sends only when the state changes: since appStackTop starts at 0, the checks 0, 1, 1, 0 send
     * 1 and then 0.
     */
    private void replyLegalChange(int appStackTop) {
        if (this.appStackTop != appStackTop) {
            QD_LogUtil.i("state true: " + appStackTop + ",appStackTop:" + this.appStackTop);
            assisApi.replyLEGAL_APP_ON(appStackTop);
            this.appStackTop = appStackTop;
        } else {
            QD_LogUtil.i("state false: " + appStackTop + ",appStackTop:" + this.appStackTop);
        }
    }

    /**
     * Only a null result or this app's own package triggers the usage-stats fallback; an empty
     * string from getTopAppPackageName is returned as it is.
     */
    private String getTopActivity() {
        String topPackageName = getTopAppPackageName();
        QD_LogUtil.i("topPackageName:" + topPackageName);
        if (topPackageName == null || pac.equals(topPackageName)) {
            if (isNoOption() && isNoSwitch()) {
                try {
                    topPackageName = getForegroundApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return topPackageName;
    }

    /**
     * Up to API 20 the top task's package is used. Later versions read the hidden processState
     * field by reflection and take the first foreground process whose state is 2, returning its
     * process name. The method returns null when no process matches and "" on failures.
     */
    private String getTopAppPackageName() {
        if (context == null) {
            QD_LogUtil.e("getTopAppPackageName context == null");
            return "";
        }
        android.app.ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            QD_LogUtil.e("ActivityManager == null");
            return "";
        }
        if (android.os.Build.VERSION.SDK_INT <= 20) {
            QD_LogUtil.e("Build.VERSION.SDK_INT <= 20:" + android.os.Build.VERSION.SDK_INT);
            List<android.app.ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            QD_LogUtil.e("List<RunningTaskInfo> tasks:" + tasks.size());
            if (tasks != null && !tasks.isEmpty()) {
                QD_LogUtil.e("List<RunningTaskInfo> tasks:" + tasks.size());
                android.app.ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
                ComponentName componentName = runningTaskInfo.topActivity;
                if (componentName != null) {
                    return componentName.getPackageName();
                } else {
                    QD_LogUtil.e("componentName == null");
                }
            }

            QD_LogUtil.i("end return: null");
            return "";
        }
        ActivityManager.RunningAppProcessInfo currentInfo;
        QD_LogUtil.e("Build.VERSION.SDK_INT > 20" + android.os.Build.VERSION.SDK_INT);
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            QD_LogUtil.e("Build.VERSION.SDK_INT > 20" + android.os.Build.VERSION.SDK_INT);
        } catch (Exception e) {
            QD_LogUtil.i("异常抛出 Exception " + e.toString());
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> appList = manager.getRunningAppProcesses();
        if (appList != null && !appList.isEmpty()) {
            QD_LogUtil.i("appList is ok" + appList.size());
            currentInfo = null;
            for (ActivityManager.RunningAppProcessInfo aInfo : appList) {
                if (aInfo != null && aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = field.getInt(aInfo);
                    } catch (Exception e) {
                        QD_LogUtil.i("RunningAppProcessInfo app : appList Exception" + e.toString());
                        return "";
                    }
                    // processState 2: 前台顶部进程
                    if (state != null && state == 2) {
                        currentInfo = aInfo;
                        break;
                    }
                }
            }
            String topAPP = null;
            if (currentInfo != null) {
                QD_LogUtil.i("currentInfo != null");
                topAPP = currentInfo.processName;
            }
            return topAPP;
        } else {
            QD_LogUtil.i("appList is null or empty");
            return "";
        }
    }

    /**
     * Returns true when some activity handles the usage-access settings screen; below API 21 it
     * returns false.
     */
    private boolean isNoOption() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Returns true when a usage-stats query from time 0 to now gives any entry; without usage
     * access the list comes back empty, so this reports false.
     */
    private boolean isNoSwitch() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService("usagestats");
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
        return queryUsageStats != null && !queryUsageStats.isEmpty();
    }


    // 查询前台
    private String getForegroundApp() {
        // Looks at the last two hours (7,200,000 ms) of usage stats and returns the package used
        // most recently, or null when there are none.
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - 1000 * 60 * 60 * 2, ts);
        if (queryUsageStats == null || queryUsageStats.isEmpty()) {
            return null;
        }
        UsageStats recentStats = null;
        for (UsageStats usageStats : queryUsageStats) {
            if (recentStats == null || recentStats.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
                recentStats = usageStats;
            }
        }
        return recentStats.getPackageName();
    }

    public static String getTopActivityPackageName(Context context) {
        // Static variant that looks at only the last 10 seconds: entries are keyed by last-use
        // time, so equal timestamps overwrite each other, and "android" is returned when there is
        // no manager or no entry.
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (mUsageStatsManager == null) {
            return "android";
        }
        String topPackageName = "android";
        long time = System.currentTimeMillis();
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10000, time);
        if (stats != null) {
            SortedMap<Long, UsageStats> statsSortedMap = new TreeMap<>();
            for (UsageStats usageStats : stats) {
                statsSortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!statsSortedMap.isEmpty()) {
                topPackageName = statsSortedMap.get(statsSortedMap.lastKey()).getPackageName();
                QD_LogUtil.d("Top activity package name = " + topPackageName);
            }
        }
        return topPackageName;
    }

    /**
     * 包名 获取
     */
    private String getPac() {
        // The constructor stores whatever this returns, so the returned context package name, even
        // an empty one, is what pac ends up holding.
        String packname = context.getPackageName();
        if (!TextUtils.isEmpty(packname)) {
            pac = packname;
        }
        return packname;
    }

    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SCREEN_ON is registered but changes nothing, so a screen that turns on while still
            // locked stays at 1 until ACTION_USER_PRESENT sets 0.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                QD_LogUtil.i("锁屏");
                isScreenOpen = 1;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                QD_LogUtil.i("解锁");
                isScreenOpen = 0;
            }
        }

    };


    private void registerScreenReceiver() {
        QD_LogUtil.i("mScreenReceiver is null register");
        // The starting lock state comes from the keyguard; both states are sent while isfirst is
        // true, which forces them out, and isfirst is then cleared so later sends happen only on
        // change.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        QD_LogUtil.i("UNLOCK==" + km.inKeyguardRestrictedInputMode());
        if (km.inKeyguardRestrictedInputMode()) {
            isScreenOpen = 1;
        } else {
            isScreenOpen = 0;
        }
        sendASSISTANT_LOCK_STATE(isScreenOpen);
        sendASSISTANT_ACTIVITY_STATE(isForeground);
        isfirst = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mScreenReceiver, filter);
        stateHanlder.postDelayed(stateRunnable, 1000);
    }

    private void unregisterScreenReceiver() {
        // Setting isfirst back to true means the next registration sends both states even if they
        // have not changed.
        isfirst = true;
        if (mScreenReceiver != null) {
            QD_LogUtil.i("mScreenReceiver not null unregister");
            if (context != null) {
                QD_LogUtil.i("context not null unregister");
                context.unregisterReceiver(mScreenReceiver);
            }
        }
    }

    private void sendASSISTANT_LOCK_STATE(int isScreenOpen) {

        // While isfirst is true the state is always sent; after that, only a value different from
        // the last one is sent. The last value is recorded either way, and starts at -1, so a
        // first non-forced value of 0 or 1 is sent.
        if (isfirst) {
            if (assisApi != null) {
                QD_LogUtil.i("isfirst " + isScreenOpen);
                assisApi.replyASSISTANT_LOCK_STATE(isScreenOpen);
            }
        } else if (hadScreenOpen != isScreenOpen) {
            QD_LogUtil.i("" + isScreenOpen);
            if (assisApi != null) {
                assisApi.replyASSISTANT_LOCK_STATE(isScreenOpen);
            }
        }

        hadScreenOpen = isScreenOpen;
    }

    private void sendASSISTANT_ACTIVITY_STATE(int isForeground) {

        // Same send-on-first-or-change rule as the lock state, applied to isForeground and
        // hadForeground.
        if (isfirst) {
            if (assisApi != null) {
                QD_LogUtil.i("isfirst " + isForeground);
                assisApi.replyASSISTANT_ACTIVITY_STATE(isForeground);
            }
        } else if (hadForeground != isForeground) {
            QD_LogUtil.i("" + isForeground);
            if (assisApi != null) {
                assisApi.replyASSISTANT_ACTIVITY_STATE(isForeground);
            }
        }

        hadForeground = isForeground;
    }


    private boolean isfirst = true;
    /**
     * Runs on the Looper of the thread that constructs this object; message 1 re-checks both
     * states, and repeated values are dropped by the senders.
     */
    private Handler stateHanlder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendASSISTANT_LOCK_STATE(isScreenOpen);
                    sendASSISTANT_ACTIVITY_STATE(isForeground);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts a check and reschedules itself every second; the loop continues until stopLink
            // removes this runnable, and a message already queued may still be handled.
            stateHanlder.sendEmptyMessage(1);
            stateHanlder.postDelayed(this, 1000);
        }
    };
}
