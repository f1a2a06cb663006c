package com.neusoft.ssp.api;

/** SSP_API of a module that lives in the app that hosts the SSP hub. */
public class SSP_Local_API extends SSP_API {
	public SSP_Local_API(String appId) {
		super(appId);
	}
}
