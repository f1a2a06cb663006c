/*
 * Turns connectivity-change broadcasts into one boolean for OnNetCallback. Before Lollipop it
 * checks the Wi-Fi and mobile connections directly. From Lollipop on it scans the network list and
 * reports true at the first available network, otherwise false.
 */
package com.renvetix.sdkplayer.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetBroadcastReceiver extends BroadcastReceiver {
    private OnNetCallback onNetCallback;

    public NetBroadcastReceiver(OnNetCallback onNetCallback) {
        this.onNetCallback = onNetCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Offline only when both Wi-Fi and mobile are missing or disconnected; one connected
            // network is enough.
            if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())) {
                //unavailable
                if (onNetCallback != null) {
                    onNetCallback.onNetChanged(false);
                }
            } else {
                // available
                if (onNetCallback != null) {
                    onNetCallback.onNetChanged(true);
                }
            }
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = manager.getAllNetworks();
            // Reports once per broadcast: it returns after the first available network, and an
            // empty array falls through to false.
            for (Network network : networks) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo == null) {
                    continue;
                }
                // This branch tests isAvailable, while the older branch tests isConnected.
                if (networkInfo.isAvailable()) {
                    if (onNetCallback != null) {
                        onNetCallback.onNetChanged(true);
                    }
                    return;
                }
            }
            if (onNetCallback != null) {
                onNetCallback.onNetChanged(false);
            }
        }


    }

    public static interface OnNetCallback {
        void onNetChanged(boolean isOn);
    }
}
