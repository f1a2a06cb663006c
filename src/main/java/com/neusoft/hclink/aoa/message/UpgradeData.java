/*
 * Frames upgrade payloads: a 512-byte !BIN header with dataType 5 and action 2, then an 8-byte
 * dataHeader, then either raw package bytes or an 8-byte md5Header with the given bytes. getBuffer
 * fills the shared header, with dataSize and ResponseStatus right after the mark, and concat joins
 * the parts into one new array for AccessoryManager.Write. Both send methods set totalsize and
 * dataSize before serializing and return only the payload share of the written count;
 * setAccessoryManager must be called before them.
 */
package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

// 升级信令数据协议
public class UpgradeData {

    public char[] format = new char[4];  //固定：!BIN
    public int dataType; //数据类型：5 数据为真是升级数据
    public int totalsize; //总数据包大小
    public int headersize; //控制数据头大小
    public int commonHeaderSize; //公共头大小
    public int requestHeaderSize; //请求头大小
    public int responseHeaderSize; //响应头大小
    public int action; //表示是请求还是响应 0为空，1为请求，2为响应
    public byte[] mark = new byte[32]; //请求头标识，由使用方自定义，不做处理
    public int dataSize;//升级数据的大小
    public int ResponseStatus;//如果请求头是响应，会根据响应数据返回给云端响应状态值，升级成功：0，升级失败，其他数字为升级中
    byte[] dataHeader = new byte[8];//存放[数据类型] [数据大小]
    /**
     * Filled only by sendUpgradeMD5, with 0 and then the byte count of the MD5 data, and placed
     * between dataHeader and those bytes.
     */
    byte[] md5Header = new byte[8];
    byte[] buffer;
    private AccessoryManager am;

    public UpgradeData() {
        // 固定：!BIN
        format[0] = '!';
        format[1] = 'B';
        format[2] = 'I';
        format[3] = 'N';
        // 数据类型：5 升级数据
        dataType = 5;
        // 总数据包大小，0是未定义，默认512
        headersize = 512;
        totalsize = 512;
        // 公共头大小 ，第一版本默认为64
        commonHeaderSize = 64;
        // 请求头大小
        requestHeaderSize = 64;
        // 响应头大小 请求为0
        responseHeaderSize = 0;
        // 请求还是响应
        action = 2;
        // Sized once from headersize (512) and reused by every getBuffer call.
        buffer = new byte[headersize];
        mark = new byte[32];
        for (byte i = 0; i < 32; i++) {
            mark[i] = (byte) (32 + i);
        }
        dataSize = 0;
        ResponseStatus = 0;
    }

    public void setAccessoryManager(AccessoryManager am) {
        this.am = am;
    }

    public void SetControlSignal(UpgradeData upgradeData) {
        for (int i = 0; i < 4; ++i) {
            format[i] = upgradeData.format[i];
        }
        dataType = upgradeData.dataType;
        totalsize = upgradeData.totalsize;
        headersize = upgradeData.headersize;
        commonHeaderSize = upgradeData.commonHeaderSize;
        requestHeaderSize = upgradeData.requestHeaderSize;
        responseHeaderSize = upgradeData.responseHeaderSize;
        action = upgradeData.action;
        for (int i = 0; i < 32; ++i) {
            mark[i] = upgradeData.mark[i];
        }
        dataSize = upgradeData.dataSize;
        ResponseStatus = upgradeData.ResponseStatus;
    }

    public byte[] getBuffer() {
        // Clearing all 512 bytes leaves everything after ResponseStatus, from offset 72 on, as
        // zeros.
        for (int i = 0; i < 512; ++i) {
            buffer[i] = 0;
        }
        buffer[0] = (byte) format[0];
        buffer[1] = (byte) format[1];
        buffer[2] = (byte) format[2];
        buffer[3] = (byte) format[3];
        int pos = 4;
        pos = Utilities.intToByteArray(dataType, buffer, pos);
        pos = Utilities.intToByteArray(totalsize, buffer, pos);
        pos = Utilities.intToByteArray(headersize, buffer, pos);
        pos = Utilities.intToByteArray(commonHeaderSize, buffer, pos);
        pos = Utilities.intToByteArray(requestHeaderSize, buffer, pos);
        pos = Utilities.intToByteArray(responseHeaderSize, buffer, pos);
        pos = Utilities.intToByteArray(action, buffer, pos);
        // mark标记存入buffer中
        for (int i = 0; i < 32; ++i) {
            buffer[pos + i] = mark[i];
        }
        pos += 32;
        pos = Utilities.intToByteArray(dataSize, buffer, pos);// dataSize值存入buffer
        // ResponseStatus follows dataSize directly at 68; unlike the control frames, nothing is
        // written at 192.
        Utilities.intToByteArray(ResponseStatus, buffer, pos);
        HCLinkLog.e("UpgradeData", "getBuffer() action:" + action);
        return buffer;
    }

