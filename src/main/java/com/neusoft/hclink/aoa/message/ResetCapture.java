package com.neusoft.hclink.aoa.message;

import com.neusoft.hclink.aoa.Utilities;

/** 车机要求重新开始截屏 (cmd 6): value 1 restarts the capture. */
public class ResetCapture {
	public int action;
	public int cmd = 6;
	public int value;
	public void setValueByBuffer(byte[] buf) {
		action = Utilities.byteArrayToInt(buf, 28);
		cmd = Utilities.byteArrayToInt(buf, 68);
		value = Utilities.byteArrayToInt(buf, 72);
	}
}
