package com.neusoft.ssp.service;

/** Told of the phone's call events while the head unit drives the phone. */
public interface CallListener {
	void callout();

	void incoming();

	void hangoff();
}
