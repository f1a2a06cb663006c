/*
 * Holds one HID event message: a fixed header with the "!BIN" signature, size fields, an action
 * code and a 32-byte mark, plus an event number, event type and x/y coordinates. The constructor
 * fills header defaults, and setValueByBuffer overwrites them from a received array while stamping
 * the current ret into that same array, so setCallback must run first for its value to reach those
 * bytes.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.Utilities;

import java.util.Arrays;

public class HidData {
	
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

	public short event_number;
	public short event_type;
	public short x;
	public short y;
	/**
	 * Starts as a 512-byte array sized from headersize, but after setValueByBuffer it is the
	 * caller's array itself, not a copy, so later changes by either side are shared.
	 */
	byte[] buffer;		
	
	public HidData()
	{
		// signature
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		
		dataType = 0;
		totalsize = 0x200; 
		headersize = 0x200; 
		commonHeaderSize = 0x40; 
		requestHeaderSize = 0x80; 
		responseHeaderSize = 0x80;
		buffer = new byte[headersize];
		mark = new byte[32];
		// Fills mark with consecutive values, e.g. mark[0] = 0x20 and mark[31] = 0x3F.
		for (byte i = 0; i < 32; i++)
		{
			mark[i] = (byte)(i + 0x20);
		}
	}
	
	/**
	 * data must hold at least 196 bytes, because offset 192 is written below. The event fields are
	 * taken from offsets 64-71, after the mark.
	 */
	public void setValueByBuffer(byte[] data)
	{
		// Header ints are 4 bytes each, read in field order from offset 4 up to action at 28,
		// which leaves 32-63 for the mark.
		dataType = Utilities.byteArrayToInt(data, 4);
		totalsize = Utilities.byteArrayToInt(data, 8);
		headersize = Utilities.byteArrayToInt(data, 12);
		commonHeaderSize = Utilities.byteArrayToInt(data, 16);
		requestHeaderSize = Utilities.byteArrayToInt(data, 20);
		responseHeaderSize = Utilities.byteArrayToInt(data, 24);
		action = Utilities.byteArrayToInt(data, 28);
		for (int i = 0; i < 32; i ++)
		{
			mark[i] = data[32 + i];
		}
		event_number = Utilities.byteArrayToShort2(data, 64);
		event_type = Utilities.byteArrayToShort2(data, 66);
		x = Utilities.byteArrayToShort2(data, 68);
		y = Utilities.byteArrayToShort2(data, 70);
		
		Utilities.intToByteArray(ret, data, 192);
		buffer = data;
	}
	
	public void setCallback(int ret){
		this.ret = ret;
	}
	
	@Override
	public String toString() {
		return "HidData [format=" + Arrays.toString(format) + ", dataType="
				+ dataType + ", totalsize=" + totalsize + ", headersize="
				+ headersize + ", commonHeaderSize=" + commonHeaderSize
				+ ", requestHeaderSize=" + requestHeaderSize
				+ ", responseHeaderSize=" + responseHeaderSize + ", action="
				+ action + ", mark=" + Arrays.toString(mark) + ", ret=" + ret
				+ ", event_number=" + event_number + ", event_type="
				+ event_type + ", x=" + x + ", y=" + y + ", buffer="
				+ Arrays.toString(buffer) + "]";
	}
	
}
