/*
 * Location result handed to OnLocationChanged callbacks: the client's error code with city and
 * province names.
 */
package com.renvetix.sdkfm.location;

public class MapLocationInfo {
    public int error;
    public String city;
    public String province;

    @Override
    public String toString() {
        return "MapLocationInfo{" +
                "error=" + error +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
