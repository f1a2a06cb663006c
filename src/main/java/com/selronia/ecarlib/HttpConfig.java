/*
 * Builds the server endpoint URLs once, when the class is initialized. Each joins the http scheme,
 * a host:port base and a service path ending in a question mark, so query parameters can be
 * appended directly. Production and test bases are kept as constants, and the active base is a
 * separate field.
 */
package com.selronia.ecarlib;

import com.neusoft.ssp.assistant.util.HostSetting;

public class HttpConfig {

	/**
	 * This is declared before the URL constants, so their static initializers see its value.
	 * Because those URLs are computed only once, assigning a new value here later changes none of
	 * them.
	 */
	public static String ADDRESS_PORT = HostSetting.host("gateway.example") + ":7070";										// 平台地址
	public static final String PE_ADDRESS_PORT = HostSetting.host("gateway.example") + ":7070";								// 生产环境
	/**
	 * Unlike the production base, this value carries a path segment after the port.
	 */
	public static final String TE_ADDRESS_PORT = HostSetting.host("203.0.113.22") + ":7070/eoc_gw";						// 测试环境
	public static final String HTTPENCODE = "UTF-8";												// http 请求编码方式
	// 拍拍卡功能组
	public static final String REGISTER_URL = "http://"+ADDRESS_PORT+"/service/basic/register?"; 	// 拍拍卡注册
	/**
	 * Every URL below is fixed at class initialization from ADDRESS_PORT and ends in a question
	 * mark, ready for a query string.
	 */
	public static final String VERIFY_URL = "http://"+ADDRESS_PORT+"/service/basic/verify?"; 		// 拍拍卡核实
	public static final String UPLOADLACTION_URL = "http://"+ADDRESS_PORT+"/service/eTouch/uploadLocation?"; // e-Touch调用上传经纬度
	public static final String FETCHDEST_URL = "http://"+ADDRESS_PORT+"/service/eTouch/fetchDest?"; // e-Touch调用获取目的地电话号码的经纬度
	public static final String ACTIVATE_URL = "http://"+ADDRESS_PORT+"/service/basic/recharge?"; 	// 拍拍卡激活
	public static final String BIND_URL = "http://"+ADDRESS_PORT+"/service/basic/bindMobile?"; 		// 绑定关联手机号码
	public static final String BINDLIST_URL = "http://"+ADDRESS_PORT+"/service/basic/bindMobileList?"; // 绑定列表
	public static final String UNBIND_URL = "http://"+ADDRESS_PORT+"/service/basic/unbindMobile?"; 	// 解除绑定
	public static final String PECCANCY_ADDCAR_URL = "http://"+ADDRESS_PORT+"/service/peccancy/add?"; 	// 添加车辆
	public static final String QUERYRULE_URL = "http://"+ADDRESS_PORT+"/service/peccancy/queryRule?"; 	// 查询规则
	public static final String PECCANCY_LIST_URL = "http://"+ADDRESS_PORT+"/service/peccancy/list?"; 	// 查询列表
	public static final String UPLOAD_PHONEBOOK_URL = "http://"+ADDRESS_PORT+"/service/phoneBook/upload?"; 	// 上传电话本
	public static final String SERVICEINFO_URL = "http://"+ADDRESS_PORT+"/service/basic/findServiceForMobile?";// 服务详情		
	public static final String SIMINFO_URL = "http://"+ADDRESS_PORT+"/service/siminfo/queryByImsi?";/* 查询SIM信息 */
	public static final String UPLOADFLOW_URL = "http://"+ADDRESS_PORT+"/service/basic/uploadflow?"; /* 流量上传 */
}
