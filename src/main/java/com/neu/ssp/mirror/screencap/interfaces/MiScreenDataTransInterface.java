package com.neu.ssp.mirror.screencap.interfaces;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** Sink of the captured screen data: the USB link or the Wi-Fi mirror socket. */
public interface MiScreenDataTransInterface {
	void writeData(ByteBuffer byteBuffer);

	void writeDataWithCodecInfo(ByteBuffer byteBuffer, int size);

	void writeDataWithCodecInfo(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

	void writeData(byte[] byArray);

	void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom);

	void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom, int oCaptureWidth0,
			int oCaptureHeight0);

	void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom, int oCaptureWidth0,
			int oCaptureHeight0, int totalsize);
}
