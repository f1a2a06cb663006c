/*
 * Holds public static, mutable process-wide values that any class can read or change: the latest
 * GPS fix, device and account identifiers, display settings, and request envelope fields. No
 * synchronization is applied to them.
 */
package com.selronia.ecarlib;

public class EcarConfig {
	
	// GPS 数据
	public static double longitude=101.920768;
	public static double latitude=0;
	public static double altitude = 0;	            //海拔
	public static int heading = 0;					//方向角
	public static float speeding = 0;	
	
	public static String imsi="460000000000000";						// 用户的国际移动用户识别码
	public  static String mobile="13800000000";
	public  static String CID="671809";
	public static String ECAR_VERSION="V1.0.7.1_beta";
	public static String token="";
	public static String deviceId = "";
	public static String terminalId="";
	public static int testFlag = 1;					// 测试标示
	public static String language = "zh_CN";
	public static int maptype = 0;						// 地图类型
	
	
	
	public static String protocolVersion = "1.0.0";			// 报文协议版本号
	public static String requestId = "1415584732831";			// 一次事务请求ID
	public static String OS = "1";							// 手机平台
	public static int serviceType = 1 ;									// 服务类型
	public static int triggerType = 0;								// 触发方式
	/**
	 * Sets all five GPS fields to zero. Longitude starts nonzero, so after a reset it does not
	 * return to its startup value.
	 */
	public static void resetGPSData(){
		longitude=0;
		latitude=0;
		altitude = 0;	            //海拔
		heading = 0;					//方向角
		speeding = 0;		
	}
}
