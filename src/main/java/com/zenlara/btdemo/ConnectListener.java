/*
 * Callbacks for a connection's outcome: failure, success and later disconnection.
 */
package com.zenlara.btdemo;

public interface ConnectListener {
	public void onConnectFailure();
	public void onConnectSuccess();
	public void onDisConnect();
}
