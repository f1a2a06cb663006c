/*
 * Keeps six on/off user settings and saves the whole object after every change. Each setter first
 * assigns its field and then passes this object to MSharePreferenceUtil under the key
 * "config_information", so the saved copy always includes the value just set. The getters only
 * read fields and never touch storage.
 */
package com.neusoft.ssp.assistant.entity;

import android.content.Context;

import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

/**
 * 配置对象 每次修改后整体保存在sp中
 *
 */
public class MConfig {
  /**
   * The fields are boxed Boolean, and each one starts as false.
   */
  private Boolean modeSwitchCfg = false; //模式切换
  private Boolean noPicCfg = false; //无图模式
  private Boolean zeroFlowCfg = false; //零流量浏览
  private Boolean onlyWifiDlCfg = false; //只允许wifi下载应用
  private Boolean noDistubCfg = false; //勿扰模式
  private Boolean showFriendCfg = false; //允许显示异地用户

  public MConfig() {
    modeSwitchCfg = false;
    noPicCfg = false;
    zeroFlowCfg = false;
    onlyWifiDlCfg = false;
    noDistubCfg = false;
    showFriendCfg = false;
  }

  /**
   * Every setter needs a Context for the save, so calling several setters in a row saves the full
   * object once per call.
   */
  public void setModeSwitchCfg(boolean flag, Context context) {
    this.modeSwitchCfg = flag;
    MSharePreferenceUtil.getInstance().putObj(context, "config_information", this);
  }

  public void setNoPicCfg(boolean flag, Context context) {
    this.noPicCfg = flag;
    MSharePreferenceUtil.getInstance().putObj(context, "config_information", this);
  }

  public void setZeroFlowCfg(boolean flag, Context context) {
    this.zeroFlowCfg = flag;
    MSharePreferenceUtil.getInstance().putObj(context, "config_information", this);
  }

  public void setOnlyWifiDlCfg(boolean flag, Context context) {
    this.onlyWifiDlCfg = flag;
    MSharePreferenceUtil.getInstance().putObj(context, "config_information", this);
  }

  public void setNoDistubCfg(boolean flag, Context context) {
    this.noDistubCfg = flag;
    MSharePreferenceUtil.getInstance().putObj(context, "config_information", this);
  }

  public void setShowFriendCfg(boolean flag, Context context) {
    this.showFriendCfg = flag;
    MSharePreferenceUtil.getInstance().putObj(context, "config_information", this);
  }

  /**
   * This getter's name differs from both its field, modeSwitchCfg, and its setter.
   */
  public boolean isModeSwitchRimindCfg() {
    return modeSwitchCfg;
  }

  public boolean isNoPicCfg() {
    return noPicCfg;
  }

  public boolean isZeroFlowCfg() {
    return zeroFlowCfg;
  }

  public boolean isOnlyWifiDlCfg() {
    return onlyWifiDlCfg;
  }

  public boolean isNoDistubCfg() {
    return noDistubCfg;
  }

  public boolean isShowFriendCfg() {
    return showFriendCfg;
  }
}
