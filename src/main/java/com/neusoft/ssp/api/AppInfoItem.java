package com.neusoft.ssp.api;

/** One phone app as it is listed to the head unit. */
public class AppInfoItem {
	public String appId;
	/** 0 SSP app, 1 mirror-link app. */
	public int typeSspOrMl;
	public String appName;
	public String exeFileName;
	public String version;
	public String protocalID;
	public int style;
	/** Package and class of the app on the head unit. */
	public String carPackage;
	public String carClass;
}
