package com.neusoft.ssp.tbt;

/**
 * 推送给车机的路线截图: 类型、所选路线序号、Base64 编码的 PNG
 */
public class RouteImgBean {
	private int type;
	private int routeIndex;
	private String base64;

	public RouteImgBean(int type, int routeIndex, String base64) {
		this.type = type;
		this.routeIndex = routeIndex;
		this.base64 = base64;
	}

	public int getType() {
		return type;
	}

	public int getRouteIndex() {
		return routeIndex;
	}

	public String getBase64() {
		return base64;
	}
}
