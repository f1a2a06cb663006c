package com.neu.ssp.mirror.screencap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Shared state and bitmap helpers of the mirror module. */
public class MiUtil {
	/** The app context the capture reads its window and sensor services from. */
	public static Context mContext;
	/** Set while a mirror start has been asked for and not yet ended. */
	public static boolean bHasRequestStartMirror = false;

	/** Scale from a width × height frame to the target size. */
	public static Matrix calcMatrix(int width, int height, int targetWidth, int targetHeight) {
		Matrix matrix = new Matrix();
		matrix.setScale((float) targetWidth / width, (float) targetHeight / height);
		return matrix;
	}

	/** The width × height part of bmp, scaled by matrix. */
	public static Bitmap scaleBitmap(Bitmap bmp, Matrix matrix, int width, int height) {
		return Bitmap.createBitmap(bmp, 0, 0, Math.min(width, bmp.getWidth()),
				Math.min(height, bmp.getHeight()), matrix, true);
	}

	/**
	 * Writes the pixels of bmp as RGB565 (2 bytes a pixel, little-endian) into dst after its
	 * 512-byte header room; null when dst is too small.
	 */
	public static byte[] bitmap2RGB(Bitmap bmp, int width, int height, byte[] dst) {
		if (dst == null || dst.length < 512 + width * height * 2) {
			return null;
		}
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		int pos = 512;
		for (int p : pixels) {
			int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
			dst[pos++] = (byte) rgb565;
			dst[pos++] = (byte) (rgb565 >> 8);
		}
		return dst;
	}
}
