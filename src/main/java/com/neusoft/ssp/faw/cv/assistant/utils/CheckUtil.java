/*
 * Validates and rewrites AppInfoBean data received for download. checkValidValue reports whether a
 * string is missing, and checkAppInfoValid negates it across ten bean fields plus a car package
 * block that must carry a numeric size. replaceAppUrl rewrites one fixed host literal, in place,
 * in the image, icon and package URLs, using the value returned by HostSetting.host. It returns
 * the same bean it was given.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.util.Log;

import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.DownloadUrlBean;
import com.neusoft.ssp.downloadfile.bean.ImageSmallBigBean;
import com.neusoft.ssp.assistant.util.HostSetting;

public class CheckUtil {

	// 检测是否为空，null视为""字符串
	public static boolean checkValidValue(String value) {
		// Returns true when the value is missing, so callers negate it to require a value.
		if (value == null || "".equals(value)) {
			return true;
		}
		return false;
	}

	// 判断apk以及车机包是否正确
	public static boolean checkAppInfoValid(AppInfoBean bean) {

		Log.v("xy", "checkAppInfoValid start");

		// Only a null bean is handled here; the nested getters below are dereferenced directly.
		if (bean == null) {
			return false;
		}

		// 获取车机端信息
		DownloadUrlBean phoneBean = bean.getPackageInfo().getCar();

		// 检测车机包信息是否存在
		boolean carInfoStatus = false;

		try {
			// Parsed only to validate the size, and the result is discarded. For example, "2048"
			// passes, while "2 MB" or null throws and leaves carInfoStatus false.
			Long.parseLong(phoneBean.getSize());

			Log.v("xy", "carBean.getPackageName():" + phoneBean.getPackageName());
			Log.v("xy", "carBean.getProcessName():" + phoneBean.getProcessName());
			Log.v("xy", "carBean.getUrl():" + phoneBean.getUrl());
			// 检测车机包信息
			if (!checkValidValue(phoneBean.getPackageName()) && !checkValidValue(phoneBean.getProcessName()) && !checkValidValue(phoneBean.getUrl())) {
				carInfoStatus = true;
			} else {
				carInfoStatus = false;
			}

		} catch (Exception e) {
			carInfoStatus = false;
		}

		// Short-circuits at the first missing field. Only the car side of the package info is
		// checked; the phone side is not.
		return !checkValidValue(bean.getAmount()) && !checkValidValue(bean.getAppId()) && !checkValidValue(bean.getName()) && !checkValidValue(bean.getVersion())
				&& !checkValidValue(bean.getDetailInfo()) && !checkValidValue(bean.getGrade()) && !checkValidValue(bean.getIconPath().getCar())
				&& !checkValidValue(bean.getIconPath().getPhone()) && !checkValidValue(bean.getAuthor()) && !checkValidValue(bean.getSummary()) && carInfoStatus;
	}
	
	/**
	 * 将IP地址进行替换
	 */
	public static AppInfoBean replaceAppUrl(AppInfoBean bean) {
		ImageSmallBigBean [] carImage = bean.getCarImage();
		for (int i = 0; i < carImage.length; i++) {
			
			String img_simple = carImage[i].getSimple();
			if(img_simple.contains("203.0.113.10")) {
				img_simple = img_simple.replace("203.0.113.10", HostSetting.host("10.100.3.84"));
			}
			carImage[i].setSimple(img_simple);
			
			String img_detail = carImage[i].getDetail();
			if(img_detail.contains("203.0.113.10")) {
				img_detail = img_detail.replace("203.0.113.10", HostSetting.host("10.100.3.84"));
			}
			carImage[i].setDetail(img_detail);
			
		}
		ImageSmallBigBean [] phoneImage = bean.getPhoneImage();
		for (int i = 0; i < phoneImage.length; i++) {
			String img_simple = phoneImage[i].getSimple();
			if(img_simple.contains("203.0.113.10")) {
				img_simple = img_simple.replace("203.0.113.10", HostSetting.host("10.100.3.84"));
			}
			phoneImage[i].setSimple(img_simple);
			
			String img_detail = phoneImage[i].getDetail();
			if(img_detail.contains("203.0.113.10")) {
				img_detail = img_detail.replace("203.0.113.10", HostSetting.host("10.100.3.84"));
			}
			phoneImage[i].setDetail(img_detail);
		}
		
		//替换图片路径之---手机icon
		String phoneIcon = bean.getIconPath().getPhone();
		if (phoneIcon.contains("203.0.113.10")) {
			phoneIcon = phoneIcon.replace("203.0.113.10", HostSetting.host("10.100.3.84"));
			// The icon setters run only when a replacement happened, whereas the image loops
			// always write the value back.
			bean.getIconPath().setPhone(phoneIcon);
		}
		//替换图片路径之---车机icon
		String carIcon = bean.getIconPath().getCar();
		if(carIcon.contains("203.0.113.10")) {
			carIcon = carIcon.replace("203.0.113.10", HostSetting.host("10.100.3.84"));
			bean.getIconPath().setCar(carIcon);
		}
		
		//替换手机升级包
		DownloadUrlBean pDownloadUrlBean = bean.getPackageInfo().getPhone();
		// Package URLs are null-checked here, unlike the image and icon strings above.
		if (pDownloadUrlBean.getUrl() != null) {
			String pUrl = pDownloadUrlBean.getUrl();
			pDownloadUrlBean.setUrl(pUrl.contains("203.0.113.10") ? pUrl.replace("203.0.113.10", HostSetting.host("10.100.3.84")) : pUrl);
		}
		//替换车机升级包
		DownloadUrlBean cDownloadUrlBean = bean.getPackageInfo().getCar();
		if (cDownloadUrlBean.getUrl() != null) {
			String cUrl = cDownloadUrlBean.getUrl();
			cDownloadUrlBean.setUrl(cUrl.contains("203.0.113.10") ? cUrl.replace("203.0.113.10", HostSetting.host("10.100.3.84")) : cUrl);
		}		
		
		return bean;
	}

}
