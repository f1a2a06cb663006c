package com.neusoft.utils;

/** Constants of the SSP library: its version and whether it logs. */
public class SSPLibContant {
	private static final String SSP_LIB_VERSION = "2.0.0";
	public static boolean logFlag = false;

	public static String getSSPLibVersion() {
		return SSP_LIB_VERSION;
	}
}
