package com.neusoft.ssp.assistant.bean;

/**
 * 添加好友时刷新好友申请列表
 *
 */

public class FriendApplyRefreshBean {
}
