package com.neu.ssp.mirror.screencap.interfaces;

/** Told when the mirror is to start (capture permission granted) and when it stopped. */
public interface MiScreenMirrorActionInterface {
	void onStartMirror();

	void onStopMirror();
}
