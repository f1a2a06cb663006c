/*
 * Reacts to connectivity broadcasts by closing and re-establishing the Netty client connection. It
 * does nothing unless MApplication.isRun is true, and otherwise branches on the type of the active
 * network. On Wi-Fi it handles network-state and Wi-Fi-state broadcasts, and on mobile data it
 * handles only the connectivity-change broadcast. When no network is available, it disconnects.
 * Each path that restores the link disconnects first, then calls reconnect if an earlier login
 * succeeded and connect otherwise.
 */
package com.neusoft.ssp.assistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.util.NetLog;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once the app is no longer marked running, this receiver neither disconnects nor reopens
        // the connection.
        if (!MApplication.isRun) {
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                // The branch follows the active network, not the broadcast's action. A Wi-Fi
                // broadcast that arrives while mobile data is active lands in the mobile case and
                // is ignored there, because it is not a connectivity change.
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        // Signal-strength changes are received but cause no action.
                        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                            // 信号强度改变
                        } else if (intent.getAction().equals(
                                WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                            NetLog.e_link("NetworkReceiver==wifi=网络状态改变");

                            NetworkInfo info = intent
                                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                            // A disconnected state drops the connection at once. Other states,
                            // such as connecting, pass through with no action.
                            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                                NetLog.e_link("NetworkReceiver==wifi=wifi网络连接断开");
                                QDriveNettyClient.getInstance().disconnect();

                            } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {

                                WifiManager wifiManager = (WifiManager) context
                                        .getSystemService(Context.WIFI_SERVICE);
                                // The connection info is used here only to log the SSID.
                                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                                NetLog.e_link("NetworkReceiver==wifi=连接到网络 "
                                        + connectionInfo.getSSID());

                                // 网络状态切换了要去重新认证+连接，
                                QDriveNettyClient.getInstance().disconnect();
                                // Disconnecting above closes any old session first. A previous
                                // successful login then selects reconnect, and otherwise a fresh
                                // connect is made.
                                if (QDPreferenceUtils.isLoginSuccess()) {
                                    QDriveNettyClient.getInstance().reconnect();
                                } else {
                                    QDriveNettyClient.getInstance().connect();
                                }
                            }
                        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                            // If the extra is missing, it defaults to disabled, which leads to a
                            // disconnect.
                            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                                    WifiManager.WIFI_STATE_DISABLED);
                            switch (wifistate) {
                                case WifiManager.WIFI_STATE_DISABLED:
                                    NetLog.e_link("NetworkReceiver==wifi=系统关闭wifi ");

                                    QDriveNettyClient.getInstance().disconnect();
                                    break;
                                // Enabling Wi-Fi only logs. The connection is set up later, when
                                // the network-state broadcast reports CONNECTED.
                                case WifiManager.WIFI_STATE_ENABLED:
                                    NetLog.e_link("NetworkReceiver==wifi=系统开启wifi ");

                                    break;
                            }
                        }
                        break;
                    // This runs only for connectivity-change broadcasts while mobile data is
                    // active, and each time it drops and re-establishes the
                    // connection.
                    case ConnectivityManager.TYPE_MOBILE:
                        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                            break;
                        }
                        // 网络切换到移动数据
                        NetLog.e_link("NetworkReceiver==TYPE_MOBILE=移动数据 ");

                        // 网络状态切换了要去重新认证+连接，
                        QDriveNettyClient.getInstance().disconnect();
                        if (QDPreferenceUtils.isLoginSuccess()) {
                            QDriveNettyClient.getInstance().reconnect();
                        } else {
                            QDriveNettyClient.getInstance().connect();
                        }
                        break;
                    // Ethernet changes are received but cause no action.
                    case ConnectivityManager.TYPE_ETHERNET:

                        break;
                }
            } else {// 网络不可用
                // Example: turning off both Wi-Fi and mobile data leaves no active network, so
                // this branch disconnects.
                NetLog.e("网络连接状态====网络断开");
                QDriveNettyClient.getInstance().disconnect();
            }
        }
    }
}
