package com.neusoft.ssp.api;

/** H.264 mirroring requests from the head unit, handed on by SSP_H264_A_API. */
public interface H264_A_RequestListener {
	void notifyH264_SUPPORT_REQ(Object context);
	void notifySCREEN_CAP_ARGS(Object conext, int captureWidth, int captureHeight, int pixelFormat, int frameRate, int encodingType, int frameInterval, int bitRate);
	void notifySendMIRROR_PLAY(Object conext);
	void notifySendMIRROR_PAUSE(Object conext);
	void notifySTART_OMS_REQ(Object context);
	void notifyKEY_FRAME_REQ(Object conext);
	void notifySCREEN_CAP_ARGS_TEN(Object conext, int captureWidth, int captureHeight, int pixelFormat, int screenWidth, int encodingType, int screenHeight, int screenType,int frameRate,int bitRate,int frameInterval);
	void notifySCREEN_CAP_ARGS_NEW(Object conext, int captureWidth, int captureHeight, int pixelFormat, int frameRate, int encodingType);
}
