package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import java.io.UnsupportedEncodingException;

/**
 * 车机询问手机是否有待拷贝的文件 (cmd 18). The phone answers with action 2: status@72 (1 a file is
 * waiting), path length@76, SDK flag@80 (1 on Android 5.0 and later) and the path@84.
 */
public class AdbCopy {
	public int dataType = 0;
	public int totalsize = 512;
	public int headersize = 512;
	public int action;
	public int cmd = 18;
	public int value;
	public int pathLength;
	public int sdkFlag;
	public String filePath = "";
	private AccessoryManager am;

	public void setAccessoryManager(AccessoryManager am) {
		this.am = am;
	}

	public void setValueByBuffer(byte[] buf) {
		dataType = Utilities.byteArrayToInt(buf, 4);
		totalsize = Utilities.byteArrayToInt(buf, 8);
		headersize = Utilities.byteArrayToInt(buf, 12);
		action = Utilities.byteArrayToInt(buf, 28);
		cmd = Utilities.byteArrayToInt(buf, 68);
		value = Utilities.byteArrayToInt(buf, 72);
	}

	public byte[] getBuffer() throws UnsupportedEncodingException {
		byte[] buffer = new byte[512];
		buffer[0] = '!';
		buffer[1] = 'B';
		buffer[2] = 'I';
		buffer[3] = 'N';
		Utilities.intToByteArray(dataType, buffer, 4);
		Utilities.intToByteArray(totalsize, buffer, 8);
		Utilities.intToByteArray(headersize, buffer, 12);
		Utilities.intToByteArray(64, buffer, 16);
		Utilities.intToByteArray(128, buffer, 20);
		Utilities.intToByteArray(128, buffer, 24);
		Utilities.intToByteArray(action, buffer, 28);
		for (int i = 0; i < 32; i++) {
			buffer[32 + i] = (byte) (i + 0x20);
		}
		Utilities.intToByteArray(cmd, buffer, 68);
		Utilities.intToByteArray(value, buffer, 72);
		Utilities.intToByteArray(pathLength, buffer, 76);
		Utilities.intToByteArray(sdkFlag, buffer, 80);
		Utilities.stringToByteArray(filePath, buffer, 84, 400);
		return buffer;
	}

	/** Answers the head unit: status, path length, path and the SDK flag. */
	public void setSendToCarValue(int status, int length, String path, int sdk) {
		action = 2;
		value = status;
		pathLength = length;
		filePath = path == null ? "" : path;
		sdkFlag = sdk;
		try {
			byte[] buffer = getBuffer();
			am.Write(buffer, buffer.length);
		} catch (UnsupportedEncodingException e) {
			HCLinkLog.e("AdbCopy", e.toString());
		}
	}
}
