/*
 * Builds the heartbeat message exchanged with the car unit in the shared 512-byte layout, with
 * value at 72 and ret at 192, and logs each step. setValueByBuffer decodes a received message.
 * setCallback stores a reply code in ret, and sendCallback serializes it with getBuffer and writes
 * through the AccessoryManager given to setAccessoryManager, which must be called first. toString
 * lists the fields for logging.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Android端向车机发送心跳包
 *
 */
public class HeartBeatMsg {
	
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
	//value(72-75字节)
    public int value;
	
	//manager类
	private AccessoryManager am;
	/**
	 * getBuffer clears, refills and returns this same array on every call, so an earlier result
	 * does not survive the next build.
	 */
	byte[] buffer;
	
	/**
	 * 初始化
	 */
	public HeartBeatMsg(){
		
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
		// mark receives 0x20 through 0x3F, the same values as in the other message classes.
		for (byte i = 0; i < mark.length; i = (byte) (i + 1))
        {		
			mark[i] = (byte) (i + 0x20);
        }
		HCLinkLog.e("HeartBeatMsg", "HeartBeatMsg() 构造函数");
		
	}  

	/**
	 * 存放车机给的AccessoryManager实例化对象（自身一样）
	 * @param am
	 */
	public void setAccessoryManager(AccessoryManager am) {
		// Must be set before sendCallback, which writes through am.
		this.am = am;
	}

	/**
	 * 复制另一个实例的信号值
	 * @param msg
	 */
	public void SetControlSignal(HeartBeatMsg msg){
		
		for (int i = 0; i < 4; i++)
        {		
			format[i] = msg.format[i];
        }
		//数据类型
		dataType = msg.dataType;
		totalsize = msg.totalsize;
		headersize = msg.headersize;
		commonHeaderSize = msg.commonHeaderSize;
		requestHeaderSize = msg.requestHeaderSize;
		responseHeaderSize = msg.responseHeaderSize;
		//回值
		action = msg.action;
		//分section的唯一ID
		for (int i = 0; i < 32; i++)
        {		
			mark[i] = msg.mark[i];
        }
		//分section的时间戳
		TimeStamp = msg.TimeStamp;
		//事件通知类型
		cmd = msg.cmd;
		//传送事件数据
		value = msg.value;
		// ret is copied too, so the copy replies with the source's code unless setCallback changes
		// it afterwards.
		ret = msg.ret;
		HCLinkLog.e("HeartBeatMsg", "SetControlSignal action:"+action+",cmd:"+cmd+",value"+value+
			",ret:"+ret);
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
			// Zeroing first leaves bytes 76 to 191 and everything after ret at 0.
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
		// Jumps to 0xC0 (192) so that ret lands where setValueByBuffer reads it.
		start = 0xC0;
		start = Utilities.intToByteArray(ret, buffer, start);
		HCLinkLog.e("HeartBeatMsg", "getBuffer action:"+action+",cmd:"+cmd+",value"+value+",ret:"+ret);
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
		// buf must hold at least 196 bytes because ret is read at 192. format is not read and
		// keeps its current value.
		ret = Utilities.byteArrayToInt(buf, 0xC0);
		HCLinkLog.e("HeartBeatMsg", "setValueByBuffer action:"+action+",cmd:"+cmd+",value"+value+",ret:"+ret);
	}
	/**
	 * Reply code at offset 192. setCallback sets it, and setValueByBuffer or SetControlSignal can
	 * replace it.
	 */
	public int ret; 
	/**
	 * 设置回调值
	 */
	public void setCallback(int val){
		this.ret = val;
		HCLinkLog.e("HeartBeatMsg", "setValueByBuffer ret:"+ret);
	}
	
	
	/**
	 * 发送信号
	 */
	public void sendCallback(){
		// These verbose logs bracket the build and the write. "sendCallback end" is also logged
		// after a caught exception, when nothing was written.
		HCLinkLog.v("HeartBeatMsg", "sendCallback");
		//生成数据包
		try {
			byte[] buffer = getBuffer();
			// Logged once the buffer is built, just before the write.
			HCLinkLog.v("HeartBeatMsg", "sendCallback 1");
			//发送数据包
			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			HCLinkLog.v("HeartBeatMsg", "sendCallback exception");
			e.printStackTrace();
		}
		HCLinkLog.v("HeartBeatMsg", "sendCallback end");
	}

	
	
	/**
	 * Prints format and mark element by element with Arrays.toString, and includes am through its
	 * own string form.
	 */
	@Override
	public String toString() {
		return "HeartBeatMsg [format=" + Arrays.toString(format)
				+ ", totalsize=" + totalsize + ", headersize=" + headersize
				+ ", dataType=" + dataType + ", action=" + action + ", cmd="
				+ cmd + ", value=" + value + ", commonHeaderSize="
				+ commonHeaderSize + ", requestHeaderSize="
				+ requestHeaderSize + ", responseHeaderSize="
				+ responseHeaderSize + ", mark=" + Arrays.toString(mark)
				+ ", TimeStamp=" + TimeStamp + ", ret=" + ret + ", am=" + am;
	}
}
