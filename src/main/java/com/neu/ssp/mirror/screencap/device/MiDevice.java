package com.neu.ssp.mirror.screencap.device;

/** The head unit being mirrored to, with the capture arguments it asked for. */
public class MiDevice {
	private MiScreenCaptureParam scParam;

	public MiScreenCaptureParam getSCParam() {
		return scParam;
	}

	public void setSCParam(MiScreenCaptureParam scParam) {
		this.scParam = scParam;
	}
}
