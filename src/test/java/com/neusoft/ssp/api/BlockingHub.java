package com.neusoft.ssp.api;

import com.neusoft.ssp.aidl.ITaskCallback;
import com.neusoft.ssp.aidl.MyAIDL;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Test double of the SSP hub's binder: keeps what a module registered and sent. */
public class BlockingHub extends MyAIDL.Stub {
	public volatile String registered;
	public volatile ITaskCallback callback;
	public final BlockingQueue<String> sent = new LinkedBlockingQueue<String>();

	@Override
	public void register(String tag, ITaskCallback cb) {
		registered = tag;
		callback = cb;
	}

	@Override
	public void send(String str) {
		sent.add(str);
	}
}
