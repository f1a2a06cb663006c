/*
 * Builds and parses a 512-byte !BIN control frame for starting an app, defaulting to action 1 and
 * command 14, with a package name and its length after the command. The constructor sets defaults,
 * SetControlSignal copies another instance, getBuffer serializes into one reused array and
 * setValueByBuffer decodes received bytes, each step writing a log line. getBuffer writes
 * pkgNameLength exactly as stored and never derives it from pkgName.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

public class StartApp {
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
    public int cmd;//命令类型，根据HeartBeatCmd类型套字节偏移2-3内容转化为16进制写在文档附录中   此处为000e
    public int pkgNameLength;//包名长度
    public String pkgName = "";//包名
    public int ret;//错误码，0代表无错误，具体错误信息在server端接口中
    /**
     * Sized from headersize (512) in the constructor and shared across getBuffer calls, so each
     * call overwrites the array it returned before.
     */
    byte[] buffer;//用于发送数据的数组
    private AccessoryManager am;//发送数据使用的一个对象
    public StartApp(){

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
        // 请求还是响应
        action = 1;
        // 命令类型
        cmd = 14;
        buffer = new byte[headersize];
        // Replaces the initializer's array with the default mark, byte 32 + i for i from 0 to 31.
        mark = new byte[32];
        for (byte i = 0; i < 32; i++){
            mark[i] = (byte)(32 + i);
        }
        HCLinkLog.e("StartApp", "StartApp() 构造函数");
    }
    // 初始化变量
    public void setAccessoryManager( AccessoryManager am){
        this.am = am;
    }
    // 配置相关变量值
    public void SetControlSignal(StartApp startApp){
        for(int i=0; i< 4; ++i){
            format[i] = startApp.format[i];
        }
        dataType		    = startApp.dataType;
        totalsize		    = startApp.totalsize;
        headersize		    = startApp.headersize;
        commonHeaderSize    = startApp.commonHeaderSize;
        requestHeaderSize   = startApp.requestHeaderSize;
        responseHeaderSize  = startApp.responseHeaderSize;
        action              = startApp.action;
        // 赋值标记
        for(int i = 0; i < 32; ++i ){
            mark[i] = startApp.mark[i];
        }
        TimeStamp = startApp.TimeStamp;
        cmd = startApp.cmd;
        pkgNameLength = startApp.pkgNameLength;
        pkgName = startApp.pkgName;
        ret = startApp.ret;
        HCLinkLog.e("StartApp", "SetControlSignal "+
                "action:"+action+",cmd:"+cmd+",pkgName:"+pkgName+",pkgNameLength:"+pkgNameLength);
    }

    public byte[] getBuffer() {
        // Zeroing all 512 bytes first keeps bytes of an earlier, longer package name out of the
        // reused buffer.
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
        // action字段放到buffer中
        pos = Utilities.intToByteArray(action, buffer, pos);
        // mark标记放入buffer中
        for(int i=0; i<32; ++i){
            buffer[pos+i] = mark[i];
        }
        pos += 32;
        // TimeStamp 放入buffer
        pos = Utilities.intToByteArray(TimeStamp, buffer, pos);
        // cmd 放入buffer
        pos = Utilities.intToByteArray(cmd, buffer, pos);
        // pkgNameLength 放入buffer
        pos = Utilities.intToByteArray(pkgNameLength, buffer, pos);
        // pkgName 放入buffer
        try {
            // The name starts at offset 76, right after pkgNameLength at 72, with 100 as the last
            // argument; if encoding fails the error is logged and the buffer is still filled and
            // returned.
            Utilities.stringToByteArray(pkgName, buffer, pos, 100);
        }catch (UnsupportedEncodingException e){
            HCLinkLog.e("StartApp", "exception:"+e.toString());
        }
        // ret always goes to offset 192, however long the name is.
        Utilities.intToByteArray(ret, buffer, 192);

        HCLinkLog.e("StartApp", "getBuffer "+
                "action:"+action+",cmd:"+cmd+",pkgName:"+pkgName+",pkgNameLength:"+pkgNameLength);
        return buffer;
    }
    public void setValueByBuffer(byte[] b) {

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
        pkgNameLength       = Utilities.byteArrayToInt(b, pos); pos += 4;
        // The clamp keeps the name read inside b: a negative length becomes 0, and one past the
        // end shrinks to the bytes after offset 76, so a claimed 1000 in a 512-byte frame becomes
        // 436; Math.max keeps it from going negative when b holds fewer than 76 bytes.
        if (pkgNameLength < 0) {
            pkgNameLength = 0;
        } else if (pkgNameLength > b.length - pos) {
            pkgNameLength = Math.max(0, b.length - pos);
        }
        pkgName             = Utilities.byteArray2String(b, pkgNameLength, pos);
        // ret is read from 192 whatever the name length says, so a name longer than 116 bytes (76
        // + 116 = 192) reaches into these four bytes.
        ret                 = Utilities.byteArrayToInt(b, 192);
        HCLinkLog.e("StartApp", "setValueByBuffer "+
                "action:"+action+",cmd:"+cmd+",pkgName:"+pkgName+",pkgNameLength:"+pkgNameLength+",ret:"+ret);
    }
}
