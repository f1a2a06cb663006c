/*
 * Builds and parses a fixed 512-byte control frame that begins with !BIN and carries header sizes,
 * a 32-byte mark, a timestamp, a command, a value and an error code. The constructor sets
 * defaults, SetControlSignal copies another instance, setValueByBuffer loads received bytes, and
 * getBuffer serializes into one reused array. sendCallback stores a result code and writes the
 * frame through the AccessoryManager, so setAccessoryManager must run first.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class SourceSwitch {
    public char[] format = new char[4];  //固定：!BIN
    public int dataType; //数据类型：0 控制都是0
    public int totalsize; //总数据包大小，0是未定义，默认512
    public int headersize; //控制数据头包含所有头信息和数据，为总数据包大小 默认空用0x00填充剩余部分
    public int commonHeaderSize; //公共头大小 ，第一版本默认为64
    public int requestHeaderSize; //请求头大小 ，控制信号中为128
    public int responseHeaderSize; //响应头大小 请求为0
    public int action; //表示是请求还是响应 0为空，1为请求，2为响应
    public byte[] mark = new byte[32]; //请求头标识，由使用方自定义，不做处理
    public int TimeStamp;//请求发起的时间戳，以毫秒为单位
    public int cmd;//命令类型，根据HeartBeatCmd类型套字节偏移2-3内容转化为16进制写在文档附录中
    public int value;//应用关闭原因
    public int ret;//错误码，0代表无错误，具体错误信息在server端接口中
    /**
     * Allocated once in the constructor at headersize bytes (512) and reused by every getBuffer
     * call, so each call overwrites the array returned before.
     */
    byte[] buffer;//用于发送数据的数组
    private AccessoryManager am;//发送数据使用的一个对象
    public SourceSwitch() {
        // 固定：!BIN
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        // 数据类型：0 控制都是0
        dataType = 0;
        // 总数据包大小，0是未定义，默认512
        headersize = 512;
        totalsize = 512;
        // 公共头大小 ，第一版本默认为64
        commonHeaderSize = 64;
        // 请求头大小 ，控制信号中为128
        requestHeaderSize = 128;
        // 响应头大小 请求为0
        responseHeaderSize = 128;
        buffer = new byte[headersize];
        // Replaces the initializer's array; entry i becomes 32 + i, so the default mark holds the
        // byte values 32 through 63.
        mark = new byte[32];
        for (byte i = 0; i < 32; i++){
            mark[i] = (byte)(32 + i);
        }
    }
    // 初始化变量
    public void setAccessoryManager( AccessoryManager am){
        this.am = am;
    }
    // 从另一个对象复制相关变量值
    public void SetControlSignal(SourceSwitch ss){
        for(int i=0; i< 4; ++i){
            format[i] = ss.format[i];
        }
        dataType		    = ss.dataType;
        totalsize		    = ss.totalsize;
        headersize		    = ss.headersize;
        commonHeaderSize    = ss.commonHeaderSize;
        requestHeaderSize   = ss.requestHeaderSize;
        responseHeaderSize  = ss.responseHeaderSize;
        // 请求还是响应
        action = ss.action;
        for(int i = 0; i < 32; ++i ){
            mark[i] = ss.mark[i];
        }
        TimeStamp = ss.TimeStamp;
        cmd = ss.cmd;
        value = ss.value;
        ret = ss.ret;
    }
    // 将相关变量值放入预先分配的byte数组
    public byte[] getBuffer() throws UnsupportedEncodingException {
        // Cleared to a fixed 512 because the buffer was sized from the default headersize;
        // unwritten bytes, 76 to 191 and 196 onward, go out as zeros.
        for (int i=0; i<512; ++i) {
            buffer[i] = 0;
        }
        buffer[0] = (byte) format[0];
        buffer[1] = (byte) format[1];
        buffer[2] = (byte) format[2];
        buffer[3] = (byte) format[3];
        int pos=4;
        pos = Utilities.intToByteArray(dataType, buffer, pos);
        pos = Utilities.intToByteArray(totalsize, buffer, pos);
        pos = Utilities.intToByteArray(headersize, buffer, pos);
        pos = Utilities.intToByteArray(commonHeaderSize, buffer, pos);
        pos = Utilities.intToByteArray(requestHeaderSize, buffer, pos);
        pos = Utilities.intToByteArray(responseHeaderSize, buffer, pos);
        pos = Utilities.intToByteArray(action, buffer, pos);
        // mark标记存入buffer中
        for(int i=0; i<32; ++i){
            buffer[pos+i] = mark[i];
        }
        pos += 32;

        pos = Utilities.intToByteArray(TimeStamp, buffer, pos);
        pos = Utilities.intToByteArray(cmd, buffer, pos);
        // The position after value is dropped because ret sits at the fixed offset 192, not right
        // after value.
        Utilities.intToByteArray(value, buffer, pos);
        pos = 192;
        Utilities.intToByteArray(ret, buffer, pos);
        return buffer;
    }
    // 把接收到的数据byte[] 分别取到各个变量中
    public void setValueByBuffer(byte[] b){
        // Reading in 4-byte steps puts the seven ints at 4 to 31, mark at 32 to 63, TimeStamp at
        // 64, cmd at 68 and value at 72; with ret at 192, b needs at least 196 bytes, and bytes 0
        // to 3 are neither read nor checked.
        int pos = 4;
        dataType			= Utilities.byteArrayToInt(b, pos); pos += 4;
        totalsize			= Utilities.byteArrayToInt(b, pos); pos += 4;
        headersize			= Utilities.byteArrayToInt(b, pos); pos += 4;
        commonHeaderSize	= Utilities.byteArrayToInt(b, pos); pos += 4;
        requestHeaderSize	= Utilities.byteArrayToInt(b, pos); pos += 4;
        responseHeaderSize	= Utilities.byteArrayToInt(b, pos); pos += 4;
        action				= Utilities.byteArrayToInt(b, pos); pos += 4;
        // 赋值标记
        for(int i=0; i<32; ++i){
            mark[i] = b[pos+i];
        }
        pos +=32;
        TimeStamp			= Utilities.byteArrayToInt(b, pos); pos += 4;
        cmd					= Utilities.byteArrayToInt(b, pos); pos += 4;
        value                = Utilities.byteArrayToInt(b, pos);
        pos = 192;
        ret                 = Utilities.byteArrayToInt(b, pos);
    }

    // 给车机回送结果
    public void sendCallback(int value) {
        this.ret = value;
        try {
            byte[] z =getBuffer();
            am.Write(z, z.length);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }
}
