package com.neusoft.hclink.aoa;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * State the head unit reports over the USB link: mirror play status, helper status, version and
 * model, flow-control status, licence data, upgrade status and the app whitelist.
 */
public class HCLinkApplication {

	/** Told once the head unit's version packet (cmd 3) has been read. */
	public interface HuVersionListener {
		void onHuVersion(String carVersion, String carType, int isSleep, int isOldSSPVER);
	}

	private static HCLinkApplication instance;
	private final Context context;
	private int playStatus;
	private int ooomserverStatus;
	private int huMsg;
	private String carVersion = "";
	private String carType = "";
	private int isSleep;
	private int huStatus;
	private int upgradeStatus;
	private JSONObject licenseInfo;
	private final ArrayList<String> appPkgNameList = new ArrayList<String>();
	private HuVersionListener huVersionListener;

	private HCLinkApplication(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}

	public static synchronized HCLinkApplication getInstance(Context context) {
		if (instance == null) {
			instance = new HCLinkApplication(context);
		}
		return instance;
	}

	public synchronized void clear() {
		playStatus = 0;
		ooomserverStatus = 0;
		huMsg = 0;
		carVersion = "";
		carType = "";
		isSleep = 0;
		huStatus = 0;
		upgradeStatus = 0;
		licenseInfo = null;
		appPkgNameList.clear();
	}

	public void setHuVersionListener(HuVersionListener listener) {
		this.huVersionListener = listener;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getOoomserverStatus() {
		return ooomserverStatus;
	}

	public void setOoomserverStatus(int ooomserverStatus) {
		this.ooomserverStatus = ooomserverStatus;
	}

	public void sethuMsg(int huMsg) {
		this.huMsg = huMsg;
	}

	public void setCarVesion(String carVersion) {
		this.carVersion = carVersion;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setIsSleep(int isSleep) {
		this.isSleep = isSleep;
	}

	/** The last field of the version packet: the whole version is then known. */
	public void setIsOldSSPVER(int isOldSSPVER) {
		if (huMsg == 1 && huVersionListener != null) {
			huVersionListener.onHuVersion(carVersion, carType, isSleep, isOldSSPVER);
		}
	}

	/** 0 the head unit takes SSP text, otherwise it is busy. */
	public int getHuStatus() {
		return huStatus;
	}

	public void setHuStatus(int huStatus) {
		this.huStatus = huStatus;
	}

	public void setLicenseInfo(JSONObject licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	public JSONObject getLicenseInfo() {
		return licenseInfo;
	}

	public void setUpgradeStatus(int upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}

	public int getUpgradeStatus() {
		return upgradeStatus;
	}

	public synchronized void addPkgNameToList(String pkgName) {
		if (pkgName != null && !appPkgNameList.contains(pkgName)) {
			appPkgNameList.add(pkgName);
		}
	}

	public synchronized ArrayList<String> getappPkgNameList() {
		return new ArrayList<String>(appPkgNameList);
	}

	/** 车机要求横屏模式 (LandMode 1). */
	public void openLandMode() {
		sendMode(1);
	}

	/** 车机要求常亮模式 (LandMode 2). */
	public void openScreenOnMode() {
		sendMode(2);
	}

	private void sendMode(int mode) {
		if (context != null) {
			Intent intent = new Intent("com.neusoft.hclink.landmode");
			intent.putExtra("mode", mode);
			context.sendBroadcast(intent);
		}
	}
}
