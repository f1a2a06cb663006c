/*
 * Builds a 512-byte "!BIN" command message with action 2 and cmd 19, preset by the constructor
 * along with TimeStamp 1, value 0 and ret 0. send serializes it through getBuffer and writes all
 * 512 bytes through the AccessoryManager, which setAccessoryManager must supply first. There is no
 * decoding method; the layout matches the other message classes, with TimeStamp, cmd and value at
 * 64, 68 and 72 and ret at 192.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * [回饋資料]<br>
 * 傳遞事件被點擊<br>
 * 動作 : 執行命令<br>
 * 屬性 : 傳遞事件被點擊<br>
 */
public class PhoneClickMirrOff {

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

	public int TimeStamp;
	public int cmd;
	public int value;
	public int ret;

	/**
	 * Null until setAccessoryManager; send calls am.Write unchecked, so an unset manager raises a
	 * NullPointerException the catch below does not handle.
	 */
	private AccessoryManager am;

	public void setAccessoryManager(AccessoryManager am) {
		this.am = am;
	}

	/**
	 * 建構數值。
	 */
	public PhoneClickMirrOff() {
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

		for (byte i = 0; i < mark.length; i++) {
			mark[i] = (byte) (32 + i);
		}
		TimeStamp = 1;
		action = 2;
		cmd = 19;// 手機螢幕關閉
		value = 0;

		ret = 0;
		
		HCLinkLog.e("PhoneClickMirrOff", "PhoneClickMirrOff() 构造函数");
		
	}

	/**
	 * 取得數值。
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getBuffer() throws UnsupportedEncodingException {
		// Clearing all 512 bytes keeps the unwritten range 76 to 191 zero on every call, since the
		// same buffer is reused.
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

		offset = Utilities.intToByteArray(TimeStamp, buffer, offset);
		offset = Utilities.intToByteArray(cmd, buffer, offset);
		offset = Utilities.intToByteArray(value, buffer, offset);

		// Fixed position for ret, independent of the running offset, which is 76 at this point.
		offset = 192;
		offset = Utilities.intToByteArray(ret, buffer, offset);
		
		HCLinkLog.e("PhoneClickMirrOff", "PhoneClickMirrOff getBuffer action:"+action+",cmd:"+cmd+",value" + value+ ",ret:"+ret );
		
		return buffer;
	}

	public void send() {
		HCLinkLog.v("PhoneClickMirrOff", "PhoneClickMirrOff sendCallback");
		try {
			byte[] buffer = getBuffer();
			HCLinkLog.v("PhoneClickMirrOff", "PhoneClickMirrOff sendCallback 1");

			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			HCLinkLog.v("PhoneClickMirrOff", "PhoneClickMirrOff sendCallback exception");
		}

	}

}
