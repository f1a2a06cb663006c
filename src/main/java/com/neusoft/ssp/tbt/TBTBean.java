package com.neusoft.ssp.tbt;

import com.amap.api.navi.model.AMapNaviPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机规划好、待交给车机(TBT)的路线: 起终点名、各条路线及其 id、规划结果(0 成功, 1 失败)、
 * 路线截图, 以及车机停止导航的方式(stopnavi_tbttype)。
 */
public class TBTBean {
	private static TBTBean instance;

	private String startName;
	private String endName;
	private List<AMapNaviPath> list = new ArrayList<AMapNaviPath>();
	private int ret = -1;
	private int[] routeIds;
	private RouteImgBean routeImgBean;
	private int stopnavi_tbttype;

	public static synchronized TBTBean getInstance() {
		if (instance == null) {
			instance = new TBTBean();
		}
		return instance;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public List<AMapNaviPath> getList() {
		return list;
	}

	public void setList(List<AMapNaviPath> list) {
		this.list = list;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int[] getRouteIds() {
		return routeIds;
	}

	public void setRouteIds(int[] routeIds) {
		this.routeIds = routeIds;
	}

	public RouteImgBean getRouteImgBean() {
		return routeImgBean;
	}

	public void setRouteImgBean(RouteImgBean routeImgBean) {
		this.routeImgBean = routeImgBean;
	}

	public int getStopnavi_tbttype() {
		return stopnavi_tbttype;
	}

	public void setStopnavi_tbttype(int stopnavi_tbttype) {
		this.stopnavi_tbttype = stopnavi_tbttype;
	}
}
