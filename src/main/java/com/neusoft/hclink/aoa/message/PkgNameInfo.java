/*
 * Encodes and decodes a 512-byte "!BIN" message carrying a package name: type at 64, the name
 * length at 68, name bytes from 72, and ret at 192. getBuffer writes fields as they stand, so
 * callers keep pkgNameLength in step with pkgName themselves; setValueByBuffer reads them back and
 * clamps the length before decoding the name. SetControlSignal copies one instance into another.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * [所posting的資料]<br>
 * 包名说明<br>
 */
public class PkgNameInfo {

	/**
	 * 所使用的暫存
	 */
	byte[] buffer;

	/**
	 * 格式。<br>
	 * 所posting資料格式"!BIN"
	 */
	public char[] format = new char[4];

	/**
	 * 資料類型
	 */
	public int dataType;

	/**
	 * 大小
	 */
	public int totalsize;

	/**
	 * 大小
	 */
	public int headersize;

	/*
	 * 大小
	 */
	public int commonHeaderSize;

	/**
	 * 大小
	 */
	public int requestHeaderSize;

	/**
	 * 大小
	 */
	public int responseHeaderSize;

	/**
	 * 執行
	 */
	public int action;

	/**
	 * 自己定的保留在rep中原封還回來
	 */
	public byte[] mark = new byte[32];

	public int type;

	/**
	 * Not derived from pkgName; getBuffer sends whatever value was last set or decoded.
	 */
	public int pkgNameLength;
	public String pkgName = "";
	public int ret;

	private AccessoryManager am;

	public void setAccessoryManager(AccessoryManager am) {
		this.am = am;
	}

	/**
	 * 建構數值。
	 */
	public PkgNameInfo() {
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		dataType = 0;
		headersize = 512;
		totalsize = 512;
		commonHeaderSize = 64;
		requestHeaderSize = 128;
		responseHeaderSize = 128;
		// Sized from headersize, 512, once; getBuffer clears and reuses it on every call.
		buffer = new byte[headersize];

		for (byte i = 0; i < mark.length; i++) {

			mark[i] = (byte) (32 + i);
		}
	}

	public void SetControlSignal(PkgNameInfo dp) {
		for (int i = 0; i < 4; i++) {
			format[i] = dp.format[i];
		}
		dataType = dp.dataType;
		totalsize = dp.totalsize;
		headersize = dp.headersize;
		commonHeaderSize = dp.commonHeaderSize;
		requestHeaderSize = dp.requestHeaderSize;
		responseHeaderSize = dp.responseHeaderSize;
		action = dp.action;
		for (int i = 0; i < 32; i++) {
			mark[i] = dp.mark[i];
		}
		type = dp.type;
		pkgNameLength = dp.pkgNameLength;
		// Strings are immutable, so sharing the reference is enough, while format and mark are
		// copied element-wise so no array is shared.
		pkgName = dp.pkgName;
		ret = dp.ret;
	}

	/**
	 * 取得數值。
	 * 
	 * @return
	 */
	public byte[] getBuffer() {
		for (int i = 0; i < 512; i++) {
			buffer[i] = 0;
		}
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];

		int offset = 4;
		offset = Utilities.intToByteArray(dataType, buffer, offset);
		offset = Utilities.intToByteArray(totalsize, buffer, offset);
		offset = Utilities.intToByteArray(headersize, buffer, offset);
		offset = Utilities.intToByteArray(commonHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(requestHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(responseHeaderSize, buffer, offset);
		offset = Utilities.intToByteArray(action, buffer, offset);

		for (int i = 0; i < 32; i++) {
			buffer[offset + i] = mark[i];
		}
		offset = offset + 32;

		offset = Utilities.intToByteArray(type, buffer, offset);
		offset = Utilities.intToByteArray(pkgNameLength, buffer, offset);
		// The 100 here matches the cap setValueByBuffer applies when reading the name back from
		// 72; an encoding failure is only printed and the buffer is still returned.
		try {
			Utilities.stringToByteArray(pkgName, buffer, offset, 100);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		offset = 192;
		offset = Utilities.intToByteArray(ret, buffer, offset);
		return buffer;
	}

	/**
	 * 設定數值。
	 */
	public void setValueByBuffer(byte[] rev) {

		dataType = Utilities.byteArrayToInt(rev, 4);
		totalsize = Utilities.byteArrayToInt(rev, 8);
		headersize = Utilities.byteArrayToInt(rev, 12);
		commonHeaderSize = Utilities.byteArrayToInt(rev, 16);
		requestHeaderSize = Utilities.byteArrayToInt(rev, 20);
		responseHeaderSize = Utilities.byteArrayToInt(rev, 24);
		action = Utilities.byteArrayToInt(rev, 28);

		for (int i = 0; i < 32; i++) {
			mark[i] = rev[32 + i];
		}
		type = Utilities.byteArrayToInt(rev, 64);
		pkgNameLength = Utilities.byteArrayToInt(rev, 68);
		// Clamps to 0..100 and to what rev holds past 72: pkgNameLength 250 with a 512-byte rev
		// gives min(250, min(100, 440)) = 100, -5 gives 0, and 40 stays 40.
		int nameLength = Math.max(0,
				Math.min(pkgNameLength, Math.min(100, rev.length - 72)));
		pkgName = Utilities.byteArray2String(rev, nameLength, 72);
		ret = Utilities.byteArrayToInt(rev, 192);
	}

}
