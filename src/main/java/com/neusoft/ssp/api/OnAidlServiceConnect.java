package com.neusoft.ssp.api;

/** Told when an SSP_API binds to, or loses, the SSP hub service. */
public interface OnAidlServiceConnect {
	void onAidlServiceConnected();

	void onAidlServiceDisconnected();
}
