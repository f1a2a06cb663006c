package com.neusoft.weather.bean;

import java.util.ArrayList;

/**
 * The hourly (point) forecast of one city.
 */
public class PointForeCastInfos implements java.io.Serializable {

	public String cityName;
	public ArrayList<PointForeCastInfo> infos;

	public PointForeCastInfos(String cityName, ArrayList<PointForeCastInfo> infos) {
		this.cityName = cityName;
		this.infos = infos;
	}
}
