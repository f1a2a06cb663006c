/*
 * Answers requests that arrive on the SSPMAIN application id. onRecvRequest dispatches on the
 * function id: link and platform events go to the registered MAIN_RequestListener, and address
 * requests are answered here. A2DP state is shared through the a2dp field, which the profile
 * listener fills after getInstance asks the adapter for a proxy, so getInstance must run before
 * any address compare can succeed. compareBTAddress checks this device's connected A2DP devices
 * against a requested address, retrying while the profile is not ready and counting attempts in
 * btConnectingTimes. replyCarBTAddress sends this device's own Bluetooth address, found in a
 * different way depending on the API level.
 */
package com.neusoft.ssp.api;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.utils.Log;

import java.util.Hashtable;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;

@SuppressLint("NewApi")
public class SSP_MAIN_API extends SSP_API {
    /**
     * Function ids are matched case-insensitively in onRecvRequest, and the COMPARE_* values are
     * the result codes the compare replies send back.
     */
    private static final String MAIN_APP_ID = "SSPMAIN";
    private static final String BTADDRESS = "BTADDRESS";
    private static final String COMPAREBTADRESS = "CARBTADDRESS";
    private static final String LINK_SUCCESS = "LINK_SUCCESS";
    private static final String PLATFORM = "PLATFORM";
    private static final String COMPARE_RES_OK = "COMPARE_OK";
    private static final String COMPARE_RES_ERROR = "COMPARE_ERROR";
    private static final String LINK_ERROR = "LINK_ERROR";
    private static final String LINK_WAIT = "LINK_WAIT";



    private static final String TAG = "SSP_MAIN_API_x64";

    /**
     * This is a holder idiom: the singleton is created when APIHandler is first touched inside
     * getInstance, and class initialization runs only once.
     */
    private static class APIHandler {
        private static SSP_MAIN_API api = new SSP_MAIN_API(MAIN_APP_ID);
    }

    /**
     * This is the current A2DP proxy, set and cleared only by the profile listener. While it is
     * null, compareBTAddress replies with an error.
     */
    BluetoothA2dp a2dp;
    /**
     * Captured when the singleton is built; getDefaultAdapter returns null where there is no
     * Bluetooth, which compareBTAddress checks for.
     */
    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

    private SSP_MAIN_API(String appID) {
        super(appID);
    }

    /**
     * Each call replaces the context and asks for another A2DP proxy. When a different proxy
     * arrives, the listener closes the previous one, so repeated calls leave one proxy in a2dp.
     */
    public static SSP_MAIN_API getInstance(Context mContext) {
        SSP_MAIN_API api = APIHandler.api;
        api.setContext(mContext);
        api.setBTListener();
        return api;
    }

    private MAIN_RequestListener main_listener;

    public void setListener(MAIN_RequestListener listener) {
        main_listener = listener;
    }

    /**
     * The proxy arrives later through profile rather than being returned here, so a2dp can still
     * be null right after getInstance returns.
     */
    private void setBTListener() {
        mAdapter.getProfileProxy(
                context.getApplicationContext(), profile,
                BluetoothProfile.A2DP);
    }

