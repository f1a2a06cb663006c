/*
 * Holds the fields of a 512-byte screen-casting header and converts them to and from bytes.
 * getBuffer writes every serialized field into one reused 512-byte array at fixed offsets.
 * setValueByBuffer parses a received header at the same offsets, but it takes the response screen
 * width and height from widthPixels and heightPixels, so those must be set first. SeScreenHeader
 * copies another instance's fields into this one. Field order in the class follows byte order in
 * the buffer, except that widthPixels, heightPixels and supportMirrorType are never serialized.
 */
package com.neusoft.hclink.aoa;

import java.util.Arrays;

/**
 * 投屏协议的512字节数据头：
 * 数据头(格式"!BIN"及各头大小、操作码) + 32字节通用头(mark) + 请求头 + 响应头
 */
public class ScreenHeader {

	/*dataheader*/
	public	char format[] = new char[4];
	/**
	 * The 4 format bytes and the ints through action fill bytes 0–31. Adding the 32-byte mark
	 * gives the 64 bytes that commonHeaderSize declares.
	 */
	public	int	 dataType;
	/**
	 * The constructor does not set this, so it stays 0 until a caller assigns it or
	 * setValueByBuffer reads it.
	 */
	public  int  totalsize;
	public	int	 headersize;
	public  int  commonHeaderSize;
	public	int	 requestHeaderSize;
	public	int  responseHeaderSize;
	/*请求命令 响应命令*/
	public int   action;
	public	byte[]  mark = new byte[32];/*通用头*/

	/*请求头*/
	public int mCaptureWidth;
	public int mCaptureHeight;
	public int mPixelFormat;
	public int mPixelSize;
	public int mEncodingType;
	public int mScreenOrientation;
	public int mScreenDirect;
	/**
	 * The local display size. It is not serialized; setValueByBuffer copies it into oScreenWidth
	 * and oScreenHeight.
	 */
	public int widthPixels;
	public int heightPixels;

	/*响应头*/
	/*AOA设备反馈协商结果*/
	public int oCaptureDataSize;
	public int oNo;
	public int oScreenWidth;
	public int oScreenHeight;
	public int oScreenPixelFormat;
	public int oScreenPixelSize;
	public int oCaptureWidth;
	public int oCaptureHeight;
	public int oCapturePixelFormat;
	public int oCapturePixelSize;
	public int oCaptureEncodingType;
	public int oScreenOrientation;
	public int oScreenDirect;
	//多屏录屏的截取高度与宽度
	public int oCaptureDisplayCount ;
	public int oCaptureWidth0;
	public int oCaptureHeight0;
	public int oCaptureWidth1;
	public int oCaptureHeight1;
	public int oCaptureWidth2;
	public int oCaptureHeight2;
	public int oCaptureWidth3;
	public int oCaptureHeight3;
	// 控制编码格式的参数
	public int iCaptureFrameRate;
	public int iCaptureBitRate;
	public int iCaptureFrameInterval;
	public int oCaptureFrameRate;
	public int oCaptureBitRate;
	public int oCaptureFrameInterval;
	/**
	 * This field is not serialized, not parsed and not copied by SeScreenHeader.
	 */
	public int supportMirrorType;
	byte	buffer[] = null;
	public ScreenHeader()
	{
		format[0] = '!';//0x21;
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		dataType = 0x01;
		commonHeaderSize = 64;
		requestHeaderSize = 28;
		responseHeaderSize = 88;

		headersize = 512;

		// getBuffer writes into this same array and returns it, so an array returned earlier
		// changes on the next call.
		buffer = new byte[headersize];

		this.mark = new byte[32];
	}

