/*
 * Callback interface with a single method that receives a string message.
 */
package com.zenlara.renvetix.netty;

/**
 * @Description: 超时方法回调
 */
public interface NettyTimeOut {
    void onTimeOut( String msg);
}
