package com.lormetia.shxnaviassitlib;

/**
 * NMEA 定位数据回调
 */
public interface ShxNaviAssistiInterfaceGPS {
	void NetWorkDataAck(byte[] data, int size, int reqId);
}
