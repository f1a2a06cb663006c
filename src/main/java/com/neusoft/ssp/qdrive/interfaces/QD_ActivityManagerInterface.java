package com.neusoft.ssp.qdrive.interfaces;

/** What the link manager tells the mirror screen. */
public interface QD_ActivityManagerInterface {
	/** The USB accessory link is being released. */
	void onUsbAccessoryRelease();

	/** The link manager has been set up. */
	void onManagerInitOK();
}
