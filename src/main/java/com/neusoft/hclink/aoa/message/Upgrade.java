/*
 * Builds, parses and sends the 512-byte !BIN frame for upgrade signalling, defaulting to action 2
 * and command 13 with an int value field. getBuffer serializes into one reused array and
 * setValueByBuffer reads the same offsets back, ret fixed at 192. sendUpgradeMsg sends the bare
 * frame, while sendMD appends extra bytes and widens totalsize; both write through the
 * AccessoryManager, so setAccessoryManager must come first.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

//云->车，车->云请求升级控制信号
public class Upgrade {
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
    public int cmd;//命令类型，根据HeartBeatCmd类型套字节偏移2-3内容转化为16进制写在文档附录中  此处为000d
    public int value;//升级命令状态
    public int ret;//错误码，0代表无错误，具体错误信息在server端接口中
    /**
     * Allocated once at 512 bytes and reused, so every getBuffer call returns the same array.
     */
    byte[] buffer;  //存放待发送数据的数组
    private AccessoryManager am;//发送控制信号的一个AccessoryManager对象
    public Upgrade(){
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
        // 请求还是响应，action = 2 为响应
        action = 2;
        // 命令类型
        cmd = 13;
        buffer = new byte[headersize];
        // Replaces the initializer's array; entry i becomes 32 + i, giving default mark bytes 32
        // to 63.
        mark = new byte[32];
        for (byte i = 0; i < 32; i++){
            mark[i] = (byte)(32 + i);
        }
        HCLinkLog.e("newUpgrade", "new Upgrade() 构造函数");
    }
    // 初始化变量
    public void setAccessoryManager( AccessoryManager am){
        this.am = am;
    }
    // 从另一个对象复制相关变量值
    public void SetControlSignal(Upgrade up){
        // Copies format and mark element by element, so this instance keeps its own arrays; buffer
        // and am stay untouched.
        for(int i=0; i< 4; ++i){
            format[i] = up.format[i];
        }
        dataType		    = up.dataType;
        totalsize		    = up.totalsize;
        headersize		    = up.headersize;
        commonHeaderSize    = up.commonHeaderSize;
        requestHeaderSize   = up.requestHeaderSize;
        responseHeaderSize  = up.responseHeaderSize;
        action = up.action;
        for(int i = 0; i < 32; ++i ){
            mark[i] = up.mark[i];
        }
        TimeStamp = up.TimeStamp;
        cmd = up.cmd;
        value = up.value;
        ret = up.ret;
        HCLinkLog.e("upgradeSetControlSignal", "action:"+action+",cmd:"+cmd+",value:"+value+",ret:"+ret);
    }
    // 将相关变量值放入预先分配的byte数组
    public byte[] getBuffer() throws UnsupportedEncodingException {
        // Cleared to a fixed 512 because buffer was sized from the default headersize; unwritten
        // bytes, 76 to 191 and 196 onward, stay zero.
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
        // The position after value is discarded because ret is always placed at offset 192.
        Utilities.intToByteArray(value, buffer, pos);
        pos = 192;
        Utilities.intToByteArray(ret, buffer, pos);
        HCLinkLog.e("sendupgradeMsgtToCar", "action:"+action+",cmd:"+cmd+",value:"+value+",ret:"+ret);
        return buffer;
    }
    // 把接收到的数据byte[] 分别取到各个变量中
    public void setValueByBuffer(byte[] b){
        // Reading in 4-byte steps puts action at 28, mark at 32 to 63, TimeStamp at 64, cmd at 68
        // and value at 72; with ret at 192, b needs at least 196 bytes, and bytes 0 to 3 are not
        // read.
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
        value				= Utilities.byteArrayToInt(b, pos);
        pos = 192;
        ret                 = Utilities.byteArrayToInt(b, pos);
    }

    public void sendUpgradeMsg(int value) {
        this.value=value;
        // Both sizes are reset to 512 because sendMD leaves totalsize at 512 plus its extra
        // length, which would otherwise go out in this bare frame.
        this.headersize = 512;
        this.totalsize = 512;
        try {
            byte[] z =getBuffer();
            HCLinkLog.i("sendUpgradeMsg==",new String(z));
            am.Write(z, z.length);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return;
    }
    /**
     * Returns a new array of A followed by the first len bytes of B, e.g. A of 512 and len 16
     * gives 528 bytes; len must lie between 0 and B.length or the copy throws.
     */
    public byte[] concat(byte[] A, byte[] B,int len) {
        byte[] C= new byte[A.length+len];
        System.arraycopy(A, 0, C, 0, A.length);
        System.arraycopy(B, 0, C, A.length, len);
        return C;
    }
    public void sendMD(byte[] mdBtye) {
        this.value=2;
        this.headersize = 512;
        // totalsize now counts the appended bytes, e.g. a 16-byte array gives 512 + 16 = 528.
        this.totalsize = this.headersize + mdBtye.length;
        try {
            byte[] control = getBuffer();
            // concat copies the shared buffer into a fresh array, so the frame passed to Write is
            // unaffected by later getBuffer calls.
            byte[] c=concat(control,mdBtye,mdBtye.length);
            am.Write(c, c.length);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return;
    }
}
