/*
 * Singleton assistant API that answers requests from the car over the SSP link and reports the
 * phone's Bluetooth state back to it. onRecvRequest decodes each request's payload with
 * SSPProtocol format strings and passes the values to assistant_listener, together with a
 * Hashtable holding funcID and flowID. The listener answers through the reply methods, which read
 * that Hashtable back, encode the payload, frame it with DataParser.createData and hand it to
 * replay. Call order matters: getInstance first, then setContext so the A2DP listener can
 * register, then setListener, since requests are dropped while no listener is set.
 */
package com.neusoft.ssp.api;

import com.neusoft.ssp.assistant.util.HostSetting;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.utils.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * QDrive 助手 SSP 接口
 */
@SuppressLint("NewApi")
public class SSP_ASSISTANT_QDRIVE_API extends SSP_ASSISTANT_BASE_API {

    /**
     * Default app id. setAppId falls back to it for any id not in appIds. replyPhoneToCarPiracy,
     * replyASSISTANT_LOCK_STATE and replyASSISTANT_ACTIVITY_STATE always send under this id,
     * whatever setAppId chose.
     */
    public static final String ASSISTANT_APP_ID = "QDRIVE_ASSISTANT";
    private static final String TAG = "QDrive_ssplib";

    /**
     * Kept in step by setAppId: true while AppId is ASSISTANT_APP_ID, false once one of the appIds
     * entries has replaced it.
     */
    private boolean isQDrive = true;// true : AppId 为 QDRIVE_ASSISTANT
    /**
     * Retry counter shared by every compareBTAddress attempt, including the ones started from
     * compareBTThread. It never goes past 48 before the method gives up, and it is set back to 0
     * whenever a compare result is sent to the car.
     */
    private int btConnectingTimes = 0;

    /**
     * Callback pair that volleyPost takes. onResponse receives the parsed JSONObject of a
     * successful request. onErrorResponse receives the VolleyError after volleyPost has already
     * shown its toast or logged it.
     */
    public interface MResponseListener<T> {
        void onResponse(T response);

        void onErrorResponse(VolleyError error);
    }

    /**
     * The constants below are protocol function ids. In onRecvRequest, incoming funcID values are
     * matched against them with equalsIgnoreCase. The reply methods pass them to
     * DataParser.createData as the outgoing function id.
     */
    private static final String AUTH = "auth";
    // 请求验证

    private static final String NEEDUPGRADE = "NEEDUPGRADE";
    // 是否需要升级

    private static final String FORCE_UPGRADE = "FORCE_UPGRADE";
    // 强制升级

    private static final String AUTH_OK = "authok";
    // 回复验证结果

    private static final String PHONE_READY_S = "phoneready";
    // 手机准备好

    private static final String ASSISTANT_EXIT = "ASSISTANT-EXIT";
    // 退出

    private static final String BOX_EXIT = "BOX_EXIT";
    // box退出

    private static final String TIME_REQ = "phonedatetimereq";
    // 时间请求

    private static final String TIME_RSP = "phonedatetimersp";
    // 时间回应

    private static final String PHONE_INITOK_S = "phoneinitok";
    // 手机初始化完毕

    private static final String BT_ADRESS_S = "btaddressrsp";
    // 回复手机蓝牙地址

    private static final String COMPAREBTADRESS = "CARBTADDRESS";
    // 手机端比较车机BT address

    private static final String BT_ADRESS_C = "btaddressreq";
    // 蓝牙地址请求

    private static final String Calendar_Phone_time = "CalendarPhoneTime";
    // 车机获取手机日期时间

    private static final String VEHICLEINFO = "VEHICLE-INFO";
    // 车型信息

    private static final String HUINFO = "HUINFO";
    // 主机信息

    private static final String BTDISCONNECT = "BTDISCONNECT";
    // 蓝牙断开连接

    private static final String BTADDRESS = "BTADDRESS";
    // 请求手机BT address

    private static final String SSP_HOME = "ssphome";
    // 返回主界面信号

    private static final String LINK_SUCCESS = "LINK_SUCCESS";
    // BT连接成功

    private static final String WIFIADDRESS = "WIFIADDRESS";
    // WIFI address

    private static final String ASSISTANT_BACK = "ASSISTANT_BACK";
    // 从home进入UH

    private static final String ASSISTANT_QUIT = "ASSISTANT_QUIT";
    // 退出UH

    private static final String COMPARE_RES_OK = "COMPARE_OK";
    // 车机地址一致

    private static final String COMPARE_RES_ERROR = "COMPARE_ERROR";
    // 车机地址不一致

    private static final String LINK_WAIT = "LINK_WAIT";
    // BT连接等待

    private static final String LINK_ERROR = "LINK_ERROR";
    // BT连接异常

    private static final String CONFIG_SWITCH_REQ = "CONFIG_SWITCH_REQ";
    // VR开关请求

    private static final String CONFIG_SWITCH_RSP = "CONFIG_SWITCH_RSP";
    // VR开关回复

    private static final String UPLOAD_LOGFILES_READY = "upload_logfiles_ready";
    // 车机端，日志上传准备，手机回复请求数据

    private static final String UPLOAD_LOGFILES_REP = "upload_logfiles_rsp";
    // 车机端，日志上传回复,手机回复请求回应

    private static final String UPLOAD_LOGFILES_REQ = "upload_logfiles_req";
    // 手机端请求日志数据

    private static final String UPLOAD_LOGFILES_SUCC = "upload_logfiles_succ";
    // 手机端回复日志上传结果

    private static final String UPG_PKG_COMPLETED = "UPG_PKG_COMPLETED";
    // 更新包完成

    private static final String MIRROR_QDRIVE = "MIRROR_QDRIVE";
    // QDrive镜像通知回调

    private static final String ASSISTANT_APPCHANGE = "ASSISTANT-APPCHANGE";
    // qdrive app 变化更新

    private static final String ASSISTANT_LIST = "ASSISTANT-LIST";
    // qdrive车机端app列表

    private static final String ASSISTANT_CARINFOAPPCHANGE = "ASSISTANT-CARINFOAPPCHANGE";
    // qdrive carinfo app 变化更新

    private static final String ASSISTANT_CARINFOAPPLIST = "ASSISTANT-CARINFOLIST";
    // qdrive车机端car info列表

    private static final String APP_START = "startapp";
    // 手机端启动app

    private static final String ASSISTANT_04 = "ASSISTANT-04";
    // qdrive请求app文件

    private static final String ASSISTANT_05 = "ASSISTANT-05";
    // qdrive请求app的icon

    private static final String ASSISTANT_06 = "ASSISTANT-06";
    // qdrive手机app更新完成后通知车机更新数据

    private static final String ASSISTANT_07 = "ASSISTANT-07";
    // qdrive 手机端通知车机端退出app

    private static final String ASSISTANT_08 = "ASSISTANT-08";
    // qdrive车机端请求手机端启动app

    private static final String ASSISTANT_09 = "ASSISTANT-09";
    // qdrive App 通知 Ssp 退出App 的交互

    private static final String SUBAPP_PKGMD5 = "SUBAPP_PKGMD5";
    // 手机端回复车机App的安装包MD5值

    private static final String ASSISTANT_01 = "ASSISTANT-01";
    // qdrive 车机端请求 app列表

    private static final String ASSISTANT_SPINFO_RSP = "SPINFO_RSP";
    // qdrive 手机端回复车机端SPInfo

    private static final String ASSISTANT_LOCK_STATE = "ASSISTANT_LOCK_STATE";
    // qdrive 通知车机交互锁定状态

    private static final String LEGAL_APP_ON = "LEGAL_APP_ON";
    // qdrive 通知车机当前为正常模式

    private static final String ASSISTANT_SPINFO_REQ = "SPINFO_REQ";
    // qdrive 车机端请求SPInfo

    private static final String ASSISTANT_ACTIVITY_STATE = "ASSISTANT_ACTIVITY_STATE";
    // qdrive 通知车机主界面状态

    private static final String ASSISTANT_STATE = "ASSISTANT_STATE";
    // qdrive 助手状态

    private static final String notify_piracy = "notify_piracy";
    // qdrive 盗版提示通知，手机至车机端

    private static final String reply_piracy = "reply_piracy";
    // qdrive 盗版提示回复，车机至手机端

    private ASSISTANT_QDRIVE_RequestListener assistant_listener;

    /**
     * Created by the first volleyPost call from this.context and reused for every later log
     * upload.
     */
    private RequestQueue mQueue = null;

    /**
     * Set by getInstance on its first call. IsCurAppId and getServer read it, so IsCurAppId needs
     * getInstance to have run first.
     */
    private static SSP_ASSISTANT_QDRIVE_API api;

