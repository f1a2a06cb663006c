/*
 * Reports the phone's Bluetooth on/off state and address to the car unit in a 512-byte message
 * that uses the same header layout as the other message classes. sendBluetoothAddr first refreshes
 * bluetoothStatus, bluetoothAddr and bluetoothAddrLen from the default adapter. It then serializes
 * with getBuffer and writes through the AccessoryManager given to setAccessoryManager, which must
 * be set first. setValueByBuffer decodes the same layout and uses the length at offset 76 to know
 * how many address bytes to read from offset 80.
 */
package com.neusoft.hclink.aoa.message;

import android.bluetooth.BluetoothAdapter;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * Android端向车机发送BT连接状态和MAC地址类
 *
 */
public class BluetoothAddr {

	/**
	 * 变量区
	 */
	//控制信号的格式C(0-3字节)
	public char[] format = new char[4];							
	//总消息长度(8-11字节)
	public int totalsize;
	//控制信号的头部长度(12-15字节)
	public int headersize;
	public int commonHeaderSize;
	public int requestHeaderSize;
	public int responseHeaderSize;
	//数据类型(4-7字节)
	public int dataType;
	//回值(28-31字节)
	public int action;
	//分section的唯一ID(32-63字节)
	public byte[] mark = new byte[32];							
	//分section的时间戳(64-67字节)
	public int TimeStamp;
	//事件通知类型(68-71字节)
	public int cmd;
	//蓝牙状态(72-75字节)
	public int bluetoothStatus;
	//蓝牙Addr Length(76-79字节)
	public int bluetoothAddrLen;

	//蓝牙Addr(80字节起)
	public String bluetoothAddr = null;					
	//manager类
	private AccessoryManager am;
	/**
	 * getBuffer clears, refills and returns this same array on every call.
	 */
	byte[] buffer;

	/**
	 * 初始化
	 */
	public BluetoothAddr(){

		/**初始化所有成员变量（空值、默认值）**/
		//控制信号的格式C
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		//数据类型
		dataType = 0;
		//控制信号的头部长度
		headersize = 512;	//totalsize改变的时候要考虑这边改变
		totalsize = 512;
		commonHeaderSize = 64;
		requestHeaderSize = 128;
		responseHeaderSize = 128;

		//回值
		action = 2;
		//事件通知类型
		cmd = 2;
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

		// Must be set before sendBluetoothAddr, which writes through am.
		this.am = am;
	}

	/**
	 * 复制另一个实例的信号值
	 * @param BT
	 */

	public void SetControlSignal(BluetoothAddr BT){

		for (int i = 0; i < 4; i++)
		{		
			format[i] = BT.format[i];
		}
		//数据类型
		dataType = BT.dataType;
		totalsize = BT.totalsize;
		headersize = BT.headersize;
		commonHeaderSize = BT.commonHeaderSize;
		requestHeaderSize = BT.requestHeaderSize;
		responseHeaderSize = BT.responseHeaderSize;
		//回值
		action = BT.action;
		//分section的唯一ID
		for (int i = 0; i < 32; i++)
		{		
			mark[i] = BT.mark[i];
		}
		//分section的时间戳
		TimeStamp = BT.TimeStamp;
		//事件通知类型
		cmd = BT.cmd;
		bluetoothStatus= BT.bluetoothStatus;
		bluetoothAddrLen = BT.bluetoothAddrLen;
		bluetoothAddr = BT.bluetoothAddr;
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
			// Zeroing first leaves every byte after the address text at 0.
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
		
		// Status goes at 72 and length at 76, ahead of the address text that starts at 80.
		start = Utilities.intToByteArray(bluetoothStatus, buffer, start);

		start = Utilities.intToByteArray(bluetoothAddrLen, buffer, start);

		// The address is written from offset 80 with 20 passed as the size. bluetoothAddrLen tells
		// the reader how many of those bytes count, for example 17 for "00:00:00:00:00:00".
		Utilities.stringToByteArray(bluetoothAddr, buffer, start, 20);
		
		return buffer;
	}

	/**
	 * 根据byte数组转换信号值（车机传回数据）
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
		
		bluetoothStatus = Utilities.byteArrayToInt(buf, 72);
		bluetoothAddrLen = Utilities.byteArrayToInt(buf, 76);

		// The length is decoded from the same buffer just above, so it must be read before the
		// text.
		bluetoothAddr = Utilities.byteArrayToString(buf, 80, bluetoothAddrLen);
	}


	public void setBluetoothAddr(){

		// Fallback address, sent when there is no adapter or the adapter returns no address.
		String bluetooth = "00:00:00:00:00:00";
		BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		// Status is 1 only when an adapter exists and is enabled; a missing adapter counts as off.
		if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
			//蓝牙已打开 
			bluetoothStatus = 1;
		}
		else{
			//蓝牙已关闭  
			bluetoothStatus = 0;
		}
		
		//获取地址，取不到时使用默认地址
		if(bluetoothAdapter == null || bluetoothAdapter.getAddress() == null){
			bluetoothAddr = bluetooth;
		}else{
			bluetoothAddr = bluetoothAdapter.getAddress();
		}
		
		try {
			// Byte length of the ASCII address, e.g. 17 for the fallback. US-ASCII is a charset
			// that every Java platform must support.
			bluetoothAddrLen = bluetoothAddr.getBytes("US-ASCII").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送蓝牙地址信号
	 */
	public void sendBluetoothAddr(){

		//获取最新数据
		setBluetoothAddr();
		//生成数据包
		try {
			// The fields are refreshed just above, so each send reports the adapter's current
			// state.
			byte[] buffer = getBuffer();
			//发送数据包
			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
