/*
 * Builds and parses a 512-byte start message that uses the "!BIN" header layout and carries a
 * width and height pair after the mark. getBuffer serializes only the header and mark into a
 * reused internal array. setValueByBuffer also reads wi and hi from offsets 64 and 68 and copies
 * the raw bytes into that array. SetControlSignal copies just the header fields from another
 * instance.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class InputStart {
	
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

	public int wi;
	public int hi;
	byte[] buffer;

	public InputStart()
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
		action = 0x2;
		buffer = new byte[headersize];
		mark = new byte[32];
		for (byte i = 0; i < 32; i++)
		{
			mark[i] = (byte)(i + 0x20);
		}
	}
	
	/**
	 * Leaves this instance's wi, hi and buffer unchanged; only signature, sizes, action and mark
	 * are taken over.
	 */
	public void SetControlSignal(InputStart _msgHeader)
	{
		// signature
		for(int i = 0; i < 4; i++)
		{
			this.format[i] = _msgHeader.format[i];
		}
		
		this.dataType = _msgHeader.dataType;
		this.totalsize = _msgHeader.totalsize;
		this.headersize = _msgHeader.headersize;
		this.commonHeaderSize = _msgHeader.commonHeaderSize;
		this.requestHeaderSize = _msgHeader.requestHeaderSize;
		this.responseHeaderSize = _msgHeader.responseHeaderSize;
		this.action = _msgHeader.action;
		for(int i = 0; i < 32; i++)
		{
			this.mark[i] = _msgHeader.mark[i];
		}
	}
	
	public byte[] getBuffer() throws UnsupportedEncodingException
	{
		int i = 0;
		// The clear is bound to 512 rather than buffer.length, which holds because the constructor
		// allocated buffer from headersize 0x200 = 512 and parsing copies into that array instead
		// of replacing it.
		for (i = 0; i < 512; i++){
			buffer[i] = 0;
		}
		
		// signature
		buffer[0] = (byte)format[0];
		buffer[1] = (byte)format[1];
		buffer[2] = (byte)format[2];
		buffer[3] = (byte)format[3];
		
		// Each intToByteArray call returns the next free offset, so seven ints from offset 4 end
		// at 4 + 7 * 4 = 32, where the mark goes, matching the offsets setValueByBuffer reads.
		int index = 4;
		index = Utilities.intToByteArray(dataType, buffer, index);
		index = Utilities.intToByteArray(totalsize, buffer, index);
		index = Utilities.intToByteArray(headersize, buffer, index);
		
		index = Utilities.intToByteArray(commonHeaderSize, buffer, index);
		index = Utilities.intToByteArray(requestHeaderSize, buffer, index);
		index = Utilities.intToByteArray(responseHeaderSize, buffer, index);
		index = Utilities.intToByteArray(action, buffer, index);
		for (i = 0; i < 32; i++)
		{
			buffer[index + i] = mark[i];
		}

		// Returns the internal array itself, so a later getBuffer or setValueByBuffer call changes
		// bytes a caller may still hold.
		return buffer;
	}
	
	public void setValueByBuffer(byte[] data, int len)
	{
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
		
		wi = Utilities.byteArrayToInt(data, 64);
		hi = Utilities.byteArrayToInt(data, 68);
		
		// len must not exceed 512 or data.length, or System.arraycopy throws
		// IndexOutOfBoundsException; bytes past len keep their earlier contents.
		System.arraycopy(data, 0, buffer, 0, len);
		
	}

}
