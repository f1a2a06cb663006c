package com.neusoft.ssp.assistant.bean;

/**
 * 地图模块登出，刷新界面需要
 *
 */

public class RefreshNaviMapBean {
}
