package com.neu.ssp.mirror.screencap.device;

/** Capture arguments the head unit asked for. */
public class MiScreenCaptureParam {
	private int width = 1280;
	private int height = 720;
	private int bitrate = 1920 * 1440;
	private int dpi = 1;
	private int frameRate = 24;
	private int frameInterval = 4;
	private int iFrameBit;
	/** 983041 H.264, 983042 RGB565 images, 983043 JPEG images. */
	private int iScreenCapType = 983041;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getDPI() {
		return dpi;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public int getFrameInterval() {
		return frameInterval;
	}

	public void setFrameInterval(int frameInterval) {
		this.frameInterval = frameInterval;
	}

	public void setiFrameBit(int iFrameBit) {
		this.iFrameBit = iFrameBit;
	}

	public int getiScreenCapType() {
		return iScreenCapType;
	}

	public void setiScreenCapType(int iScreenCapType) {
		this.iScreenCapType = iScreenCapType;
	}
}
