/*
 * Holds the '!BIN' control message that exchanges version data. It uses the same 512-byte layout
 * as the other messages: format bytes, seven header ints, a 32-byte mark, a timestamp, a command,
 * and a result code at offset 192. On receipt, setValueByBuffer also decodes the car version, car
 * type and two flags, while getBuffer serialises the header, command and result. setVersion fills
 * ret from the Android SDK level, and sendVersion writes the buffer through the AccessoryManager
 * set by setAccessoryManager.
 */
package com.neusoft.hclink.aoa.message;

import android.os.Build;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.util.Arrays;

public class Version{	
	public  char[] format = new char[4];//'!BIN'
	public int dataType;//message type
	public int totalsize;//512
	public int headersize;//512,文件头尺寸
	public int commonHeaderSize;//64，通用控制信号尺寸
	public int requestHeaderSize;//128,请求信号的尺寸
	public int responseHeaderSize;//128,应答信号的尺寸
	public int action;//dataType的扩展字段
	public byte[] mark = new byte[32];
	public int TimeStamp;
	public int cmd;
	public int ret;
	public String carVersion=null;//车机版本号
	public String carType=null;	//车型
	public int isSleep = 0;	//是否在休眠
	public int isOldSSPVER = 0;
	/**
	 * A reused 512-byte output array that each getBuffer call zeroes and rewrites.
	 */
	byte[] buffer;
	private AccessoryManager am;	
	
	
    public Version(){
    	format[0]='!';
    	format[1]='B';
    	format[2]='I';
    	format[3]='N';
    	dataType=0;
    	this.headersize=512;
    	this.totalsize = 512;
    	this.commonHeaderSize=64;
    	this.requestHeaderSize =128;
    	this.responseHeaderSize = 128;    	
    	buffer =  new byte[headersize];
    	mark = new byte[32];
    	for (byte i=0;i<32;i++)
    	{
    		mark[i] =(byte)(i+0x20);
    	}
    	HCLinkLog.e("Version", "Version()构造函数");
    }
    
	
	public void setAccessoryManager(AccessoryManager manager)
	{
		am=manager;
	}
	
	public void SetControlSignal(Version ma)
	{
		for (int i=0;i<4;i++){
    		format[i]=ma.format[i];
    	}
		dataType=ma.dataType;
		totalsize=ma.totalsize;
		headersize=ma.headersize;
		commonHeaderSize=ma.commonHeaderSize;
		requestHeaderSize=ma.requestHeaderSize;
		responseHeaderSize=ma.responseHeaderSize;	
		action = ma.action;
		for (int i=0;i<32;i++) 
			mark[i] = ma.mark[i];
		TimeStamp=ma.TimeStamp;
		cmd=ma.cmd;
		carVersion = ma.carVersion;
		carType = ma.carType;
		isSleep = ma.isSleep;
		isOldSSPVER = ma.isOldSSPVER;
		ret = ma.ret;
		HCLinkLog.e("Version", "SetControlSignal action:" + action + ",carVersion:" + carVersion + ",carType" + carType + ",isSleep:" + isSleep + ",isOldSSPVER:" + isOldSSPVER + ",ret:" + ret);
	}
	
	public byte[] getBuffer(){
		int start;
		// Zeroing first keeps bytes from earlier calls out of the gaps this method does not fill,
		// for example offsets 72 to 191.
		for (int i=0; i<512;i++)
			buffer[i]=0;
		buffer[0] = (byte)format[0];
		buffer[1] = (byte)format[1];
		buffer[2] = (byte)format[2];
		buffer[3] = (byte)format[3];
		start = 4;
		start = Utilities.intToByteArray(dataType, buffer, start);
		start = Utilities.intToByteArray(totalsize, buffer, start);
		start = Utilities.intToByteArray(headersize, buffer, start);
		start = Utilities.intToByteArray(commonHeaderSize, buffer, start);
		start = Utilities.intToByteArray(requestHeaderSize, buffer, start);
		start = Utilities.intToByteArray(responseHeaderSize, buffer, start);
		start = Utilities.intToByteArray(action, buffer, start);
		for (int i=0; i<32;i++)
		  buffer[start+i] = mark[i];
		start += 32;
		start=Utilities.intToByteArray(TimeStamp, buffer, start);
		start=Utilities.intToByteArray(cmd, buffer, start);
		// ret goes to the fixed offset 192 (64+128), the place setValueByBuffer reads it from, not
		// directly after cmd.
		start=Utilities.intToByteArray(ret, buffer, 64+128);
		return buffer;
	}
	
	//这个函数适合将一个byte数组，赋值到不同的type，减少重复代码
	public void setValueByBuffer(byte[] b){
		int start;
		start = 4;		
		dataType= Utilities.byteArrayToInt(b,start);
		start += 4;
		totalsize= Utilities.byteArrayToInt(b,start);
		start +=4;	
		headersize= Utilities.byteArrayToInt(b,start);
		start +=4;				
		commonHeaderSize= Utilities.byteArrayToInt(b,start);
		start +=4;	
		requestHeaderSize= Utilities.byteArrayToInt(b,start);
		start +=4;	
		responseHeaderSize= Utilities.byteArrayToInt(b,start);
		start +=4;
		action= Utilities.byteArrayToInt(b,start);
		
		start +=4;
		for (int i=0; i<32; i++)
			mark[i] = b[start+i];
		start +=32;
		TimeStamp= Utilities.byteArrayToInt(b,start);
		start +=4;
		cmd= Utilities.byteArrayToInt(b,start);
		
		// cmd ends at 71, so the car version string takes 32 bytes from 72 and the car type 16
		// bytes from 104. trim strips leading and trailing characters up to a space, which
		// includes zero padding.
		start +=4;
		carVersion = Utilities.byteArrayToString(b, start, 32).trim();
		start +=32;
		carType = Utilities.byteArrayToString(b, start, 16).trim();
		start +=16;
		// The two flags follow at offsets 120 and 124.
		isSleep = Utilities.byteArrayToInt(b, start);
		start +=4;
		isOldSSPVER = Utilities.byteArrayToInt(b, start);
		
		// Jumps to the fixed result offset 192. Bytes 128 to 191 are not read.
		start = 64+128;
		ret= Utilities.byteArrayToInt(b,start);
		
		HCLinkLog.e("Version", "setValueByBuffer action:" + action + ",carVersion:" + carVersion + ",carType" + carType + ",isSleep:" + isSleep + ",isOldSSPVER:" + isOldSSPVER + ",ret:" + ret);
	}
	
	public void setVersion(){
		// SDK levels 14 to 19 map to codes 0 to 4, with 14 and 15 both giving 0. Any other level
		// is stored unchanged, so SDK 21 yields ret 21.
		int vi=Build.VERSION.SDK_INT;
		switch(vi){
		case 14:ret=0;//ICE_CREAM_SANDWICH
		break;
		case 15:ret=0;
		break;
		case 16:ret=1;//JELLY_BEAN
        break;
		case 17:ret=2;
	    break;
		case 18:ret=3;
	    break;
		case 19:ret=4;
        break;
		default:ret=vi;
	    break;
		}
		HCLinkLog.e("Version", "setVersion() ret:" + ret +",sdk:"+vi);
	}
	
	public void sendVersion(){
		// am must already be set through setAccessoryManager. The whole 512-byte buffer is logged
		// and then written.
		byte[] out = getBuffer();
		HCLinkLog.i("sendVersion==", Arrays.toString(out));
		am.Write(out, out.length);
			
	}
	
}
