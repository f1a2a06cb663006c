/*
 * Represents a 512-byte mode message: the "!BIN" header and mark, a timestamp, command and value
 * at offsets 64, 68 and 72, and a result code at 192. A received message is decoded with
 * setValueByBuffer or copied with SetControlSignal. setCallback then sets the result, and
 * sendCallback serializes the same object and writes it through the AccessoryManager, so the reply
 * carries the request fields with the new ret. setAccessoryManager must be called before
 * sendCallback.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class LandMode {
	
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

	public LandMode() {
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
		buffer = new byte[headersize];
		mark = new byte[32];
		for (byte i = 0; i < 32; i++) {
			mark[i] = (byte) (i + 0x20);
		}
		HCLinkLog.e("LandMode", "LandMode() 构造函数");
	}

	public void setAccessoryManager(AccessoryManager manager){
		am = manager;
	}

	/**
	 * Besides the header, this also takes over TimeStamp, cmd, value and ret, so the copy
	 * serializes to the same bytes; the buffer array is not shared.
	 */
	public void SetControlSignal(LandMode _msgHeader) {
		
		// signature
		for (int i = 0; i < 4; i++) {
			this.format[i] = _msgHeader.format[i];
		}

		this.dataType = _msgHeader.dataType;
		this.totalsize = _msgHeader.totalsize;
		this.headersize = _msgHeader.headersize;
		this.commonHeaderSize = _msgHeader.commonHeaderSize;
		this.requestHeaderSize = _msgHeader.requestHeaderSize;
		this.responseHeaderSize = _msgHeader.responseHeaderSize;
		this.action = _msgHeader.action;
		for (int i = 0; i < 32; i++) {
			this.mark[i] = _msgHeader.mark[i];
		}
		
		this.TimeStamp = _msgHeader.TimeStamp;
		this.cmd = _msgHeader.cmd;
		this.value = _msgHeader.value;
		this.ret = _msgHeader.ret;
		
		HCLinkLog.e("LandMode", "SetControlSignal action:" + action + "," + "cmd:"+ cmd +","+ "value:" + value + ","+ "ret:" + ret);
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
		// Moves index past the 32 mark bytes, from 32 to 64, so the payload ints land at 64, 68
		// and 72 as setValueByBuffer expects.
		index = index + 32;
		
		index = Utilities.intToByteArray(TimeStamp, buffer, index);
		index = Utilities.intToByteArray(cmd, buffer, index);
		index = Utilities.intToByteArray(value, buffer, index);
		// ret goes to the fixed offset 192; bytes 76-191 stay zero from the clearing loop above.
		index = Utilities.intToByteArray(ret, buffer, 192);
		
		HCLinkLog.e("LandMode", "getBuffer action:" + action + "," + "cmd:"+ cmd +","+ "value:" + value + ","+ "ret:" + ret);
		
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
		ret = Utilities.byteArrayToInt(data, 192);
		
		HCLinkLog.e("LandMode", "setValueByBuffer action:" + action + "," + "cmd:"+ cmd +","+ "value:" + value + ","+ "ret:" + ret);

	}

	/**
	 * Only stores the result; nothing is sent until sendCallback serializes it at offset 192.
	 */
	public void setCallback(int value){
		
		this.ret = value;
		HCLinkLog.e("LandMode", "setCallback ret:" + ret);
	}
	
	/**
	 * am must have been set through setAccessoryManager, or the Write call throws
	 * NullPointerException, which this catch does not cover because it only handles
	 * UnsupportedEncodingException.
	 */
	public void sendCallback(){
		try {
			// The local array is the same object as the buffer field, which is only ever assigned
			// in the constructor, so its length is always 512.
			byte[] buffer = getBuffer();
			am.Write(buffer, buffer.length);
			HCLinkLog.e("LandMode", "sendCallback");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			HCLinkLog.e("LandMode", "exception:" + e.toString());
		}
	}
	
}
