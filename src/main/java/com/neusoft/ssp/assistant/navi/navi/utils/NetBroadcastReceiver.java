package com.neusoft.ssp.assistant.navi.navi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络变化广播: 把 NetUtils 的网络类型通知给登记在 events 中的页面
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public static Map<String, NetEvevt> events = new HashMap<String, NetEvevt>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int state = NetUtils.getNetWorkState(context);
            for (NetEvevt event : events.values().toArray(new NetEvevt[0])) {
                event.onNetChange(state);
            }
        }
    }

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
