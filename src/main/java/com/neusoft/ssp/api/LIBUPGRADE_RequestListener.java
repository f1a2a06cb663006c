package com.neusoft.ssp.api;

/** Library upgrade requests from the head unit, handed on by SSP_LIBUPGRADE_API. */
public interface LIBUPGRADE_RequestListener {
	void notifyAppFileToCar(Object arg0);
	void notifyUPG_PACKAGE_ACK(Object arg0);
	void notifyUPGRADE_RESULT(Object arg0, int arg1);
}
