package com.neusoft.ssp.tbt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Hashtable;

/**
 * 车机 TBT(turn-by-turn) 桥接服务。hash 在服务运行时存在(车机已接入 TBT), 否则为 null;
 * 各页面据此判断是否要把规划结果交给车机。
 */
public class TBTService extends Service {
	public static Hashtable hash;

	@Override
	public void onCreate() {
		super.onCreate();
		hash = new Hashtable();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		hash = null;
		super.onDestroy();
	}
}
