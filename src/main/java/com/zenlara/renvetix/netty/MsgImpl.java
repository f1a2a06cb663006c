/*
 * Contract for an outgoing message: an identifier plus a timeout in milliseconds.
 */
package com.zenlara.renvetix.netty;

public interface MsgImpl {
	String getId();
	
	int getTimeOut();
}
