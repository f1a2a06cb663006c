package com.neusoft.ssp.tbt;

import com.amap.api.navi.model.AMapNaviCross;

/**
 * 路口放大图: 类型 (0 显示, 1 隐藏) 和高德的路口图
 */
public class CrossImgBean {
	private int type;
	private AMapNaviCross cross;

	public CrossImgBean(int type, AMapNaviCross cross) {
		this.type = type;
		this.cross = cross;
	}

	public int getType() {
		return type;
	}

	public AMapNaviCross getCross() {
		return cross;
	}
}
