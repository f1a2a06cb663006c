/*
 * Single no-argument callback named stopyuyin that returns nothing.
 */
package com.neusoft.ssp.assistant.navi.navi.interf;

/**
 * 语音搜索的接口
 */
public interface YuyinSearchItemCallback {
   void stopyuyin();
}
