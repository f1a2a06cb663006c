/*
 * Describes one vehicle model: factory name, type name, display name, URL, car type, a resource id
 * and a support flag, with constructors and plain accessors.
 */
package com.neusoft.ssp.assistant.entity;

public class VehicleEntity {

  private String vehiclefactoryName; //车厂名
  private String vehicletypeName;    //车型名
  private String name;               //名字
  private String url;
  private String carType;
  private String resid;
  /**
   * Stays 0 in every constructor that does not take it.
   */
  private int support;               //支持标识，默认0

  /**
   * The vehicle type name comes before the factory name in the arguments, unlike the field order,
   * so swapping the first two arguments silently swaps the two names. url is left null here.
   */
  public VehicleEntity(String vehicletypeName, String vehiclefactoryName,
      String carType, String name, String resid) {
    this.vehiclefactoryName = vehiclefactoryName;
    this.vehicletypeName = vehicletypeName;
    this.name = name;
    this.carType = carType;
    this.resid = resid;
    this.support = 0;
  }

  /**
   * Takes the same argument order as the constructor above, plus an explicit support value; url
   * stays null.
   */
  public VehicleEntity(String vehicletypeName, String vehiclefactoryName,
      String carType, String name, String resid, int support) {
    this.vehiclefactoryName = vehiclefactoryName;
    this.vehicletypeName = vehicletypeName;
    this.name = name;
    this.carType = carType;
    this.support = support;
    this.resid = resid;
  }

  public int getSupport() {
    return support;
  }

  public void setSupport(int support) {
    this.support = support;
  }

  public void setResid(String resid) {
    this.resid = resid;
  }

  /**
   * Sets every string to "" except resid, which stays null, and leaves support at 0.
   */
  public VehicleEntity() {
    vehiclefactoryName = "";
    vehicletypeName = "";
    name = "";
    url = "";
    carType = "";
  }

  public String getCarType() {
    return carType;
  }

  public void setCarType(String carType) {
    this.carType = carType;
  }

  public String getResid() {
    return resid;
  }

  public String getVehiclefactoryName() {
    return vehiclefactoryName;
  }

  public void setVehiclefactoryName(String vehiclefactoryName) {
    this.vehiclefactoryName = vehiclefactoryName;
  }

  public String getVehicletypeName() {
    return vehicletypeName;
  }

  public void setVehicletypeName(String vehicletypeName) {
    this.vehicletypeName = vehicletypeName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
