package com.neusoft.hclink.aoa;

import java.io.UnsupportedEncodingException;

/**
 * Byte codec of the hclink "!BIN" packets. Ints and shorts are little-endian, as the head unit
 * writes them; byteArrayToShort2 reads the other (big-endian) order of the HID event fields.
 */
public class Utilities {

	public static int intToByteArray(int value, byte[] b, int offset) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
		b[offset + 2] = (byte) (value >> 16);
		b[offset + 3] = (byte) (value >> 24);
		return offset + 4;
	}

	public static int byteArrayToInt(byte[] b, int offset) {
		return (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8
				| (b[offset + 2] & 0xff) << 16 | (b[offset + 3] & 0xff) << 24;
	}

	public static int shortToByteArray(short value, byte[] b, int offset) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
		return offset + 2;
	}

	public static short byteArrayToShort(byte[] b, int offset) {
		return (short) ((b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8);
	}

	public static short byteArrayToShort2(byte[] b, int offset) {
		return (short) ((b[offset] & 0xff) << 8 | (b[offset + 1] & 0xff));
	}

	/** len bytes from offset, up to the first 0 byte. */
	public static String byteArrayToString(byte[] b, int offset, int len) {
		int end = offset;
		while (end < offset + len && end < b.length && b[end] != 0) {
			end++;
		}
		try {
			return new String(b, offset, end - offset, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(b, offset, end - offset);
		}
	}

	public static String byteArray2String(byte[] b, int len, int offset) {
		return byteArrayToString(b, offset, len);
	}

	/** Writes the UTF-8 bytes of s at offset, at most maxLen of them; returns the count written. */
	public static int stringToByteArray(String s, byte[] b, int offset, int maxLen)
			throws UnsupportedEncodingException {
		byte[] bytes = s.getBytes("UTF-8");
		int n = Math.min(bytes.length, maxLen);
		System.arraycopy(bytes, 0, b, offset, n);
		return n;
	}
}
