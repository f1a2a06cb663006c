package com.zenlara.renvetix.netty.bean;

/** A position of the phone for the data-upload server. */
public class AliGpsInfo {
    public String IMEI, Longitude, Latitude, Altitude, Bearing, Speed, time, province, city, district, remainT, remainD;
}
