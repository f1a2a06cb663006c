/*
 * Models the fixed 512-byte '!BIN' control message for USB audio signalling: header counts, a
 * 32-byte mark, a timestamp, a command, a value and a result code. getBuffer serialises the fields
 * into one reused array, and setValueByBuffer reads them back from the same offsets, so the two
 * methods must change together. sendCallback writes the serialised message through the
 * AccessoryManager passed to setAccessoryManager. getUsbAudio probes the music stream volume and
 * needs setContext called first.
 */
package com.neusoft.hclink.aoa.message;

import android.content.Context;
import android.media.AudioManager;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class UsbAudio
{	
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
	public int value;
	public int ret;
	/**
	 * Allocated once at headersize (512) bytes and reused by every getBuffer call, so a returned
	 * array is overwritten by the next call.
	 */
	byte[] buffer;
	private AccessoryManager am;
	Context context;
	AudioManager audioM;
	
    public UsbAudio(){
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
    	// Fills the mark with the consecutive values 0x20 through 0x3F. A byte counter is enough
    	// because it stops at 32.
    	for (byte i=0;i<32;i++)
    	{
    		mark[i] =(byte)(i+0x20);
    	}
    }
	
	public void setAccessoryManager(AccessoryManager manager)
	{
		am = manager;
	}
	
	public void setContext(Context c){
		context = c;
	}
	
	public void SetControlSignal(UsbAudio ma)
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
		value = ma.value;
		ret = ma.ret;
	}
	
	public byte[] getBuffer() throws UnsupportedEncodingException{
		int start;
		// Clears all 512 bytes so that offsets not written below go out as zero, such as 76 to 191
		// and everything after 195.
		for (int i=0; i<512;i++)
			buffer[i]=0;
		buffer[0] = (byte)format[0];
		buffer[1] = (byte)format[1];
		buffer[2] = (byte)format[2];
		buffer[3] = (byte)format[3];
		start = 4;
		// Each call writes one int at start and returns the next offset. The seven ints fill
		// offsets 4 to 31, so the mark begins at 32.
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
		start=Utilities.intToByteArray(value, buffer, start);
		// ret goes to the fixed offset 192 (128+64), not right after value, which ends at 75.
		// setValueByBuffer reads it from the same place.
		start=Utilities.intToByteArray(ret, buffer, 128+64);
		return buffer;
	}
	
	//这个函数适合将一个byte数组，赋值到不同的type，减少重复代码
	public void setValueByBuffer(byte[] b){
		// Reads the layout that getBuffer writes but skips the four format bytes, so b must hold
		// at least 196 bytes. The format and buffer fields are left unchanged.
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
		start +=4;
		value= Utilities.byteArrayToInt(b,start);
		
		start = 128+64;
		ret= Utilities.byteArrayToInt(b,start);
	}
	
	public void setCallback(int f){
		ret = f;
	}
	
	public void sendCallback(){
		byte[] temp;
		try {
			// The message is built and written in one step. If an UnsupportedEncodingException is
			// thrown, it is only printed and nothing is sent.
			temp = getBuffer();
			am.Write(temp, temp.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/******************************
	*fun:获得USB声音设备的通道
	*retrun:1--音量保持最大;2--音量可降低;8--其他
	*******************************/
	public int getUsbAudio()
	{
		// Raises the music stream to its maximum, records the level, lowers it five steps and
		// compares the readings. If the level stayed at max, the result is 1; if it fell, 2;
		// otherwise 8. For example, max 15 falling to 10 returns 2. The stream is left at the
		// lowered level.
		audioM = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		int max = audioM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioM.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_SHOW_UI);
		int tem = audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		for(int i=0; i < 5; i++){
			audioM.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		int tem1=audioM.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(max == tem1)
		{
			return 1;
		}
		else
		{
			if(tem1 < tem)
				return 2;
			else
				return 8;
		}
	}

}
