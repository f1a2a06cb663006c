/*
 * Callback that receives each chunk read from the head-unit socket, decoded as a String.
 */
package com.zenlara.btdemo;

/**
 * 监听车机返回信息回调
 * 
 * 
 */
public interface RecvDataListener {

	public void onRecvData(String data);
}
