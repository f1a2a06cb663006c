package com.neusoft.ssp.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.aidl.ITaskCallback;
import com.neusoft.ssp.aidl.MyAIDL;
import com.neusoft.ssp.assis2.common.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the SSP module APIs. startWork binds the SSP hub service (MyAIDL, action
 * allServiceName in package serviceName), registers "package,AppId" with a callback, and hands
 * each frame the head unit sends for AppId to onRecvRequest, in order on the module's own thread
 * (off the link's reading thread); replay sends a frame to the head unit through the hub.
 */
public class SSP_API {
	private static final String TAG = "SSP_API";
	protected String AppId;
	protected Context context;
	protected IBinder assisService;
	private String serviceName;
	private String allServiceName = Constants.serviceName;
	private RegistServiceListener registListener;
	private OnAidlServiceConnect aidlServiceConnect;
	private boolean bound;
	private final ExecutorService requests = Executors.newSingleThreadExecutor();

	private final ITaskCallback.Stub callback = new ITaskCallback.Stub() {
		@Override
		public void notifyRequest(String msg) throws RemoteException {
			DataParser parser = new DataParser();
			if (msg != null && parser.parse(msg.getBytes())) {
				requests.execute(() -> onRecvRequest(parser.getAppID(), parser.getLogicID(), parser.getFlowID(), parser.getData()));
			}
		}
	};

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service == null) {
				return;
			}
			assisService = service;
			try {
				MyAIDL.Stub.asInterface(service).register(context.getPackageName() + "," + AppId, callback);
				if (registListener != null) {
					registListener.onRegist();
				}
			} catch (RemoteException e) {
				Log.e(TAG, "register " + AppId + " failed", e);
			}
			if (aidlServiceConnect != null) {
				aidlServiceConnect.onAidlServiceConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			assisService = null;
			if (aidlServiceConnect != null) {
				aidlServiceConnect.onAidlServiceDisconnected();
			}
		}
	};

	public SSP_API(String appId) {
		this.AppId = appId;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Package of the app that hosts the SSP hub service. */
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/** Action the SSP hub service is bound by. */
	public void setAllServiceName(String allServiceName) {
		this.allServiceName = allServiceName;
	}

	public void setRegistListener(RegistServiceListener listener) {
		this.registListener = listener;
	}

	public void setOnAidlServiceConnect(OnAidlServiceConnect listener) {
		this.aidlServiceConnect = listener;
	}

	public boolean startWork() {
		if (context == null) {
			return false;
		}
		Intent intent = new Intent(allServiceName);
		intent.setPackage(serviceName != null ? serviceName : context.getPackageName());
		bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public void stopWork() {
		if (bound && context != null) {
			context.unbindService(connection);
		}
		bound = false;
		assisService = null;
	}

	/** Sends one SSP frame to the head unit; false when the hub is not bound. */
	protected boolean replay(String msg) {
		if (assisService == null || msg == null) {
			return false;
		}
		try {
			MyAIDL.Stub.asInterface(assisService).send(msg);
			return true;
		} catch (RemoteException e) {
			Log.e(TAG, "send failed", e);
			return false;
		}
	}

	/** 1 when ver1 is newer, -1 when older, 0 when the same (dot-separated numbers). */
	public int compareVersion(String ver1, String ver2) throws Exception {
		if (ver1 == null || ver2 == null) {
			throw new Exception("compareVersion error:illegal params.");
		}
		String[] a = ver1.trim().split("\\.");
		String[] b = ver2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	/** A frame from the head unit for AppId. */
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
	}
}
