/*
 * Android service that keeps the singleton MyNettyClient connected. connectNetty, active and
 * runFinish move a three-state flag between DISCONNECT, CONNECTING and SUCCESS. When created, it
 * registers itself as the client's NettyLife listener and starts the first connect on the client's
 * worker thread. Each ended connection calls runFinish on the connect thread, which waits 500 ms
 * and, while a network is present, connects again on that same thread. This is capped at 6 retries
 * until active() resets the count. A connectivity receiver records whether a network is present
 * and asks for a connect when one is.
 */
package com.zenlara.renvetix.netty;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class NettyService extends Service implements NettyLife {

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {

		// Binding is not supported; the service is only started.
		return null;
	}

	/**
	 * Volatile because the connect thread and the main thread both read and write it.
	 */
	private volatile int nettyLife = DISCONNECT;

	private static final int CONNECTING = 1;
	private static final int DISCONNECT = 0;
	private static final int SUCCESS = 2;
	private ReentrantLock reentrantLock = new ReentrantLock();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NLog.e("NettyService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	};

	@Override
	public void onCreate() {
		super.onCreate();
		NLog.e("NettyService onCreate");
		// Must come before any connect so lifecycle callbacks reach this service.
		MyNettyClient.getInstance().setNettyLife(this);
		// The receiver keeps hasNet, which runFinish needs to retry after a drop.
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// true runs the connect on the client's worker thread, keeping the main thread free.
		connectNetty(true);
	}

	private final NetBroadcastReceiver netReceiver = new NetBroadcastReceiver();

	@Override
	public void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}
	/**
	 * Stays false until the receiver's first broadcast.
	 */
	private volatile boolean hasNet;
	private boolean checkNet(Context context) {
		// On API 21 and later, any network reporting itself available counts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			System.out.println("API level 大于23");
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			// 获取NetworkInfo对象
			Network[] networks = cm.getAllNetworks();
			NetworkInfo networkInfo;
			for (Network mNetwork : networks) {
				networkInfo = cm.getNetworkInfo(mNetwork);
				if (networkInfo != null && networkInfo.isAvailable()) {
					return true;
				}
			}
			return false;
		} else {
			ConnectivityManager cm = (ConnectivityManager)

					context
							.getSystemService(CONNECTIVITY_SERVICE);
			// 获取NetworkInfo对象
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo nMobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// A device without Wi-Fi or without a mobile radio has no NetworkInfo for it (null).
			if (networkInfo == null || nMobNetInfo == null) {
				return networkInfo != null ? networkInfo.isConnected() : nMobNetInfo != null && nMobNetInfo.isConnected();
			}
			// Once both are non-null, these branches together return true when at least one
			// network is connected.
			if (networkInfo.isConnected() && nMobNetInfo.isConnected()) {
				return true;
			} else if (networkInfo.isConnected() && !nMobNetInfo.isConnected()) {
				return true;
			} else if (!networkInfo.isConnected() && nMobNetInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void active() {
		NLog.e("NettyService active");
		nettyLife = SUCCESS;
		// A successful connection restarts the retry budget in runFinish.
		count.set(0);
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		// The broadcast is sent from the main thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("nettyconnectsuccee");
				NettyService.this.sendBroadcast(intent);

			}
		});
		// Cleared after each post, so the next active() creates a new Handler.
		mHandler = null;

	}

	@Override
	public void inactive() {
		NLog.e("NettyService inactive");
	}

	@Override
	public void registered() {
		NLog.e("NettyService registered");

	}

	@Override
	public void unRegistered() {
		NLog.e("NettyService unRegistered");
	}

	@Override
	public void exception(int type) {
		NLog.e("NettyService exception:" + type);
	}

	private volatile AtomicInteger count = new AtomicInteger(0);
	private Handler mHandler = null;

	@Override
	public void runFinish() {

		// 断联情况，在这次连接开始时说明已经断联，多次连接
		NLog.e("NettyService runFinish " + Thread.currentThread().getName());
		// The state becomes DISCONNECT before the cap check, so a later network broadcast can
		// still start a connect after retries run out.
		nettyLife = DISCONNECT;
		// After 6 calls with no active() in between, count is 6 and later calls stop here.
		if (count.get() >= 6) {
			return;
		}
		count.addAndGet(1);
		
		try {
			// 休眠
			Thread.sleep(2 * 250L);
		} catch (InterruptedException e) {
			// An interrupted wait gives up this retry.
			return;
		}
		// 连接netty
		if (hasNet) {
			NLog.e("NettyService runFinish");
			if(checkNet(NettyService.this)){
				// false connects on this thread, which is already the connect thread. Each retry
				// therefore runs inside the previous connect's finally block.
				connectNetty(false);
			}
			
		} else {
			NLog.e("NettyService runFinish 2");

		}
	}

	private void connectNetty(boolean threadFlag) {

		// A caller that finds another call inside the check returns at once instead of waiting.
		if (reentrantLock.isLocked()) {
			return;
		}
		reentrantLock.lock();
		if (nettyLife == DISCONNECT) {
			NLog.e("NettyService connectNetty");
			nettyLife = CONNECTING;
			// Unlocked before connecting, because connect blocks for the whole life of the
			// connection.
			reentrantLock.unlock();
			if (threadFlag) { 
				MyNettyClient.getInstance().startConnectThread();
			} else {
				try {
					MyNettyClient.getInstance().connect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			reentrantLock.unlock();
		}
	}

	class NetBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast showing a network asks for a connect; connectNetty ignores it unless
			// the state is DISCONNECT.
			if(checkNet(context)){
				hasNet = true;
				connectNetty(true);// 连接
			}
			else{
				hasNet=false;
			}
			
		}
	}
}