    public void setValueByBuffer(byte[] b) {
        // Offsets match getBuffer: seven ints at 4 to 31, mark 32 to 63, dataSize 64,
        // ResponseStatus 68, so b needs at least 72 bytes; format keeps its current value.
        int pos = 4;
        dataType = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        totalsize = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        headersize = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        commonHeaderSize = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        requestHeaderSize = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        responseHeaderSize = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        action = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        // 赋值标记
        for (int i = 0; i < 32; ++i) {
            mark[i] = b[pos + i];
        }
        pos += 32;
        dataSize = Utilities.byteArrayToInt(b, pos);
        pos += 4;
        ResponseStatus = Utilities.byteArrayToInt(b, pos);
    }

    public byte[] concat(byte[] A, byte[] B, int len) {
        // The result is always a fresh array, so later changes to the shared buffer or dataHeader
        // leave an earlier result intact; len must lie between 0 and B.length.
        byte[] C = new byte[A.length + len];
        System.arraycopy(A, 0, C, 0, A.length);
        System.arraycopy(B, 0, C, A.length, len);
        return C;
    }

    public int sendUpgradePkg(byte[] b, int size) {
        HCLinkLog.e("UpgradeData", "sendUpgradePkg");
        // A size outside 0 to b.length is logged with a new RuntimeException for its stack trace,
        // and -1 is returned without writing.
        if (b.length < size || size < 0) {
            HCLinkLog.e("hclink", "Exception: The second parameter value exceeds the length of data", new RuntimeException());
            return -1;
        } else {
            // Example with size 1000: dataSize 1008, totalsize 1520 with the default header, and
            // the frame is 512 + 8 + 1000 = 1520 bytes.
            this.totalsize = this.headersize + size + 8;
            this.dataSize = size + 8;
            Utilities.intToByteArray(0, dataHeader, 0);
            Utilities.intToByteArray(size, dataHeader, 4);
            byte[] c = getBuffer();
            byte[] temp = concat(dataHeader, b, size);
            temp = concat(c, temp, temp.length);
            int ret = am.Write(temp, temp.length);
            // 去掉头部长度，只返回数据部分的写入长度
            if (ret >= 520) {
                ret -= 520;
            }
            HCLinkLog.e("UpgradeData", "sendUpgradePkg ret:" + ret);
            return ret;
        }

    }

    public int sendUpgradeMD5(byte[] b, int size) {
        if (b.length < size || size < 0) {
            HCLinkLog.e("hclink", "Exception: The second parameter value exceeds the length of data", new RuntimeException());
            return -1;
        } else {
            // For size 16: totalsize 544, dataSize 32, dataHeader carries 1 and 24 (md5Header plus
            // the bytes), md5Header carries 0 and 16.
            this.totalsize = this.headersize + size + 16; //+dataHeader长度+Md5Header
            this.dataSize = size + 16;
            Utilities.intToByteArray(1, dataHeader, 0);
            Utilities.intToByteArray(size + 8, dataHeader, 4);//sizeof(tagMD5Header)=8 读取数据长度时候-8

            Utilities.intToByteArray(0, md5Header, 0);//md5地址偏移量
            Utilities.intToByteArray(size, md5Header, 4);//获取md5长度

            byte[] c = getBuffer();
            // Built inside out: md5Header then the bytes, dataHeader in front, then the 512-byte
            // header, for 512 + 8 + 8 + size bytes in all.
            byte[] temp = concat(md5Header, b, size);
            temp = concat(dataHeader, temp, temp.length);
            temp = concat(c, temp, temp.length);
            int ret = am.Write(temp, temp.length);
            // 528 covers the header and both 8-byte headers, so a full 544-byte write reports 16;
            // smaller counts pass through unchanged.
            if (ret >= 528) {
                ret -= 528;
            }
            HCLinkLog.e("UpgradeData", "sendUpgradeMD5 ret:" + ret);
            return ret;
        }
    }
}
