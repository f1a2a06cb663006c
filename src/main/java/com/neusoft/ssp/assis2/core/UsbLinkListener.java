package com.neusoft.ssp.assis2.core;

import com.neusoft.hclink.aoa.ScmanagerServer;

/** Reports of the USB accessory link to the head unit. */
public interface UsbLinkListener {
	void connectFailed();

	void connectSuccess(ScmanagerServer server);

	void disConnect();

	void closeConnectPage();

	void exitOk();
}
