/*
 * Holds home and company place names, addresses and coordinates as strings, with getters and
 * setters only.
 */
package com.neusoft.ssp.assistant.entity;

/**
 * 【就是一个数据模型】
 */
public class NaviEntity {
  /**
   * Earth radius in kilometres; the field is static and not final, so any code can reassign it for
   * every user of the class.
   */
  public static double EARTH_RADIUS = 6378.137; // 地球半径

  /**
   * Every field starts as an empty string, so the getters return "" rather than null until a
   * setter stores null.
   */
  private String HomeName = "";
  /**
   * Some fields are public and can be written directly without their setters, which only assign
   * the value anyway.
   */
  public String homeAddress = "";
  /**
   * Latitude and longitude are strings, so callers must parse them before doing any distance
   * maths.
   */
  private String HomeLatitude = "";
  private String homeLongitude = "";
  private String CompanyName = "";
  public String CompanyAddress = "";
  public String CompanyLatitude = "";
  public String CompanyLongitude = "";

  public String getHomeName() {
    return HomeName;
  }

  public String getHomeAddress() {
    return homeAddress;
  }


  public String getHomeLatitude() {
    return HomeLatitude;
  }


  public String getHomeLongitude() {
    return homeLongitude;
  }


  public String getCompanyName() {
    return CompanyName;
  }


  public String getCompanyAddress() {
    return CompanyAddress;
  }


  public String getCompanyLatitude() {
    return CompanyLatitude;
  }


  public String getCompanyLongitude() {
    return CompanyLongitude;
  }


  public void setHomeName(String homeName) {
    HomeName = homeName;
  }


  public void setHomeAddress(String homeAddress) {
    this.homeAddress = homeAddress;
  }


  public void setHomeLatitude(String homeLatitude) {
    HomeLatitude = homeLatitude;
  }


  public void setHomeLongitude(String homeLongitude) {
    this.homeLongitude = homeLongitude;
  }


  public void setCompanyName(String companyName) {
    CompanyName = companyName;
  }


  public void setCompanyAddress(String companyAddress) {
    CompanyAddress = companyAddress;
  }


  public void setCompanyLatitude(String companyLatitude) {
    CompanyLatitude = companyLatitude;
  }


  public void setCompanyLongitude(String companyLongitude) {
    CompanyLongitude = companyLongitude;
  }



}
