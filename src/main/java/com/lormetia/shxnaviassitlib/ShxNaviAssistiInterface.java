package com.lormetia.shxnaviassitlib;

/**
 * 车机地图/TMC 数据请求的网络应答回调
 */
public interface ShxNaviAssistiInterface {
	void NetWorkDataAck(byte[] data, int size, int reqId);
}
