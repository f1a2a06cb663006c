package com.neusoft.ssp.protocol;

import com.google.gson.JsonObject;

/** A typed SSP value of the older API; its address is 0 once released or when nothing was read. */
public class Handle {
	private static long next = 1;
	JsonObject node;
	private long address;

	Handle(JsonObject node) {
		this.node = node;
		synchronized (Handle.class) {
			this.address = node == null ? 0 : next++;
		}
	}

	public long getAddress() {
		return address;
	}

	void release() {
		node = null;
		address = 0;
	}
}
