package com.neusoft.ssp.assis2.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SSP message hub service: every module's SSP_API and the link layer (ProgressUtil) bind it
 * and share its one AssisStub.
 */
public class AssisService extends Service {
	private AssisStub stub;

	@Override
	public void onCreate() {
		super.onCreate();
		stub = new AssisStub(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}

	@Override
	public void onDestroy() {
		stub.exitAllThread();
		super.onDestroy();
	}
}
