package com.neu.ssp.mirror.screencap.glec;

import android.view.Surface;

/**
 * Frame pump of the H.264 capture. The virtual display draws straight into the encoder's input
 * surface (no GL pass), and start() asks the encoder for output once a frame period until stop().
 */
public class EGLRender {

	public interface onFrameCallBack {
		void onUpdate();
	}

	private final Surface surface;
	private final long framePeriodMs;
	private onFrameCallBack callBack;
	private volatile boolean running;

	public EGLRender(Surface surface, int width, int height, int frameRate) {
		this.surface = surface;
		this.framePeriodMs = 1000L / (frameRate > 0 ? frameRate : 24);
	}

	public void setCallBack(onFrameCallBack callBack) {
		this.callBack = callBack;
	}

	/** The surface the virtual display renders into. */
	public Surface getDecodeSurface() {
		return surface;
	}

	/** Runs until stop(). */
	public void start() {
		running = true;
		while (running) {
			if (callBack != null) {
				callBack.onUpdate();
			}
			try {
				Thread.sleep(framePeriodMs);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public void stop() {
		running = false;
	}
}
