/*
 * Holds one linkage upgrade record. The outer object carries a single data field, and the nested
 * bean holds the package, version and vehicle details listed in the class comment. The bean's
 * fields use the same snake_case spelling as those keys, and both classes contain only getters and
 * setters.
 */
package com.neusoft.ssp.assistant.entity;

/**
 * 联动数据Entity类：
 * "apk_url":"应用安装包下载地址",
 * "version_no":"版本号",
 * "apk_check":"安装包校验码",
 * "app_name":"应用名称",
 * "app_photo":"应用icon地址",
 * "vehicle_type_name":"车型名",
 * "pack_name":"应用包名",
 * "pack_size":"安装包大小",
 * "vehicle_factory_name":"车型厂"
 */
public class LinkUpGradeEntity {

  /**
   * Stays null until setData is called, so getData can return null.
   */
  private LinkUpGradeBean data;

  public LinkUpGradeBean getData() {
    return data;
  }

  public void setData(LinkUpGradeBean data) {
    this.data = data;
  }

  /**
   * Static nested class, so it can be created without an outer LinkUpGradeEntity.
   */
  public static class LinkUpGradeBean {
    /**
     * The string fields stay null until their setters run.
     */
    private String apk_url;
    private String version_no;
    private String apk_check;
    private String app_name;
    private String app_photo;
    private String vehicle_type_name;
    private String pack_name;
    /**
     * Size is kept as a string, so any units or formatting stay as they were set.
     */
    private String pack_size;
    private String vehicle_factory_name;
    /**
     * The three int ids default to 0 when never set, so 0 cannot be told apart from an absent
     * value.
     */
    private int type_id;
    private int version_id;
    private int app_id;


    public String getApk_url() {
      return apk_url;
    }

    public void setApk_url(String apk_url) {
      this.apk_url = apk_url;
    }

    public String getApp_name() {
      return app_name;
    }

    public void setApp_name(String app_name) {
      this.app_name = app_name;
    }

    public String getVersion_no() {
      return version_no;
    }

    public void setVersion_no(String version_no) {
      this.version_no = version_no;
    }

    public String getPack_name() {
      return pack_name;
    }

    public void setPack_name(String pack_name) {
      this.pack_name = pack_name;
    }

    public String getVehicle_type_name() {
      return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
      this.vehicle_type_name = vehicle_type_name;
    }

    public String getPack_size() {
      return pack_size;
    }

    public void setPack_size(String pack_size) {
      this.pack_size = pack_size;
    }

    public String getVehicle_factory_name() {
      return vehicle_factory_name;
    }

    public void setVehicle_factory_name(String vehicle_factory_name) {
      this.vehicle_factory_name = vehicle_factory_name;
    }

    public String getApp_photo() {
      return app_photo;
    }

    public void setApp_photo(String app_photo) {
      this.app_photo = app_photo;
    }

    public String getApk_check() {
      return apk_check;
    }

    public void setApk_check(String apk_check) {
      this.apk_check = apk_check;
    }

    public int getType_id() {
      return type_id;
    }

    public void setType_id(int type_id) {
      this.type_id = type_id;
    }

    public int getVersion_id() {
      return version_id;
    }

    public void setVersion_id(int version_id) {
      this.version_id = version_id;
    }

    public int getApp_id() {
      return app_id;
    }

    public void setApp_id(int app_id) {
      this.app_id = app_id;
    }
  }
}
