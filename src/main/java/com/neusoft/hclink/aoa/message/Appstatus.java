/*
 * Builds a fixed 512-byte status message and sends it to the car unit through
 * AccessoryManager.Write. The message carries an event value, the device SDK level and an
 * integrator_server flag. setAccessoryManager must supply the writer before sendAppstatus runs.
 * sendAppstatus chooses integrator_server, then serializes the fields through getBuffer, and
 * setValueByBuffer decodes the same fixed offsets from a received array. SetControlSignal copies
 * header and payload fields from another instance.
 */
package com.neusoft.hclink.aoa.message;

import android.os.Build;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * 发送端检测系统状态类
 *
 */
public class Appstatus {
	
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

	//分section的时间戳(64-67字节)
	public int TimeStamp;    
    //事件通知类型(68-71字节)
	public int cmd;
	//传送事件数据(72-75字节)
	public int value;
	
	//80-83字节
	public int integrator_server;

	
	
	public int commonHeaderSize;    //16-19
	public int requestHeaderSize;   //20-23
	public int responseHeaderSize;  //24-27
	/**
	 * ret sits at 0xC0 (192), well past the other fields, so bytes 84 to 191 stay zero in every
	 * built message.
	 */
	public int ret;                 //192-195

	//控制信号的唯一ID(32-63字节)
	public byte[] mark = new byte[32];
	
	//manager类
	private AccessoryManager am;
	/**
	 * getBuffer reuses this array on each call: it clears it, refills it and returns it, so an
	 * earlier result is overwritten.
	 */
	byte[] buffer;
	
	/**
	 * 初始化
	 */
	public Appstatus(){
		
		/**初始化所有成员变量（空值、默认值）**/
		//控制信号的格式C
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		//数据类型
		dataType = 0;
		//控制信号的头部长度
		headersize = 512;
		// headersize and totalsize are both 512, the whole message. buffer is sized from
		// headersize below, and getBuffer clears exactly 512 bytes, so these values must stay in
		// step.
		totalsize = 512;
		commonHeaderSize = 64;
		requestHeaderSize = 128;
		responseHeaderSize = 128;
		//回值
		action = 2;
		//事件通知类型
		cmd = 1;
		buffer = new byte[headersize];
		// Fills mark with 0x20 up to 0x3F (mark[0] = 0x20, mark[31] = 0x3F).
		for (byte i = 0; i < mark.length; i = (byte) (i + 1))
        {		
			mark[i] = (byte) (i + 0x20);
        }
		// versionAndroid is static, so each new instance rewrites the one value that all Appstatus
		// objects share.
		versionAndroid = Build.VERSION.SDK_INT;
		integrator_server = HCLink.integratorServer;
		HCLinkLog.e("new Appstatus", "初始化Appstatus versionAndroid:"+versionAndroid
			);
	}  

	/**
	 * 存放车机给的AccessoryManager实例化对象（自身一样）
	 * @param am
	 */
	public void setAccessoryManager(AccessoryManager am) {
		
		// Must be called before sendAppstatus, which writes through am.
		this.am = am;
	}

	//Android系统版本(76-79字节)
	public static int versionAndroid;

	/**
	 * 复制另一个实例的信号值
	 * @param status
	 */
	public void SetControlSignal(Appstatus status){
		
		for (int i = 0; i < 4; i++)
        {		
			format[i] = status.format[i];
        }
		//数据类型
		dataType = status.dataType;
		totalsize = status.totalsize;
		headersize = status.headersize;
		commonHeaderSize = status.commonHeaderSize;
		requestHeaderSize = status.requestHeaderSize;
		responseHeaderSize = status.responseHeaderSize;
		//回值
		action = status.action;
		//分section的唯一ID
		for (int i = 0; i < 32; i++)
        {		
			mark[i] = status.mark[i];
        }
		//分section的时间戳
		TimeStamp = status.TimeStamp;
		//事件通知类型
		cmd = status.cmd;
		//传送事件数据
		value = status.value;
		ret = status.ret;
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
			// Zeroing first leaves every byte not written below at 0.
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
		// Each intToByteArray call writes one int at start and returns the next offset. These
		// chained calls therefore fix the layout: 4, 8, 12, 16, 20, 24, 28, and then mark at 32.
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
		
		start = Utilities.intToByteArray(versionAndroid, buffer, start);
		
		start = Utilities.intToByteArray(integrator_server, buffer, start);
		// Jumps to 0xC0 so that ret lands where setValueByBuffer reads it.
		start = 0xC0;
		start = Utilities.intToByteArray(ret, buffer, start);
		HCLinkLog.e("sendMsgtToCar", "action:"+action + ",cmd:" + cmd+",value:"+value+"," +
				"versionAndroid:"+versionAndroid+",integrator_server:"+integrator_server+
				",ret:"+ret);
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
		// buf must hold at least 196 bytes. format, versionAndroid and integrator_server are not
		// read and keep their current values.
		ret = Utilities.byteArrayToInt(buf, 0xC0);
	}

	/**
	 * 设置Appstatus信号
	 */
	public void setAppstatus(int count){
		
		String a  = "" + count;
		HCLinkLog.e("setAppstatus", a);
		this.value = count;
	}

	/**
	 * 发送Appstatus信号
	 */
	public void sendAppstatus(){
		
		//生成数据包
		try {
			HCLinkLog.e("sendAppstatusToCar", "发送appstatus给车机"+" versionAndroid:"+
					versionAndroid+",HCLink.controlAndroidVersion:"+HCLink.controlAndroidVersion
					+",HCLink.integratorServer:"+HCLink.integratorServer);
			// integrator_server is 0 when the device SDK is below controlAndroidVersion. Otherwise
			// it is HCLink.integratorServer, except that 1 becomes 0 when controlAndroidVersion is
			// below controlCapVersion. For example, integratorServer 2 on a new enough device
			// sends 2.
			if( versionAndroid >= HCLink.controlAndroidVersion){
				
				if(HCLink.controlAndroidVersion < HCLink.controlCapVersion){
				
					if(HCLink.integratorServer == 1){
						integrator_server = 0;
					}else{
						integrator_server = HCLink.integratorServer;
					}
				}else{
			
					integrator_server = HCLink.integratorServer;
				}
			} else {
				integrator_server = 0;
			}
			
			// This local shadows the field but holds the same array, because getBuffer returns the
			// field.
			byte[] buffer = getBuffer();
			//发送数据包
			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