    // / blue tooth controll
    BluetoothProfile.ServiceListener profile = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
            Log.e(COMPAREBTADRESS, "disconnected");
            a2dp = null;
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.e(COMPAREBTADRESS, "connected");
            // Closing the old proxy before replacing it keeps only the newest one bound.
            if (a2dp != null && a2dp != proxy) {
                mAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            }
            a2dp = (BluetoothA2dp) proxy;
        }

    };

    @Override
    protected void onRecvRequest(String appID, String funcID, int flowID,
                                 String[] datas) {
        Log.v("xy", "ccccc->datas:" + datas.length);
        for (int i = 0; i < datas.length; i++) {
            Log.v("xy", "ccccc->datas:" + i + ":" + datas[i]);
        }
        Log.v("xy", "ccccc->appID:" + appID);
        Log.v("xy", "ccccc->funcID:" + funcID);
        Log.v("xy", "ccccc->flowID:" + flowID);

        // Because function ids are compared ignoring case, "link_wait" takes the same branch as
        // "LINK_WAIT"; an unknown id does nothing. Each argument, where one is read, is a single
        // string decoded with format "s" from the first data item.
        if (appID != null && funcID != null) {
            Log.v("xy", "if..................");
            Hashtable<String, Object> m = new Hashtable<String, Object>();
            m.put("funcID", funcID);
            m.put("flowID", flowID);

            if (COMPAREBTADRESS.equalsIgnoreCase(funcID)) {
                Log.v("xy", "sspLib COMPAREBTADRESS........start");

                if (datas != null && datas.length > 0) {
                    String data = datas[0];
                    SSPProtocol handle = SSPProtocol.getInstance();
                    Object[] objs = handle.sspDataGetBaseType_x64(data, "s");
                    if (objs != null) {
                        Log.v("xy", "objs.len:" + objs.length);
                        Object obj0 = objs[0];
                        if (obj0 instanceof String) {
                            String compareAdress = (String) obj0;
                            // compareBTAddress may sleep and call itself on this thread before it
                            // replies.
                            compareBTAddress(compareAdress);
                        }
                    }
                }

                Log.v("xy", "sspLib COMPAREBTADRESS........end");

            } else if (BTADDRESS.equalsIgnoreCase(funcID)) {

                Log.e("sspdev", "sspLib bt address........start");

                // The request's flow id is echoed so the reply is matched to this request.
                replyCarBTAddress(flowID);

                Log.e("sspdev", "sspLib bt addresst........end");

            } else if (LINK_SUCCESS.equalsIgnoreCase(funcID)) {
                Log.v("xy", "sspLib LINK_SUCCESS........start");

                if (datas != null && datas.length > 0) {
                    String data = datas[0];

                    SSPProtocol handle = SSPProtocol.getInstance();
                    try {
                        Object[] objs = handle.sspDataGetBaseType_x64(data,
                                "s");
                        if (objs != null) {
                            Log.v("xy", "objs.len:" + objs.length);
                            Object obj0 = objs[0];
                            if (obj0 instanceof String) {
                                String id = (String) obj0;
                                // Returning here skips the no-argument notify below. A parse
                                // exception or a non-string value falls through to that notify
                                // instead.
                                main_listener.notifyLinkSuccess(id);

                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                main_listener.notifyLinkSuccess();

                Log.v("xy", "sspLib LINK_SUCCESS........end");

            } else if (PLATFORM.equalsIgnoreCase(funcID)) {


                Log.v("xy", "sspLib PLATFORM........start");

                if (datas != null && datas.length > 0) {
                    String data = datas[0];
                    SSPProtocol handle = SSPProtocol.getInstance();
                    Object[] objs = handle.sspDataGetBaseType_x64(data, "s");
                    if (objs != null) {
                        Log.v("xy", "objs.len:" + objs.length);
                        Object obj0 = objs[0];
                        if (obj0 instanceof String) {
                            String platform = (String) obj0;
                            // Without a usable platform string the listener is not called at all,
                            // unlike the LINK_SUCCESS branch.
                            main_listener.notifyPlatform(platform);
                        }
                    }
                }

                Log.v("xy", "sspLib PLATFORM........end");
            } else if (LINK_WAIT.equalsIgnoreCase(funcID)) {


                Log.v("xy", "sspLib LINK_WAIT........end");
                main_listener.notifyLinkWait();

                Log.v("xy", "sspLib LINK_WAIT........end");
            } else if (LINK_ERROR.equalsIgnoreCase(funcID)) {


                Log.v("xy", "sspLib LINK_ERROR........end");
                main_listener.notifyLinkError();

                Log.v("xy", "sspLib LINK_ERROR........end");
            }
        }
    }

    /**
     * Counts the retries spent on the current compare. It is shared by the request thread and
     * compareBTThread runs, and it is reset to 0 whenever a compare reply is sent.
     */
    private int btConnectingTimes = 0;

    /**
     * While A2DP is disconnected, connecting or disconnecting, this sleeps 1 s and calls itself on
     * the same thread. When the profile is connected but lists no devices, it retries after 250 ms
     * on a new thread. Otherwise it compares the addresses and replies.
     */
    private void compareBTAddress(String adress) {

        // Example: with a profile stuck in connecting, the calls with counts 0 through 13 each add
        // one and retry. The call that sees 14 resets the counter and replies with an error, after
        // about 14 s of waiting.
        if (btConnectingTimes >= 14) {
            btConnectingTimes = 0;
            Log.e(COMPAREBTADRESS, "error:connecting timeout");
            replyCompareError();
            return;
        }

        if (mAdapter != null) {

            int btState = mAdapter.getProfileConnectionState(BluetoothProfile.A2DP);

            
                Log.e(COMPAREBTADRESS, "bt STATE_CONNECTING:" + btState);
            
            // STATE_CONNECTED reaches default and goes on to the device check; the other three
            // states retry.
            switch (btState) {
                case BluetoothProfile.STATE_DISCONNECTED:
                case BluetoothProfile.STATE_CONNECTING:

                    // This extra proxy request stores nothing. The proxy it delivers is closed unless
                    // it is the one a2dp holds, so a2dp still depends on the listener set in
                    // setBTListener.
                    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                    mAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            if (proxy != a2dp) {
                                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                            }
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {

                        }

                    }, BluetoothProfile.A2DP);
                    mAdapter.getProfileConnectionState(BluetoothProfile.A2DP);

                    // falls through to the retry below
                case BluetoothProfile.STATE_DISCONNECTING:

                    btConnectingTimes++;
                    try {
                        // Each retry blocks the calling thread for 1 s before the recursive call.
                        Thread.sleep(1000);
                        compareBTAddress(adress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return;

                default:
                    break;
            }
        }
        // Devices come from the A2DP proxy, so only devices connected on that profile are
        // compared.
        if (a2dp != null) {
            List<BluetoothDevice> ads = a2dp.getConnectedDevices();

            int length = ads.size();
            Log.e(COMPAREBTADRESS, "bt devices length:" + length);
            // When the profile is connected but no device is listed yet, the retry is handed to a
            // fresh thread and this call returns at once.
            if (0 == length) {
                btConnectingTimes++;
                new Thread(new compareBTThread(adress)).start();
                Log.e(COMPAREBTADRESS, "waiting bt devices");
                return;
            }

            // Both addresses are upper-cased before comparing, so "aa:bb:cc:dd:ee:ff" matches
            // "AA:BB:CC:DD:EE:FF". The first match replies OK. If nothing matches by the end of
            // the loop, the reply is an error.
            for (BluetoothDevice bluetoothDevice : ads) {
                if (bluetoothDevice != null) {
                    String btAddress = bluetoothDevice.getAddress();

                    if (btAddress != null) {
                        btAddress = btAddress.toUpperCase();
                        Log.e(COMPAREBTADRESS, "connected car Address:"
                                + btAddress);
                    }

                    if (adress != null) {
                        adress = adress.toUpperCase();
                        Log.e(COMPAREBTADRESS, "from car Address:" + adress);
                    }

                    if (btAddress != null && btAddress.equals(adress)) {
                        Log.e(COMPAREBTADRESS, "ok");
                        replyCompareOK();
                        btConnectingTimes = 0;
                        return;
                    }
                } else {
                    Log.e(COMPAREBTADRESS, "error: no device");
                }
            }

            Log.e(COMPAREBTADRESS, "error: not same");
            replyCompareError();

        } else {
            Log.e(COMPAREBTADRESS, "error:disconnect");
            replyCompareError();
        }

        // Reached after either error reply below the retry checks, which readies the counter for
        // the next request.
        btConnectingTimes = 0;
    }

    /**
     * Retry task for the no-device case: it waits 250 ms, then reruns the whole compare, so the
     * profile state is checked again.
     */
    class compareBTThread implements Runnable {
        String btAdd = "";

        public compareBTThread(String btAdress) {
            btAdd = btAdress;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(250);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            compareBTAddress(btAdd);
        }
    }


    /**
     * From API 23 the platform's getAddress no longer reports the hardware address. There,
     * reflection is tried first and the secure setting second. Below 23 the adapter is asked
     * first, with reflection as the fallback. At 23 or above with a null context, no lookup runs.
     */
    public void replyCarBTAddress(int flowId) {

        String carAdress = "";

        if (SSP_MAIN_API.getAndroidSDKVersion() < 23) {
            carAdress = mAdapter.getAddress();
            
            if( null == carAdress ) {
				carAdress = getBtAddressViaReflection();
			}

            Log.e("SSP_MAIN_API", "BT ADDRESS get not at Android6.0");
        } else {
            if (context != null) {
                carAdress =getBtAddressViaReflection();
                if (carAdress == null)
                {
                    carAdress =Settings.Secure.getString(context.getContentResolver(),
                            "bluetooth_address");
                }

                Log.e("SSP_MAIN_API", "BT ADDRESS get at Android6.0");
            }

        }
        Log.e("SSP_MAIN_API", "BT ADDRESS:" + carAdress);
        // A null result becomes a fixed address string, so the reply always carries a value.
        if (null == carAdress ) carAdress = "00:00:00:00:00:00";
        // The address goes in the slot that the compare replies use for their result code, with no
        // data items.
        String data = DataParser.createData(flowId, MAIN_APP_ID,
                carAdress,
                new String[0]);

        replay(data);
    }

    public void replyCompareOK() {
        Log.e("SSP_MAIN_API", "Car BT ADDRESS: OK");

        // Compare replies are sent with flow id 0 rather than a request's flow id, since
        // compareBTAddress is not given one.
        String data = DataParser.createData(0, MAIN_APP_ID, COMPARE_RES_OK,
                new String[0]);

        replay(data);
    }

    public void replyCompareError() {
        Log.e("SSP_MAIN_API", "Car BT ADDRESS: Error");

        String data = DataParser.createData(0, MAIN_APP_ID, COMPARE_RES_ERROR,
                new String[0]);

        replay(data);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 反射BluetoothAdapter的mService获取bluetooth物理地址
     */
    public String getBtAddressViaReflection() {
        // Reads the adapter's private mService field and calls its no-argument getAddress by
        // reflection. A missing service, a non-string result or an exception from the call each
        // yield null.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Object bluetoothManagerService = new Mirror().on(bluetoothAdapter).get().field("mService");
        if (bluetoothManagerService == null) {
            Log.w(TAG, "couldn't find bluetoothManagerService");
            return null;
        }else {
            try {
                Object address =  new Mirror().on(bluetoothManagerService).invoke().method("getAddress").withoutArgs();

                if (address != null && address instanceof String) {
                    Log.w(TAG, "using reflection to get the BT MAC address: " + address);
                    return (String) address;
                } else {
                    Log.w(TAG, "using reflection to get the BT MAC address: == null ");
                }
            } catch (Exception e) {

                Log.e(TAG,"SSP_MAIN_API getBtAddressViaReflection exception:" + e.toString());
            }
        }
        return null;
    }

}
