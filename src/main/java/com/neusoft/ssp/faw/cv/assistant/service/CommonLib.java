/*
 * Holds one static flag that the USB receiver reads and writes across broadcasts.
 */
package com.neusoft.ssp.faw.cv.assistant.service;

/**
 * 自定义USB广播的content类
 *
 */
public class CommonLib {
	public static boolean isOpened = false;
}
