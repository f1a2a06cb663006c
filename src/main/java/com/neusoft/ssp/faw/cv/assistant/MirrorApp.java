/*
 * Plain holder for one app entry: an id, name, executable file name, version, a type code, four
 * int icon values, a bitmap, and click and install markers kept as ints. The String fields and
 * typeSspOrMl are public, so they can be set directly as well as through their setters. No
 * accessor checks or converts anything.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.graphics.Bitmap;

public class MirrorApp {

	public int typeSspOrMl;
	public String appId;
	public String appName;
	public String exeFileName;
	public String version;

	private int iicon;
	private int uicon;
	private int sicon;
	private int micon;

	private int click = 0;// 1表示被点击过，0表示未被点击过
	private int install = 0;// 1表示安装过，0表示未安装过
	private Bitmap bitmap;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getTypeSspOrMl() {
		return typeSspOrMl;
	}

	public void setTypeSspOrMl(int typeSspOrMl) {
		this.typeSspOrMl = typeSspOrMl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getExeFileName() {
		return exeFileName;
	}

	public void setExeFileName(String exeFileName) {
		this.exeFileName = exeFileName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Returns the stored int rather than a boolean, so whatever setIsClick stored comes back
	 * unchanged; isInstall behaves the same way.
	 */
	public int isClicked() {
		return click;
	}

	public void setIsClick(int click) {
		this.click = click;
	}

	public int isInstall() {
		return install;
	}

	public void setInstall(int install) {
		this.install = install;
	}

	public int getMIcon() {
		return micon;
	}

	public void setMIcon(int micon) {
		this.micon = micon;
	}

	public int getIIcon() {
		return iicon;
	}

	public void setIIcon(int iicon) {
		this.iicon = iicon;
	}

	public int getUIcon() {
		return uicon;
	}

	public void setUIcon(int uicon) {
		this.uicon = uicon;
	}

	public int getSIcon() {
		return sicon;
	}

	public void setSIcon(int sicon) {
		this.sicon = sicon;
	}

}
