/*
 * Encodes and decodes a 512-byte request made of the "!BIN" header and mark, three ints for a
 * timestamp, a command and a value, and a result code at the fixed offset 192. getBuffer and
 * setValueByBuffer use the same offsets, so a decoded message serializes back into the same
 * layout, with every byte not covered by a field zeroed. The constructor leaves action, cmd, value
 * and ret at 0 until setValueByBuffer or direct assignment fills them.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class KeyFrameReq {
	
	// signature
	public char format[] = new char[4];
	// Common header
	public int dataType;
	public int totalsize;
	public int headersize;
	public int commonHeaderSize;
	// Request header
	public int requestHeaderSize;
	// Response header
	public int responseHeaderSize;
	public int action;
	public byte mark[] = new byte[32];
	public int ret;
	public int TimeStamp;
	public int cmd;
	public int value;
	byte[] buffer;

	private AccessoryManager am;

	public KeyFrameReq() {
		super();
		
		// signature
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';

		dataType = 0;
		headersize = 0x200;
		totalsize = 0x200;
		commonHeaderSize = 0x40;
		requestHeaderSize = 0x80;
		responseHeaderSize = 0x80;
		// Allocated from headersize while it is still 0x200, giving the 512 bytes that the
		// clearing loop in getBuffer relies on.
		buffer = new byte[headersize];
		mark = new byte[32];
		for (byte i = 0; i < 32; i++) {
			mark[i] = (byte) (i + 0x20);
		}
		
		HCLinkLog.e("KeyFrameReq", "KeyFrameReq() 构造函数");
	}

	public void setAccessoryManager(AccessoryManager manager){
		am = manager;
	}

	public byte[] getBuffer() throws UnsupportedEncodingException {
		int i = 0;
		for (i = 0; i < 512; i++) {
			buffer[i] = 0;
		}

		// signature
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];

		int index = 4;
		index = Utilities.intToByteArray(dataType, buffer, index);
		index = Utilities.intToByteArray(totalsize, buffer, index);
		index = Utilities.intToByteArray(headersize, buffer, index);

		index = Utilities.intToByteArray(commonHeaderSize, buffer, index);
		index = Utilities.intToByteArray(requestHeaderSize, buffer, index);
		index = Utilities.intToByteArray(responseHeaderSize, buffer, index);
		index = Utilities.intToByteArray(action, buffer, index);
		for (i = 0; i < 32; i++) {
			buffer[index + i] = mark[i];
		}
		// The mark loop does not advance index itself, so this step moves it from 32 to 64, where
		// TimeStamp goes, followed by cmd at 68 and value at 72.
		index = index + 32;
		
		index = Utilities.intToByteArray(TimeStamp, buffer, index);
		index = Utilities.intToByteArray(cmd, buffer, index);
		index = Utilities.intToByteArray(value, buffer, index);
		// ret is written at the absolute offset 192 rather than at the running index, so bytes
		// 76-191 stay zero from the clearing loop.
		index = Utilities.intToByteArray(ret, buffer, 192);
		
		HCLinkLog.e("KeyFrameReq", "KeyFrameReq getBuffer action:" + action + "," + "cmd:"+ cmd +","+ "value" + value + ","+ "ret:" + ret);
		
		return buffer;
	}

	public void setValueByBuffer(byte[] data) {
		dataType = Utilities.byteArrayToInt(data, 4);
		totalsize = Utilities.byteArrayToInt(data, 8);
		headersize = Utilities.byteArrayToInt(data, 12);
		commonHeaderSize = Utilities.byteArrayToInt(data, 16);
		requestHeaderSize = Utilities.byteArrayToInt(data, 20);
		responseHeaderSize = Utilities.byteArrayToInt(data, 24);
		action = Utilities.byteArrayToInt(data, 28);

		for (int i = 0; i < 32; i++) {
			mark[i] = data[32 + i];
		}

		TimeStamp = Utilities.byteArrayToInt(data, 64);
		cmd = Utilities.byteArrayToInt(data, 68);
		value = Utilities.byteArrayToInt(data, 72);
		// Read back from 192, the same offset getBuffer writes it to.
		ret = Utilities.byteArrayToInt(data, 192);
		
		HCLinkLog.e("HeartBeatMsg", "setValueByBuffer action:" + action + "," + "cmd:"+ cmd +","+ "value" + value + ","+ "ret:" + ret);

	}

	
}
