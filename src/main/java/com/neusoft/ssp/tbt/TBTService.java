package com.neusoft.ssp.tbt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.neusoft.ssp.assistant.constant.MConstants;

import java.util.Hashtable;

/**
 * 车机 TBT(turn-by-turn) 桥接服务, bound by the link service beside the other head-unit services.
 * hash 在服务运行时存在, 否则为 null. Each tbt* request of the car (SSP_TBT_API) becomes the
 * broadcast of that name the map pages wait for (any other function id is ignored) and sets MConstants.isTBT (tbtexit, the link's drop or the
 * service's end clears it); the pages hand their routes, search results, crossings and cameras back through SSP_TBT_API.
 */
public class TBTService extends Service implements SSP_TBT_API.TBT_RequestListener {
	public static Hashtable hash;
	private final BroadcastReceiver linkDown = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MConstants.isTBT = false;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		hash = new Hashtable();
		registerReceiver(linkDown, new IntentFilter("wifi_disconnect"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		SSP_TBT_API api = SSP_TBT_API.getInstance();
		api.setContext(this);
		api.setListener(this);
		api.startWork();
		return new Binder();
	}

	@Override
	public void notifyRequest(String funcID, Object[] values) {
		if (!funcID.startsWith("tbt")) {
			return;
		}
		MConstants.isTBT = !MConstants.BroadCastKey.TBT_EXIT.equals(funcID);
		Intent intent = new Intent(funcID);
		if (values != null && MConstants.BroadCastKey.TBT_KEYWORDSEARCH.equals(funcID)) {
			intent.putExtra("keyword", (String) values[0]).putExtra("page", (Integer) values[1])
					.putExtra("count", (Integer) values[2]);
		} else if (values != null && MConstants.BroadCastKey.NotifyCalcRoute.equals(funcID)) {
			intent.putExtra("whichroute", (String) values[0]);
		} else if (values != null && MConstants.BroadCastKey.TBT_CHANGEROUTE.equals(funcID)) {
			Bundle route = new Bundle();
			route.putInt("changeroute", (Integer) values[0]);
			intent.putExtra("changeroute_bundle", route);
		}
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(linkDown);
		SSP_TBT_API.getInstance().stopWork();
		MConstants.isTBT = false;
		hash = null;
		super.onDestroy();
	}
}
