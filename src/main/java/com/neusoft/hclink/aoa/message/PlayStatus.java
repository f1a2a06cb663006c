/*
 * Decodes a received 512-byte "!BIN" message with setValueByBuffer, or copies one with
 * SetControlSignal, then lets the caller put a result in ret with setCallback and send it back
 * with sendCallback, which serializes through getBuffer and writes through the AccessoryManager.
 * Because the received mark is kept, the reply carries the same 32 mark bytes back. TimeStamp, cmd
 * and value sit at 64, 68 and 72 and ret at 192, as in the other message classes here.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * [所尋得的資料]<br>
 * 返回播放狀態。<br>
 */
public class PlayStatus {

	/**
	 * 所使用的暫存
	 */
	byte[] buffer;

	/**
	 * 格式。<br>
	 * 所尋得資料格式"!BIN"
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
	 * Null until setAccessoryManager; sendCallback calls am.Write unchecked, so the manager must
	 * be set before any send.
	 */
	private AccessoryManager am;

	public void setAccessoryManager(AccessoryManager am) {
		this.am = am;
	}

	/**
	 * 建構數值。
	 */
	public PlayStatus() {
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
		// Allocated once at 512 bytes; every getBuffer call clears and returns this same array.
		buffer = new byte[headersize];

		for (byte i = 0; i < mark.length; i++) {
			mark[i] = (byte) (32 + i);
		}
		
		HCLinkLog.e("PlayStatus", "PlayStatus()构造函数");
	}

	public void SetControlSignal(PlayStatus dp) {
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
		
		HCLinkLog.e("PlayStatus", "SetControlSignal action:"+action+",cmd:"+cmd+",value:"+value+",ret:"+ret);
	}

	/**
	 * 取得數值。
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getBuffer() throws UnsupportedEncodingException {
		// Zeroing keeps bytes from the previous message out of 76 to 191, which no field writes.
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

		// After mark the running offset is 64, matching the fixed offset setValueByBuffer reads
		// TimeStamp from.
		offset = Utilities.intToByteArray(TimeStamp, buffer, offset);
		offset = Utilities.intToByteArray(cmd, buffer, offset);
		offset = Utilities.intToByteArray(value, buffer, offset);

		// Fixed slot for ret rather than the running offset, 76 here; it equals 64 + 128, the
		// common and request header sizes.
		offset = 192;
		offset = Utilities.intToByteArray(ret, buffer, offset);
		
		HCLinkLog.e("PlayStatus", "getBuffer action:"+action+",cmd:"+cmd+",value:"+value+",ret:"+ret);
		
		return buffer;
	}

	/**
	 * 設定數值。
	 */
	public void setValueByBuffer(byte[] rev) {

		// format is not read from rev; rev[32..63] is indexed directly, so a shorter array throws
		// ArrayIndexOutOfBoundsException.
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
		
		HCLinkLog.e("PlayStatus", "setValueByBuffer action:"+action+",cmd:"+cmd+",value:"+value+",ret:"+ret);
	}

	/**
	 * The log shows ret before the new value replaces it; the parameter goes to ret, not to the
	 * value field.
	 */
	public void setCallback(int value) {
		HCLinkLog.e("PlayStatus", "setCallback:"+ret);
		ret = value;
	}

	public void sendCallback() {
		try {
			byte[] buffer = getBuffer();
			// The log line below runs only if Write returns normally.
			am.Write(buffer, buffer.length);
			HCLinkLog.e("PlayStatus", "sendCallback:");
		} catch (UnsupportedEncodingException e) {
			// The buffer is not written when this path is taken.
			HCLinkLog.e("PlayStatus", "exception:"+e.toString());
		}
	}
}
