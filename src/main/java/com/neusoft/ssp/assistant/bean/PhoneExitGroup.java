package com.neusoft.ssp.assistant.bean;

/**
 * js调用时,退出群的eventbus消息
 *
 */

public class PhoneExitGroup {
}
