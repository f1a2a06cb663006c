package com.neu.ssp.mirror.screencap.managers;

import android.media.MediaCodec;
import android.os.Environment;
import android.util.Log;

import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Keeps the captured screen data in a local file (mirror-record/capture.bin) as well. */
public class MiScreenData2Local implements MiScreenDataTransInterface {
	private static final String TAG = "MiScreenData2Local";
	private FileOutputStream out;

	private synchronized void save(byte[] data, int offset, int count) {
		try {
			if (out == null) {
				File file = new File(Environment.getExternalStorageDirectory(), "mirror-record/capture.bin");
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file, true);
			}
			out.write(data, offset, count);
		} catch (IOException e) {
			Log.e(TAG, "save failed", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "close failed", e);
				}
				out = null;
			}
		}
	}

	@Override
	public void writeData(ByteBuffer byteBuffer) {
		byte[] data = new byte[byteBuffer.remaining()];
		byteBuffer.get(data);
		save(data, 0, data.length);
	}

	@Override
	public void writeDataWithCodecInfo(ByteBuffer byteBuffer, int size) {
		byte[] data = new byte[size];
		byteBuffer.get(data, 0, size);
		save(data, 0, size);
	}

	@Override
	public void writeDataWithCodecInfo(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
		writeDataWithCodecInfo(byteBuffer, bufferInfo.size);
	}

	@Override
	public void writeData(byte[] byArray) {
		save(byArray, 0, byArray.length);
	}

	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom) {
		save(byArray, 0, Math.min(byArray.length, zeroFrom));
	}

	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom, int oCaptureWidth0,
			int oCaptureHeight0) {
		writeData(byArray, currentCaptureSize, zeroFrom);
	}

	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom, int oCaptureWidth0,
			int oCaptureHeight0, int totalsize) {
		writeData(byArray, currentCaptureSize, zeroFrom);
	}
}
