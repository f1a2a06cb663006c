/*
 * Receives a server push as a NettyCode that carries its code and the decoded JSON.
 */
package com.zenlara.renvetix.netty;

public interface PushCallbackListener {
    void onPush(NettyCode nettyCode);
}
