/*
 * Shared constants and a few static settings for the service connection: the service name and
 * action, the Bluetooth connect result codes, the current and previous system type, the Bluetooth
 * UUID, a disconnect broadcast action and the package id given to the service.
 */
package com.neusoft.ssp.assis2.common;

import java.util.UUID;

/**
 * 常量定义
 *
 */
public class Constants {
    
    /** 服务名  */
    public static final String serviceName = "com.neusoft.ssp.aidl.service"; 
    
    /** 服务Action */
    public static String serviceAction;
    
    /** 客户端--蓝牙连接后返回结果码 */
    public static final int MESSAGE_CODE_COM_CONNECT_SUCCESS = 0x00;
    /**
     * Paired with the success code: a connect result of 0x00 means success and 0x01 means failure.
     */
    public static final int MESSAGE_CODE_COM_CONNECT_FAILED = 0x01;
    
    /** 系统名称 */
    public static String SYSTEM_TYPE = "android";
    
    /** 上次系统名称 */
    public static String LAST_SYSTEM_TYPE = "null";
    
    /** 连接客户端的蓝牙的uuid */
    public static final UUID BT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    
    /** 广播常量，车机断开了与客户端的连接 */
    public static final String ACTION_COM_DISCONNECTED = "neusoft.applink.com_disconnected";
    
	/** 提供给服务的Package 名称 */
	public static String assistantAppId = "";
    
}