	/**
	 * Copies the fields one by one, including the 32 mark bytes, into this instance's own arrays,
	 * so the two instances share no array. buffer and supportMirrorType are left untouched.
	 */
	public void SeScreenHeader(ScreenHeader it){

		int i = 0 ;
		for(i=0;i<4;i++){
			this.format[i] = it.format[i];
		}
		this.dataType = it.dataType;
		this.totalsize = it.totalsize;
		this.headersize = it.headersize;
		this.commonHeaderSize = it.commonHeaderSize;
		this.requestHeaderSize = it.requestHeaderSize;
		this.responseHeaderSize = it.responseHeaderSize;
		this.action = it.action;
		for(i=0;i<32;i++){
			this.mark[i] = it.mark[i];
		}
		this.mCaptureWidth = it.mCaptureWidth;
		this.mCaptureHeight = it.mCaptureHeight;
		this.mPixelFormat = it.mPixelFormat;
		this.mPixelSize = it.mPixelSize;
		this.mEncodingType = it.mEncodingType;
		this.mScreenOrientation = it.mScreenOrientation;
		this.mScreenDirect = it.mScreenDirect;
		this.widthPixels = it.widthPixels;
		this.heightPixels = it.heightPixels;

		/*响应头*/
		/*AOA设备反馈协商结果*/
		this.oCaptureDataSize = it.oCaptureDataSize;

		this.oNo = it.oNo;
		this.oScreenWidth = it.oScreenWidth;
		this.oScreenHeight = it.oScreenHeight;
		this.oScreenPixelFormat = it.oScreenPixelFormat;
		this.oScreenPixelSize = it.oScreenPixelSize;
		this.oCaptureWidth = it.oCaptureWidth;
		this.oCaptureHeight = it.oCaptureHeight;
		this.oCapturePixelFormat = it.oCapturePixelFormat;
		this.oCapturePixelSize = it.oCapturePixelSize;
		this.oCaptureEncodingType = it.oCaptureEncodingType;
		this.oScreenOrientation = it.oScreenOrientation;
		this.oScreenDirect = it.oScreenDirect;


		this.oCaptureDisplayCount = it.oCaptureDisplayCount;

		this.oCaptureWidth0 = it.oCaptureWidth0;
		this.oCaptureHeight0 = it.oCaptureHeight0;

		this.oCaptureWidth1 = it.oCaptureWidth1;
		this.oCaptureHeight1 = it.oCaptureHeight1;

		this.oCaptureWidth2 = it.oCaptureWidth2;
		this.oCaptureHeight2 = it.oCaptureHeight2;

		this.oCaptureWidth3 = it.oCaptureWidth3;
		this.oCaptureHeight3 = it.oCaptureHeight3;

		this.iCaptureFrameRate = it.iCaptureFrameRate;
		this.iCaptureBitRate = it.iCaptureBitRate;
		this.iCaptureFrameInterval = it.iCaptureFrameInterval;

		this.oCaptureFrameRate = it.oCaptureFrameRate;
		this.oCaptureBitRate = it.oCaptureBitRate;
		this.oCaptureFrameInterval = it.oCaptureFrameInterval;
	}

