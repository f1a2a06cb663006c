package com.neusoft.ssp.assis2.core;

/** Result of a Bluetooth connection to the head unit. */
public interface BTConnectListener {
	void connectSuccess();

	void connectFailed();
}
