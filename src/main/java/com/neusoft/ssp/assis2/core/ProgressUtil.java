package com.neusoft.ssp.assis2.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.common.Constants;

/** Binds the link layer to the SSP hub service (AssisService) and keeps its AssisStub. */
public class ProgressUtil {
	public static AssisStub assisStub;

	public static ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			assisStub = (AssisStub) service;
			AssisApi.aidlServiceOk = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			assisStub = null;
			AssisApi.aidlServiceOk = false;
		}
	};

	public ProgressUtil(Context context) {
		Intent intent = new Intent(Constants.serviceAction != null ? Constants.serviceAction
				: Constants.serviceName);
		intent.setPackage(context.getPackageName());
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
