/*
 * Carries a drive-mode message between the phone and the car unit in the shared 512-byte layout.
 * After the common header it holds a value, three more ints and a ret field at offset 192.
 * setValueByBuffer fills the fields from a received array and setCallback stores a reply code in
 * ret. sendCallback then serializes with getBuffer and writes through the AccessoryManager set
 * earlier with setAccessoryManager. The constructor leaves action and cmd at 0 until they are
 * copied or decoded.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * 驾驶模式信号类
 *
 */
public class DriveMode {
	
	/**
	 * 变量区
	 */
	//控制信号的格式C(0-3字节)
	public char[] format = new char[4];							
	//总消息长度(8-11字节)
	public int totalsize;
	//控制信号的头部长度(12-15字节)
	public int headersize;
	//数据类型(4-7字节)
	public int dataType;
	//回值(28-31字节)
	public int action;
	//分section的唯一ID(32-63字节)
	public byte[] mark = new byte[32];							
	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;
	//分section的时间戳(64-67字节)
	public int TimeStamp;
	//事件通知类型(68-71字节)
	public int cmd;
	//value
    public int value;
    /**
     * Stored at offsets 76, 80 and 84 by getBuffer and setValueByBuffer.
     */
    public int time1;
    public int time2;
    public int time3;
	
	//manager类
	private AccessoryManager am;
	/**
	 * getBuffer clears, refills and returns this same array on each call.
	 */
	byte[] buffer;
	
	/**
	 * 初始化
	 */
	public DriveMode(){
		
		/**初始化所有成员变量（空值、默认值）**/
		//控制信号的格式C
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		//数据类型
		dataType = 0;
		//控制信号的头部长度
		headersize = 512;//totalsize改变的时候要考虑这边改变
		totalsize = 512;
		commonHeaderSize = 64;
		requestHeaderSize = 128;
		responseHeaderSize = 128;
		// Sized from headersize (512), which matches the 512-byte clear in getBuffer.
		buffer = new byte[headersize];
		// mark receives 0x20 through 0x3F.
		for (byte i = 0; i < mark.length; i = (byte) (i + 1))
        {		
			mark[i] = (byte) (i + 0x20);
        }
	}  

	/**
	 * 存放车机给的AccessoryManager实例化对象（自身一样）
	 * @param am
	 */
	public void setAccessoryManager(AccessoryManager am) {
		
		// Must be called before sendCallback, which writes through am.
		this.am = am;
	}

	/**
	 * 复制另一个实例的信号值
	 * @param mode
	 */
	public void SetControlSignal(DriveMode mode){
		
		for (int i = 0; i < 4; i++)
        {		
			format[i] = mode.format[i];
        }
		//数据类型
		dataType = mode.dataType;
		totalsize = mode.totalsize;
		headersize = mode.headersize;
		commonHeaderSize = mode.commonHeaderSize;
		requestHeaderSize = mode.requestHeaderSize;
		responseHeaderSize = mode.responseHeaderSize;
		//回值
		action = mode.action;
		//分section的唯一ID
		for (int i = 0; i < 32; i++)
        {		
			mark[i] = mode.mark[i];
        }
		//分section的时间戳
		TimeStamp = mode.TimeStamp;
		//事件通知类型
		cmd = mode.cmd;
		//传送事件数据
		value = mode.value;
		ret = mode.ret;
	}
	
	/**
	 * 将信号传换为byte数组后，返回数据
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public byte[] getBuffer() throws UnsupportedEncodingException{
		
		//清空
		for (int i = 0; i < 512; i++)
        {		
			// Zeroing first keeps bytes 88 to 191 and everything after ret at 0.
			buffer[i] = 0;
        }
		buffer[0] = (byte) format[0];
		buffer[1] = (byte) format[1];
		buffer[2] = (byte) format[2];
		buffer[3] = (byte) format[3];
		
		//开始增加
		int start = 4;
		
		//数据类型
		start = Utilities.intToByteArray(dataType, buffer, start);
		//控制信号的总长
		start = Utilities.intToByteArray(totalsize, buffer, start);
		//控制信号的头部长度
		start = Utilities.intToByteArray(headersize, buffer, start);
		start = Utilities.intToByteArray(commonHeaderSize, buffer, start);
		start = Utilities.intToByteArray(requestHeaderSize, buffer, start);
		start = Utilities.intToByteArray(responseHeaderSize, buffer, start);
		//回值
		start = Utilities.intToByteArray(action, buffer, start);
		//分section的唯一ID
		for (int i = 0; i < 32; i++)
        {		
			buffer[start + i] = mark[i];
        }
		start += 32;
		//分section的时间戳
		start = Utilities.intToByteArray(TimeStamp, buffer, start);
		//事件通知类型
		start = Utilities.intToByteArray(cmd, buffer, start);
		//传送事件数据
		start = Utilities.intToByteArray(value, buffer, start);
		
		// After value at 72, the three time fields occupy 76 to 87.
		start = Utilities.intToByteArray(time1, buffer, start);
		start = Utilities.intToByteArray(time2, buffer, start);
		start = Utilities.intToByteArray(time3, buffer, start);
		// Jumps to 0xC0 (192) so that ret matches the offset setValueByBuffer reads.
		start = 0xC0;
		start = Utilities.intToByteArray(ret, buffer, start);
		return buffer;
	}
	
	/**
	 * 根据byte数组转换信号值
	 * @param buf
	 */
	public void setValueByBuffer(byte[] buf){
		
		//数据类型
		dataType = Utilities.byteArrayToInt(buf, 4);
		//控制信号的总长
		totalsize = Utilities.byteArrayToInt(buf, 8);
		//控制信号的头部长度
		headersize = Utilities.byteArrayToInt(buf, 12);
		commonHeaderSize = Utilities.byteArrayToInt(buf, 16);
		requestHeaderSize = Utilities.byteArrayToInt(buf, 20);
		responseHeaderSize = Utilities.byteArrayToInt(buf, 24);
		//回值
		action = Utilities.byteArrayToInt(buf, 28);
		//分section的唯一ID
		for (int i = 0; i < 32; i++)
		{
			mark[i] = buf[32 + i];
		}		
		//分section的时间戳
		TimeStamp = Utilities.byteArrayToInt(buf, 64);
		//事件通知类型
		cmd = Utilities.byteArrayToInt(buf, 68);
		//传送事件的数据
		value = Utilities.byteArrayToInt(buf, 72);
		
		time1 = Utilities.byteArrayToInt(buf, 76);
		time2 = Utilities.byteArrayToInt(buf, 80);
		time3 = Utilities.byteArrayToInt(buf, 84);
		// buf must hold at least 196 bytes because ret is read at 192.
		ret = Utilities.byteArrayToInt(buf, 0xC0);
	}
	/**
	 * Reply code carried at offset 192. setCallback sets it, and setValueByBuffer overwrites it
	 * with received data.
	 */
	public int ret; 
	/**
	 * 设置回调值
	 */
	public void setCallback(int val){
		this.ret = val;
	}
	
	
	/**
	 * 发送回调信号
	 */
	public void sendCallback(){
		//生成数据包
		try {
			// ret should already hold the reply code from setCallback, because getBuffer
			// serializes whatever is stored.
			byte[] buffer = getBuffer();
			//发送数据包
			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
