/*
 * Holds a 512-byte "!BIN" message about screen-image transfer support, laid out like the other
 * message classes in this package. setValueByBuffer decodes a received message and takes
 * sreenCaptureSupport from offset 72, while getBuffer encodes the header, mark, timeStamp and cmd
 * plus ret at 192 and leaves 72 zero. The constructor sets no action or cmd, so both stay 0 until
 * assigned or decoded.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.Utilities;

/**
 * [傳遞資料]<br>
 * 是否支援螢幕影像傳輸<br>
 */
public class MirrorSupport {
	/**
	 * Created once at 512 bytes by the constructor; each getBuffer call clears and returns this
	 * same array.
	 */
	byte[] buffer;

	/**
	 * 格式,資料格式 "!BIN"
	 */
	public char[] format = new char[4];

	/**
	 * 資料類型
	 */
	public int dataType;

	/**
	 * 資料大小
	 */
	public int totalsize;

	/**
	 * 資料大小
	 */
	public int headersize;

	/**
	 * 資料大小
	 */
	public int commonHeaderSize;

	/**
	 * 資料大小
	 */
	public int requestHeaderSize;

	/**
	 * 處理結果
	 */
	public int ret;

	/**
	 * 資料大小
	 */
	public int responseHeaderSize;

	/**
	 * 執行
	 */
	public int action;

	/**
	 * 發和回復（reply）保持一致
	 */
	public byte[] mark = new byte[32];

	/**
	 * 記錄點時間
	 */
	public int timeStamp;

	public int cmd;

	/**
	 * 是否支持螢幕影像傳輸
	 */
	public int sreenCaptureSupport;

	public MirrorSupport() {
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
		buffer = new byte[headersize];

		// Fills mark with 32 to 63, the same default pattern the other message classes here use.
		for (byte i = 0; i < mark.length; i++) {

			mark[i] = (byte) (32 + i);
		}
	}

	/**
	 * ret is not read back and format is left unchanged; rev needs at least 64 bytes for the
	 * direct mark copy.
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
		timeStamp = Utilities.byteArrayToInt(rev, 64);
		cmd = Utilities.byteArrayToInt(rev, 68);
		sreenCaptureSupport = Utilities.byteArrayToInt(rev, 72);
	}

	/**
	 * 取得所傳的數值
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

		offset = Utilities.intToByteArray(timeStamp, buffer, offset);
		offset = Utilities.intToByteArray(cmd, buffer, offset);

		// Jumps from 72 to 192, so the sreenCaptureSupport slot stays zero from the clearing loop.
		offset = 192;
		offset = Utilities.intToByteArray(ret, buffer, offset);
		return buffer;
	}

	@Override
	public String toString() {
		return "MirrorSupport [dataType=" + dataType + ", totalsize="
				+ totalsize + ", headersize=" + headersize
				+ ", commonHeaderSize=" + commonHeaderSize
				+ ", requestHeaderSize=" + requestHeaderSize + ", ret=" + ret
				+ ", responseHeaderSize=" + responseHeaderSize + ", action="
				+ action + ", timeStamp=" + timeStamp + ", cmd=" + cmd
				+ ", sreenCaptureSupport=" + sreenCaptureSupport + "]";
	}
}
