package com.neusoft.ssp.api;

/** Assistant requests of the QDRIVE_ASSISTANT app id, handed on by SSP_ASSISTANT_QDRIVE_API. */
public interface ASSISTANT_QDRIVE_RequestListener {
	void notifyHUINFO(String carversion, String carfactory, String cartype, String htype, String extra);
	void notifyPlayform(Object arg0, String carFac, String carType, String platform);
	void notifyAppInfoList(Object arg0);
	void notifyNewAppInfoList(Object arg0);
	void notifyAppCarInfoList(Object arg0);
	void notifyAppIconToCar(Object arg0);
	void notifyAppFileToCar(Object arg0);
	void notifyAppOpen(Object arg0);
	void notifyAppMlinkClose(Object arg0);
	void notifyMIRROR_QDRIVE(Object arg0, int ret);
	void notifyConnectExit(Object arg0);
	void notifyConnectBack(Object arg0);
	void notifyConnectQuit(Object arg0);
	void notifyBTDisconnect(Object arg0);
	void notifyWifiAddress(Object arg0);
	void notifyAuth(String activationcode, String factory, String type, String host, String testcode);
	void notifyPhoneData();
	void notifySSPHome(Object arg0);
	void notifyVRSwitch(Object obj);
	void notifyVEHICLEINFO(Object arg0);
	void notifyUploadLogfilesReady(Object arg0, String arg1, String arg2, int arg3);
	void notifyUploadLogfilesRsp(Object arg0, String arg1, int arg2, int arg3, String arg4);
	void notifySPINFO_REQ(Object obj);
	void notifyASSISTANT_STATE(Object obj);
	void notifyCarToPhonePiracy(Object arg0);
}
