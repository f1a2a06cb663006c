package com.neusoft.ssp.tbt;

/**
 * 车机导航模块的回调 (导航页只声明了它)
 */
public interface NaviCallback {
}