	public byte[] getBuffer(){
		int offset = 0;
		int i = 0;
		// Zeroing the whole array first clears bytes left from the previous call, so bytes 204–511
		// are always zero.
		for(i=0;i<512;i++){
			buffer[i] = 0;
		}
		buffer[0] = (byte) this.format[0];
		buffer[1] = (byte)this.format[1];
		buffer[2] = (byte)this.format[2];
		buffer[3] = (byte)this.format[3];
		offset = 4;
		// Each call returns the offset just past what it wrote, and setValueByBuffer advances 4
		// bytes per int. The layouts therefore match only if each int takes 4 bytes: dataType
		// lands at 4, action at 28, and the mark at 32.
		offset = Utilities.intToByteArray(this.dataType, buffer,offset);
		offset = Utilities.intToByteArray(this.totalsize,buffer,offset);
		offset = Utilities.intToByteArray(this.headersize, buffer,offset);
		offset = Utilities.intToByteArray(this.commonHeaderSize, buffer,offset);
		offset = Utilities.intToByteArray(this.requestHeaderSize, buffer,offset);
		offset = Utilities.intToByteArray(this.responseHeaderSize, buffer,offset);
		offset = Utilities.intToByteArray(this.action, buffer,offset);
		for(i=0;i<32;i++){
			buffer[offset+i] = this.mark[i];
		}
		offset += 32;
		offset = Utilities.intToByteArray(this.mCaptureWidth, buffer,offset);
		offset = Utilities.intToByteArray(this.mCaptureHeight, buffer,offset);
		offset = Utilities.intToByteArray(this.mPixelFormat, buffer,offset);
		offset = Utilities.intToByteArray(this.mPixelSize, buffer,offset);
		offset = Utilities.intToByteArray(this.mEncodingType, buffer,offset);
		offset = Utilities.intToByteArray(this.mScreenOrientation, buffer,offset);
		offset = Utilities.intToByteArray(this.mScreenDirect, buffer,offset);
		// The response fields go out as currently stored, including oScreenWidth and
		// oScreenHeight, while widthPixels and heightPixels are skipped.
		offset = Utilities.intToByteArray(this.oCaptureDataSize, buffer,offset);
		offset = Utilities.intToByteArray(this.oNo, buffer,offset);
		offset = Utilities.intToByteArray(this.oScreenWidth, buffer,offset);
		offset = Utilities.intToByteArray(this.oScreenHeight, buffer,offset);
		offset = Utilities.intToByteArray(this.oScreenPixelFormat, buffer,offset);
		offset = Utilities.intToByteArray(this.oScreenPixelSize, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureWidth, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureHeight, buffer,offset);
		offset = Utilities.intToByteArray(this.oCapturePixelFormat, buffer,offset);
		offset = Utilities.intToByteArray(this.oCapturePixelSize, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureEncodingType, buffer,offset);
		offset = Utilities.intToByteArray(this.oScreenOrientation, buffer,offset);
		offset = Utilities.intToByteArray(this.oScreenDirect, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureDisplayCount, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureWidth0, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureHeight0, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureWidth1, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureHeight1, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureWidth2, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureHeight2, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureWidth3, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureHeight3, buffer,offset);

		offset = Utilities.intToByteArray(this.iCaptureFrameRate, buffer,offset);
		offset = Utilities.intToByteArray(this.iCaptureBitRate, buffer,offset);
		offset = Utilities.intToByteArray(this.iCaptureFrameInterval, buffer,offset);

		offset = Utilities.intToByteArray(this.oCaptureFrameRate, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureBitRate, buffer,offset);
		offset = Utilities.intToByteArray(this.oCaptureFrameInterval, buffer,offset);

		return buffer;
	}

