package com.neusoft.ssp.api;

/** SSPMAIN requests from the head unit, handed on by SSP_MAIN_API. */
public interface MAIN_RequestListener {
	void notifyGetBTAddress();
	void notifyLinkWait();
	void notifyLinkSuccess();
	void notifyPlatform(String arg0);
	void notifyLinkSuccess(String macString);
	void notifyLinkError();
}
