package com.neusoft.ssp.api;

/** Assistant requests of the CHERY_ASSISTANT app id, handed on by SSP_ASSISTANT_CHERY_API. */
public interface ASSISTANT_CHERY_RequestListener {
	void notifyAppOpen(Object request);
	void notifyAppFileToCar(Object request);
	void notifyAppIconToCar(Object req);
	void notifyConnectExit(Object arg0);
	void notifyAppCarInfoList(Object arg0);
	void notifyAppInfoList(Object req);
	void notifyAppMlinkClose(Object arg0);
	void notifySPINFO_REQ(Object arg0);
	void notifyVEHICLEINFO(Object arg0);
	void notifyNaviOn(Object arg0);
	void notifyNaviOff(Object arg0);
	void notifyNewAppInfoList(Object arg0);
	void notifyHUINFO(String arg0, String arg1, String arg2, String arg3, String arg4);
}