	public void setValueByBuffer(byte[] buf){
		// Starts at offset 4, so the four format bytes are not read. The mark copy indexes buf
		// directly, so a buf shorter than 64 bytes throws ArrayIndexOutOfBoundsException.
		int offset = 4;
		int i = 0;
		this.dataType = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.totalsize = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.headersize = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.commonHeaderSize = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.requestHeaderSize = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.responseHeaderSize = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.action = Utilities.byteArrayToInt(buf, offset);offset+=4;
		for(i=0;i<32;i++){
			mark[i] = buf[offset+i];
		}
		offset+=32;
		this.mCaptureWidth = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.mCaptureHeight = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.mPixelFormat = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.mPixelSize = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.mEncodingType = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.mScreenOrientation = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.mScreenDirect = Utilities.byteArrayToInt(buf, offset);offset+=4; //88

		this.oCaptureDataSize = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oNo = Utilities.byteArrayToInt(buf, offset);offset+=4;

		// 屏幕宽高取本机分辨率，部分分辨率映射为完整屏幕尺寸
		this.oScreenWidth = this.widthPixels;
		this.oScreenHeight = this.heightPixels;
		if(1339 == this.oScreenWidth && 720 == this.oScreenHeight)
		{
			this.oScreenWidth = 1480;
			this.oScreenHeight = 720;
		}else if( 720 == this.oScreenWidth &&1339 == this.oScreenHeight){
			this.oScreenWidth = 720;
			this.oScreenHeight = 1480;
		}else if( 2008 == this.oScreenWidth &&1080 == this.oScreenHeight){
			this.oScreenWidth = 2220;
			this.oScreenHeight = 1088;
		}else if( 1080 == this.oScreenWidth &&2008 == this.oScreenHeight){
			this.oScreenWidth = 1088;
			this.oScreenHeight = 2220;
		}else if(2678 == this.oScreenWidth && 1440 == this.oScreenHeight){
			this.oScreenWidth = 2960;
			this.oScreenHeight = 1440;
		}else if( 1440 == this.oScreenWidth &&2678 == this.oScreenHeight){
			this.oScreenWidth = 1440;
			this.oScreenHeight = 2960;
		}

		// The width and height the peer sent at bytes 100–107 are skipped. This keeps the later
		// fields at the offsets getBuffer uses.
		offset+=8;// 跳过缓冲区中的屏幕宽高
		this.oScreenPixelFormat = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oScreenPixelSize = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureWidth = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureHeight = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCapturePixelFormat = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCapturePixelSize = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureEncodingType = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oScreenOrientation = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oScreenDirect = Utilities.byteArrayToInt(buf, offset);offset+=4;
		// All four width and height pairs are read whatever oCaptureDisplayCount holds.
		this.oCaptureDisplayCount = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureWidth0 = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oCaptureHeight0= Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureWidth1 = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oCaptureHeight1 = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureWidth2 = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oCaptureHeight2 = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureWidth3 = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oCaptureHeight3 = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.iCaptureFrameRate = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.iCaptureBitRate = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.iCaptureFrameInterval = Utilities.byteArrayToInt(buf, offset);offset+=4;

		this.oCaptureFrameRate = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oCaptureBitRate = Utilities.byteArrayToInt(buf, offset);offset+=4;
		this.oCaptureFrameInterval = Utilities.byteArrayToInt(buf, offset);offset+=4;
	}

	public int getEncodingType(){
		return this.mEncodingType;
	}

	/**
	 * The buffer shown is the one last filled by getBuffer, and it is all zeros before any call.
	 * The multi-display sizes, frame-rate fields and supportMirrorType are left out.
	 */
	@Override
	public String toString() {
		return "ScreenHeader [format=" + Arrays.toString(format) + ", dataType=" + dataType + ", totalsize="
				+ totalsize + ", headersize=" + headersize + ", commonHeaderSize=" + commonHeaderSize
				+ ", requestHeaderSize=" + requestHeaderSize + ", responseHeaderSize=" + responseHeaderSize
				+ ", action=" + action + ", mark=" + Arrays.toString(mark) + ", mCaptureWidth=" + mCaptureWidth
				+ ", mCaptureHeight=" + mCaptureHeight + ", mPixelFormat=" + mPixelFormat + ", mPixelSize="
				+ mPixelSize + ", mEncodingType=" + mEncodingType + ", mScreenOrientation=" + mScreenOrientation
				+ ", mScreenDirect=" + mScreenDirect + ", widthPixels=" + widthPixels + ", heightPixels="
				+ heightPixels + ", oCaptureDataSize=" + oCaptureDataSize + ", oNo=" + oNo + ", oScreenWidth="
				+ oScreenWidth + ", oScreenHeight=" + oScreenHeight + ", oScreenPixelFormat=" + oScreenPixelFormat
				+ ", oScreenPixelSize=" + oScreenPixelSize + ", oCaptureWidth=" + oCaptureWidth + ", oCaptureHeight="
				+ oCaptureHeight + ", oCapturePixelFormat=" + oCapturePixelFormat + ", oCapturePixelSize="
				+ oCapturePixelSize + ", oCaptureEncodingType=" + oCaptureEncodingType + ", oScreenOrientation="
				+ oScreenOrientation + ", oScreenDirect=" + oScreenDirect + ", buffer=" + Arrays.toString(buffer) + "]";
	}
}