    /**
     * 可替换的 App id
     */
    private static String[] appIds = {"CHERY_ASSISTANT", "CAN_ASSISTANT",
            "GEELY_ASSISTANT", "GAC_ASSISTANT", "FOTON_ASSISTANT",
            "QDCOMM_ASSISTANT"};
    /**
     * Default adapter shared by all instances. BluetoothAdapter.getDefaultAdapter returns null on
     * hardware without Bluetooth, and closeAndOpenBluetooth and compareBTAddress check for that.
     */
    public static BluetoothAdapter mAdapter = BluetoothAdapter
            .getDefaultAdapter();
    /**
     * Devices the A2DP proxy reported as connected the last time the profile listener connected.
     * Each onServiceConnected replaces the list.
     */
    public static List<BluetoothDevice> mDevices;
    /**
     * GATT connection opened for the last connected A2DP device. The profile listener closes it
     * before each new connectGatt, and it is also closed by closeAndOpenBluetooth and by the GATT
     * callback on disconnect.
     */
    public static BluetoothGatt mBluetoothGatt;
    /**
     * A2DP proxy handed over by the profile listener. compareBTAddress reads its connected
     * devices, and when it is null the method answers the car with COMPARE_ERROR.
     */
    public BluetoothA2dp a2dp;
    public BluetoothA2dp bluetoothA2dp;
    /**
     * Upper-cased address of the last A2DP device compareBTAddress looked at while scanning. It is
     * set even when that address does not match the car's.
     */
    public static String CARBTADDR;
    /**
     * Listener that setBTListener passes to getProfileProxy for the A2DP profile.
     */
    BluetoothProfile.ServiceListener profile = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            Log.e(ASSISTANT_APP_ID, "disconnected");
            // With the proxy gone, compareBTAddress takes its error branch until the service
            // connects again.
            a2dp = null;
            Log.e(ASSISTANT_APP_ID, "a2dp = null end");
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.e(ASSISTANT_APP_ID, "connected");
            // The A2DP proxy is kept for compareBTAddress. It is cleared again when the service
            // disconnects. The one it replaces is closed.
            if (a2dp != null && a2dp != proxy) {
                mAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            }
            a2dp = (BluetoothA2dp) proxy;
            Log.e(ASSISTANT_APP_ID, "a2dp is :" + a2dp);
            // An empty or null device list opens no GATT connection, and mBluetoothGatt keeps
            // whatever it held before.
            mDevices = proxy.getConnectedDevices();
            if (mDevices != null && mDevices.size() > 0) {
                Log.e(TAG, "mDevices.size():" + (mDevices.size()));
                for (BluetoothDevice mBluetoothDevice : mDevices) {
                    Log.e(TAG, mBluetoothDevice.getName() + ","
                            + mBluetoothDevice.getAddress());
                    // Opens a GATT connection to each connected A2DP device, closing the previous
                    // one first. mBluetoothGatt ends up holding only the last one opened.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    mBluetoothGatt = mBluetoothDevice.connectGatt(context,
                            false, mGattCallback);
                }
            }
        }

    };

    @Override
    public void setAppId(String appId) {
        // An id listed in appIds replaces the current AppId. Any other id resets it to
        // ASSISTANT_APP_ID, and that includes null, empty, and an id that differs from a listed
        // one only in letter case, because CoverAppId compares exactly.
        if (CoverAppId(appId)) {
            Log.e(TAG, "set new appid");
            super.AppId = appId;
            isQDrive = false;
        } else {
            super.AppId = ASSISTANT_APP_ID;
            isQDrive = true;
        }

    }

    /**
     * Returns true only when appId is non-empty and exactly equal to the singleton's current
     * AppId. It reads api.AppId directly, so the singleton must already exist, or a
     * NullPointerException follows.
     */
    public static boolean IsCurAppId(String appId) {
        if (appId != null && !"".equals(appId)) {
            Log.e(TAG, "APIHandler.api.AppId:" + api.AppId);
            if (appId.equals(api.AppId)) {
                Log.e(TAG, "current appid");
                return true;

            }
        }
        return false;
    }

    /**
     * Linear scan over the six appIds entries with a case-sensitive equals. Null or empty input
     * returns false before the scan starts.
     */
    public static boolean CoverAppId(String appId) {
        if (appId != null && !"".equals(appId)) {
            for (int i = 0; i < appIds.length; i++) {
                Log.e(TAG, "converAppId[i]:" + appIds[i]);
                if (appId.equals(appIds[i])) {
                    Log.e(TAG, "cover this appid:" + appId);
                    return true;
                }
            }
            return false;
        } else
            return false;
    }

    @Override
    public void setContext(Context mContext) {
        // The base class stores the context first, and setBTListener then uses it. Without this
        // call the call made from getInstance has no context and does nothing, so no A2DP proxy
        // would ever arrive.
        super.setContext(mContext);
        Log.e(TAG, "setContext(Context context) ......setBTListener");
        setBTListener();
    }

    @Override
    public AppInfoItem appInfoItemNew() {
        // Factory the base class uses to create list items. It returns a plain AppInfoItem with
        // default fields.
        return new AppInfoItem();
    }

    private SSP_ASSISTANT_QDRIVE_API(String appID) {

        // Private so instances only come from getInstance, which passes ASSISTANT_APP_ID as the
        // starting app id.
        super(appID);
        Log.e(TAG, "SSP_ASSISTANT_QDRIVE_API(String appID) 私有构造函");
    }

    public static SSP_ASSISTANT_QDRIVE_API getInstance() {
        // The first call creates the singleton and tries to register the A2DP listener. That
        // registration only takes effect once a context has been set through setContext.
        if (api == null) {
            Log.e(TAG, "SSP_ASSISTANT_QDRIVE_API getInstance()");
            api = new SSP_ASSISTANT_QDRIVE_API(ASSISTANT_APP_ID);
            api.setBTListener();
        }
        return api;
    }

    private void setBTListener() {
        Log.e(TAG, "setBTListener:context:" + context);
        // The A2DP proxy comes back asynchronously through profile.onServiceConnected, not as a
        // return value. With a null context nothing is requested.
        if (context != null) {
            mAdapter
                    .getProfileProxy(context, profile, BluetoothProfile.A2DP);
        }
    }

    public void setListener(ASSISTANT_QDRIVE_RequestListener listenre) {
        // Requests are ignored until this is set. onRecvRequest checks for a null listener before
        // it looks at funcID.
        assistant_listener = listenre;
    }

    private static IBinder getServer() {
        // Binder kept by the base class on the singleton. getInstance creates the singleton if it
        // does not exist yet.
        return getInstance().assisService;
    }

    /**
     * 车机请求功能处理
     */
    @Override
    protected void onRecvRequest(String appID, String funcID, int flowID,
                                 String[] vStrings) {
        String str;

        // vStrings must not be null here, because its length is read before any check.
        Log.e(TAG, "ccccc->datas:" + vStrings.length);
        for (int i = 0; i < vStrings.length; i++) {
            Log.e(TAG, "ccccc->datas:" + i + ":" + vStrings[i]);
        }
        Log.e(TAG, "ccccc->appID:" + appID);
        Log.e(TAG, "ccccc->funcID:" + funcID);
        Log.e(TAG, "ccccc->flowID:" + flowID);
        // When the listener, appID or funcID is null, the request is dropped with no reply.
        // Otherwise funcIDValue carries funcID and flowID to the listener. Reply methods such as
        // replyAppList later read both keys from it, so the answer goes back under the same
        // function id and flow.
        if (null == assistant_listener || null == appID || null == funcID) {
        } else {
            Log.e(TAG, "if..................");
            Hashtable<String, Object> funcIDValue = new Hashtable<String, Object>();
            funcIDValue.put("funcID", funcID);
            funcIDValue.put("flowID", flowID);
            // The chain below compares funcID without regard to case, so a lower-case
            // "assistant-exit" is handled like ASSISTANT_EXIT. An id that matches nothing goes to
            // the base class at the end.
            if (funcID.equalsIgnoreCase(ASSISTANT_EXIT)) {

                // 断开连接

                assistant_listener.notifyConnectExit(funcIDValue);
            } else if (funcID.equalsIgnoreCase(AUTH)) {

                str = "";
                String mobile = "";
                String priatcy = "";
                String userCode = "";
                String authType = "";
                String authAppId = "";
                // 请求验证
                if (vStrings != null && vStrings.length > 0) {
                    Object[] objs;
                    str = vStrings[0];
                    // 取得参数
                    SSPProtocol sspProtocol = SSPProtocol.getInstance();
                    try {
                        // The payload is a tuple of five strings, read in order as authType,
                        // priatcy, mobile, userCode and authAppId. If decoding throws, or any
                        // element is not a String, all five stay empty and notifyAuth is skipped,
                        // because it is only called with a non-empty userCode.
                        objs = sspProtocol.sspDataGetBaseType_x64(str,
                                "(sssss)");
                        Log.e(TAG, "objs.len:" + objs.length);
                        Object obj = objs[0];
                        Object obj2 = objs[1];
                        Object obj3 = objs[2];
                        Object obj4 = objs[3];
                        Object obj5 = null;
                        obj5 = objs[4];

                        if (obj instanceof String && obj2 instanceof String
                                && obj3 instanceof String
                                && obj4 instanceof String
                                && obj5 instanceof String) {

                            authType = (String) obj;
                            priatcy = (String) obj2;
                            mobile = (String) obj3;
                            userCode = (String) obj4;
                            authAppId = (String) obj5;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!"".equals(userCode)) {
                        assistant_listener.notifyAuth(authType, priatcy,
                                mobile, userCode, authAppId);
                    } else {
                        Log.e(TAG, "appid not has");
                    }

                }
            } else if (funcID.equalsIgnoreCase(BTDISCONNECT)) {
                // BT断开连接
                Log.e(TAG, "BT DISCONNECT");
                assistant_listener.notifyBTDisconnect(funcIDValue);

            } else if (funcID.equalsIgnoreCase(SSP_HOME)) {
                // 车机端返回SSP主页面
                Log.e(TAG, "SSP HOME");
                assistant_listener.notifySSPHome(funcIDValue);

            } else if (funcID.equalsIgnoreCase(BTADDRESS)) {
                // 回复手机BT address
                Log.e("linkdebug", "sspLib bt address........start");

                // Answered at once without the listener: replyCarBTAddressMain looks up the
                // phone's address and sends it under BTADDRESS.
                replyCarBTAddressMain(flowID);

                Log.e("linkdebug", "sspLib bt addresst........end");
            } else if (funcID.equalsIgnoreCase(LINK_SUCCESS)) {
                // BT连接成功
                Log.e("linkdebug", "sspLib LINK_SUCCESS........start");

                // LINK_SUCCESS is only logged. No listener method is called and nothing is sent
                // back.
                Log.e("linkdebug", "sspLib LINK_SUCCESS........end");

            } else if (funcID.equalsIgnoreCase(COMPAREBTADRESS)) {
                // 手机端比较车机BT address
                Log.e("linkdebug", "sspLib COMPAREBTADRESS........start");

                str = "";
                String btaddressModel2;
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    // A single string holding the car's address. compareBTAddress can block this
                    // thread one second per retry while A2DP is still connecting, up to its
                    // 48-retry limit.
                    Object[] btinfo = tempSSP.sspDataGetBaseType_x64(str, "s");
                    Log.v("xy", "objs.len:" + btinfo.length);
                    Object obj1 = btinfo[0];
                    if (obj1 instanceof String) {
                        btaddressModel2 = (String) obj1;
                        compareBTAddress(btaddressModel2);
                    }
                }

                Log.e("linkdebug", "sspLib COMPAREBTADRESS........end");
            } else if (funcID.equalsIgnoreCase(WIFIADDRESS)) {
                // 车机端返回WIFI address
                Log.e(TAG, "WIFI ADDRESS");
                str = "";
                String wifiaddressModel;
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    // A single string that is put under key "ip". When the value is not a String
                    // the key is left out and the listener is not called, and an empty string is
                    // skipped the same way.
                    Object[] wifiinfo = tempSSP.sspDataGetBaseType_x64(str, "s");
                    Log.e(TAG, "objs.len:" + wifiinfo.length);
                    Object obj1 = wifiinfo[0];
                    if (obj1 instanceof String) {
                        wifiaddressModel = (String) obj1;
                        funcIDValue.put("ip", wifiaddressModel);
                    } else {
                        wifiaddressModel = "";
                    }
                    if (!"".equals(wifiaddressModel)) {
                        assistant_listener.notifyWifiAddress(funcIDValue);
                    } else {
                        Log.e(TAG, "appid not has");
                    }

                }
            } else if (funcID.equalsIgnoreCase(ASSISTANT_BACK)) {
                Log.e(TAG, "UH come back");
                // 从主界面进入UH
                assistant_listener.notifyConnectBack(funcIDValue);

            } else if (funcID.equalsIgnoreCase(ASSISTANT_QUIT)) {
                // 退出UH
                Log.e(TAG, "UH go back");
                assistant_listener.notifyConnectQuit(funcIDValue);

            } else if (funcID.equalsIgnoreCase(VEHICLEINFO)) {
                // 车机端返回车型信息
                Log.v("xy", "sspLib VEHICLE-INFO........start");
                str = "";
                String vehicleInfoModel;
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    // The vehicle description string goes under key "info". It is forwarded only
                    // when it is a non-empty String.
                    Object[] vehicleinfo = tempSSP.sspDataGetBaseType_x64(str,
                            "s");
                    Log.v("xy", "objs.len:" + vehicleinfo.length);
                    Object obj1 = vehicleinfo[0];
                    if (obj1 instanceof String) {
                        vehicleInfoModel = (String) obj1;
                        funcIDValue.put("info", vehicleInfoModel);
                    } else {
                        vehicleInfoModel = "";
                    }
                    if (!"".equals(vehicleInfoModel)) {
                        assistant_listener.notifyVEHICLEINFO(funcIDValue);
                    } else {
                        Log.v("xy", "appid not has");
                    }

                }
                Log.v("xy", "sspLib VEHICLE-INFO........end");
            } else if (funcID.equalsIgnoreCase(HUINFO)) {
                // 车机端返回主机信息
                Log.v("xy", "sspLib HUINFO........start");
                str = "";
                String carVersion = "";
                String factory = "";
                String type = "";
                String HUtype = "";
                String extar = "";
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    Object[] huinfo;
                    try {
                        // Five strings in order: car version, factory, type, HUtype and extra.
                        // Besides the listener keys, factory, type and HUtype are copied into
                        // vehicleFactory, vehicleType and host, which the log upload JSON reads
                        // later. The listener is called only when type is non-empty, so a failed
                        // decode notifies nothing.
                        huinfo = tempSSP.sspDataGetBaseType_x64(str, "(sssss)");
                        Log.e("QDRIVE_ASSISTANT", "objs.len:" + huinfo.length);
                        Object obj1 = huinfo[0];
                        Object obj2 = huinfo[1];
                        Object obj3 = huinfo[2];
                        Object obj4 = huinfo[3];
                        Object obj5 = huinfo[4];

                        if (obj1 instanceof String && obj2 instanceof String
                                && obj3 instanceof String
                                && obj4 instanceof String
                                && obj5 instanceof String) {

                            carVersion = (String) obj1;
                            funcIDValue.put("carVersion", carVersion);
                            factory = (String) obj2;
                            funcIDValue.put("carFactory", factory);
                            type = (String) obj3;
                            funcIDValue.put("carType", type);
                            HUtype = (String) obj4;
                            funcIDValue.put("carHUtype", HUtype);
                            extar = (String) obj5;
                            funcIDValue.put("extar", extar);
                            vehicleFactory = factory;
                            vehicleType = type;
                            host = HUtype;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("lie", " ssplib " + "carversion--" + carVersion + ","
                            + "carfactory--" + factory + "," + "cartype--"
                            + type + "," + "HUtype--" + HUtype + "," + "extar--"
                            + extar);
                    if (!"".equals(type)) {
                        assistant_listener.notifyHUINFO(carVersion, factory,
                                type, HUtype, extar);
                    } else {
                        Log.e("QDRIVE_ASSISTANT", "appid not has");
                    }

                }
                Log.v("xy", "sspLib HUINFO........end");
            } else if (funcID.equalsIgnoreCase("platform")) {
                // 车机端返回平台信息
                str = "";
                String plat_type = "";
                String plat_HU = "";
                String plat_extar = "";
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    Object[] objs;
                    try {
                        // Three strings: type, HU and extra, stored under carType, HUType and
                        // extar. The request is forwarded only when type is non-empty. The
                        // function id is matched as a literal here, not through a constant.
                        objs = tempSSP.sspDataGetBaseType_x64(str, "(sss)");
                        Log.e(TAG, "objs.len:" + objs.length);
                        Object obj1 = objs[0];
                        Object obj2 = objs[1];
                        Object obj3 = objs[2];

                        if (obj1 instanceof String && obj2 instanceof String
                                && obj3 instanceof String) {

                            plat_type = (String) obj1;
                            funcIDValue.put("carType", plat_type);
                            plat_HU = (String) obj2;
                            funcIDValue.put("HUType", plat_HU);
                            plat_extar = (String) obj3;
                            funcIDValue.put("extar", plat_extar);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!"".equals(plat_type)) {
                        assistant_listener.notifyPlayform(funcIDValue,
                                plat_type, plat_HU, plat_extar);
                    } else {
                        Log.e(TAG, "appid not has");
                    }

                }
            } else if (funcID.equalsIgnoreCase(ASSISTANT_01)) {
                // 请求app列表
                Log.e(TAG, "sspLib appinfo list........start");
                // Only funcIDValue is passed on. replyAppList later reads its funcID and flowID
                // back to address the answer.
                assistant_listener.notifyAppInfoList(funcIDValue);

                Log.e(TAG, "sspLib appinfo list........end");

            } else if (funcID.equalsIgnoreCase(ASSISTANT_LIST)) {
                // 请求app列表
                Log.v("xy", "sspLib new appinfo list........start");
                // Same pattern as ASSISTANT-01. The app list that replyNewAppList builds carries
                // two extra fields per app.
                assistant_listener.notifyNewAppInfoList(funcIDValue);

                Log.v("xy", "sspLib new appinfo list........end");

            } else if (funcID.equalsIgnoreCase(ASSISTANT_04)) {
                // 请求app文件
                str = "";
                String newsAppID;
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    // A single app id string under key "appId". A non-String or empty value means
                    // no notification.
                    Object[] newsInfo = tempSSP.sspDataGetBaseType_x64(str, "s");
                    Log.e(TAG, "objs.len:" + newsInfo.length);
                    Object obj1 = newsInfo[0];
                    if (obj1 instanceof String) {
                        newsAppID = (String) obj1;
                        funcIDValue.put("appId", newsAppID);
                    } else {
                        newsAppID = "";
                    }
                    if (!"".equals(newsAppID)) {
                        assistant_listener.notifyAppFileToCar(funcIDValue);
                    } else {
                        Log.e(TAG, "appid not has");
                    }

                }
            } else if (funcID.equalsIgnoreCase(ASSISTANT_05)) {

                // 请求车机app的icon
                Log.e("LINKDEBUG", "ASSISTANT_05 ssp");
                str = "";
                int cont = 0;
                String appId;
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    Object[] objs = null;
                    try {
                        // Tries the list form first: an int count and an array handle whose
                        // elements are app id strings read with sspDataIterLoop_x64. For example,
                        // a count of 3 with elements a, b and c gives size 3 and appIdList [a, b,
                        // c]. The loop stops at the first missing element, so appIdList can be
                        // shorter than size.
                        objs = tempSSP.sspDataGetBaseType_x64(str, "(iv)");
                        if (objs != null) {
                            Object obj1 = objs[0];
                            if (obj1 instanceof Integer) {
                                cont = (Integer) obj1;
                                funcIDValue.put("size", cont);
                            } else {
                                cont = 0;
                            }
                            Log.e("QDRIVE_ASSISTANT", "cont:" + cont);
                            // The second element is the array handle as a string, wrapped for
                            // iteration. A non-String value throws ClassCastException, which lands
                            // in the single-string fallback below.
                            String handle = (String) objs[1];
                            Handle_x64 mHandle = new Handle_x64(handle);
                            Log.e("LINKDEBUG", "ASSISTANT_05 ssp");
                            List<String> appIdList = new ArrayList<String>();
                            for (int i = 0; i < cont; i++) {
                                Object[] pkgAppIDObj = tempSSP
                                        .sspDataIterLoop_x64(mHandle, i, "s");
                                if (pkgAppIDObj == null) {
                                    Log.e("ssplibicon", "null");
                                    break;
                                }
                                Log.e("ssplibicon", pkgAppIDObj.toString());

                                Object obj2 = pkgAppIDObj[0];
                                if (obj2 instanceof String) {
                                    Log.e("ssplibicon", "s:" + ((String) obj2));
                                    appId = (String) obj2;
                                    appIdList.add(appId);
                                }
                            }
                            Log.v("QDRIVE_ASSISTANT", "appidList.size:"
                                    + appIdList.size());
                            funcIDValue.put("appIdList", appIdList);
                            // A count of 0 sends nothing to the listener, even though funcIDValue
                            // already holds an empty appIdList.
                            if (cont != 0) {
                                assistant_listener.notifyAppIconToCar(funcIDValue);
                            } else {
                                Log.v("QDRIVE_ASSISTANT", "appid not has");
                            }
                        } else {
                            Log.v("LINKDEBUG", "Object[] objs is null");
                            // A null list decode means the payload is read again as one app id
                            // string, stored under "appId" rather than "appIdList".
                            try {
                                Object[] objs1 = tempSSP
                                        .sspDataGetBaseType_x64(str, "s");
                                if (objs1 != null) {
                                    Log.e("QDRIVE_ASSISTANT", "objs1.len:"
                                            + objs1.length);
                                    Object obj1 = objs1[0];
                                    if (obj1 instanceof String) {
                                        appId = (String) obj1;
                                        funcIDValue.put("appId", appId);
                                    } else {
                                        appId = "";
                                    }
                                    if (!"".equals(appId)) {
                                        assistant_listener.notifyAppIconToCar(funcIDValue);
                                    } else {
                                        Log.e("QDRIVE_ASSISTANT", "appid not has");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e1) {
                        try {
                            Log.e("QDRIVE_ASSISTANT", "trans (iv) error:", e1);
                            // The same single-string fallback runs when the list decode throws. If
                            // that decode throws as well, both stack traces are printed and the
                            // listener is not called.
                            objs = tempSSP.sspDataGetBaseType_x64(str, "s");
                            if (objs != null) {
                                Log.e("QDRIVE_ASSISTANT", "objs.len:"
                                        + objs.length);
                                Object obj1 = objs[0];
                                if (obj1 instanceof String) {
                                    appId = (String) obj1;
                                    funcIDValue.put("appId", appId);
                                } else {
                                    appId = "";
                                }
                                if (!"".equals(appId)) {
                                    assistant_listener.notifyAppIconToCar(funcIDValue);
                                } else {
                                    Log.e("QDRIVE_ASSISTANT", "appid not has");
                                }

                            }
                        } catch (Exception e2) {
                            e1.printStackTrace();
                            e2.printStackTrace();
                        }

                    }
                }
            } else if (funcID.equalsIgnoreCase(ASSISTANT_08)) {
                // 请求启动app

                str = "";
                String appId;
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    // One app id string under "appId". replyAppOpenStateToCar answers under this
                    // same function id, reusing the request's flowID.
                    Object[] app = tempSSP.sspDataGetBaseType_x64(str, "s");
                    Log.e(TAG, "objs.len:" + app.length);
                    Object obj1 = app[0];
                    if (obj1 instanceof String) {
                        appId = (String) obj1;
                        funcIDValue.put("appId", appId);
                    } else {
                        appId = "";
                    }
                    if (!"".equals(appId)) {
                        assistant_listener.notifyAppOpen(funcIDValue);
                    } else {
                        Log.e(TAG, "appid not has");
                    }

                }
            } else if (funcID.equalsIgnoreCase(ASSISTANT_09)) {
                // No payload is read. Only funcID and flowID reach the listener.
                assistant_listener.notifyAppMlinkClose(funcIDValue);
            } else if (funcID.equalsIgnoreCase(BT_ADRESS_C)) {

                // 手机端返回BT address
                Log.e(TAG, "sspLib bt address........start");
                // Unlike the BTADDRESS request, this answer echoes the request's flowID and
                // includes a status int before the address.
                replyCarBTAddress(flowID);

                Log.e(TAG, "sspLib bt addresst........end");
            } else if (funcID.equalsIgnoreCase(TIME_REQ)) {
                // notifyPhoneData receives neither funcID nor flowID. replyPhoneData takes the
                // flow id as a direct argument.
                assistant_listener.notifyPhoneData();

            } else if (funcID.equalsIgnoreCase(CONFIG_SWITCH_REQ)) {
                Log.e(TAG, "sspLib bt vrswitchreq........start");

                assistant_listener.notifyVRSwitch(funcIDValue);

                Log.e(TAG, "sspLib bt vrswitchreq........end");
            } else if (funcID.equalsIgnoreCase(UPLOAD_LOGFILES_READY)) {
                Log.e(TAG, "upload_logfiles_ready........start");

                // 车机日志上传请求
                String uuid = "";
                int countitem = 0;
                String filename = "";
                String errormsg = "";
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    Object[] infoObj;
                    try {
                        // Four fields in order: uuid, file name, error message and item count.
                        // This request is handled by ssplibQdriveNotifyUploadLogfilesReady in this
                        // class, not by the listener. If decoding fails, it still runs with empty
                        // strings and a count of 0.
                        infoObj = tempSSP.sspDataGetBaseType_x64(str,
                                "(sssi)");
                        Object obj1 = infoObj[0];
                        Object obj2 = infoObj[1];
                        Object obj3 = infoObj[2];
                        Object obj4 = infoObj[3];

                        if (obj1 instanceof String && obj2 instanceof String
                                && obj3 instanceof String
                                && obj4 instanceof Integer) {

                            uuid = (String) obj1;
                            filename = (String) obj2;
                            errormsg = (String) obj3;
                            countitem = (Integer) obj4;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ssplibQdriveNotifyUploadLogfilesReady(
                            funcIDValue, uuid, filename, errormsg,
                            countitem);

                    Log.e(TAG, "upload_logfiles_ready........end");
                }
            } else if (funcID.equalsIgnoreCase(UPLOAD_LOGFILES_REP)) {
                Log.e(TAG, "upload_logfiles_rsp........start");

                // 车机日志上传应答
                String upuuid = "";
                int upcount = 0;
                int upcountindex = 0;
                String uploaddata = "";
                if (vStrings != null && vStrings.length > 0) {
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    Object[] uploadObj;
                    try {
                        // Four fields in order: uuid, total chunk count, chunk index and a base64
                        // data string. If decoding fails, total and index both stay 0, and
                        // ssplibQdriveNotifyUploadLogfilesRsp treats that as the last chunk.
                        uploadObj = tempSSP.sspDataGetBaseType_x64(str,
                                "(siis)");
                        Object obj1 = uploadObj[0];
                        Object obj2 = uploadObj[1];
                        Object obj3 = uploadObj[2];
                        Object obj4 = uploadObj[3];
                        if (obj1 instanceof String && obj2 instanceof Integer
                                && obj3 instanceof Integer
                                && obj4 instanceof String) {
                            upuuid = (String) obj1;
                            upcount = (Integer) obj2;
                            upcountindex = (Integer) obj3;
                            uploaddata = (String) obj4;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ssplibQdriveNotifyUploadLogfilesRsp(funcIDValue,
                            upuuid, upcount, upcountindex, uploaddata);
                    Log.e(TAG, "upload_logfiles_rsp........end");
                }
            } else if (funcID.equalsIgnoreCase(ASSISTANT_CARINFOAPPLIST)) {
                // 请求车机carinfo app列表
                Log.v("xy", "qdrive sspLib car appinfo list........start");
                assistant_listener.notifyAppCarInfoList(funcIDValue);

                Log.v("xy", "qdriv esspLib car appinfo list........end");

            } else if (funcID.equalsIgnoreCase(ASSISTANT_SPINFO_REQ)) {
                // 请求车机SPINFO
                Log.v("xy", "sspLib notifySPINFO_REQ........start");
                assistant_listener.notifySPINFO_REQ(funcIDValue);

                Log.v("xy", "sspLib notifySPINFO_REQ........end");
            } else if (funcID.equalsIgnoreCase(MIRROR_QDRIVE)) {
                Log.e(TAG, "renvetix mirror funcId: " + MIRROR_QDRIVE);
                // 请求镜像状态
                int mirror = -1;
                if (vStrings != null && vStrings.length > 0) {
                    Log.e(TAG, "funcId:MIRROR_QDRIVE...start");
                    str = vStrings[0];
                    SSPProtocol tempSSP = SSPProtocol.getInstance();
                    // A single int. mirror stays -1 when the decoded value is not an Integer, and
                    // the listener is called with that -1.
                    Object[] mirrorObj = tempSSP.sspDataGetBaseType_x64(str,
                            "i");
                    Log.e(TAG, "objs.len:" + mirrorObj.length);
                    Object obj = mirrorObj[0];
                    if (obj instanceof Integer) {
                        mirror = (Integer) obj;
                    }

                    assistant_listener.notifyMIRROR_QDRIVE(funcIDValue, mirror);

                    Log.e(TAG, "funcId:MIRROR_QDRIVE...ends");
                }

            } else if (funcID.equalsIgnoreCase(ASSISTANT_STATE)) {
                // 回复 激活状态
                Log.v("xy", "sspLib notifyASSISTANT_STATE........start");
                assistant_listener.notifyASSISTANT_STATE(funcIDValue);

                Log.v("xy", "sspLib notifyASSISTANT_STATE........end");

            } else if (funcID.equalsIgnoreCase(reply_piracy)) {
                // 车机回复
                Log.e(TAG, "sspLib reply_piracy car to phone ........start");
                // The car's answer to the notify_piracy message that replyPhoneToCarPiracy sends.
                assistant_listener.notifyCarToPhonePiracy(funcIDValue);
                Log.e(TAG, "sspLib reply_piracy car to phone ........end");
            } else {
                // Function ids not handled here go to the base class unchanged.
                super.onRecvRequest(appID, funcID, flowID, vStrings);
            }
        }

    }

    /**
     * 回复车机请求功能
     */

    public void replyPhoneReady() {
        String appID = AppId;
        try {
            String str;
            Log.e(TAG, "sspLib ready........start");
            // Flow 0, no payload, current AppId. An IllegalArgumentException from building or
            // sending the message is logged and no retry follows.
            str = DataParser.createData(0, appID, PHONE_READY_S);
            Log.e(TAG, " reply msg: " + str);
            this.replay(str);
            Log.e(TAG, "sspLib ready........end");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException:" + e.toString());
        }
    }

    /**
     * 回复车机 BOX_EXIT
     */

    public void replyBOX_EXIT() {
        String appID = AppId;
        try {
            String str;
            Log.e(TAG, "sspLib replyBOX_EXIT........start");
            // 退出BOX
            str = DataParser.createData(0, appID, BOX_EXIT);
            Log.v(TAG, " reply msg: " + str);
            this.replay(str);
            Log.e(TAG, "sspLib replyBOX_EXIT........end");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "replyBOX_EXIT send failed", e);
        }
    }

    public void replyPhoneToCarPiracy() {
        try {
            // The default id is used rather than AppId, so this goes out under ASSISTANT_APP_ID
            // even after setAppId has switched to another id.
            String appID = ASSISTANT_APP_ID;
            String functionID = notify_piracy;
            String str;
            Log.e(
                    TAG,
                    "sspLib replyPhoneToCarPiracy........start appID:   "
                            + appID + ",   funcID:   " + functionID);
            // 盗版提示
            str = DataParser.createData(0, appID, functionID);
            Log.e(TAG, " reply replyPhoneToCarPiracy msg: " + str);
            this.replay(str);
            Log.e(TAG, "sspLib replyPhoneToCarPiracy........end");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "replyPhoneToCarPiracy send failed", e);
        }
    }

    public void replyPhoneInitOk() {
        String appID = AppId;
        try {
            String str;
            Log.e(TAG, "sspLib init ok........start");
            // Sends phoneinitok with no payload. replyPhoneInitOkGeely sends the same function id
            // with a one-int payload.
            str = DataParser.createData(0, appID, PHONE_INITOK_S);
            Log.e(TAG, " reply msg: " + str);
            this.replay(str);
            Log.e(TAG, "sspLib init ok........end");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "replyPhoneInitOk send failed", e);
        }
    }

    public void replyPhoneInitOkGeely() {
        String appID = AppId;
        Log.e("LINK_DEBUG", "replyPhoneInitOkGeely start");
        SSPProtocol ssp = SSPProtocol.getInstance();
        // The payload is a single int 0. Unlike replyPhoneInitOk, nothing is caught here, so any
        // exception reaches the caller.
        Handle_x64 retrunB = ssp.sspDataNewBaseType_x64("i", 0);
        String params = ssp.getStr_x64(retrunB);

        String str = DataParser.createData(0, appID, "phoneinitok", params);
        Log.e("LINK_DEBUG", " reply msg: " + str);
        this.replay(str);
        Log.e("LINK_DEBUG", "sspLib init ok........end");
    }

    public void replyPhoneData(int flowID, String date, String time) {
        String appID = AppId;
        Log.v("QDrive_ssplib", "replyPhoneData start....ssplib");
        SSPProtocol ssp = SSPProtocol.getInstance();
        // The request's flowID travels inside the "(iss)" payload, ahead of date and time, while
        // the message itself is framed with flow 0.
        Handle_x64 retrunB = ssp.sspDataNewBaseType_x64("(iss)", flowID, date,
                time);
        String params = ssp.getStr_x64(retrunB);
        String str = DataParser.createData(0, appID, TIME_RSP, params);
        Log.v("QDrive_ssplib", " reply msg length: " + str.length());
        this.replay(str);
    }

    public void replyAppList(Object FunctionID, int count,
                             List<AppInfoItem> list) {
        // FunctionID must be the Hashtable that onRecvRequest built. A missing flowID key would
        // make the Integer unboxing throw NullPointerException.
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("QDrive_ssplib", "replyAppList start");
        String fID = (String) hash.get("funcID");
        Log.v("QDrive_ssplib", "replyTypeList startfuncID:" + fID);
        int flowID = (Integer) hash.get("flowID");
        int loopCount;
        // list must not be null. Its size is the number of elements actually encoded.
        loopCount = list.size();

        Log.v("QDrive_ssplib", "replyTypeList start loopCount:" + loopCount);
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // 初始化app列表数组内容
        Handle_x64 apListList = sspProtocol.sspDataNewArrayType_x64();

        if (loopCount > 0) {
            Log.v("QDrive_ssplib", "replyTypeList start SSPProtocol start");
            // 把app信息加入Handle
            for (int i = 0; i < loopCount; i++) {
                String appId = list.get(i).appId;
                Log.v("QDrive_ssplib", "appId" + appId);
                int typeSspOrMl = list.get(i).typeSspOrMl;
                Log.v("QDrive_ssplib", "typeSspOrMl:" + typeSspOrMl);
                String appName = list.get(i).appName;
                Log.v("QDrive_ssplib", "appName:" + appName);
                String exeFile = list.get(i).exeFileName;
                Log.v("QDrive_ssplib", "exeFileName:" + exeFile);
                String version = list.get(i).version;
                Log.v("QDrive_ssplib", "version:" + version);
                // Each app becomes the tuple appId, typeSspOrMl, appName, exeFileName, version,
                // appended to the array in list order.
                Handle_x64 mHandle = sspProtocol.sspDataNewBaseType_x64("(sisss)",
                        appId, typeSspOrMl, appName, exeFile, version);
                sspProtocol.dataAddArrayType_x64(apListList, mHandle);
            }

            // The outer tuple is count, the number of elements sent, and the array. count comes
            // from the caller and can differ from the list size: with 10 apps in total and a
            // 3-item list, the payload is (10, 3, [three tuples]).
            String apList = sspProtocol.getStr_x64(sspProtocol
                    .sspDataNewBaseType_x64("(iiv)", count, loopCount,
                            apListList));
            // 确定发表的信息格式
            String str = DataParser.createData(flowID, AppId, fID, apList);
            Log.v("xy", " reply msg: " + str);
            this.replay(str);
        } else {
            // An empty list still produces a reply with an element count of 0 and an empty array,
            // so the car always gets an answer.
            String apList = sspProtocol.getStr_x64(sspProtocol
                    .sspDataNewBaseType_x64("(iiv)", count, loopCount,
                            apListList));
            // 确定发表的信息格式
            String str = DataParser.createData(flowID, AppId, fID, apList);
            Log.v("QDrive_ssplib", " LIST = 0 ...reply msg: " + str);
            this.replay(str);
        }
    }

    public void replyNewAppList(Object FunctionID, int count,
                                List<AppInfoItem> list) {
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("QDrive_ssplib", "replyAppList start");
        String fID = (String) hash.get("funcID");
        Log.v("QDrive_ssplib", "replyTypeList startfuncID:" + fID);
        int flowID = (Integer) hash.get("flowID");
        int loopCount;
        loopCount = list.size();

        Log.v("QDrive_ssplib", "replyTypeList start loopCount:" + loopCount);
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // 初始化app列表数组内容
        Handle_x64 apListList = sspProtocol.sspDataNewArrayType_x64();

        if (loopCount > 0) {
            Log.v("QDrive_ssplib", "replyTypeList start SSPProtocol start");
            // 把app信息加入Handle
            for (int i = 0; i < loopCount; i++) {
                String appId = list.get(i).appId;
                Log.v("xy", "appId" + appId);
                int typeSspOrMl = list.get(i).typeSspOrMl;
                Log.v("xy", "typeSspOrMl:" + typeSspOrMl);
                String appName = list.get(i).appName;
                Log.v("xy", "appName:" + appName);
                String exeFile = list.get(i).exeFileName;
                Log.v("xy", "exeFileName:" + exeFile);
                String version = list.get(i).version;
                Log.v("xy", "version:" + version);
                String protocalID = list.get(i).protocalID;
                Log.v("xy", "protocalID:" + protocalID);
                int style = list.get(i).style;
                Log.v("xy", "style:" + style);
                // The element layout puts style and protocalID right after the type: appId,
                // typeSspOrMl, style, protocalID, appName, exeFileName, version.
                Handle_x64 mHandle = sspProtocol.sspDataNewBaseType_x64(
                        "(siissss)", appId, typeSspOrMl, style, protocalID,
                        appName, exeFile, version);
                sspProtocol.dataAddArrayType_x64(apListList, mHandle);
            }

            String apList = sspProtocol.getStr_x64(sspProtocol
                    .sspDataNewBaseType_x64("(iiv)", count, loopCount,
                            apListList));
            // 确定发表的信息格式
            String str = DataParser.createData(flowID, AppId, fID, apList);
            Log.v("QDrive_ssplib", " reply msg: " + str);
            this.replay(str);
        } else {
            String apList = sspProtocol.getStr_x64(sspProtocol
                    .sspDataNewBaseType_x64("(iiv)", count, loopCount,
                            apListList));
            // 确定发表的信息格式
            String str = DataParser.createData(flowID, AppId, fID, apList);
            Log.v("xy", " LIST = 0 ...reply msg: " + str);
            this.replay(str);
        }
    }

    @Override
    public void replyAppFileToCar(Object FunctionID, int rs, String iconPath,
                                  int isUpgrade, int style, String protocalID, String appId) {
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("QDrive_ssplib", "replyNewsList start....ssplib");
        String fID = (String) hash.get("funcID");
        String str;
        int flowID = (Integer) hash.get("flowID");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // Tuple order: rs, iconPath, isUpgrade, style, protocalID, appId. Function id and flowID
        // both come from the request Hashtable.
        Handle_x64 retrunB = sspProtocol.sspDataNewBaseType_x64("(isiiss)", rs,
                iconPath, isUpgrade, style, protocalID, appId);
        String params = sspProtocol.getStr_x64(retrunB);
        str = DataParser.createData(flowID, AppId, fID, params);
        Log.v("QDrive_ssplib", " reply msg length: " + str.length());
        this.replay(str);
    }

    @Override
    public void replyAppIconToCar(Object FunctionID, int rs,
                                  String pkgName, String pkgApp) {
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("QDrive_ssplib", "replyAppIconToCar start....ssplib");
        String fID = (String) hash.get("funcID");
        String str;
        int flowID = (Integer) hash.get("flowID");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        Handle_x64 retrunB;
        // The third field marks whether pkgApp carries a value: 0 when it is the empty string, 1
        // for any other value.
        if ("".equals(pkgApp)) {
            retrunB = sspProtocol.sspDataNewBaseType_x64("(isis)", rs,
                    pkgName, 0, pkgApp);
        } else {
            retrunB = sspProtocol.sspDataNewBaseType_x64("(isis)", rs,
                    pkgName, 1, pkgApp);
        }

        String params = sspProtocol.getStr_x64(retrunB);
        str = DataParser.createData(flowID, AppId, fID, params);
        Log.v("QDrive_ssplib", " reply msg length: " + str.length());
        Log.v("QDrive_ssplib", " reply msg: " + str);
        this.replay(str);
    }

    public void replySPINFO_RSP(Object FunctionID, String a, String b,
                                String c, String d) {
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("QDRIVE_ASSISTANT", "replySPINFO_RSP start....ssplib");
        String fID = (String) hash.get("funcID");
        String str;
        int flowID = (Integer) hash.get("flowID");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        Handle_x64 retrunB = sspProtocol
                .sspDataNewBaseType_x64("(ssss)", a, b, c, d);
        String params = sspProtocol.getStr_x64(retrunB);
        // Sent under the fixed SPINFO_RSP id, not the request's SPINFO_REQ id, but it keeps the
        // request's flowID so the car can pair the two.
        str = DataParser.createData(flowID, AppId, ASSISTANT_SPINFO_RSP,
                params);

        this.replay(str);
        Log.v("QDRIVE_ASSISTANT", "replySPINFO_RSP end....ssplib");
    }

    /**
     * 手机端上传日志请求app
     *
     * @param FunctionID
     * @param fileName
     * @param countindex
     */
    public void replyUploadLogfilesReq(Object FunctionID, String fileName,
                                       int countindex) {
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("QDrive_ssplib", "upload_logfiles_req....start");
        String str;
        int flowID = (Integer) hash.get("flowID");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // The payload is the file name and the chunk number being asked for. Callers raise count
        // by one after each call, so chunk numbers go 1, 2, 3 and so on.
        Handle_x64 returnB = sspProtocol.sspDataNewBaseType_x64("(si)", fileName,
                countindex);
        String params = sspProtocol.getStr_x64(returnB);
        str = DataParser.createData(flowID, AppId, UPLOAD_LOGFILES_REQ,
                params);
        this.replay(str);
        Log.v("QDrive_ssplib", "upload_logfiles_req....end");
    }

    /**
     * 手机端上传日志处理app
     *
     * @param FunctionID
     * @param fileName
     * @param upstatu
     */
    public void replyUploadLogfilesSucc(Object FunctionID, String fileName,
                                        int upstatu) {

        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("QDrive_ssplib", "upload_logfiles_succ....start");
        String str;
        int flowID = (Integer) hash.get("flowID");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // At the call sites below, upstatu is 0 for a successful upload, 1 for a failed one and 2
        // when no network is connected.
        Handle_x64 retrunB = sspProtocol.sspDataNewBaseType_x64("(si)", fileName,
                upstatu);
        String params = sspProtocol.getStr_x64(retrunB);
        str = DataParser.createData(flowID, AppId, UPLOAD_LOGFILES_SUCC, params);

        this.replay(str);
        Log.v("QDrive_ssplib", "upload_logfiles_succ....end");
    }

    public void replyAppModifyStateToCar(int rs, int status, AppInfoItem appInfo) {
        String rsps, str;
        Log.v("QDrive_ssplib", "replyAppModifyStateToCar start....ssplib");

        // Sent only for rs 0 with a non-null item. The payload is status followed by appId,
        // typeSspOrMl, appName, exeFileName and version, under ASSISTANT-06 with flow 0.
        if (rs == 0 && appInfo != null) {

            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                    "(isisss)", status, appInfo.appId, appInfo.typeSspOrMl,
                    appInfo.appName, appInfo.exeFileName, appInfo.version));
            str = DataParser.createData(0, AppId,
                    ASSISTANT_06, rsps);
            Log.v("QDrive_ssplib", " reply msg length: " + str.length());
            Log.v("QDrive_ssplib", " reply msg: " + str);

            this.replay(str);
        }
    }

    public void replyNewAppModifyStateToCar(int rs, int status, AppInfoItem appInfo) {
        String rsps, str;
        Log.v("QDrive_ssplib", "replyAppModifyStateToCar start....ssplib");

        // Same guard as replyAppModifyStateToCar, but under ASSISTANT-APPCHANGE and with style and
        // protocalID placed after typeSspOrMl.
        if (rs == 0 && appInfo != null) {

            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                    "(isiissss)", status, appInfo.appId, appInfo.typeSspOrMl,
                    appInfo.style, appInfo.protocalID, appInfo.appName,
                    appInfo.exeFileName, appInfo.version));
            str = DataParser.createData(0, AppId,
                    ASSISTANT_APPCHANGE, rsps);
            Log.v("QDrive_ssplib", " reply msg length: " + str.length());
            Log.v("QDrive_ssplib", " reply msg: " + str);

            this.replay(str);
        }
    }

    public void sendStartAppToCar(int status, String appId) {
        String rsps, str;
        Log.v("QDrive_ssplib", "sendStartAppToCar start....ssplib");

        // Only a null appId is rejected. An empty string is still sent.
        if (appId != null) {

            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                    "(is)", status, appId));
            str = DataParser.createData(0, AppId, APP_START,
                    rsps);
            Log.v("QDrive_ssplib", " reply msg length: " + str.length());
            Log.v("QDrive_ssplib", " reply msg: " + str);

            this.replay(str);
        }
    }

    public void replyAppExitToCar(String appId) {
        String rsps, str;
        Log.v("QDrive_ssplib", "replyAppModifyStateToCar start....ssplib");
        // Both null and empty appId send nothing. Otherwise the id is the single string payload of
        // ASSISTANT-07.
        if (appId != null && !"".equals(appId)) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                    "s", appId));
            str = DataParser.createData(0, AppId,
                    ASSISTANT_07, rsps);
            Log.v("QDrive_ssplib", " reply msg length: " + str.length());
            Log.v("QDrive_ssplib", " reply msg: " + str);
            this.replay(str);
        }
    }

    // 通知车机手机处于正常模式
    public void replyLEGAL_APP_ON(int result) {
        // Unlike the two lock and activity notifications below, this one uses the current AppId.
        String appId = AppId;
        String rsps, str;
        Log.v("QDrive_ssplib", "replyLEGAL_APP_ON start....ssplib");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                "i", result));
        str = DataParser.createData(0, appId, LEGAL_APP_ON, rsps);
        Log.v("QDrive_ssplib", "replyLEGAL_APP_ON reply msg length: "
                + str.length());
        this.replay(str);

    }

    // 通知车机交互锁定状态
    public void replyASSISTANT_LOCK_STATE(int flow) {
        // The int argument is sent as the only payload field, under the fixed default app id and
        // flow 0.
        String appId = ASSISTANT_APP_ID;
        String rsps, str;
        Log.e("QDrive_ssplib", "replyASSISTANT_LOCK_STATE start....ssplib");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                "i", flow));
        str = DataParser.createData(0, appId,
                ASSISTANT_LOCK_STATE, rsps);
        Log.e("QDrive_ssplib",
                "replyASSISTANT_LOCK_STATE reply msg length: " + str.length());
        this.replay(str);

    }

    // 通知车机主界面状态
    public void replyASSISTANT_ACTIVITY_STATE(int status) {
        // Same framing as replyASSISTANT_LOCK_STATE, for the main-screen status value.
        String appId = ASSISTANT_APP_ID;
        String rsps, str;
        Log.e("QDrive_ssplib",
                "replyASSISTANT_ACTIVITY_STATE start....ssplib");
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                "i", status));
        str = DataParser.createData(0, appId,
                ASSISTANT_ACTIVITY_STATE, rsps);
        Log.e("QDrive_ssplib",
                "replyASSISTANT_ACTIVITY_STATE reply msg length: "
                        + str.length());
        this.replay(str);

    }

    /**
     * 回复 app 打开、退出状态处理
     *
     * @param FunctionID
     * @param status
     */
    public void replyAppOpenStateToCar(Object FunctionID, int status) {
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;

        Log.v("QDrive_ssplib", "replyAppStartStateToCar start....ssplib");
        String rsps, str;
        int flowID = (Integer) hash.get("flowID");
        // -1 means no answer. Any other status is sent back under ASSISTANT-08 with the request's
        // flowID.
        if (status != -1) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                    "i", status));
            str = DataParser.createData(flowID, AppId,
                    ASSISTANT_08, rsps);
            this.replay(str);
        }
    }

    /**
     * 获得当前手机版本号
     */
    public static int getAndroidSDKVersion() {
        // API level of the running device. The address lookups branch on 23.
        int version = android.os.Build.VERSION.SDK_INT;
        return version;
    }

    private String getPhoneAddress() {
        String phoneMac = "";

        // Below API 23 the adapter is asked directly. From 23 on the secure setting is read, and
        // an empty string is returned when there is no context.
        if (getAndroidSDKVersion() < 23) {
            //Android6.0以下使用
            phoneMac = mAdapter.getAddress();
            Log.e("SSP_MAIN_API", "BT ADDRESS get not at Android6.0");
        } else {
            //Android6.0及以上使用
            if (context != null) {
                phoneMac = android.provider.Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                Log.e("SSP_MAIN_API", "BT ADDRESS get at Android6.0");
            }
        }
        return phoneMac;
    }

    // 手机端回复 BT address
    public void replyCarBTAddress(int flowID) {
        String blueAddress = "";
        String rsps;
        String str;
        Log.v("linkssp", "BT ADDRESS:" + blueAddress);
        String appID = AppId;
        Log.v("QDrive_ssplib", "replyCarBTAddress start....ssplib");
        // Below API 23 the adapter is tried first, with reflection as the fallback. From 23 on
        // reflection comes first and the secure setting is the fallback. With a null context on 23
        // or later, the address stays empty.
        if (getAndroidSDKVersion() < 23) {
            //Android6.0以下使用
            blueAddress = mAdapter.getAddress();
            if (blueAddress == null) {
                blueAddress = getBtAddressViaReflection();
            }
            Log.e("SSP_MAIN_API", "BT ADDRESS get not at Android6.0");
        } else {
            //Android6.0及以上使用
            if (context != null) {
                blueAddress = getBtAddressViaReflection();
                if (blueAddress == null) {
                    blueAddress = android.provider.Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                }
                Log.e("SSP_MAIN_API", "BT ADDRESS get at Android6.0");
            }
        }

        // rs is worked out before the null substitution. A missing address sends (1,
        // "00:00:00:00:00:00"), an empty one is sent unchanged with rs 1, and a real address sends
        // (0, address).
        int rs = (blueAddress == null || "".equals(blueAddress)) ? 1 : 0;
        if (null == blueAddress) {
            blueAddress = "00:00:00:00:00:00";
        }
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                "(is)", rs, blueAddress));
        str = DataParser.createData(flowID, appID, BT_ADRESS_S, rsps);
        this.replay(str);
    }

    /**
     * 比较车机地址
     *
     * @param carAddress
     */
    private void compareBTAddress(String carAddress) {
        // 如果48次检查，还未配对上，不继续进行
        if (btConnectingTimes >= 48) {
            // The counter is cleared before the error goes out, so the next CARBTADDRESS request
            // starts a fresh 48-retry window.
            btConnectingTimes = 0;
            Log.v("CARBTADDRESS", "error:connecting timeout");
            replyCompareError();
            return;
        }

        if (mAdapter != null) {
            int connecting_flag = mAdapter
                    .getProfileConnectionState(BluetoothProfile.A2DP);
            Log.v("CARBTADDRESS", "bt STATE_CONNECTING:" + connecting_flag);
            // STATE_DISCONNECTED and STATE_CONNECTING fall through into STATE_DISCONNECTING. All
            // three count a retry, sleep one second on the calling thread and call the method
            // again. STATE_CONNECTED goes to default and on to the device check. If the sleep is
            // interrupted, the method returns without any reply.
            switch (connecting_flag) {
                case BluetoothProfile.STATE_DISCONNECTED:
                case BluetoothProfile.STATE_CONNECTING:
                    // 再重新获得车机设备
                    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Asks for a fresh A2DP proxy. The proxy it delivers is closed at once unless
                    // it is the one a2dp holds, and the stored a2dp field is not replaced here.
                    btAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                        @Override
                        public void onServiceDisconnected(int profile) {

                        }

                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            if (proxy != a2dp) {
                                mAdapter.closeProfileProxy(profile, proxy);
                            }
                        }

                    }, BluetoothProfile.A2DP);
                    connecting_flag = btAdapter
                            .getProfileConnectionState(BluetoothProfile.A2DP);
                    // 继续等待后重试
                case BluetoothProfile.STATE_DISCONNECTING:
                    btConnectingTimes++;

                    try {
                        Thread.sleep(1000);
                        compareBTAddress(carAddress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return;
                default:
                    break;
            }
        }
        // The link counts as not up yet when the proxy lists no devices. The retry moves to
        // compareBTThread, which waits a second on its own thread, and it still counts toward the
        // limit of 48.
        if (a2dp != null) {
            List<BluetoothDevice> devices = a2dp.getConnectedDevices();
            int devicesNum = devices.size();
            Log.v("CARBTADDRESS", "bt devices length:" + devicesNum);
            if (devicesNum == 0) {
                btConnectingTimes++;
                new Thread(new compareBTThread(carAddress)).start();
                Log.v(
                        "CARBTADDRESS",
                        "waiting bt devices");
                return;
            }

            // Addresses are compared in upper case, so a lower-case address from the car matches
            // the same address reported in upper case. The first match sends COMPARE_OK and
            // returns. Null devices or addresses are skipped, and one COMPARE_ERROR follows the
            // loop if nothing matched.
            for (BluetoothDevice device : devices) {
                if (device != null) {
                    String txAddress = device.getAddress();
                    if (txAddress != null) {
                        txAddress = txAddress.toUpperCase();
                        CARBTADDR = txAddress;
                        Log.v("CARBTADDRESS", "connected car Address:" + txAddress);
                    }
                    if (carAddress != null) {
                        carAddress = carAddress.toUpperCase();
                        Log.v("CARBTADDRESS", "from car Address:" + carAddress);
                    }
                    if (txAddress != null) {
                        if (txAddress.equals(carAddress)) {
                            Log.v("CARBTADDRESS", "ok");
                            replyCompareOK();
                            btConnectingTimes = 0;
                            return;
                        }
                    }
                } else {
                    Log.v("CARBTADDRESS", "error: no device");
                    continue;
                }
            }
            Log.v("CARBTADDRESS", "error: not same");
            replyCompareError();
        } else {
            Log.v("CARBTADDRESS", "error:disconnect");
            replyCompareError();
        }

        // Reached only after an error reply, from either branch. A match has already cleared the
        // counter and returned.
        btConnectingTimes = 0;

    }

    /**
     * Retry step for the case of no connected devices: it waits one second off the calling thread,
     * then compares again. Replies from that call go out on this worker thread.
     */
    class compareBTThread implements Runnable {
        String btAdd = "";

        public compareBTThread(String _btAdd) {
            btAdd = _btAdd;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt only prints the trace. The compare below still runs, just earlier.
                e.printStackTrace();
            }
            SSP_ASSISTANT_QDRIVE_API.this.compareBTAddress(btAdd);
        }
    }

    public void replyCompareOK() {
        Log.e("QDRIVE_ASSISTANT", "Car BT ADDRESS: OK");
        String str;
        String id = AppId;
        String functionID = COMPARE_RES_OK;
        // Flow 0 and no payload. The car only learns that the addresses matched.
        str = DataParser.createData(0, id, functionID);
        this.replay(str);
    }

    public void replyCompareError() {
        Log.e("QDRIVE_ASSISTANT", "Car BT ADDRESS: Error");
        String str;
        String appid = AppId;
        String functionID = COMPARE_RES_ERROR;

        // Sent for all failures alike: timeout, no proxy, or no matching device.
        str = DataParser.createData(0, appid, functionID);
        this.replay(str);
    }

    // 手机端回复 车机主板)初始化 BT address
    public void replyCarBTAddressMain(int flowID) {
        String blueAddress = "";
        String rsps;
        String str;
        String appid;
        // Same address lookup as replyCarBTAddress, but only the address string is sent, with null
        // replaced by the zero address. There is no status field, and it goes out under BTADDRESS,
        // the id the car used to ask.
        if (getAndroidSDKVersion() < 23) {
            //Android6.0以下使用
            blueAddress = mAdapter.getAddress();
            if (blueAddress == null) {
                blueAddress = getBtAddressViaReflection();
            }
            Log.e("QDRIVE_ASSISTANT", "BT ADDRESS get not at Android6.0");
        } else {
            //Android6.0及以上使用
            if (context != null) {
                blueAddress = getBtAddressViaReflection();
                if (blueAddress == null) {
                    blueAddress = android.provider.Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                }
                Log.e("QDRIVE_ASSISTANT", "BT ADDRESS get at Android6.0");
            }
        }
        Log.e("QDRIVE_ASSISTANT", "BT ADDRESS:" + blueAddress);
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                "s", null == blueAddress ? "00:00:00:00:00:00" : blueAddress));
        appid = AppId;

        str = DataParser.createData(0, appid, BTADDRESS,
                rsps);
        Log.v("xy", " reply msg length: " + str.length());
        Log.v("xy", " reply msg: " + str);
        this.replay(str);
    }

    /**
     * 回复车机app图标信息
     */
    @Override
    public void replyAppIconToCar(Object FunctionID, int rs,
                                  List<String> pkgApp, List<String> appidlist) {
        String rsps, str;
        // pkgApp sets the element count, and appidlist is read by the same indexes, so it must
        // hold at least as many entries. For two icons the payload is (rs, 2, [(path0, id0),
        // (path1, id1)]). An empty pkgApp sends nothing at all.
        int index = pkgApp.size();
        Log.v("QDrive_ssplib", "icon appid size:" + index);
        if (index > 0) {
            Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
            Log.v("QDrive_ssplib", "replyAppIconToCar start....ssplib");
            String fID = (String) hash.get("funcID");
            int flowID = (Integer) hash.get("flowID");
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            // 初始化图标列表数组内容
            Handle_x64 piclist = sspProtocol.sspDataNewArrayType_x64();
            for (int i = 0; i < index; i++) {
                String appid = appidlist.get(i);
                String picpath = pkgApp.get(i);
                Handle_x64 mHandle = sspProtocol.sspDataNewBaseType_x64("(ss)",
                        picpath, appid);
                sspProtocol.dataAddArrayType_x64(piclist, mHandle);
            }
            rsps = sspProtocol.getStr_x64(sspProtocol
                    .sspDataNewBaseType_x64("(iiv)", rs, index, piclist));
            str = DataParser.createData(flowID, AppId, fID,
                    rsps);
            Log.v("QDrive_ssplib", " reply msg length: " + str.length());
            Log.v("QDrive_ssplib", " reply msg: " + str);
            this.replay(str);
        }
    }

    /**
     * 回复鉴权成功或失败
     */
    public void replyAuth(int result) {
        Log.v("QDrive_ssplib", "replyAuth start....ssplib");
        String rsps, str;
        // -1 means no answer. Any other result goes out as the single int of authok.
        if (result != -1) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                    "i", result));
            str = DataParser.createData(0, AppId,
                    AUTH_OK, rsps);
            this.replay(str);
        }
    }

    /**
     * 回复V R结果
     */
    public void replyVRSwitch(int result) {
        Log.v("QDrive_ssplib", "replyVRSwitch start....ssplib");
        String rsps, str;
        // Same -1 rule as replyAuth, answering a CONFIG_SWITCH_REQ with CONFIG_SWITCH_RSP.
        if (result != -1) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                    "i", result));
            str = DataParser.createData(0, AppId,
                    CONFIG_SWITCH_RSP, rsps);
            this.replay(str);
        }
    }

    /**
     * 通知APP安装包的MD5计算结果
     *
     * @param isSucc     Pkg 安装程序检验计算结果
     * @param appID      Pkg 安装程序对应的appid
     * @param appInfoMD5 程序安装完毕后检验计算安装包内容的MD5值
     */
    public void replySUBAPPPKGMD5ToCar(String isSucc, String appID,
                                       String appInfoMD5) {
        Log.v("QDrive_ssplib", "replySUBAPPPKGMD5ToCar start....ssplib");
        String rsps, str;
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // Three strings in the order of the parameters, sent with flow 0 and no prior request.
        rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                "(sss)", isSucc, appID, appInfoMD5));
        str = DataParser.createData(0, AppId, SUBAPP_PKGMD5,
                rsps);

        Log.v("QDrive_ssplib", " reply msg length: " + str.length());
        Log.v("QDrive_ssplib", " reply msg: " + str);
        this.replay(str);
    }

    // 回复升级状态
    public void replyNeedUpgrade(int msg) {
        Log.e("xy", "replyNeedUpgrade start....ssplib");
        String rsps, str;
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // The int argument is the only payload, sent under NEEDUPGRADE with flow 0.
        rsps = sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("i",
                msg));
        str = DataParser.createData(0, AppId,
                NEEDUPGRADE, rsps);

        Log.e("xy", " reply msg length: " + str.length());
        Log.e("xy", " reply msg: " + str);
        this.replay(str);
    }

    // CARINFO 回复app状态改变
    public void replyCarInfoAppModifyStateToCar(int rs, int status,
                                                AppInfoItem appInfo) {
        String rsps, str;
        Log.v("xy", "replyCarInfoAppModifyStateToCar start....ssplib");

        if (rs == 0 && appInfo != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            // Built with the non-x64 Handle API. The tuple adds carPackage and carClass between
            // typeSspOrMl and appName.
            Handle tmpHandle = sspProtocol.sspDataNewBaseType("(isisssss)",
                    status, appInfo.appId, appInfo.typeSspOrMl,
                    appInfo.carPackage, appInfo.carClass, appInfo.appName,
                    appInfo.exeFileName, appInfo.version);
            try {
                // 通过反射调用 SSPProtocol.getStr(Handle)
                java.lang.reflect.Method getStr = SSPProtocol.class.getDeclaredMethod("getStr",
                        Handle.class);

                getStr.setAccessible(true);
                rsps = (String) getStr.invoke(sspProtocol, tmpHandle);
                // The handle is released right after its string form is taken, and only the string
                // is used afterwards.
                sspProtocol.sspDataRelease(tmpHandle);
                // If the reflective lookup or call throws, the exception is logged and no change
                // message is sent.
                str = DataParser.createData(0, AppId,
                        ASSISTANT_CARINFOAPPCHANGE, rsps);

                Log.v("xy", " reply msg length: " + str.length());
                Log.v("xy", " reply msg: " + str);
                this.replay(str);
            } catch (NoSuchMethodException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {
                Log.e(TAG, "replyCarInfoAppModifyStateToCar send failed", e);
            }

        }
    }

    // carinfo 应用列表
    public void replyCarInfoAppList(Object FunctionID, int count,
                                    List<AppInfoItem> list) {
        Hashtable<String, Object> hash = (Hashtable<String, Object>) FunctionID;
        Log.v("xy", "replyAppList start");
        String fID = (String) hash.get("funcID");
        Log.v("xy", "replyTypeList startfuncID:" + fID);
        int flowID = (Integer) hash.get("flowID");
        int loopCount;
        loopCount = list.size();
        Log.v("xy", "replyTypeList start loopCount:" + loopCount);
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        // 初始化app列表数组内容
        Handle_x64 apListList = sspProtocol.sspDataNewArrayType_x64();
        if (loopCount > 0) {
            Log.v("xy", "replyTypeList start SSPProtocol start");
            // 把app信息加入Handle
            for (int i = 0; i < loopCount; i++) {
                String appId = list.get(i).appId;
                Log.v("xy", "appId:" + appId);
                int typeSspOrMl = list.get(i).typeSspOrMl;
                Log.v("xy", "typeSspOrMl:" + typeSspOrMl);
                String appName = list.get(i).appName;
                Log.v("xy", "appName:" + appName);
                String exeFile = list.get(i).exeFileName;
                Log.v("xy", "exeFileName:" + exeFile);
                String version = list.get(i).version;
                Log.v("xy", "version:" + version);
                // carinfo需要添加string packageClass;
                String packageclass = list.get(i).carPackage;
                Log.v("xy", "carPackage:" + packageclass);
                // carinfo需要添加string classname;
                String classname = list.get(i).carClass;
                Log.v("xy", "carClass:" + classname);
                // The element layout adds carPackage and carClass after typeSspOrMl: appId,
                // typeSspOrMl, carPackage, carClass, appName, exeFileName, version.
                Handle_x64 mHandle = sspProtocol.sspDataNewBaseType_x64(
                        "(sisssss)", appId, typeSspOrMl, packageclass,
                        classname, appName, exeFile, version);
                sspProtocol.dataAddArrayType_x64(apListList, mHandle);
            }

            String apList = sspProtocol.getStr_x64(sspProtocol
                    .sspDataNewBaseType_x64("(iiv)", count, loopCount,
                            apListList));
            // 确定发表的信息格式
            String str = DataParser.createData(flowID, AppId, fID,
                    apList);
            Log.v("xy", " reply msg: " + str);
            this.replay(str);
        } else {
            String apList = sspProtocol.getStr_x64(sspProtocol
                    .sspDataNewBaseType_x64("(iiv)", count, loopCount,
                            apListList));
            // 确定发表的信息格式
            String str = DataParser.createData(flowID, AppId, fID,
                    apList);
            Log.v("xy", " LIST = 0 ...reply msg: " + str);
            this.replay(str);
        }
    }

    public void ssplibQdriveNotifyUploadLogfilesReady(Object FunctionID,
                                                      String uuid, String fileName, String errormsg, int countitem) {
        // Starts a transfer. It keeps uuid for the later POST and asks the car for chunk number
        // count, then moves count on by one. count is 1 unless an earlier transfer stopped before
        // any result was reported.
        Log.e("DTQ", "notifyUploadLogfilesReady   车机准备好了  uuid = "
                + uuid);
        this.uuid = uuid;
        Log.e("DTQ", "replyUploadLogfilesReq   手机向车机索要日志文件 第几个包 = " + count);
        this.replyUploadLogfilesReq(FunctionID, fileName, count); // 向车机请求第 count 个包
        count++;
    }

    public void ssplibQdriveNotifyUploadLogfilesRsp(Object FunctionID,
                                                    String uuid, int countitem, int countindex, String data) {
        Log.e("DTQ", "notifyUploadLogfilesRsp    车机上传错误日志文件 总包 = "
                + countitem + "分包数 = " + countindex + "base64数据 = " + data);
        // Chunks are collected until the index reaches the total. With a total of 3: the ready
        // message asks for 1, chunk 1 is appended and 2 is asked for, chunk 2 is appended and 3 is
        // asked for, and chunk 3 is appended and the upload starts. An index above the total is
        // ignored.
        if (countindex <= countitem) {
            // Data is appended in arrival order, and the index is not checked against the chunk
            // last asked for.
            sb.append(data);
            if (countindex == countitem) {
                sumStr = sb.toString();
                String factory = vehicleFactory;
                String type = vehicleType;
                String HUType = host;
                Log.e("DTQ", "车厂是 = " + factory + "车型是 = " + type + "主机是 = " + HUType + "uuid = " + this.uuid + "压缩包名是 = " + uuid + "sumStr = " + sumStr);
                // The JSON carries vehicleFactory, vehicleType and host from the last HUINFO, the
                // uuid from the ready message, this chunk's uuid field as fileName, and the joined
                // base64 text as fileBase64.
                JSONObject params = new JSONObject();
                try {
                    Log.e("DTQ", "vehicleFactory:" + factory + "," +
                            "vehicleFactory:" + factory + "," +
                            "host:" + HUType + "," +
                            "uuid" + this.uuid + "," +
                            "fileName:" + uuid);
                    params.put("vehicleFactory", factory);
                    params.put("vehicleType", type);
                    params.put("host", HUType);
                    params.put("uuid", this.uuid);
                    params.put("fileName", uuid);
                    params.put("fileBase64", sumStr);
                    volleyPost(HostSetting.url("https://logs.example/dalsabex/upload_car_logs"), params, context,
                            new MResponseListener() {

                                @Override
                                public void onResponse(Object response) {
                                    try {
                                        JSONObject object = new JSONObject(response.toString());
                                        // Network state is checked first, so with no connected
                                        // network the car is told 2 even when the body parsed.
                                        // Otherwise code 200 in the body means 0 and any other
                                        // code means 1. Every outcome empties the buffer and puts
                                        // count back to 1.
                                        if (!isNetworkAvailable(context)) {
                                            Log.e("DTQ", "无网络");
                                            replyUploadLogfilesSucc(FunctionID, uuid, 2);//0:成功 1：失败 2：无网络
                                            sb.delete(0, sb.length());
                                            count = 1;
                                        } else if (object.optInt("code") == 200) {
                                            Log.e("DTQ", "上传成功");
                                            replyUploadLogfilesSucc(FunctionID, uuid, 0);//0:成功 1：失败 2：无网络
                                            sb.delete(0, sb.length());
                                            count = 1;
                                        } else {
                                            Log.e("DTQ", "上传失败");
                                            replyUploadLogfilesSucc(FunctionID, uuid, 1);//0:成功 1：失败 2：无网络
                                            sb.delete(0, sb.length());
                                            count = 1;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a Volley error the car is told 1 when some network is
                                    // connected and 2 when none is, and the transfer state is
                                    // reset the same way.
                                    replyUploadLogfilesSucc(FunctionID, uuid, isNetworkAvailable(context) ? 1 : 2);//0:成功 1：失败 2：无网络
                                    sb.delete(0, sb.length());
                                    count = 1;
                                }
                            }
                    );
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                Log.e("DTQ", "收到分包后请求第" + count + "个分包");
                // Follow-up requests carry this chunk's uuid field as the file name, not the name
                // from the ready message.
                replyUploadLogfilesReq(FunctionID, uuid, count);  // 向车机请求第 count 个包
                count++;
            }
        }
    }

    public void volleyPost(String url, JSONObject params, Context context,
                           MResponseListener mResponseListener) {
        String requestString = url;
        // An empty or null URL returns at once, and neither callback is ever called.
        if (TextUtils.isEmpty(requestString)) {
            return;
        }
        String requestURL = new String(requestString);
        // 创建请求对象
        final MResponseListener rl = mResponseListener;
        final Context ctx = context;
        Response.Listener listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("DTQ", "response---" + jsonObject.toString());

                rl.onResponse(jsonObject);
            }
        };
        // 404 and other HTTP codes show a toast, 500 is only logged, and a missing networkResponse
        // also shows the connection toast. The caller's onErrorResponse runs in every case.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("VolleyRequest", volleyError.toString());
                if (volleyError != null && volleyError.getMessage() != null) {
                    volleyError.printStackTrace();
                }
                if (volleyError.networkResponse != null) {
                    int code = volleyError.networkResponse.statusCode;
                    if (code == 404) {
                        Toast.makeText(ctx, "网络资源没有找到", Toast.LENGTH_SHORT).show();
                    } else if (code == 500) {
                        Log.e("DTQ", "服务器繁忙，请稍后重试:" + volleyError.toString());
                    } else {
                        Toast.makeText(ctx, "无法连接到服务器，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, "无法连接到服务器，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                rl.onErrorResponse(volleyError);

            }
        };
        // 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        JsonObjectRequest jsonRequest = new mJsonRequest(Request.Method.POST,
                requestURL, params, listener, errorListener);

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is built from this.context. The context argument is only used for the error
        // toasts.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this.context);
        }
        if (mQueue != null) {
            mQueue.add(jsonRequest);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network entry is CONNECTED, and false when there is no
        // ConnectivityManager or no entries.
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // 如果仅仅是用来判断网络连接
            // 则可以使用 cm.getActiveNetworkInfo().isAvailable();
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Next log chunk number to request. It starts at 1 and is put back to 1 after each upload
     * outcome reported to the car.
     */
    int count = 1;
    /**
     * Base64 chunks of the transfer in progress. ssplibQdriveNotifyUploadLogfilesRsp appends to
     * it, and it is emptied after each upload outcome.
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Full concatenation of the chunks, posted as fileBase64.
     */
    String sumStr;
    /**
     * Set from the ready message and posted as the JSON uuid field.
     */
    public String uuid = "";
    /**
     * Filled from HUINFO (factory, type, HUtype) and empty until that message arrives. Posted with
     * each log upload.
     */
    public String vehicleFactory = "";
    public String vehicleType = "";
    public String host = "";

    /**
     * JSON request whose response body is always decoded as UTF-8, whatever charset the headers
     * name.
     */
    private class mJsonRequest extends JsonObjectRequest {

        @Override
        protected Response<JSONObject> parseNetworkResponse(
                NetworkResponse response) {
            try {
                // An entry is written into the response header map first. The decoding below does
                // not read it.
                response.headers.put("HTTP.CONTENT_TYPE", "utf-8");
                String jsonString = new String(response.data, "utf-8");
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Encoding or JSON failures become a ParseError, which Volley delivers to
                // volleyPost's error listener.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

        public mJsonRequest(int method, String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener,
                            com.android.volley.Response.ErrorListener errorListener) {
            // Passes the method explicitly. volleyPost uses this one with POST.
            super(method, url, jsonRequest, listener, errorListener);
        }

        public mJsonRequest(String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener,
                            com.android.volley.Response.ErrorListener errorListener) {
            // Without a method, JsonObjectRequest uses GET for a null body and POST otherwise.
            super(url, jsonRequest, listener, errorListener);

        }

    }

    public String getBtAddressViaReflection() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Mirror reads the adapter's private field mService. When that comes back null, no address
        // can be read this way and null is returned.
        Object bluetoothManagerService = new Mirror().on(bluetoothAdapter).get()
                .field("mService");
        if (bluetoothManagerService == null) {
            Log.w(TAG, "couldn't find bluetoothManagerService");
            return null;
        }
        try {
            // Calls getAddress on that service with no arguments. Anything that is not a String,
            // and any exception, ends in null, which callers treat as "try the next source".
            Object address = new Mirror().on(bluetoothManagerService).invoke()
                    .method("getAddress").withoutArgs();
            if (address != null && address instanceof String) {
                Log.w(TAG, "using reflection to get the BT MAC address: "
                        + address);
                return (String) address;
            } else {
                Log.w(TAG, "using reflection to get the BT MAC address: == null ");
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "SSP_MAIN_API getBtAddressViaReflection exception:" + e.toString());
        }

        return null;
    }

    // 蓝牙开启时关闭 GATT 连接
    public static void closeAndOpenBluetooth() {
        // The GATT connection is closed only when the adapter exists and is enabled. The field
        // keeps the closed object afterwards.
        if (mAdapter == null || !mAdapter.isEnabled()) {
            Log.e(TAG, "蓝牙关闭状态");
        } else {
            Log.e(TAG, "蓝牙开启状态");
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }

        }

    }

    /**
     * Callback for the GATT connections opened in the profile listener. Only the disconnected
     * state acts, closing whichever connection mBluetoothGatt holds at that moment. The other
     * overrides just call the base class.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        /** 报告远程设备连接状态的改变 */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {

            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "onConnectionStateChange BluetoothGatt.STATE_:" + newState);
            switch (newState) {
                case BluetoothGatt.STATE_CONNECTED:
                    // 蓝牙连接
                    break;
                case BluetoothGatt.STATE_CONNECTING:
                    break;
                case BluetoothGatt.STATE_DISCONNECTED:
                    // The object closed is the one held in the static field, which can be newer
                    // than the gatt passed into this callback.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    break;
                case BluetoothGatt.STATE_DISCONNECTING:
                    break;
                default:
            }
        }

        /** 远程设备的Services被查找到时返回 */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
        }

        /** 远程设备的Characteristic 字段的改动 */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
        }

        /** BluetoothGatt.readCharacteristic读取到远程设备的Characteristic的结果时返回 */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        /** BluetoothGatt.writeCharacteristic写characteristic值到远程设备的操作结果时返回 */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        /** 报告一个可靠的写操作完成 */
        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        /**
         * BluetoothGatt.getDescriptor与Charactersitic
         * 关联的descriptor读操作的result时返回
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor characteristic, int status) {
            super.onDescriptorRead(gatt, characteristic, status);
        }

        /**
         * BluetoothGatt.writeDescriptor写descriptor值到远程设备的操作结果时返回
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor characteristic, int status) {
            super.onDescriptorWrite(gatt, characteristic, status);
        }

        /** BluetoothGatt.readRemoteRssi读取到连接对象的RSSI值时返回 */
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        /** BluetoothGatt.requestMtu请求设置mtu到底层Blessed蓝牙协议栈后,结果通过该回调返回给上层. */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }

    };

}
