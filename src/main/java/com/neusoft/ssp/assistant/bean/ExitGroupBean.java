package com.neusoft.ssp.assistant.bean;

/**
 * 退出群的eventbus消息，主要用于resume的情况下，刷新消息列表
 *
 */

public class ExitGroupBean {
}
