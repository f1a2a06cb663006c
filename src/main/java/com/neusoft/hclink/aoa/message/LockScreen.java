/*
 * Builds and parses a fixed 512-byte "!BIN" message carrying a screen-lock command, with action 2
 * and cmd 4 preset by the constructor. Callers set value (and action if needed), attach an
 * AccessoryManager, then call sendLockScreen, which serializes every field through getBuffer and
 * writes the whole buffer. setValueByBuffer decodes a received message at the same offsets
 * getBuffer writes, and SetControlSignal copies all message fields from another instance. The
 * single buffer array is reused, so each getBuffer call overwrites what the previous one returned.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * [所傳遞的資料]<br>
 * 螢幕鎖定<br>
 * 動作 : 執行命令<br>
 * 屬性 : 螢幕鎖定<br>
 */
public class LockScreen {

	/**
	 * 所使用的暫存
	 */
	byte[] buffer;

	/**
	 * 格式。<br>
	 * 所傳遞資料格式"!BIN"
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

	/**
	 * Encoded at offsets 64, 68 and 72, with ret at 192; the constructor leaves all four at 0.
	 */
	public int TimeStamp;
	public int cmd;
	public int value;
	public int ret;

	/**
	 * Null until setAccessoryManager is called; sendLockScreen calls am.Write unchecked, so that
	 * call must come first or a NullPointerException escapes.
	 */
	private AccessoryManager am;

	public void setAccessoryManager(AccessoryManager am) {
		this.am = am;
	}

	/**
	 * 建構數值。
	 */
	public LockScreen() {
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
		action = 2;
		cmd = 4;// LOCK SCREEN
		// Allocated once at 512 bytes and reused by every getBuffer call; changing headersize
		// later does not resize it.
		buffer = new byte[headersize];

		// Mark bytes run from 32 to 63, so mark[0] = 32 and mark[31] = 63.
		for (byte i = 0; i < mark.length; i++) {
			mark[i] = (byte) (32 + i);
		}
	}

	/**
	 * Copies element-wise into this object's own format and mark arrays, so no array is shared;
	 * buffer and am are not copied.
	 */
	public void SetControlSignal(LockScreen dp) {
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
		TimeStamp = dp.TimeStamp;
		cmd = dp.cmd;
		value = dp.value;
		ret = dp.ret;
	}

	/**
	 * 取得數值。
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getBuffer() throws UnsupportedEncodingException {
		// Zeroing first keeps an earlier message's bytes out of gaps no field writes, such as 76
		// to 191.
		for (int i = 0; i < 512; i++) {
			buffer[i] = 0;
		}
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];

		// Each call returns the next offset; setValueByBuffer's fixed offsets imply four bytes per
		// int, so the seven ints fill 4 to 31 and mark starts at 32.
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

		offset = Utilities.intToByteArray(TimeStamp, buffer, offset);
		offset = Utilities.intToByteArray(cmd, buffer, offset);
		offset = Utilities.intToByteArray(value, buffer, offset);

		// Hard-coded rather than the running offset, 76 here; it equals 64 + 128, the
		// constructor's common and request header sizes.
		offset = 192;
		offset = Utilities.intToByteArray(ret, buffer, offset);
		return buffer;
	}

	/**
	 * 設定數值。
	 */
	public void setValueByBuffer(byte[] rev) {

		// format is never read from rev, and rev[32..63] is indexed directly, so a shorter array
		// throws ArrayIndexOutOfBoundsException.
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
		TimeStamp = Utilities.byteArrayToInt(rev, 64);
		cmd = Utilities.byteArrayToInt(rev, 68);
		value = Utilities.byteArrayToInt(rev, 72);
		ret = Utilities.byteArrayToInt(rev, 192);
		HCLinkLog.v("write====lockScreen","屏幕事件dataType：" + dataType + ":totalsize："
				+ totalsize + ":headersize：" + headersize
				+ ":commonHeaderSize：" + commonHeaderSize
				+ ":requestHeaderSize：" + requestHeaderSize
				+ ":responseHeaderSize：" + responseHeaderSize + ":action："
				+ action + ":TimeStamp：" + TimeStamp + ":cmd：" + cmd
				+ ":value：" + value + ":ret：" + ret);

	}

	public void setLockScreen(int value) {
		this.value = value;
	}

	public void setLockScreenAction(int action) {
		this.action = action;
	}

	public void sendLockScreen() {
		try {
			byte[] buffer = getBuffer();
			HCLinkLog.v("write====lockScreen", "屏幕事件：" + new String(buffer) + ":"
					+ buffer.length);
			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
