/*
 * Process-wide NettyClient singleton. Its constructor reads NETTY_HOST and NETTY_PORT once, so
 * later changes to them do not reach an existing instance. Connects run on one named worker
 * thread. Requests and push-callback registration go to the handler the base class builds.
 */
package com.zenlara.renvetix.netty;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MyNettyClient extends NettyClient {
	private static volatile MyNettyClient instance = null;

	private MyNettyClient() {
		// Passes the string "des" as the handler's encode type and the simple class name as the
		// log tag.
		super("des", MyNettyClient.class.getSimpleName());
		HOST = MyNettyClient.NETTY_HOST;
		PORT = MyNettyClient.NETTY_PORT;
		tag = MyNettyClient.class.getSimpleName();
		// A one-thread pool runs queued connects one after another; connect blocks until its
		// channel closes, so a second queued connect waits until then.
		executorService = Executors.newFixedThreadPool(1, new NamedThreadFactory());
	}

	public static String NETTY_HOST = "";
	public static int NETTY_PORT;// netty端口

	private Gson gson = new Gson();

	class NamedThreadFactory implements ThreadFactory {

		private AtomicInteger tag = new AtomicInteger(0);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			// Names threads with a counter that starts at 0, giving "cong Thread：0", then 1, and
			// so on.
			thread.setName("cong Thread：" + tag.getAndIncrement());
			NLog.e(thread.getName());
			return thread;
		}

	}

	public void startConnectThread() {
		NLog.e(tag, "MyNettyClient startConnectThread");
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Uses the static instance, so this only works after getInstance has created
					// it.
					instance.connect();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	public static MyNettyClient getInstance() {
		// Double-checked locking; instance is volatile, so other threads see a fully built client.
		if (instance == null) {
			synchronized (MyNettyClient.class) {
				if (instance == null) {
					instance = new MyNettyClient();
				}
			}
		}
		return instance;
	}

	private ExecutorService executorService;

	public void requestData(NettyBean nettyBean, CallbackListener callbackListener) {
		renveTixHandler.sendMsg(nettyBean, callbackListener);
	}

	public void requestData(Map<String, Object> data, CallbackListener callbackListener) {

		// Needs the "code" entry to be an Integer. It is removed from the caller's map, so it
		// stays out of the JSON, while "IMEI" stays in both the JSON and the bean.
		Integer code = (Integer) data.get("code");
		data.remove("code");
		NettyBean nettyBean = new NettyBean(code, gson.toJson(data), data.get("IMEI"));

		requestData(nettyBean, callbackListener);// map转换为msg发送
	}

	@SuppressWarnings("rawtypes")
	public void registerPushCallback(int code, PushCallbackListener callbackListener) {
		// NettyCode compares by code alone, so the NettyCode that unregisterPushCallback builds
		// equals the one built here.
		renveTixHandler.registerPushCallback(new NettyCode(code), callbackListener);
	}

	@SuppressWarnings("rawtypes")
	public PushCallbackListener unregisterPushCallback(int code) {
		NLog.e(tag, "unregisterPushCallback:" + code);
		return renveTixHandler.unregisterPushCallback(new NettyCode(code));
	}

	@Override
	public void runFinish() {

	}

}
