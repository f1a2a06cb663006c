package com.neu.ssp.mirror.screencap.interfaces;

/** Told when the screen cast has been torn down. */
public interface MiScreenCastStateListener {
	void onDestory();
}
