/*
 * Keeps one shared, mutable record of the device's latest position, heading, speed, altitude,
 * region, upload time and trip figures, reached through getInstance. Latitude and longitude are
 * stored as given but read back through toWGS84Point. That method removes an offset modelled by
 * calDev, calLat and calLon, and points outside a fixed latitude and longitude box come back
 * unchanged. The other accessors store and return fields directly.
 */
package com.neusoft.ssp.assistant.navi.navi.entity;

import com.amap.api.services.core.LatLonPoint;

public class NaviInfo {

    public static Boolean skipRoutechoose=false;

    private static final double SEMI_MAJOR_AXIS = 6378245.0;
    private static final double ECCENTRICITY_SQUARED = 	0.00669342162296594323;
	private static final double pi = 3.141592653589793;
    private static NaviInfo instance;

	private double latitude;//纬度
	private double longitude;//经度
	private String IMEI;//IMEI号
	private float Bearing;//方向角
	private float Speed;//速度
	private double Altitude;//海拔
	
	private String province;//省
	private String city;//市
	private String district;//区

	private String distance;
	private String time;

	public String getFriendUrl() {
		return friendUrl;
	}

	public void setFriendUrl(String friendUrl) {
		this.friendUrl = friendUrl;
	}

	private String friendUrl;

	private long gps_time;//上传时间

    private NaviInfo(){}

    /**
     * Creates the instance on first use. The second null check, inside the lock on NaviInfo.class,
     * stops a thread that waited for the lock from replacing an instance another thread has just
     * created.
     */
    public static NaviInfo getInstance(){
        if(instance == null){
            synchronized (NaviInfo.class){
                if(instance == null){
                    instance = new NaviInfo();
                }
            }
        }
        return instance;
    }




    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {

        return distance;
    }

    public String getTime() {
        return time;
    }

    public String getIMEI() {
        return IMEI;
    }

	public float getBearing() {
		return Bearing;
	}

	public float getSpeed() {
		return Speed;
	}

	public double getAltitude() {
		return Altitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public long getGps_time() {
		return gps_time;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	
	public void setBearing(float bearing) {
		Bearing = bearing;
	}

	public void setSpeed(float speed) {
		Speed = speed;
	}

	public void setAltitude(double altitude) {
		Altitude = altitude;
	}

	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setGps_time(long gps_time) {
		this.gps_time = gps_time;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the converted value, not the stored one, and recomputes the whole conversion on each
	 * call. For a stored latitude of 60 the point lies outside the box, calDev yields zero
	 * offsets, and 60 comes back.
	 */
	public double getLatitude() {
    	return toWGS84Point(latitude, longitude).getLatitude();
	}

	public double getLongitude() {
		return toWGS84Point(latitude, longitude).getLongitude();
	}
	/**
	 * Inverts the offset by iteration. The first calDev call estimates the offset at the given
	 * point, and the second re-estimates it at that corrected point, which is nearer the unknown
	 * result. The second estimate is then subtracted from the original coordinates.
	 */
	public static LatLonPoint toWGS84Point(double lat,double lng) {

		LatLonPoint point=calDev(lat, lng);
		point=calDev(lat-point.getLatitude(), lng-point.getLongitude());
		double lat1 = lat - point.getLatitude();
		double lng1 = lng - point.getLongitude();
		return new LatLonPoint(lat1,lng1);

	}

    /**
     * Returns the offset in degrees for a point. calLat and calLon give it in the units of
     * SEMI_MAJOR_AXIS, measured from 105 east and 35 north. dLat is then divided by the
     * ellipsoid's meridian radius of curvature and dLon by its parallel radius, each turned into
     * degrees through 180/pi.
     */
    private static LatLonPoint calDev(double wgLat, double wgLon) {

		if (isOutOfChina(wgLat, wgLon)) {
            return new LatLonPoint(0, 0);
        }

        double dLat = calLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = calLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;

        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * pi);
        return new LatLonPoint(dLat,dLon);

	    }

        /**
         * x and y may be negative, so Math.abs keeps the square root defined for points west of
         * the 105 reference.
         */
        private static double calLat(double x, double y) {
            double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
            ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
            ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
            ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
            return ret;
	    }

        private static double calLon(double x, double y) {

            double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
            ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
            ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
            ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0
                    * pi)) * 2.0 / 3.0;
            return ret;
        }

        /**
         * The comparisons are strict, so points on the box edges count as inside: a longitude of
         * exactly 72.004 is not treated as out.
         */
        private static boolean isOutOfChina(double lat, double lon) {
            if (lon < 72.004 || lon > 137.8347) {
                return true;
            }
            return lat < 0.8293 || lat > 55.8271;
        }

	}
