package com.neusoft.ssp.api;

/** Told when an SSP_API has registered its app id with the SSP hub. */
public interface RegistServiceListener {
	void onRegist();
}
