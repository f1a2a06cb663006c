package com.neusoft.ssp.assis2.core;

/** Told when the Wi-Fi control socket to the head unit fails. */
public interface SocketStatusObserver {
	void notifyStatusError();
}
